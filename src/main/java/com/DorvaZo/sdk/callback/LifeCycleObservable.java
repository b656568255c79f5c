/*
 * Three register methods take one-step listeners; the fourth takes a full listener that also gets
 * new intents.
 */
package com.DorvaZo.sdk.callback;

/**
 * An activity that reports its life cycle to the listeners added here.
 */
public interface LifeCycleObservable {

	void addResumeListener(LifeCycleResumeListener l);

	void addPauseListener(LifeCyclePauseListener l);

	void addDestroyListener(LifeCycleDestroyListener l);

	void addFullLifeCycleListener(MirageActivityLifeCysleFullListener l);
}
