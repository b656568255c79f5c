/*
 * Holds a user account as six strings: ID, name, nickname, token, email and avatar. Unlike the
 * other beans, every field defaults to null rather than "", so callers must null-check getters on
 * an instance built with the no-argument constructor.
 */
package com.dorvazo.kinside.platform.bean;

public class KUserInfo {
	/**
	 * Null here and again in the no-argument constructor, so both paths leave the field null.
	 */
	private String user_ID = null;
	private String user_name = null;
	private String user_nickname = null;
	private String user_token = null;
	private String user_email = null;
	private String user_avatar = null;

	/**
	 * Repeats the null initializers, so a default instance reports null from every getter.
	 */
	public KUserInfo() {
		user_ID = null;
		user_name = null;
		user_nickname = null;
		user_token = null;
		user_email = null;
		user_avatar = null;
	}

	/**
	 * Stores all six values unchecked; passing null keeps a field unset.
	 */
	public KUserInfo(String user_ID, String user_name, String user_nickname,
			String user_token, String user_email, String user_avatar) {
		super();
		this.user_ID = user_ID;
		this.user_name = user_name;
		this.user_nickname = user_nickname;
		this.user_token = user_token;
		this.user_email = user_email;
		this.user_avatar = user_avatar;
	}

	/**
	 * Returns null until a value is supplied by the full constructor or setUser_ID.
	 */
	public String getUser_ID() {
		return user_ID;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getUser_email() {
		return user_email;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_ID(String user_ID) {
		this.user_ID = user_ID;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	@Override
	public String toString() {
		// String concatenation turns each null field into the text "null", so a default instance
		// prints user_ID=null and so on, including the token field.
		return "KUserInfo [user_ID=" + user_ID + ", user_name=" + user_name
				+ ", user_nickname=" + user_nickname + ", user_token="
				+ user_token + ", user_email=" + user_email + ", user_avatar="
				+ user_avatar + "]";
	}

}
