/*
 * Keeps the five constructor strings unchanged; each getter returns one of them.
 */
package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the snowfish (YiJie) online SDK's signed-in user.
 */
public class SFOnlineUser {
	private String channelId;
	private String channelUserId;
	private String productCode;
	private String token;
	private String userName;

	public SFOnlineUser(String channelId, String channelUserId, String productCode, String token, String userName) {
		this.channelId = channelId;
		this.channelUserId = channelUserId;
		this.productCode = productCode;
		this.token = token;
		this.userName = userName;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}
}
