// Stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata): nothing is sent; every
// report of the package's classes is kept in TalkingDataGA.records where a run can read it.
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {

	public static final List<String> records = new ArrayList<String>();

	public static String appId;
	public static String channelId;

	static void record(String call, Object... args) {
		StringBuilder sb = new StringBuilder(call);
		for (Object arg : args) {
			sb.append(sb.length() == call.length() ? ":" : ",").append(arg);
		}
		synchronized (records) {
			records.add(sb.toString());
		}
	}

	/**
	 * This only stores the ids. The real init starts the SDK's reporting.
	 */
	public static void init(Context context, String app, String channel) {
		appId = app;
		channelId = channel;
	}

	/**
	 * The device's ANDROID_ID.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void onEvent(String id, Map<String, Object> values) {
		record("onEvent", id, values);
	}
}
