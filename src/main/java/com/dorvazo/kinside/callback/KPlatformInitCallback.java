/*
 * Receives the init outcome and later SDK-started logouts from a platform.
 */
package com.dorvazo.kinside.callback;

/**
 * 平台SDK初始化回调，同时接收SDK自己发起的登出
 */
public interface KPlatformInitCallback {
	public void initSuccess();

	public void initFailed(String msg);

	public void onUserLogout();
}
