/*
 * Single-method listener, registered through LifeCycleObservable.addPauseListener, that gets the
 * activity.
 */
package com.DorvaZo.sdk.callback;

import android.app.Activity;

/**
 * Called when the game activity reports onPause.
 */
public interface LifeCyclePauseListener {

	void onCallback(Activity activity);
}
