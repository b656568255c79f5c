package com.fenberix.video.sdk.recognition;

/**
 * Stand-in for the voice service's recognition status callback.
 */
public interface OnClientVoiceStatusChangeListener {

	void onClientStatusChange(int status, Object obj);

	void onNetworkStatusChange(int status, Object obj);

	void onError(int type, int errorCode);
}
