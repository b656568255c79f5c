// Stand-in for the 91 SDK's listener interfaces (com.nd.commplatform.NdMiscCallbackListener).
package com.nd.commplatform;

public class NdMiscCallbackListener {

	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	public interface OnPlatformBackground {
		void onPlatformBackground();
	}

	public interface OnSessionInvalidListener {
		void onSessionInvalid();
	}
}
