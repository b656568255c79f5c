package com.fenberix.video.sdk.recognition;

/**
 * Stand-in for the voice service's recognition recording callback.
 */
public interface AudioRecordListener {

	void onRecordTimeOut();
}
