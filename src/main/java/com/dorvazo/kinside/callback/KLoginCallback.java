/*
 * Reports a platform login: the user and raw login data on success, a message on failure.
 */
package com.dorvazo.kinside.callback;

import com.dorvazo.kinside.platform.bean.KUserInfo;

import org.json.JSONObject;

/**
 * 登陆结果回调
 */
public interface KLoginCallback {
	/**
	 * @param userInfo 登陆的用户
	 * @param loginInfo 平台返回的登陆参数
	 * @param isSwitchAccount 是否为切换帐号
	 */
	public void onSuccess(KUserInfo userInfo, JSONObject loginInfo, boolean isSwitchAccount);

	public void onFailed(String msg);
}
