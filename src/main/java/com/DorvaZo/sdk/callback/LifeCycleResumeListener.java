/*
 * Single-method listener, registered through LifeCycleObservable.addResumeListener, that gets the
 * activity.
 */
package com.DorvaZo.sdk.callback;

import android.app.Activity;

/**
 * Called when the game activity reports onResume.
 */
public interface LifeCycleResumeListener {

	void onCallback(Activity activity);
}
