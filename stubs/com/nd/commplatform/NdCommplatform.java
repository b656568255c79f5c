// Stand-in for the 91 (Nd) platform SDK (com.nd.commplatform): no 91 service or screen; it answers at
// once through the caller's listeners. Init answers 0; login succeeds with ids made from the app id
// unless a run sets loginCode; payment answers -18004 (cancelled, unpaid) unless a run sets payCode
// to 0. What it was told is kept in its fields and in calls.
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

import java.util.ArrayList;
import java.util.List;

public class NdCommplatform {

	private static final NdCommplatform platform = new NdCommplatform();

	public final List<String> calls = new ArrayList<String>();
	public int loginCode = 0;
	public int payCode = -18004;
	public NdAppInfo appInfo;
	public NdBuyInfo lastBuy;
	public int debugMode = -1;
	public int orientation = -1;
	public NdMiscCallbackListener.OnPlatformBackground backgroundListener;
	public NdMiscCallbackListener.OnSessionInvalidListener sessionInvalidListener;
	private boolean logined;

	public static NdCommplatform getInstance() {
		return platform;
	}

	public void ndSetDebugMode(int mode) {
		debugMode = mode;
	}

	public void ndSetScreenOrientation(int o) {
		orientation = o;
	}

	public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground l) {
		backgroundListener = l;
	}

	public void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener l) {
		sessionInvalidListener = l;
	}

	public void ndInit(Activity activity, NdAppInfo info, OnInitCompleteListener listener) {
		appInfo = info;
		calls.add("ndInit");
		listener.onComplete(0);
	}

	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		calls.add("ndLogin");
		logined = loginCode == 0;
		listener.finishLoginProcess(loginCode);
	}

	public void ndLogout(int flag, Context context) {
		calls.add("ndLogout");
		logined = false;
	}

	public boolean isLogined() {
		return logined;
	}

	public String getLoginUin() {
		return logined ? "nd" + appInfo.getAppId() : null;
	}

	public String getLoginNickName() {
		return logined ? "player" + appInfo.getAppId() : null;
	}

	public String getSessionId() {
		return logined ? appInfo.getAppKey() + "_" + appInfo.getAppId() : null;
	}

	/**
	 * Returns 0 (request taken) and answers payCode through the listener.
	 */
	public int ndUniPayAsyn(NdBuyInfo info, Context context, NdMiscCallbackListener.OnPayProcessListener listener) {
		lastBuy = info;
		calls.add("ndUniPayAsyn");
		listener.finishPayProcess(payCode);
		return 0;
	}

	public void ndUserFeedback(Context context) {
		calls.add("ndUserFeedback");
	}

	public void ndEnterAppCenter(int flag, Context context, int appId) {
		calls.add("ndEnterAppCenter:" + appId);
	}

	public void ndEnterPlatform(int flag, Context context) {
		calls.add("ndEnterPlatform");
	}

	public void ndEnterAppBBS(Context context, int flag) {
		calls.add("ndEnterAppBBS");
	}

	/**
	 * The exit box is confirmed at once.
	 */
	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		calls.add("ndExit");
		listener.onComplete();
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		calls.add("ndPause");
		listener.onComplete();
	}

	public void destory() {
		calls.add("destory");
	}
}
