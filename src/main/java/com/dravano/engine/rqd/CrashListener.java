/*
 * Single callback receiving the crashed thread and its throwable.
 */
package com.dravano.engine.rqd;

/**
 * Told by CrashHandler.postException of each crash the engine reports.
 */
public interface CrashListener {

	void onCatchCrash(Thread thread, Throwable e);
}
