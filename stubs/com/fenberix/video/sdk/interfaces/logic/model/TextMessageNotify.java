package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * Stand-in for the voice service's notice of a text message in the troop.
 */
public class TextMessageNotify {
	private final long fenberixId;
	private final String troopsId;
	private final String text;
	private final String expand;
	private final long time;

	public TextMessageNotify(long fenberixId, String troopsId, String text, String expand, long time) {
		this.fenberixId = fenberixId;
		this.troopsId = troopsId;
		this.text = text;
		this.expand = expand;
		this.time = time;
	}

	public long getFenberixId() {
		return fenberixId;
	}

	public String getTroopsId() {
		return troopsId;
	}

	public String getText() {
		return text;
	}

	public String getExpand() {
		return expand;
	}

	public long getTime() {
		return time;
	}
}
