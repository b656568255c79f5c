/*
 * Forwards game voice-chat calls to GTSDK and ties the SDK to the game activity's lifecycle. The
 * constructor builds a music hook that pauses and resumes the activity's media, and registers this
 * object for full lifecycle events. Setup, resume and restart each hand that hook to GTSDK. Show,
 * hide, special messages, activation and deactivation pass through unchanged, while three calls
 * are only logged.
 */
package com.dravano.engine.ext.gt;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import com.changyou.rc_sdk.GTSDK;

import unnamed.IGameBackMusic;

/**
 * Voice bridge to the GT voice SDK that also listens to the activity lifecycle: the voice window
 * follows the game activity's resume, stop and destroy.
 */
public class GTVoiceImpl implements GTVoiceInterface, MirageActivityLifeCysleFullListener{

	private DorvaZoBaseGameActivity mActivity;
	private static final DorvaZoLog.Tag tag = null;
	private static int mEventDispatcher;
	private IGameBackMusic mIGameBackMusic;

	public GTVoiceImpl(DorvaZoBaseGameActivity activity,Handler handler) {
		mActivity = activity;
		// The voice SDK silences the game's music while a voice plays and brings it back after.
		mIGameBackMusic = new IGameBackMusic() {

			@Override
			public void pause() {
				// Both hooks do nothing when the activity has no media object.
				if (mActivity.getMedia() != null) {
					mActivity.getMedia().pauseAllMusic();
				}
			}

			@Override
			public void paly() {
				if (mActivity.getMedia() != null) {
					mActivity.getMedia().resumeAllMusic();
				}
			}
		};
		// Registering here lets onResume, onStop, onDestroy and onRestart below reach GTSDK
		// without the game forwarding them.
		mActivity.addFullLifeCycleListener(this);
	}

	@Override
	public void MobiMirageshowCYGTSDK() {
		GTSDK.show(mActivity);
	}

	@Override
	public void MobiMiragehideCYGTSDK() {
		GTSDK.hide();
	}

	@Override
	public void MobiMirageopenCYGTSDKController() {
		// Only logged; GTSDK is not called.
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "openCYGTSDKController");
	}

	@Override
	public void MobiMiragecyGTSDKSetupWithAppKey(int direction,String aKey) {
		// direction and aKey go to GTSDK unchanged, together with the same music hook later given
		// on resume.
		GTSDK.setup(mActivity, direction, aKey, mIGameBackMusic);
	}

	@Override
	public void MobiMirageallowToShowShortMsgOutSide(int msgType) {
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "allowToShowShortMsgOutSide : " + msgType);
	}

	@Override
	public void MobiMiragemodifyUsrInfoWithModifyType(int key,String info) {
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "modifyUsrInfoWithModifyType : " + key + ", " + info);
	}

	@Override
	public void MobiMiragesendSpecialMsgWithTitle(String title,String time,String msgBody) {
		GTSDK.sendSpecialMsg(title, time, msgBody);
	}

	@Override
	public void MobiMiragecyGTSDKActivateWithNickName(String userId, String nickName, String icon, String extension,
			String serverId, String serverName, String roleName) {
		GTSDK.activate(userId, nickName, icon, extension, serverId, serverName, roleName);
	}

	@Override
	public void MobiMiragecyGTSDKDeActivate() {
		GTSDK.deActivate();
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		GTSDK.onResume(activity, mIGameBackMusic);
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
		GTSDK.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		GTSDK.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onRestart(Activity activity){
		// A restart is handled the same as a resume, with the same music hook.
		GTSDK.onResume(activity, mIGameBackMusic);
	}
	
}
