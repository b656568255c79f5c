package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the snowfish (YiJie) online SDK's exit listener.
 */
public interface SFOnlineExitListener {
	public void onSDKExit(boolean isContinued);

	public void onNoExiterProvide();
}
