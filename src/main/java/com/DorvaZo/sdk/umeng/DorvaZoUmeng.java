/*
 * Abstract base for an analytics wrapper that keeps the Context given at construction and declares
 * the event, page-view, configuration, update and activity lifecycle hooks that each subclass must
 * implement. Callers can drive analytics through this one type without depending on a concrete
 * implementation.
 */
package com.DorvaZo.sdk.umeng;

import android.app.Activity;
import android.content.Context;

public abstract class DorvaZoUmeng {
	/**
	 * Set once by the constructor and returned by getContext; it is protected so subclasses can
	 * use it directly.
	 */
	protected Context context;

	public DorvaZoUmeng(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract void UMstartWithAppkey(String appkey, int policy, String channel);

	public abstract void setDebugMode(boolean mode);

	public abstract String UMgetConfigParams(String key);

	public abstract void UMsetLogSendInterval(int second);

	public abstract void UMeventacc(String key, int acc);

	public abstract void UMeventdurations(String key, int duration);

	public abstract void UMeventlabel(String key, String label);

	public abstract void UMeventlabelacc(String key, String label, int acc);

	public abstract void UMeventlabeldurations(String key, String label, int duration);

	public abstract void UMcheckUpdate();

	public abstract void UMevent(String eventId);

	public abstract void UMbeginEvent(String eventId);

	public abstract void UMbeginEventlabel(String eventId, String label);

	public abstract void UMendEvent(String eventId);

	public abstract void UMendEventlabel(String eventId, String label);

	public abstract void UMbeginLogPageView(String name);

	public abstract void UMendLogPageView(String name);

	/**
	 * Takes a page name with a time in seconds, whereas the begin/end pair above brackets a page
	 * view between two calls.
	 */
	public abstract void UMlogPageView(String name, int second);

	/*
	 * Activity Life Cycle
	 */
	public abstract void onDestroy(Context context);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

}
