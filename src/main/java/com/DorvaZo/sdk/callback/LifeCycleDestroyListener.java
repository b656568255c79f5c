/*
 * Single-method listener, registered through LifeCycleObservable.addDestroyListener.
 */
package com.DorvaZo.sdk.callback;

import android.app.Activity;

/**
 * Called when the game activity reports onDestroy.
 */
public interface LifeCycleDestroyListener {

	void onCallback(Activity activity);
}
