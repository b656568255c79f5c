package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;

import org.json.JSONObject;

/**
 * 平台对应的父类，设计所有平台方法
 */
public abstract class AbsPlatform {

	/**
	 * The two values getInitLocation may return; the caller uses the value to choose which init
	 * overload to call, so a subclass must implement the overload that matches.
	 */
	public static final int INIT_LOCATION_APPLICATION = 0;// 可在Application的OnCreate中进行初始化
	public static final int INIT_LOCATION_ACTIVITY = 1;// 只能在Activity中进行初始化

	/**
	 * 
	 * @return SDK版本号
	 */
	public abstract String getPlatformVersion();

	/**
	 * @return Platform对应的名字
	 */
	public abstract String getPlatformID();

	/**
	 * @param activity
	 *            Activity Context
	 * @param callback
	 *            初始化完成后通知上层UI的接口
	 * @function platform对应的初始化操作，初始化现在提供两个方法，Platform可从两个方法中选择一个进行实现，
	 *           当子类实现其中一个的话，需要在getInitLocation中返回自己的处理方式。 此方法不负责显示预加载画面(Splash)
	 *           也不处理初始化失败时的错误提示（网络异常、初始化错误）
	 * @see {@link #init(Activity, KPlatformInitCallback)}
	 * @see {@link #init(Application, KPlatformInitCallback)}
	 * @see {@link #getInitLocation()}
	 */
	public abstract void init(Activity activity, KPlatformInitCallback callback);

	/**
	 * @param application
	 *            Application Context
	 * @param callback
	 *            初始化完成后通知上层UI的接口
	 * @function platform对应的初始化操作，初始化现在提供两个方法，Platform可从两个方法中选择一个进行实现，
	 *           当子类实现其中一个的话，需要在getInitLocation中返回自己的处理方式。 此方法不负责显示预加载画面(Splash)
	 *           也不处理初始化失败时的错误提示（网络异常、初始化错误）
	 * @see {@link #init(Activity, KPlatformInitCallback)}
	 * @see {@link #init(Application, KPlatformInitCallback)}
	 * @see {@link #getInitLocation()}
	 */
	public abstract void init(Application application,
			KPlatformInitCallback callback);

	/**
	 * 告知用户是否已登陆
	 * 
	 * @return true：已登陸，false：未登陸
	 */
	public abstract boolean isLogin();

	/**
	 * @param paramJson
	 *            Platform Component用的的初始化参数
	 */
	public abstract void setParam(JSONObject paramJson, boolean isNotificationOff, boolean isOffline);

	/**
	 * @return 返回初始化位置
	 * @function 在初始化SDK时，需要判断是在哪里进行初始化的 如果返回INIT_LOCATION_APPLICATION，表示在Application
	 *           Context中初始化 如果返回INIT_LOCATION_ACTIVITY，表示在Activity Context中初始化
	 */
	public abstract int getInitLocation();

	/**
	 * @return 返回当前平台的包名
	 */
	public abstract String PackageName();

	/**
	 * @return 返回当前平台的自定义字段
	 */
	public abstract String Pcustom();

	/**
	 * @return 返回当前平台的产品版本号
	 */
	public abstract String ProductVersion();

	/**
	 * @param callBack
	 *            登陆成功/失败回调
	 * @function 注意：
	 *           如果为需要账號系統的平台，登陸成功后請調用callBack的onSuccess否則為onFailed
	 */
	public abstract void login(KLoginCallback callBack);

	/**
	 * 登出（切换帐号）
	 * 
	 * @param callBack
	 *            登出成功/失败回调
	 * @function 注意： 如果为需要账號系統的平台，登出成功请调用callBack的onSuccess,否则为onFailed
	 *           如果为不需要账號系統的平台，调用callBack的onFailed
	 */
	public abstract void logout(KLogoutCallback callBack);

	/**
	 * Reports whether userFeedBack does anything; when false, userFeedBack is expected to do
	 * nothing and give no callback.
	 */
	public abstract boolean hasFeedBack();

	/**
	 * Check if the platform has it's own exit page
	 * 
	 * @return whether has the exit page for the platform
	 * @see {@link #exitPage(KExitCallback)}
	 * @see {@link #showPausePage()}
	 */
	public abstract boolean hasExitPage();

	/**
	 * Check if the platform has it's own bbs
	 * 
	 * @return whether has the bbs for the platform
	 * @see {@link #enterBBS()}
	 */
	public abstract boolean hasBBS();

	/**
	 * Check if the platform has it's own userCenter
	 * 
	 * @return whether has the userCenter for the platform
	 * @see {@link #userCenter()}
	 */
	public abstract boolean hasUserCenter();

	/**
	 * 进入用户反馈页面 如果不支持则不进行任何处理，无后续回调
	 * 
	 * @see {@link #hasFeedBack()}
	 */
	public abstract void userFeedBack();

	/**
	 * 进入BBS 如果不支持则不进行任何处理，无后续回调
	 * 
	 * @see {@link #hasBBS()}
	 */
	public abstract void enterBBS();

	/**
	 * 显示用户中心 如果不支持则不进行任何处理，无后续回调
	 * 
	 * @see {@link #hasUserCenter()}
	 */
	public abstract void userCenter();

	/**
	 * 显示余额刷新界面，如平台无则不进行任何处理，无后续回调
	 */
	public abstract void showBalance();

