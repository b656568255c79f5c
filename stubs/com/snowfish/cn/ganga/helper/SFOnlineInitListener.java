package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the snowfish (YiJie) online SDK's init listener.
 */
public interface SFOnlineInitListener {
	public void onResponse(String state, String message);
}
