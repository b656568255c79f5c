// Stand-in for Umeng game analytics (com.umeng.analytics.game.UMGameAgent): the game reports are
// kept in MobclickAgent.events like the plain ones; the rest is MobclickAgent's.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {

	public static String playerLevel;

	public static void updateOnlineConfig(Context context, String key, String channelId) {
		appkey = key;
		channel = channelId;
		updateOnlineConfig(context);
	}

	public static void bonus(double coin, int source) {
		record("bonus", coin, source);
	}

	public static void bonus(String item, int count, double price, int source) {
		record("bonus", item, count, price, source);
	}

	public static void buy(String item, int count, double price) {
		record("buy", item, count, price);
	}

	public static void use(String item, int count, double price) {
		record("use", item, count, price);
	}

	public static void pay(double cash, double coin, int source) {
		record("pay", cash, coin, source);
	}

	public static void pay(double cash, String item, int count, double price, int source) {
		record("pay", cash, item, count, price, source);
	}

	public static void startLevel(String level) {
		record("startLevel", level);
	}

	public static void finishLevel(String level) {
		record("finishLevel", level);
	}

	public static void failLevel(String level) {
		record("failLevel", level);
	}

	public static void setPlayerLevel(String level) {
		// The level is only stored; unlike the other game calls here, this records no event.
		playerLevel = level;
	}

	public static void setPlayerInfo(String id, int gender, int age, String platform) {
		record("setPlayerInfo", id, gender, age, platform);
	}
}
