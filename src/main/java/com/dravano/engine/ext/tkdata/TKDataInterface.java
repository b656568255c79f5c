/*
 * Each method matches one TalkingDataHelper entry point, which parses the engine's string params
 * into these int and double arguments before calling.
 */
package com.dravano.engine.ext.tkdata;

/**
 * TalkingData game analytics as TalkingDataHelper hands the engine's calls to it.
 */
public interface TKDataInterface {

	void DorvaZoTDGAAccountsetAccount(String accountId);

	void DorvaZoTDGAAccountsetAccountName(String accountName);

	void DorvaZoTDGAAccountsetAccountType(int type);

	void DorvaZoTDGAAccountsetAge(int age);

	void DorvaZoTDGAAccountsetGameServer(String gameServer);

	void DorvaZoTDGAAccountsetGender(int gender);

	void DorvaZoTDGAAccountsetLevel(int level);

	void DorvaZoTDGAItemonPurchase(String item, int itemNumber, double priceInVirtualCurrency);

	void DorvaZoTDGAItemonUse(String item, int itemNumber);

	void DorvaZoTDGAMissiononBegin(String missionId);

	void DorvaZoTDGAMissiononCompleted(String missionId);

	void DorvaZoTDGAMissiononFailed(String missionId, String cause);

	/**
	 * Six arguments in this order: order id, IAP id, amount, currency type, virtual amount,
	 * payment type; TalkingDataHelper fills them from params 0 to 5 and parses indexes 2 and 4 as
	 * doubles.
	 */
	void DorvaZoTDGAVirtualCurrencyonCharge(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType);

	void DorvaZoTDGAVirtualCurrencyonChargeSuccess(String orderId);

	void DorvaZoTDGAVirtualCurrencyonReward(double virtualCurrencyAmount, String reason);

	/**
	 * Returns void, so the device id is not handed back through this call.
	 */
	void DorvaZoTalkingDataGAgetDeviceId();

	void DorvaZoTalkingDataGAonEvent(String id, String jsonString);

	void DorvaZoTalkingDataGAonStart(String appKey, String channelId);

	void DorvaZoTalkingDataGAsetDeviceToken(String deviceToken);

	/**
	 * Takes longitude as its second argument despite the single name.
	 */
	void DorvaZoTalkingDataGAsetLatitude(double latitude, double longitude);
}
