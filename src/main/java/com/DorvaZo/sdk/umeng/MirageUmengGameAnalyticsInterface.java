/*
 * Declares the Umeng game-analytics calls that a forwarding helper routes to an implementation.
 * They cover plain and timed events, page views, online config reads, reporting settings, and the
 * in-game economy of coins, items, levels, payments and the user profile. Only the config reads
 * and the two int checks return anything.
 */
package com.DorvaZo.sdk.umeng;

/**
 * Umeng game analytics as MirageGameAnalyticsHelper forwards the engine's calls to it.
 */
public interface MirageUmengGameAnalyticsInterface {

	void checkUpdate(String appKey, String platform, String version);

	void eventWithDuration(String eventId, int duration, String label);

	void event(String eventId, String label, int acc);

	void beginEvent(String eventId, String label);

	void endEvent(String eventId, String label);

	void beginEventWithPrimarykey(String eventId, String key);

	void endEventWithPrimarykey(String eventId, String key);

	void beginLogPageView(String name);

	void endLogPageView(String name);

	void logPageView(String name, int seconds);

	String _getConfigParams();

	String getConfigParam(String key);

	void setAppVersion(String version);

	/**
	 * Switches like this one, and the results of isJailbroken and isPirated, are ints rather than
	 * booleans, so the implementation decides which numbers mean what.
	 */
	void setCrashReportEnabled(int enabled);

	void setLogSendInterval(int interval);

	void setLatitude(double latitude, double longitude);

	void setLogEnabled(int enabled);

	void bonusCoin(double coin, int source);

	void bonusItem(String name, int count, double coin, int source);

	void buyItem(String name, int count, double coin);

	void failLevel(String level);

	void finishLevel(String level);

	int isJailbroken();

	int isPirated();

	void payCoin(double cash, int source, double coin);

	void payItem(double cash, int amount, String order, int source, double price);

	void setUserLevel(String level);

	void setUserID(String id, int gender, int age, String platformId);

	void startLevel(String level);

	void updateOnlineConfig();

	void useItem(String name, int count, double coin);

	void startWithAppkey(String appkey, int policy, String channel);
}
