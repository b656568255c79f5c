/*
 * Abstract base for per-platform SDK adapters. The constructor stores the game Activity and the
 * main Handler, and subclasses implement the declared login, logout, payment, account query, role
 * and server reporting, and activity lifecycle hooks. Subclasses reach the stored Activity and
 * Handler through two getters that throw instead of returning null. The Umeng and DataEye helpers
 * are optional and stay null until their setters run. The init constants serve as Handler message
 * codes; the UC subclass sends PLATFORM_INIT_SUCCESS as an empty message.
 */
package com.DorvaZo.sdk.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.dataeye.DorvaZoDataEyeInterface;
import com.DorvaZo.sdk.umeng.DorvaZoUmeng;

public abstract class DorvaZoSDK {
	
	/**
	 * Set only by the constructor, so a null Activity passed in surfaces as an exception on the
	 * first getGameActivity call, not at construction.
	 */
	private Activity gameActivity =null ;
	
	private Handler gameHandler = null;
	
	/**
	 * Unlike the Activity and Handler, this field and dataEye have no null guard: their getters
	 * return null until the matching setter runs.
	 */
	private DorvaZoUmeng umeng=null;
	
	private DorvaZoDataEyeInterface dataEye=null;
	
	// 平台初始化结果  成功
	public static final int PLATFORM_INIT_SUCCESS = 1;
	
	// 平台初始化结果  失败
	public static final int PLATFORM_INIT_FAILED = -1;
	
	/**
	 * 初使化方法
	 * @param activity 游戏Activity
	 * @param handler 主消息 handler
	 */
	public DorvaZoSDK(Activity activity , Handler handler ){
		this.gameActivity = activity;
		this.gameHandler = handler ;
	}
	
	public Activity getGameActivity(){
		// The only constructor takes both values, so any subclass must call it; in practice this
		// fires when null was passed in.
		if(this.gameActivity ==null){
			throw new RuntimeException("子类构造方法中没有调用Super方法,初始化父类");
		}
		return this.gameActivity;
	}
	
	/**
	 * 获取主消息 handler
	 * @return
	 */
	public Handler getGameHandler(){
		// The UC subclass uses this Handler for the init-success message and for the delayed
		// finish on exit.
		if(this.gameHandler ==null){
			throw new RuntimeException("子类构造方法中没有调用Super方法,初始化父类");
		}
		return this.gameHandler;
	}
	
	/**
	 * DorvaZo SDK 初使化
	 */
	public abstract  void init();
	
	/**
	 * 各平台登录与账号切换
	 * @param commonMsg
	 */
	public abstract  void OtherPlatformLogin(DorvaZoCommonBean commonMsg);
	/**
	 * 返回平台的Session信息
	 * @return
	 */
	public abstract String  OtherPlatformSessionID(DorvaZoCommonBean commonMsg);
	
	public abstract  void OtherPlatformLogout(DorvaZoCommonBean commonMsg);
	
	public abstract  void OtherPlatformPay(DorvaZoPayInfoBean payInfoBean);
	
	public abstract  void exitApp();
	public abstract  void OtherPlatformPersonalCenter(DorvaZoCommonBean commonMsg);
	/**
	 * 获取相应平台的UID
	 * @return
	 */
	public abstract String OtherPlatformGetUID(DorvaZoCommonBean commonMsg);
	public abstract  void OtherPlatformBBS(DorvaZoCommonBean commonMsg); 
	public abstract  void OtherPlatformFeedBack(DorvaZoCommonBean commonMsg); 
	
	/**
	 * 平台扩展方法
	 * @param custommsg
	 */
	public abstract void OtherPlatformExpandNative(DorvaZoCustomMethodBean custommsg);
	
	/**
	 * 获取当前平台的标识
	 * @return
	 */
	public abstract String getPlatformFlag(String flag);
	/**
	 * May return null; the UC subclass does, while its other String getters return an empty
	 * string.
	 */
	public abstract String getPlatformVersion();
	/**
	 * 获取登录成功后的用户名
	 * @return
	 */
	public abstract String OtherPlatformGetUserName(DorvaZoCommonBean commonMsg);
	/**
	 * 角色创建完成后的后台数据
	 * @param roleInfo
	 */
	public abstract void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean roleInfo);
	/**
	 * 角色登录后的角色信息
	 * @param roleInfo
	 */
	public abstract void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean roleInfo);
	public abstract void OtherPlatformPostEnterApp(DorvaZoCommonBean commonMsg);
	public abstract void OtherPlatformPostSrever(DorvaZoServerInfoBean serverInfoBean);
	
	public abstract void onGameActivityResult(int requestCode, int resultCode,
			Intent data);
	
	public abstract void onGameActivityNewIntent(Intent intent) ;
	
	public abstract void onDestroy(Activity activity) ;
	public abstract void onPause(Activity activity) ;
	public abstract void onResume(Activity activity) ;
	public abstract void onStart(Activity activity) ;
	public abstract void onStop(Activity activity) ;
	public abstract void onRestart(Activity activity);

	public DorvaZoUmeng getUmeng() {
		return umeng;
	}

	public void setUmeng(DorvaZoUmeng umeng) {
		this.umeng = umeng;
	}

	public DorvaZoDataEyeInterface getDataEye() {
		return dataEye;
	}

	public void setDataEye(DorvaZoDataEyeInterface dataEye) {
		this.dataEye = dataEye;
	}
	 
 
}
