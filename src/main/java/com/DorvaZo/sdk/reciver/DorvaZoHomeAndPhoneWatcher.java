/*
 * Registers itself at construction for phone-state changes and close-system-dialogs broadcasts,
 * and turns them into two callbacks: one when the Home key closes system dialogs and one when the
 * phone starts ringing. Either callback may be null and can be replaced through the setters.
 * Because registration uses the context kept from the constructor, unregister must be called on
 * the same instance when done.
 */
package com.DorvaZo.sdk.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 监视Home键和电话
 */

public class DorvaZoHomeAndPhoneWatcher extends BroadcastReceiver {
	private Context context;
	private IntentFilter filter = null;

	public DorvaZoHomeAndPhoneWatcher(Context context, OnHome onhome,
			OnPhoneCall onphone) {
		this.context = context;
		filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(this, filter);
		this.onHome = onhome;
		this.onPhoneCall = onphone;
	}

	/**
	 * Extra key and reason values sent with the close-system-dialogs broadcast; only the home-key
	 * reason triggers a callback.
	 */
	final String SYSTEM_DIALOG_REASON_KEY = "reason";
	final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
	final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.e("mobi2sns", "action : " + action);
		if (action != null && action.equalsIgnoreCase(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			if (onHome != null && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
				onHome.onHomeKey();
			}
		} else {

			// 监视电话
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any other action is treated as a phone-state change; the current call state is read
			// from TelephonyManager rather than from the intent, and only the ringing state calls
			// the listener.
			switch (telephony.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				if (onPhoneCall != null) {
					onPhoneCall.onPhoneCalling();
				}
				break;
			}
		}
	}

	private OnHome onHome;
	private OnPhoneCall onPhoneCall;

	public void setOnHome(OnHome onhome) {
		this.onHome = onhome;
	}

	public void setOnPhoneCall(OnPhoneCall onphone) {
		this.onPhoneCall = onphone;
	}

	public interface OnHome {
		public void onHomeKey();
	}

	public interface OnPhoneCall {
		public void onPhoneCalling();
	}

	/**
	 * The platform throws if this instance is not currently registered, for example on a second
	 * call.
	 */
	public void unregister() {
		context.unregisterReceiver(this);
	}
}
