/*
 * Keeps one shared flag that is true between beforeRecord and afterRecord; it is volatile so a
 * write on one thread is seen by other threads without locking.
 */
package com.fenberix.video.sdk.interfaces.logic;

/**
 * Marks the span of a voice recording: startRecord calls beforeRecord, the stop handler calls
 * afterRecord.
 */
public class RecordingSessionManager {
	private static final RecordingSessionManager instance = new RecordingSessionManager();
	private volatile boolean recording = false;

	public static RecordingSessionManager getInstance() {
		return instance;
	}

	public void beforeRecord() {
		recording = true;
	}

	public void afterRecord() {
		recording = false;
	}
}
