/*
 * Describes a player role on a server: server ID and name, user ID, role ID and name, and an
 * integer rank. A default constructor gives empty strings and rank 1, a full constructor sets all
 * six, and setters allow changing them one at a time.
 */
package com.dorvazo.kinside.platform.bean;

public class KRoleInfo {
	private String server_ID;
	private String server_name;
	private String gameUser_ID;
	private String role_ID;
	private String role_name;
	/**
	 * An int, so the rank can be compared or incremented without parsing, unlike the string
	 * fields.
	 */
	private int role_rank;

	/**
	 * Rank starts at 1 rather than 0, so a role whose rank is never set still reads as 1.
	 */
	public KRoleInfo() {
		server_ID = "";
		server_name = "";
		gameUser_ID = "";
		role_ID = "";
		role_name = "";
		role_rank = 1;
	}

	/**
	 * Stores all six arguments unchecked, so a zero or negative rank and null strings are kept as
	 * given.
	 */
	public KRoleInfo(String server_ID, String server_name, String gameUser_ID,
			String role_ID, String role_name, int role_rank) {
		super();
		this.server_ID = server_ID;
		this.server_name = server_name;
		this.gameUser_ID = gameUser_ID;
		this.role_ID = role_ID;
		this.role_name = role_name;
		this.role_rank = role_rank;
	}

	public String getGameUser_ID() {
		return gameUser_ID;
	}

	public String getRole_ID() {
		return role_ID;
	}

	public String getRole_name() {
		return role_name;
	}

	public int getRole_rank() {
		return role_rank;
	}

	public String getServer_ID() {
		return server_ID;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setGameUser_ID(String gameUser_ID) {
		this.gameUser_ID = gameUser_ID;
	}

	public void setRole_ID(String role_ID) {
		this.role_ID = role_ID;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public void setRole_rank(int role_rank) {
		this.role_rank = role_rank;
	}

	public void setServer_ID(String server_ID) {
		this.server_ID = server_ID;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	@Override
	public String toString() {
		// Prints all six fields in declaration order.
		return "KRoleInfo [server_ID=" + server_ID + ", server_name="
				+ server_name + ", gameUser_ID=" + gameUser_ID + ", role_ID="
				+ role_ID + ", role_name=" + role_name + ", role_rank="
				+ role_rank + "]";
	}

}
