// Stand-in for TalkingData's player account: the account last set is kept in TDGAAccount.current
// with what it was told.
package com.tendcloud.tenddata;

public class TDGAAccount {

	public enum AccountType {
		ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91, TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7,
		TYPE8, TYPE9, TYPE10
	}

	public enum Gender {
		UNKNOW, MALE, FEMALE
	}

	public static TDGAAccount current;

	public final String accountId;
	public String accountName;
	public AccountType accountType;
	public int age;
	public String gameServer;
	public Gender gender;
	public int level;

	private TDGAAccount(String id) {
		accountId = id;
	}

	public static TDGAAccount setAccount(String id) {
		// This only replaces current. The real TalkingData SDK reports the account.
		current = new TDGAAccount(id);
		return current;
	}

	public void setAccountName(String name) {
		accountName = name;
	}

	public void setAccountType(AccountType type) {
		accountType = type;
	}

	public void setAge(int a) {
		age = a;
	}

	public void setGameServer(String server) {
		gameServer = server;
	}

	public void setGender(Gender g) {
		gender = g;
	}

	public void setLevel(int l) {
		level = l;
	}
}
