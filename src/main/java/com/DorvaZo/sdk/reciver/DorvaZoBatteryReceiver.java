/*
 * Records the battery charge level carried by battery-change broadcasts so other code can read the
 * latest value through the getter; nothing else is kept between broadcasts.
 */
package com.DorvaZo.sdk.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 获取当前电池的电量
 */

public class DorvaZoBatteryReceiver extends BroadcastReceiver {
	/**
	 * Stays 0 until the first battery-change broadcast is received.
	 */
	private int batteryLevel = 0; // 获取当前电量

	public int getBatteryLevel() {
		return batteryLevel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
			intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
			// The level is on the scale given by EXTRA_SCALE, not necessarily a percentage, and 0
			// is stored when the extra is absent.
			batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
			intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
		}
	}
}
