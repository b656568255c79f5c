package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * Stand-in for the voice service's answer to a mode setting request.
 */
public class ModeSettingResp {
	private final long result;
	private final String msg;

	public ModeSettingResp(long result, String msg) {
		this.result = result;
		this.msg = msg;
	}

	public long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
