/*
 * The SDK class is loaded by name, so the app runs without that library; the result only goes to
 * the log and nothing is stored or returned.
 */
package com.DorvaZo.sdk.share;

import android.app.Activity;

import com.DorvaZo.sdk.utils.DorvaZoLog;

/**
 * The game activity's check of WeChat sharing. The engine's share calls go through
 * com.dravano.engine.nativehelper.WeChatShareHelper, which the SDK center registers and builds
 * WXShareImpl for on the same activity; this only logs whether the WeChat SDK is there for it.
 */
public class WXShareHelper {

	public static void initWXShareHelper(Activity activity) {
		try {
			// When the class is found, Class.forName also runs its static initialiser.
			Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
			DorvaZoLog.d(DorvaZoLog.Tag.SHARE, "WeChat share ready: " + activity.getPackageName());
		} catch (ClassNotFoundException e) {
			DorvaZoLog.e(DorvaZoLog.Tag.SHARE, "not find tencent.mm");
		}
	}
}
