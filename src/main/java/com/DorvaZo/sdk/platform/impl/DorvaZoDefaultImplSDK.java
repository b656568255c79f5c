/*
 * Platform implementation that does no store work. init signals the game handler at once, the
 * account, payment and lifecycle hooks do nothing, and the string getters return empty strings.
 * Only exitApp has behavior: it builds a non-cancelable confirm dialog whose texts are string
 * resources looked up by name through MirageUtils. It finishes the activity shortly after the user
 * confirms.
 */
package com.DorvaZo.sdk.platform.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.utils.MirageUtils;

/**
 * 默认的数据接口实现
 * 
 */
public class DorvaZoDefaultImplSDK extends DorvaZoSDK{

	public DorvaZoDefaultImplSDK(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public void init() {
		// Sends what=1 at once; the Nd implementation sends the same message only after its SDK
		// reports a successful init.
		getGameHandler().sendEmptyMessage(1);
	}

	@Override
	public void OtherPlatformLogin(DorvaZoCommonBean uiBean) {}

	@Override
	public void OtherPlatformLogout(DorvaZoCommonBean uiBean) {}

	@Override
	public void OtherPlatformPay(DorvaZoPayInfoBean uiBean) {}

	@Override
	public void OtherPlatformFeedBack(DorvaZoCommonBean uiBean) {}

	@Override
	public String OtherPlatformGetUserName(DorvaZoCommonBean uiBean) {
		// Returns an empty string, never null, as do the session and UID getters below.
		return "";
	}

	@Override
	public String OtherPlatformSessionID(DorvaZoCommonBean uiBean) {
		return "";
	}

	@Override
	public String OtherPlatformGetUID(DorvaZoCommonBean uiBean) {
		return "";
	}

	@Override
	public void exitApp() {
		PackageInfo info = null;
		try {
			// Package info is read only to get the application label shown in the dialog message.
			info = getGameActivity().getPackageManager().getPackageInfo(getGameActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		//应用的标签。
		CharSequence title = info.applicationInfo.loadLabel(getGameActivity().getPackageManager());
		AlertDialog.Builder builder = new AlertDialog.Builder(getGameActivity());
		// The message is the exit text followed by the app label and a full-width question mark.
		builder.setMessage(MirageUtils.getStringByR(getGameActivity(),"R.string.mirage_exit_msg")+title+"？");
		builder.setTitle(MirageUtils.getStringByR(getGameActivity(),"R.string.mirage_exit_title"));
		// Not cancelable, so only the two buttons close the dialog.
		builder.setCancelable(false);
		builder.setPositiveButton(MirageUtils.getStringByR(getGameActivity(),"R.string.mirage_exit_true"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Finishing waits 200 ms on the game handler after the dismiss, and is skipped
					// if the activity is already finishing.
					getGameHandler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(!getGameActivity().isFinishing()){
								getGameActivity().finish();
								
							}
						}
					}, 200);
				}
		});
		builder.setNegativeButton(MirageUtils.getStringByR(getGameActivity(),"R.string.mirage_exit_false"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only closes the dialog and the app keeps running.
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onPause(Activity cxt) {}

	@Override
	public void onResume(Activity cxt) {}

	@Override
	public void onStop(Activity cxt) {}

	@Override
	public void onStart(Activity cxt) {}

	@Override
	public void onRestart(Activity cxt) {}

	@Override
	public void onDestroy(Activity cxt) {}

	@Override
	public void onGameActivityResult(int requestCode, int resultCode,
			Intent data) {}

	@Override
	public void onGameActivityNewIntent(Intent intent) {}

	@Override
	public String getPlatformFlag(String flag) {
		// Ignores the flag argument and always returns this tag.
		return "DEFAULT:ANDROID";
	}

	@Override
	public void OtherPlatformPostSrever(DorvaZoServerInfoBean uiBean) {
		
	}

	@Override
	public void OtherPlatformPostEnterApp(DorvaZoCommonBean uiBean) {
		
	}

	@Override
	public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean uiBean) {
		
	}

	@Override
	public void OtherPlatformPersonalCenter(DorvaZoCommonBean uiBean) {
		
	}

	@Override
	public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean uiBean) {
		
	}

	@Override
	public void OtherPlatformBBS(DorvaZoCommonBean uiBean) {
		
	}

	@Override
	public void OtherPlatformExpandNative(DorvaZoCustomMethodBean uiBean) {
		
	}

	@Override
	public String getPlatformVersion() {
		// Returns null, unlike the string getters above that return empty strings.
		return null;
	}

}
