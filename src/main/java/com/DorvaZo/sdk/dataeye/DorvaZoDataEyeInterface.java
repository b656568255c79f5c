/*
 * The analytics calls the engine can make; the interface keeps no state. Most methods record and
 * return nothing: session start and version, account and player profile, tasks, items, virtual
 * coin flow, payments and charges, custom events with counts, labels and durations, errors, and
 * card-game results. Only DataEyegetParameterInt and DataEyeGetDeviceId hand a value back.
 */
package com.DorvaZo.sdk.dataeye;

import android.app.Activity;

/**
 * DataEye 数据统计接口, as the engine calls it through DataEyeHelper.
 */
public interface DorvaZoDataEyeInterface {

	void DataEyeonStart(Activity activity, String appKey, String channelId);

	void DataEyestartWithAppkey(Activity activity, String appKey, String channelId);

	void DataEyesetVersion(String version);

	/**
	 * These take the activity, as do the two start calls; every other recording call takes plain
	 * values only.
	 */
	void onPause(Activity activity);

	void onResume(Activity activity);

	void DataEyelogin(String accountID);

	void DataEyelogout();

	void DataEyeGameServer(String serverid);

	void DataEyeSetLevel(int level);

	void DataEyeunTag(String tag);

	void DataEyeTag(String tag);

	void DataEyeSetAge(int age);

	void DataEyeSetGender(int gender);

	void DataEyeSetAccountType(int type);

	void DataEyeDCTaskbegin(String taskId, int num);

	/**
	 * pCost is an int, while the payment and charge calls take float amounts.
	 */
	void DataEyebuy(String pid, String pName, int pNum, int pCost, String payType, String payCurrency);

	void DataEyeget(String pid, String pName, int pNum, String payType);

	void DataEyeconsume(String pid, String pName, int pNum, String payType);

	/**
	 * Coin amounts are long here, while DataEyesetCoinNum takes an int.
	 */
	void DataEyegainCoin(String orderId, String source, long gaincount, long coinAfter);

	void DataEyelostCoin(String orderId, String reason, long losscount, long coinAfter);

	void DataEyesetCoinNum(int paycount, String currencyname);

	void DataEyepaymentSuccess(String orderId, float payAmount, String payType, String currencyType);

	void DataEyeonCharge(String orderId, float payAmount, String payType, String currencyType);

	void DataEyeonChargeSuccess(String orderId);

	void DataEyeonChargeOnlySuccess(String orderId, float payAmount, String payType, String currencyType);

	void DataEyeonEvent(String key);

	void DataEyeonEventCount(String eventID, int count);

	void DataEyeonEventlabel(String eventID, String attributeName);

	void DataEyeonEventBegin(String eventID);

	void DataEyeonEventEnd(String eventID);

	void DataEyeonEventlabelDuration(String eventID, String attributeName, int duration);

	void DataEyeonEventDuration(String eventID, int duration);

	void DataEyeonMonitor(String name, int paramInt0, int duration);

	void DataEyereportError(String tag, String error);

	void DataEyesetReportMode(int mode);

	/**
	 * Returns defaultValue's type, so the caller always gets an int back.
	 */
	int DataEyegetParameterInt(String paramKey, int defaultValue);

	/**
	 * Returns void, unlike DataEyegetParameterInt.
	 */
	void DataEyegetConfigParams(String paramKey, String defaultValue);

	void DataEyeCardsplay(String name, String ID, String tag, int level, int count, int balance);

	void DataEyeCardsgainCoin(String name, String ID, String remarks, int income, int balance);

	void DataEyeCardslostCoin(String name, String ID, String remarks, int outlay, int balance);

	String DataEyeGetDeviceId();
}
