/*
 * Tells the caller of initPlatform whether the platform started.
 */
package com.dorvazo.kinside.callback;

/**
 * 平台初始化结果回调
 */
public interface KinsideInitListener {
	public void onSuccess();

	public void onFailed(String msg);
}
