package com.DorvaZo.sdk.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records the Tencent platform results the native engine receives through
 * MirageTencentHelper's native methods, one string each, e.g. "onLoginSuccess()",
 * "onLoginErr(eFlag_QQ_NotInstall)", "onShareResult(1,eFlag_Succ)". The ...Wapper ones arrive on
 * the GL thread: use waitFor. Call clear() first.
 */
@Implements(value = MirageTencentHelper.class, isInAndroidSdk = false)
public class ShadowMirageTencentHelper {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void clear() {
		calls.clear();
	}

	/** Waits up to ms for a recorded call starting with prefix; returns it, or null when none came. */
	public static String waitFor(String prefix, long ms) {
		// Counted in sleeps: the clock an instrumented class reads stands still under Robolectric.
		for (long waited = 0; waited <= ms; waited += 5) {
			// Entries are scanned in recording order, so the earliest match wins: after two
			// onShareResult calls, the prefix "onShareResult" gives the first one unless clear()
			// ran between them.
			synchronized (calls) {
				for (String c : calls) {
					if (c.startsWith(prefix)) {
						return c;
					}
				}
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}

	private static void add(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			sb.append(i > 0 ? "," : "").append(args[i]);
		}
		calls.add(sb.append(')').toString());
	}

	@Implementation
	protected static void onLoginSuccess() {
		add("onLoginSuccess");
	}

	@Implementation
	protected static void onNeedLoginMsg(String msg) {
		add("onNeedLoginMsg", msg);
	}

	@Implementation
	protected static void onWakeUpMsg(String msg) {
		add("onWakeUpMsg", msg);
	}

	@Implementation
	protected static void onLoginErr(String msg) {
		add("onLoginErr", msg);
	}

	@Implementation
	protected static void onShareResult(int ret, String msg) {
		add("onShareResult", ret, msg);
	}

	@Implementation
	protected static void onGetUserInfo(String json) {
		add("onGetUserInfo", json);
	}

	@Implementation
	protected static void onGetGameFriendsInfo(String json) {
		add("onGetGameFriendsInfo", json);
	}

	@Implementation
	protected static void onGetNearbyPersonInfo(int ret, String json) {
		add("onGetNearbyPersonInfo", ret, json);
	}

	@Implementation
	protected static void onFeedBackResult(int ret) {
		add("onFeedBackResult", ret);
	}

	@Implementation
	protected static void onCheckUpdateResult(String json) {
		add("onCheckUpdateResult", json);
	}

	@Implementation
	protected static void onUpdateProgress(int type, String json) {
		add("onUpdateProgress", type, json);
	}

	@Implementation
	protected static void onPaySucc(String json) {
		add("onPaySucc", json);
	}

	@Implementation
	protected static void onPayErr(String msg) {
		add("onPayErr", msg);
	}

	@Implementation
	protected static void onPayUnknow(String json) {
		add("onPayUnknow", json);
	}

	@Implementation
	protected static void onAddQQFriendResult() {
		add("onAddQQFriendResult");
	}

	@Implementation
	protected static void onJoinGroupResult() {
		add("onJoinGroupResult");
	}

	@Implementation
	protected static void onBindGroupResult() {
		add("onBindGroupResult");
	}
}
