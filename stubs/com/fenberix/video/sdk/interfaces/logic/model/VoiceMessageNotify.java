package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * Stand-in for the voice service's notice of a voice message in the troop.
 */
public class VoiceMessageNotify {
	private final long fenberixId;
	private final String troopsId;
	private final String voiceUrl;
	private final long voiceTime;
	private final String expand;
	private final long time;

	public VoiceMessageNotify(long fenberixId, String troopsId, String voiceUrl, long voiceTime, String expand,
			long time) {
		this.fenberixId = fenberixId;
		this.troopsId = troopsId;
		this.voiceUrl = voiceUrl;
		this.voiceTime = voiceTime;
		this.expand = expand;
		this.time = time;
	}

	public long getFenberixId() {
		return fenberixId;
	}

	public String getTroopsId() {
		return troopsId;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public long getVoiceTime() {
		return voiceTime;
	}

	public String getExpand() {
		return expand;
	}

	public long getTime() {
		return time;
	}
}
