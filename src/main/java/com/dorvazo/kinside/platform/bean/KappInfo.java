/*
 * Holds identifying and version strings for an app: an id, a channel and three version fields, all
 * defaulting to "". Values come from the full constructor or the setters and are stored unchecked.
 */
package com.dorvazo.kinside.platform.bean;

public class KappInfo {
	private String id = "";
	private String channel = "";
	private String channelver = "";
	private String kinsidever = "";
	private String miragever = "";

	/**
	 * Repeats the "" initializers, so a default instance never returns null from a getter.
	 */
	public KappInfo() {
		id = "";
		channel = "";
		channelver = "";
		kinsidever = "";
		miragever = "";
	}

	/**
	 * Overwrites the defaults with the arguments as given, so a null argument becomes a null
	 * field.
	 */
	public KappInfo(String id, String channel, String channelver,
			String kinsidever, String miragever) {
		super();
		this.id = id;
		this.channel = channel;
		this.channelver = channelver;
		this.kinsidever = kinsidever;
		this.miragever = miragever;
	}

	public String getChannel() {
		return channel;
	}

	public String getChannelver() {
		return channelver;
	}

	public String getId() {
		return id;
	}

	public String getKinsidever() {
		return kinsidever;
	}

	public String getMiragever() {
		return miragever;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setChannelver(String channelver) {
		this.channelver = channelver;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKinsidever(String kinsidever) {
		this.kinsidever = kinsidever;
	}

	public void setMiragever(String miragever) {
		this.miragever = miragever;
	}

	@Override
	public String toString() {
		// Builds a single-line description from all five fields.
		return "KRoleInfo [id=" + id + ",  channel=" + channel
				+ ", channelver=" + channelver + ", kinsidever=" + kinsidever
				+ ", kinsidever=" + miragever + "]";
	}
}
