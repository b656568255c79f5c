// Stand-in for DataEye's card game plug-in: each call is recorded in DCAgent.records.
package com.dataeye.plugin;

import com.dataeye.DCAgent;

public class DCCardsGame {

	public static void play(String name, String id, String tag, int level, int count, int balance) {
		DCAgent.record("DCCardsGame.play", name, id, tag, level, count, balance);
	}

	public static void gain(String name, String id, String remarks, int income, int balance) {
		DCAgent.record("DCCardsGame.gain", name, id, remarks, income, balance);
	}

	public static void lost(String name, String id, String remarks, int outlay, int balance) {
		DCAgent.record("DCCardsGame.lost", name, id, remarks, outlay, balance);
	}
}
