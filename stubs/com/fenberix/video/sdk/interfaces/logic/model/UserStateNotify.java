package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * Stand-in for the voice service's notice of a user's state (type 0: mic, state 1 on / 0 off).
 */
public class UserStateNotify {
	private final int state;
	private final String msg;
	private final int type;

	public UserStateNotify(int state, String msg, int type) {
		this.state = state;
		this.msg = msg;
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public int getType() {
		return type;
	}
}
