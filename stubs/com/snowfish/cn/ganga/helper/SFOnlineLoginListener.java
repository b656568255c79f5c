package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the snowfish (YiJie) online SDK's sign-in listener.
 */
public interface SFOnlineLoginListener {
	public void onLoginSuccess(SFOnlineUser user, Object customParams);

	public void onLoginFailed(String reason, Object customParams);

	public void onLogout(Object customParams);
}
