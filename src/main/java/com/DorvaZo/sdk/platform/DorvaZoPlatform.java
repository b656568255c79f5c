/*
 * Two groups: engine calls that take no argument, except DorvaZoShowLibertyAd, and return a
 * String; and game-activity hooks that return nothing. noSuchMethod takes a method name as a
 * String.
 */
package com.DorvaZo.sdk.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * The platform calls the engine makes on the SDK center, and the game activity's life cycle that
 * the center hands on to the platform SDK.
 */
public interface DorvaZoPlatform {

	String DorvaZoExpandNative();

	String DorvaZoHighLibertyBanner();

	/**
	 * The only engine call here that takes an argument.
	 */
	String DorvaZoShowLibertyAd(String type);

	String DorvaZoShowLibertyBanner();

	String OtherPlatformBBS();

	String OtherPlatformExpandNative();

	String OtherPlatformFeedBack();

	String OtherPlatformGetUID();

	String OtherPlatformGetUserName();

	String OtherPlatformGetVersion();

	String OtherPlatformLogin();

	String OtherPlatformLogout();

	String OtherPlatformPay();

	String OtherPlatformPersonalCenter();

	String OtherPlatformPostCreateRole();

	String OtherPlatformPostEnterApp();

	String OtherPlatformPostLoginRole();

	String OtherPlatformPostSrever();

	String OtherPlatformSessionID();

	String exitApp();

	String getPlatformFlag();

	String get_bundleID();

	/**
	 * Returns void, unlike the engine calls above.
	 */
	void noSuchMethod(String methodName);

	void onGameActivityDestroy(Activity activity);

	/**
	 * Takes the new Intent, not the activity.
	 */
	void onGameActivityNewIntent(Intent intent);

	void onGameActivityPause(Activity activity);

	void onGameActivityRestart(Activity activity);

	/**
	 * Gets the onActivityResult arguments as they are; it is the only hook besides
	 * onGameActivityNewIntent that takes no activity.
	 */
	void onGameActivityResult(int requestCode, int resultCode, Intent data);

	void onGameActivityResume(Activity activity);

	void onGameActivityStart(Activity activity);

	void onGameActivityStop(Activity activity);
}
