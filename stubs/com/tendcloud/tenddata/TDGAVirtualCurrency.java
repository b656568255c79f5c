// Stand-in for TalkingData's virtual currency reports: recorded in TalkingDataGA.records.
package com.tendcloud.tenddata;

/**
 * Reports only go to TalkingDataGA.record under their method name, not to TalkingData.
 */
public class TDGAVirtualCurrency {

	public static void onChargeRequest(String orderId, String iapId, double amount, String currency,
			double virtualAmount, String paymentType) {
		TalkingDataGA.record("TDGAVirtualCurrency.onChargeRequest", orderId, iapId, amount, currency,
				virtualAmount, paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		TalkingDataGA.record("TDGAVirtualCurrency.onChargeSuccess", orderId);
	}

	public static void onReward(double amount, String reason) {
		TalkingDataGA.record("TDGAVirtualCurrency.onReward", amount, reason);
	}
}
