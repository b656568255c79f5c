/*
 * DorvaZoSDK adapter that MainActivity.startGame passes to enterGame. It reports a fixed platform
 * flag and an empty version, and signals init by messaging the game handler. The login, pay, role,
 * server and lifecycle hooks do nothing, and the identity getters return empty strings. Only
 * exitApp acts: it shows the Kinside exit page when one exists, otherwise a confirmation dialog.
 */
package com.jalredor.swtx.yijie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.callback.KExitCallback;

public class NULL extends DorvaZoSDK {

	public NULL(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public String getPlatformFlag(String gameFlag) {
		// Returns the same flag whatever gameFlag is passed.
		return "MZW:ANDROID";
	}
	
	@Override
	public String getPlatformVersion() {
		return "";
	}

	@Override
	public void init() {
		// Sends an empty message with what = 1 to the game handler; what that code triggers is
		// decided by the handler.
		getGameHandler().sendEmptyMessage(1);
	}
	@Override
	public void OtherPlatformLogin(DorvaZoCommonBean bean) {
		
	}

	@Override
	public void OtherPlatformLogout(DorvaZoCommonBean bean) {
		
	}

	@Override
	public void OtherPlatformPay(DorvaZoPayInfoBean bean) {
		
	}

	@Override
	public void OtherPlatformPersonalCenter(DorvaZoCommonBean bean) {
	
	}

	@Override
	public void OtherPlatformBBS(DorvaZoCommonBean bean) {
	
	}

	/**
	 * No user identity is available, so the UID, the user name and the session ID below are all
	 * empty strings.
	 */
	@Override
	public String OtherPlatformGetUID(DorvaZoCommonBean bean) {
		
		return "";
	}

	@Override
	public String OtherPlatformGetUserName(DorvaZoCommonBean bean) {
		
		return "";
	}

	@Override
	public String OtherPlatformSessionID(DorvaZoCommonBean bean) {
		
		return "";
	}

	@Override
	public void OtherPlatformPostSrever(DorvaZoServerInfoBean bean) {
		
	}

	@Override
	public void OtherPlatformPostEnterApp(DorvaZoCommonBean bean) {
		
	}

	@Override
	public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean bean) {
		
	}

	@Override
	public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean bean) {
		
	}

	@Override
	public void OtherPlatformExpandNative(DorvaZoCustomMethodBean bean) {
		
	}

	@Override
	public void OtherPlatformFeedBack(DorvaZoCommonBean bean) {
		
	}

	/**
	 * The lifecycle hooks are empty here, since MainActivity already forwards its lifecycle to
	 * Kinside directly.
	 */
	@Override
	public void onResume(Activity activity) {
	
	}

	@Override
	public void onPause(Activity activity) {
	
	}

	@Override
	public void onStop(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	@Override
	public void onRestart(Activity activity) {
		
	}

	@Override
	public void onStart(Activity activity) {
		
	}

	@Override
	public void onGameActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onGameActivityNewIntent(Intent intent) {
		
	}

	@Override
	public void exitApp() {
		// When Kinside has an exit page, this replaces the listener set in MainActivity.onCreate,
		// so leaving finishes the game activity returned by getGameActivity. enterBBS only logs an
		// error.
		if(Kinside.getInstance().hasExitPage()){
			Kinside.getInstance().setKExitListener(new KExitCallback(){
				@Override
				public void enterBBS() {
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "enterBBS no realize");
				}

				@Override
				public void exit() {
					getGameActivity().finish();
				}
				
			});
			Kinside.getInstance().exitPage();
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(getGameActivity());
			builder.setMessage("您确定退出"+getGameActivity().getString(R.string.app_name)+"吗？");
			builder.setTitle("退出");
			// The dialog can't be cancelled, so Back or an outside touch can't dismiss it; only
			// the two buttons close it. The texts ask whether to quit the app named by app_name.
			builder.setCancelable(false);
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The finish runs 200 ms after the dismiss and is skipped if the activity is
					// already finishing, so a repeated confirm doesn't finish it twice.
					getGameHandler().postDelayed(new Runnable(){
						@Override
						public void run() {
							if (!getGameActivity().isFinishing()) {
								getGameActivity().finish();
							}
						}
					}, 200);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	
}
