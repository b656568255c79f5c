/*
 * Reports that a platform logout finished; there is no failure method.
 */
package com.dorvazo.kinside.callback;

/**
 * 登出结果回调
 */
public interface KLogoutCallback {
	public void onSuccess();
}
