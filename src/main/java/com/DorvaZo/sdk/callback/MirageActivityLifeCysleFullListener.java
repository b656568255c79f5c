/*
 * One implementation gets every step, and it is registered with addFullLifeCycleListener. Only
 * onNewIntent takes the Intent instead of the activity.
 */
package com.DorvaZo.sdk.callback;

import android.app.Activity;
import android.content.Intent;

/**
 * Follows every life cycle step of the game activity.
 */
public interface MirageActivityLifeCysleFullListener {

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);
}
