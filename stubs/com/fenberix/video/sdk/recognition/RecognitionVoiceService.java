package com.fenberix.video.sdk.recognition;

import android.content.Context;

import com.fenberix.video.sdk.FenberixVideoTroops;

/**
 * Stand-in for the voice service's speech recognition. A start reports status 0 (speak now); a
 * finish reports 4 (recognising) and 5 (done) and hands the result, measured from start to
 * finish, to FenberixVideoTroops, which answers its listener. A finish without a start does
 * nothing.
 */
public class RecognitionVoiceService {
	private static RecognitionVoiceService instance;
	private OnClientVoiceStatusChangeListener statusListener;
	private long startTime = -1;
	private String expand;

	public static RecognitionVoiceService getInstance(Context context) {
		if (instance == null) {
			instance = new RecognitionVoiceService();
		}
		return instance;
	}

	public void setOnClientVoiceStatusChangeListener(OnClientVoiceStatusChangeListener listener) {
		statusListener = listener;
	}

	public void startVoiceRecognition(int type, int quality, String expand) {
		this.expand = expand;
		start();
	}

	public void speakFinish() {
		finish();
	}

	public void startRecord(AudioRecordListener listener) {
		expand = null;
		start();
	}

	public void stopRecord() {
		finish();
	}

	public void realseRecognitionService() {
		statusListener = null;
		instance = null;
	}

	private void start() {
		startTime = System.currentTimeMillis();
		status(0);
	}

	private void finish() {
		if (startTime < 0) {
			return;
		}
		long voiceTime = System.currentTimeMillis() - startTime;
		startTime = -1;
		status(4);
		status(5);
		if (FenberixVideoTroops.getInstance() != null) {
			FenberixVideoTroops.getInstance().recognitionFinished(voiceTime, expand);
		}
	}

	private void status(int status) {
		if (statusListener != null) {
			statusListener.onClientStatusChange(status, null);
		}
	}
}
