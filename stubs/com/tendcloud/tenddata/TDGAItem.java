// Stand-in for TalkingData's item reports: recorded in TalkingDataGA.records.
package com.tendcloud.tenddata;

public class TDGAItem {

	public static void onPurchase(String item, int number, double price) {
		TalkingDataGA.record("TDGAItem.onPurchase", item, number, price);
	}

	public static void onUse(String item, int number) {
		TalkingDataGA.record("TDGAItem.onUse", item, number);
	}
}
