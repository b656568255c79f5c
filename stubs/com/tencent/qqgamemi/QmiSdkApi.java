// Stand-in for the Tencent QMi floating game assistant: keeps whether it is shown and for which game name.
package com.tencent.qqgamemi;

import android.app.Activity;

public class QmiSdkApi {
	public static boolean shown;
	public static String name;

	/**
	 * This only sets the flags and shows no floating window, unlike the real QMi SDK.
	 */
	public static void showQMi(Activity activity, String gameName) {
		shown = true;
		name = gameName;
	}

	public static void hideQMi(Activity activity) {
		shown = false;
	}
}
