// Stand-in for DataEye's payment reports: each call is recorded in DCAgent.records.
package com.dataeye;

public class DCVirtualCurrency {

	public static void paymentSuccess(String orderId, double amount, String payType, String currency) {
		DCAgent.record("DCVirtualCurrency.paymentSuccess", orderId, amount, payType, currency);
	}

	public static void onCharge(String orderId, float amount, String payType, String currency) {
		DCAgent.record("DCVirtualCurrency.onCharge", orderId, amount, payType, currency);
	}

	public static void onChargeSuccess(String orderId) {
		DCAgent.record("DCVirtualCurrency.onChargeSuccess", orderId);
	}

	public static void onChargeOnlySuccess(float amount, String payType, String currency) {
		DCAgent.record("DCVirtualCurrency.onChargeOnlySuccess", amount, payType, currency);
	}
}
