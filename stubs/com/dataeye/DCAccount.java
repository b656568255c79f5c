// Stand-in for DataEye's DCAccount: keeps the player's account facts; each call is recorded in
// DCAgent.records.
package com.dataeye;

public class DCAccount {

	public static String accountId;
	public static String gameServer;
	public static int level;
	public static int age;
	public static int gender;
	public static int accountType;

	public static void login(String id) {
		accountId = id;
		DCAgent.record("DCAccount.login", id);
	}

	public static void logout() {
		accountId = null;
		DCAgent.record("DCAccount.logout");
	}

	/**
	 * These setters only store the value, adding nothing to DCAgent.records, while DataEye reports
	 * them.
	 */
	public static void setGameServer(String server) {
		gameServer = server;
	}

	public static void setLevel(int l) {
		level = l;
	}

	public static void setAge(int a) {
		age = a;
	}

	public static void setGender(int g) {
		gender = g;
	}

	public static void setAccountType(int type) {
		accountType = type;
	}
}