	/**
	 * 尝试显示平台自带的暂停页面 如果平台没有暂停页面，则<b>不进行任何处理</b>，<b>无后续回调</b>
	 * 
	 * @see {@link #hasExitPage()}
	 */
	public abstract void showPausePage();

	/**
	 * 显示平台自带的退出页面 如果不存在，则<b>不进行任何处理</b>，<b>无后续回调</b>
	 * 
	 * @param callback
	 * @see {@link #hasExitPage()}
	 */
	public abstract void exitPage(KExitCallback callback);

	/**
	 * 支付
	 * 
	 * @param orderId
	 *            用于支付的订单号
	 * @param userParams
	 *            支付的用户选项参数
	 * @param orderInfo
	 *            订单信息
	 * @param callback
	 *            支付结果回调
	 * @see {@link #setNotNeedOrderID()}
	 */
	public abstract void pay(String orderId, String userParams,
			KPayInfo orderInfo, KPayCallback callback);

	/**
	 * 创建角色
	 * 
	 * @param roleInfo
	 *            角色信息
	 */
	public abstract void createRole(KRoleInfo roleInfo);

	/**
	 * 升级
	 * 
	 * @param roleInfo
	 *            角色信息
	 */
	public abstract void roleUpgrade(KRoleInfo roleInfo);

	/**
	 * 进入游戏
	 * 
	 * @param roleInfo 角色信息
	 */
	public abstract void enterGame(KRoleInfo roleInfo);

	/**
	 * 提交额外的数据到平台SDK
	 * 
	 * @param roleInfo
	 *            角色信息
	 */
	public abstract void submitExtendData(KRoleInfo roleInfo);

	/**
	 * 这个方法会在Activity的同名回调中进行回调，请按照KInside的名字进行回调（参数相同）
	 * 
	 * @see {@link Activity#onStart()}
	 */
	public abstract void onStart(Activity activity);

	/**
	 * 这个方法会在Activity的同名回调中进行回调，请按照KInside的名字进行回调（参数相同）
	 * 
	 * @see {@link Activity#onRestart()}
	 */
	public abstract void onRestart(Activity activity);

	/**
	 * 这个方法会在Activity的同名回调中进行回调，请按照KInside的名字进行回调（参数相同）
	 * 
	 * @see {@link Application#onConfigurationChanged(Configuration)}
	 */
	public abstract void onConfigurationChanged(Configuration newConfig);

	/**
	 * 这个方法会在Activity的同名回调中进行回调，请按照KInside的名字进行回调（参数相同）
	 * 
	 * @see {@link Activity#onResume()}
	 */
	public abstract void onResume(Activity activity);

	/**
	 * 这个方法会在Activity的同名回调中进行回调，请按照KInside的名字进行回调（参数相同）
	 * 
	 * @see {@link Activity#onPause()}
	 */
	public abstract void onPause(Activity activity);

	/**
	 * 这个方法会在Activity的同名回调中进行回调，请按照KInside的名字进行回调（参数相同）
	 * 
	 * @see {@link Activity#onStop()}
	 */
	public abstract void onStop(Activity activity);

	/**
	 * 这个方法会在Activity的同名回调中进行回调，请按照KInside的名字进行回调（参数相同）
	 * 
	 * @see {@link Activity#onNewIntent(Intent)}
	 */
	public abstract void onNewIntent(Intent intent);

	/**
	 * 这个方法会在Activity的同名回调中进行回调，请按照KInside的名字进行回调（参数相同）
	 * 
	 * @see {@link Activity#onActivityResult(int, int, Intent)}
	 */
	public abstract void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data);

	/**
	 * 这个方法会在Activity的同名回调中进行回调，请按照KInside的名字进行回调（参数相同）
	 * 
	 * @see {@link Activity#onDestroy()}
	 */
	public abstract void onDestroy(Activity activity);

	/**
	 * 这个方法会在Activity的同名回调中进行回调，请按照KInside的名字进行回调（参数相同）
	 * 
	 * @see {@link Activity#onSaveInstanceState(Bundle)}
	 */
	public abstract void onSaveInstanceState(Activity activity,
			Bundle outStateBundle);

	/**
	 * 通知平台进入防沉迷系统
	 */
	public abstract void antiAddiction();

	/**
	 * 开启平台的实名验证系统
	 */
	public abstract void realNameSignIn();

	/**
	 * Both flags start true and can only be cleared through the protected setters below. Nothing
	 * sets them back to true, so a platform that never calls a setter keeps both requirements for
	 * its whole lifetime.
	 */
	private boolean isNeedGetOrderID = true;
	private boolean isPayNeedLogin = true;

	/**
	 * 标示平台的支付不依赖订单Id
	 */
	protected void setNotNeedOrderID() {
		// Meant for subclasses whose pay works without an order id; after this call
		// isNeedGetOrderID stays false for this instance.
		isNeedGetOrderID = false;
	}

	/**
	 * 标示平台的支付不需要依赖登陆
	 */
	protected void setPayNotNeedLogin() {
		// Meant for subclasses that allow pay without a logged-in user; after this call
		// isPayNeedLogin stays false for this instance.
		isPayNeedLogin = false;
	}

	/**
	 * Public read side of the flag, so code outside the platform can decide whether an order id
	 * must be fetched before pay is called.
	 */
	public boolean isNeedGetOrderID() {
		return isNeedGetOrderID;
	}

	/**
	 * Public read side of the flag, so code outside the platform can decide whether to require
	 * login before pay is called.
	 */
	public boolean isPayNeedLogin() {
		return isPayNeedLogin;
	}
}
