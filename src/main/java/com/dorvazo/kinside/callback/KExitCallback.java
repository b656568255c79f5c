/*
 * Receives the choice made on a platform's exit page.
 */
package com.dorvazo.kinside.callback;

/**
 * 退出页面回调
 */
public interface KExitCallback {
	public void exit();

	public void enterBBS();
}
