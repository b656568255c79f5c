package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * Stand-in for the voice service's login answer.
 */
public class LoginResp {
	private final long result;
	private final String msg;
	private final long fenberixId;
	private final int modeType;
	private final boolean leader;

	public LoginResp(long result, String msg, long fenberixId, int modeType, boolean leader) {
		this.result = result;
		this.msg = msg;
		this.fenberixId = fenberixId;
		this.modeType = modeType;
		this.leader = leader;
	}

	public long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public long getFenberixId() {
		return fenberixId;
	}

	public int getModeType() {
		return modeType;
	}

	public boolean isLeader() {
		return leader;
	}
}
