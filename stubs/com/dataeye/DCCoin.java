// Stand-in for DataEye's virtual coin reports: each call is recorded in DCAgent.records.
package com.dataeye;

public class DCCoin {

	public static void gain(String id, String source, long count, long after) {
		DCAgent.record("DCCoin.gain", id, source, count, after);
	}

	public static void lost(String id, String reason, long count, long after) {
		DCAgent.record("DCCoin.lost", id, reason, count, after);
	}

	public static void setCoinNum(int num, String type) {
		DCAgent.record("DCCoin.setCoinNum", num, type);
	}
}
