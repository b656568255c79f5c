/*
 * Carries one purchase request: server, user and role IDs, product name, ID, unit price and count,
 * a custom string and an integer rate. The no-argument constructor fills fixed defaults and the
 * full constructor takes every value at once. Each field can then be changed on its own through a
 * setter, and no value is checked on the way in.
 */
package com.dorvazo.kinside.platform.bean;

public class KPayInfo {
	private String server_ID;
	private String gameUser_ID;
	private String role_ID;
	private String product_name;
	/**
	 * Stored as a double, so a price like 0.1 is held in binary floating point rather than as an
	 * exact decimal.
	 */
	private double product_price;
	private int product_count;
	private String custom_define;
	private String product_ID;
	private int change_rate;

	/**
	 * Strings start empty rather than null, price starts at 0.1, count at 1 and rate at 10, so a
	 * caller that only fills the IDs still gets a positive price and count.
	 */
	public KPayInfo() {
		server_ID = "";
		gameUser_ID = "";
		role_ID = "";
		product_name = "";
		product_price = 0.1;
		product_count = 1;
		custom_define = "";
		product_ID = "";
		change_rate = 10;
	}

	/**
	 * Copies every argument as given, with no range or null checks, so a zero count or null string
	 * passes straight through.
	 */
	public KPayInfo(String server_ID, String gameUser_ID, String role_ID,
			String product_name, double product_price, int product_count,
			String custom_define, String product_ID, int change_rate) {
		super();
		this.server_ID = server_ID;
		this.gameUser_ID = gameUser_ID;
		this.role_ID = role_ID;
		this.product_name = product_name;
		this.product_price = product_price;
		this.product_count = product_count;
		this.custom_define = custom_define;
		this.product_ID = product_ID;
		this.change_rate = change_rate;
	}

	public int getChange_rate() {
		return change_rate;
	}

	public String getCustom_define() {
		return custom_define;
	}

	public String getGameUser_ID() {
		return gameUser_ID;
	}

	public String getProduct_ID() {
		return product_ID;
	}

	public int getProduct_count() {
		return product_count;
	}

	public String getProduct_name() {
		return product_name;
	}

	public double getProduct_price() {
		return product_price;
	}

	public String getRole_ID() {
		return role_ID;
	}

	public String getServer_ID() {
		return server_ID;
	}

	/**
	 * Like the other setters, this overwrites the field without validation; no other state depends
	 * on it.
	 */
	public void setChange_rate(int change_rate) {
		this.change_rate = change_rate;
	}

	public void setCustom_define(String custom_define) {
		this.custom_define = custom_define;
	}

	public void setGameUser_ID(String gameUser_ID) {
		this.gameUser_ID = gameUser_ID;
	}

	public void setProduct_ID(String product_ID) {
		this.product_ID = product_ID;
	}

	public void setProduct_count(int product_count) {
		this.product_count = product_count;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setProduct_price(double product_price) {
		this.product_price = product_price;
	}

	public void setRole_ID(String role_ID) {
		this.role_ID = role_ID;
	}

	public void setServer_ID(String server_ID) {
		this.server_ID = server_ID;
	}

	@Override
	public String toString() {
		// Lists all nine fields in declaration order, with the price in Double's default text
		// form, e.g. product_price=0.1.
		return "KPayInfo [server_ID=" + server_ID + ", gameUser_ID="
				+ gameUser_ID + ", role_ID=" + role_ID + ", product_name="
				+ product_name + ", product_price=" + product_price
				+ ", product_count=" + product_count + ", custom_define="
				+ custom_define + ", product_ID=" + product_ID
				+ ", change_rate=" + change_rate + "]";
	}

}
