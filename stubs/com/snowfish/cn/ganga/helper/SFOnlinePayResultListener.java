package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the snowfish (YiJie) online SDK's billing listener.
 */
public interface SFOnlinePayResultListener {
	public void onSuccess(String msg);

	public void onFailed(String msg);

	public void onOderNo(String orderNo);
}
