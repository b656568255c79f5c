package com.dravano.engine.ext.gt;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import unnamed.IGameBackMusic;

/**
 * Voice bridge that also listens to the activity lifecycle. The constructor and every method throw
 * Error on every call, so none of them ever returns normally.
 */
public class GTVoiceImpl implements GTVoiceInterface, MirageActivityLifeCysleFullListener{

	private DorvaZoBaseGameActivity mActivity;
	/**
	 * Fixed at null for the life of the class.
	 */
	private static final DorvaZoLog.Tag tag = null;
	/**
	 * Static, so one value is shared by all instances.
	 */
	private static int mEventDispatcher;
	private IGameBackMusic mIGameBackMusic;

	public GTVoiceImpl(DorvaZoBaseGameActivity activity,Handler handler) {
		throw new Error("Unresolved compilation problems: \n\tThe import com.changyou cannot be resolved\n\tThe import com.changyou cannot be resolved\n\tIGameBackMusic cannot be resolved to a type\n\tIGameBackMusic cannot be resolved to a type\n\tThe method pause() of type new IGameBackMusic(){} must override or implement a supertype method\n\tThe method paly() of type new IGameBackMusic(){} must override or implement a supertype method\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tIGameBackMusic cannot be resolved to a type\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tIGameBackMusic cannot be resolved to a type\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tIGameBackMusic cannot be resolved to a type\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n");
	}

	@Override
	public void MobiMirageshowCYGTSDK() {
		throw new Error("Unresolved compilation problem: \n\tGTSDK cannot be resolved\n");
	}

	@Override
	public void MobiMiragehideCYGTSDK() {
		throw new Error("Unresolved compilation problem: \n\tGTSDK cannot be resolved\n");
	}

	@Override
	public void MobiMirageopenCYGTSDKController() {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void MobiMiragecyGTSDKSetupWithAppKey(int direction,String aKey) {
		throw new Error("Unresolved compilation problems: \n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tIGameBackMusic cannot be resolved to a type\n");
	}

	@Override
	public void MobiMirageallowToShowShortMsgOutSide(int mtype) {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void MobiMiragemodifyUsrInfoWithModifyType(int key,String info) {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void MobiMiragesendSpecialMsgWithTitle(String title,String time,String msgBody) {
		throw new Error("Unresolved compilation problem: \n\tGTSDK cannot be resolved\n");
	}

	@Override
	public void MobiMiragecyGTSDKActivateWithNickName(String userId, String nickName, String icon, String extension,
			String serverId, String serverName, String roleName) {
		throw new Error("Unresolved compilation problem: \n\tGTSDK cannot be resolved\n");
	}

	@Override
	public void MobiMiragecyGTSDKDeActivate() {
		throw new Error("Unresolved compilation problem: \n\tGTSDK cannot be resolved\n");
	}

	@Override
	public void onStart(Activity activity) {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void onResume(Activity activity) {
		throw new Error("Unresolved compilation problems: \n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tIGameBackMusic cannot be resolved to a type\n");
	}

	@Override
	public void onPause(Activity activity) {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void onStop(Activity activity) {
		throw new Error("Unresolved compilation problems: \n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n");
	}

	@Override
	public void onDestroy(Activity activity) {
		throw new Error("Unresolved compilation problem: \n\tGTSDK cannot be resolved\n");
	}

	@Override
	public void onNewIntent(Intent intent) {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void onRestart(Activity activity){
		throw new Error("Unresolved compilation problems: \n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tGTSDK cannot be resolved\n\tIGameBackMusic cannot be resolved to a type\n");
	}
	
}
