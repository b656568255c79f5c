// Stand-in for DataEye's item reports: each call is recorded in DCAgent.records.
package com.dataeye;

public class DCItem {

	public static void buy(String id, String name, int num, int cost, String payType, String currency) {
		DCAgent.record("DCItem.buy", id, name, num, cost, payType, currency);
	}

	public static void get(String id, String name, int num, String reason) {
		DCAgent.record("DCItem.get", id, name, num, reason);
	}

	public static void consume(String id, String name, int num, String reason) {
		DCAgent.record("DCItem.consume", id, name, num, reason);
	}
}
