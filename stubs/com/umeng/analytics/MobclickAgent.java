// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): nothing is sent; each
// event is kept in MobclickAgent.events where a run can read it, and the online config answers
// from MobclickAgent.configParams.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	public static final List<String> events = new ArrayList<String>();
	public static final Map<String, String> configParams = new HashMap<String, String>();

	public static boolean debugMode;
	public static String appkey;
	public static String channel;
	public static boolean resumed;
	private static UmengOnlineConfigureListener listener;

	protected static void record(String call, Object... args) {
		StringBuilder sb = new StringBuilder(call);
		for (Object arg : args) {
			sb.append(sb.length() == call.length() ? ":" : ",").append(arg);
		}
		synchronized (events) {
			events.add(sb.toString());
		}
	}

	public static void setDebugMode(boolean mode) {
		debugMode = mode;
	}

	public static void onResume(Context context, String key, String channelId) {
		appkey = key;
		channel = channelId;
		onResume(context);
	}

	/**
	 * This only sets resumed, where the real Umeng agent starts tracking a session.
	 */
	public static void onResume(Context context) {
		resumed = true;
	}

	public static void onPause(Context context) {
		resumed = false;
	}

	public static void onKillProcess(Context context) {
		record("onKillProcess");
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
		listener = l;
	}

	/**
	 * The config "arrives" at once: the listener gets configParams as JSON.
	 */
	public static void updateOnlineConfig(Context context) {
		// The listener is called on the calling thread and only when one is set, with no network
		// fetch as the real SDK makes.
		if (listener != null) {
			listener.onDataReceived(new JSONObject(configParams));
		}
	}

	public static String getConfigParams(Context context, String key) {
		return configParams.get(key);
	}

	public static void onEvent(Context context, String id) {
		record("onEvent", id);
	}

	public static void onEvent(Context context, String id, String label) {
		record("onEvent", id, label);
	}

	public static void onEvent(Context context, String id, int acc) {
		record("onEvent", id, acc);
	}

	public static void onEventDuration(Context context, String id, long duration) {
		record("onEventDuration", id, duration);
	}

	public static void onEventDuration(Context context, String id, String label, long duration) {
		record("onEventDuration", id, label, duration);
	}

	public static void onEventBegin(Context context, String id) {
		record("onEventBegin", id);
	}

	public static void onEventBegin(Context context, String id, String label) {
		record("onEventBegin", id, label);
	}

	public static void onEventEnd(Context context, String id) {
		record("onEventEnd", id);
	}

	public static void onEventEnd(Context context, String id, String label) {
		record("onEventEnd", id, label);
	}

	public static void onPageStart(String page) {
		record("onPageStart", page);
	}

	public static void onPageEnd(String page) {
		record("onPageEnd", page);
	}
}
