/*
 * Holds a user record of strings: id, name, role, lv and server set by the constructor, plus vip
 * set only through its setter.
 */
package com.dorvazo.kinside.platform.bean;

public class KTGuserInfo {
	private String id;
	private String name;
	private String role;
	private String lv;
	private String server;
	/**
	 * Not set by the constructor, so it stays null until setVip is called.
	 */
	private String vip;
	private String imsi;

	public KTGuserInfo(String id, String name, String role, String lv,
			String server) {
		super();
		this.id = id;
		this.name = name;
		this.role = role;
		this.lv = lv;
		this.server = server;
	}

	public String getId() {
		return id;
	}

	public String getLv() {
		return lv;
	}

	public String getName() {
		return name;
	}

	public String getRole() {
		return role;
	}

	public String getServer() {
		return server;
	}

	public String getVip() {
		return vip;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	@Override
	public String toString() {
		// Prints the five constructor fields only; vip does not appear.
		return "KRoleInfo [id=" + id + ",  name=" + name + ", role=" + role
				+ ", lv=" + lv + ", server=" + server + "]";
	}
}
