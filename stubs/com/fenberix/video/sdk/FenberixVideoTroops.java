package com.fenberix.video.sdk;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;
import com.fenberix.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.fenberix.video.sdk.interfaces.logic.model.UserStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;

import java.io.File;

/**
 * Stand-in for the FenberixVideoTroops voice chat service facade. Every request is answered at
 * once, on the caller's thread, through the project's VideoTroopsRespondListener, from the
 * request's own values; the flags and the last requests are kept where a run can read them. One
 * troop session at a time: a login while logged in kicks the earlier session out.
 */
public class FenberixVideoTroops {
	private static Application application;
	private static String applicationAppId;
	private static FenberixVideoTroops instance;

	private final String appId;
	private final VideoTroopsRespondListener listener;
	private boolean loggedIn;
	private long fenberixId;
	private String troopsId;
	private String bindingTt;
	private byte voiceRecordMode;
	private boolean supportVoiceAndTxt;
	private boolean autoPlayVoiceMessage;
	private boolean autoMute;
	private boolean pausePlayAudio;
	private String recognizeFilePath;
	private boolean destroyed;

	private FenberixVideoTroops(String appId, VideoTroopsRespondListener listener) {
		this.appId = appId;
		this.listener = listener;
	}

	/** Application start: keeps the app id and reads the SDK settings from the manifest. */
	public static void initApplicationOnCreate(Application app, String appId) {
		application = app;
		applicationAppId = appId;
		SdkConfig.getInstance().init(app);
	}

	public static FenberixVideoTroops getInstance(Context context, String appId, VideoTroopsRespondListener listener,
			boolean debug, boolean test) {
		instance = new FenberixVideoTroops(appId, listener);
		listener.initComplete();
		return instance;
	}

	public static FenberixVideoTroops getInstance() {
		return instance;
	}

	public void login(String fenberixId, boolean leader, byte modeType, int enterTroopsSeq) {
		if (loggedIn) {
			listener.onTroopsKickOutNotify("logged in again");
		}
		try {
			this.fenberixId = Long.parseLong(fenberixId);
		} catch (NumberFormatException e) {
			loggedIn = false;
			listener.onLoginResp(new LoginResp(1, "invalid fenberixId: " + fenberixId, 0, modeType, leader));
			return;
		}
		loggedIn = true;
		troopsId = String.valueOf(enterTroopsSeq);
		listener.onLoginResp(new LoginResp(0, "", this.fenberixId, modeType, leader));
	}

	public void loginBinding(String fenberixId, String tt, boolean leader, byte modeType, int enterTroopsSeq) {
		bindingTt = tt;
		login(fenberixId, leader, modeType, enterTroopsSeq);
	}

	public void logout() {
		loggedIn = false;
		listener.onLogoutResp(0, "");
	}

	public void onDestroy() {
		destroyed = true;
	}

	public void modeSettingReq(byte modeType, byte leader) {
		listener.onModeSettingResp(new ModeSettingResp(0, ""));
		listener.onTroopsModeChangeNotify(new TroopsModeChangeNotify(modeType, leader == 1));
	}

	public void mic(String onoff, String expand) {
		listener.onMicResp(0, "", onoff);
		listener.onUserStateNotify(new UserStateNotify("1".equals(onoff) ? 1 : 0, "", 0));
	}

	public void sendTextMessage(String text, String expand) {
		listener.onTextMessageNotify(new TextMessageNotify(fenberixId, troopsId, text, expand,
				System.currentTimeMillis()));
	}

	/** "Uploads" the voice file: its file URI stands for the URL; a missing file fails. */
	public void uploadVoiceMessage(String filePath, long voiceTime, String expand) {
		File file = new File(filePath);
		if (!file.isFile()) {
			listener.onUploadVoiceMessageResp(1, "file not found", null, voiceTime, filePath, expand);
			return;
		}
		String voiceUrl = Uri.fromFile(file).toString();
		listener.onUploadVoiceMessageResp(0, "", voiceUrl, voiceTime, filePath, expand);
		listener.onVoiceMessageNotify(new VoiceMessageNotify(fenberixId, troopsId, voiceUrl, voiceTime, expand,
				System.currentTimeMillis()));
	}

	public void httpVoiceRecognizeReq(String language, String type, String filePath, long voiceDuration,
			String format, String expand, String requestId) {
		recognizeFilePath = filePath;
	}

	/**
	 * Called by the recognition stand-in when a recognition ends; nothing is recognised, so the
	 * text is empty.
	 */
	public void recognitionFinished(long voiceTime, String expand) {
		if (supportVoiceAndTxt) {
			listener.onUploadBdVoiceMessageResp(0, "", null, voiceTime, null, expand, "");
		} else {
			listener.onBdMineTxtMsg("");
		}
	}

	public void setCurrentVoiceRecordMode(byte mode) {
		voiceRecordMode = mode;
	}

	public void setSupportVoiceAndTxt(boolean support) {
		supportVoiceAndTxt = support;
	}

	public void setAutoPlayVoiceMessage(boolean autoPlay) {
		autoPlayVoiceMessage = autoPlay;
	}

	public void setAutoMute(boolean mute) {
		autoMute = mute;
	}

	public void setPausePlayAudio(boolean pause) {
		pausePlayAudio = pause;
	}

	public boolean isPausePlayAudio() {
		return pausePlayAudio;
	}

	public static Application getApplication() {
		return application;
	}

	public static String getApplicationAppId() {
		return applicationAppId;
	}

	public String getAppId() {
		return appId;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public String getBindingTt() {
		return bindingTt;
	}

	public boolean isAutoPlayVoiceMessage() {
		return autoPlayVoiceMessage;
	}

	public boolean isAutoMute() {
		return autoMute;
	}

	public String getRecognizeFilePath() {
		return recognizeFilePath;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
