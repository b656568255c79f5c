/*
 * Contract for the voice SDK's setup, view control, user activation and messaging. Every method
 * returns void and takes only ints and strings, so any outcome has to come back by some other
 * route than these calls.
 */
package com.dravano.engine.ext.gt;

/**
 * The voice (GT) calls GTVoiceHelper hands on from the engine.
 */
public interface GTVoiceInterface {

	void MobiMirageshowCYGTSDK();

	void MobiMiragehideCYGTSDK();

	void MobiMirageopenCYGTSDKController();

	void MobiMiragecyGTSDKSetupWithAppKey(int direction, String aKey);

	void MobiMirageallowToShowShortMsgOutSide(int msgType);

	void MobiMiragemodifyUsrInfoWithModifyType(int key, String info);

	void MobiMiragesendSpecialMsgWithTitle(String title, String time, String msgBody);

	/**
	 * All seven arguments are strings, so the compiler cannot catch a swapped position; keep the
	 * order from userId through roleName.
	 */
	void MobiMiragecyGTSDKActivateWithNickName(String userId, String nickName, String icon, String extension,
			String serverId, String serverName, String roleName);

	void MobiMiragecyGTSDKDeActivate();
}
