/*
 * Contract for the chat voice SDK covering init, troop login, mic control, text and voice
 * messages, recording, playback and speech recognition. Flags and modes are passed as ints rather
 * than booleans or enums.
 */
package com.dravano.engine.ext.yaya;

/**
 * 语音 SDK 封装的接口，YaYaVoiceHelper 的静态方法转调到这里
 */
public interface YaYaVoiceInterface {

	/**
	 * The event dispatcher arrives as an int, and debugMode and test are int flags.
	 */
	void DorvaZoYWinitWithAppId(int eventDispatcher, String gameAppId, int debugMode, int test);

	void DorvaZoYWinitApplication(String appId);

	void DorvaZoYWinitRecognizeManage(String game_appid, int game_userid, int game_troopid, String language,
			String grade);

	void DorvaZoYWLoginWithSeq(String fenberixId, int boardIsLeader, int modeType, int enterTroopsSeq);

	/**
	 * Same as the Seq login but with an added tt string; the trailing three ints keep the same
	 * order, so callers can switch between the two logins without reordering.
	 */
	void DorvaZoYWLoginBindingWithTT(String fenberixId, String tt, int boardIsLeader, int modeType,
			int enterTroopsSeq);

	void DorvaZoYWLogout();

	void DorvaZoYWMicModeSettingWithmodeType(int updateType);

	void DorvaZoYWChatMic(int chat, String backJson);

	void DorvaZoYWgetCurrentMicState(int mic);

	void DorvaZoYWsendTextMessage(String troopId, String text);

	void DorvaZoYWsendVoiceMessage(String path, int duration, String expand);

	void DorvaZoYWstartRecords(String path, int quality, int duration);

	void DorvaZoYWstopRecord();

	void DorvaZoYWplayAudio(String fileName);

	void DorvaZoYWplayOnlineAudio(String url);

	void DorvaZoYWstopPlayAudio();

	void DorvaZoYWisAutoPlayVoiceMessage(int flag);

	/**
	 * The only method with a result: an int state instead of a boolean.
	 */
	int DorvaZoYWisPausePlayAudio();

	void DorvaZoYWsetPausePlayRealAudio(int pause);

	void DorvaZoYWMeteringEnabled(int isCanMetering);

	void DorvaZoYWAudioMeteringEnabled(int isCanMetering);

	void DorvaZoYWAudioProximityMonitoringEnabled(int isCanIsReceiver);

	void DorvaZoYWstartVoiceAndTextRecognize();

	void DorvaZoYWfinishVoiceAndTextRecognize();

	void DorvaZoYWcancelVoiceAndTextRecognize();

	void DorvaZoYWstartTextRecognize();

	void DorvaZoYWfinishTextRecognize();

	void DorvaZoYWcancelRecognize();

	void DorvaZoYWstartRealVoiceRecognize();

	void DorvaZoYWfinishRealVoiceRecognize();

	void MobiMiragestartRecordRecognize();

	void MobiMiragestopRecordRecognize();

	void DorvaZoYWreleaseInstance();
}
