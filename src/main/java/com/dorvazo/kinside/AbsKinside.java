package com.dorvazo.kinside;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KinsideAdapterListener;
import com.dorvazo.kinside.callback.KinsideInitListener;
import com.dorvazo.kinside.platform.AbsPlatform;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KLog;
import com.dorvazo.kinside.utils.KinsideParamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 类名：AbsKinside
 * 功能：定义了基本的用户账号、充值功能。
 */

public abstract class AbsKinside{
	/**
	 * In this class both flags are changed only by checkKey, which sets both to true.
	 */
	protected boolean mKinsideKeyChecked = false;
	protected boolean mKinsideKeyAccessable = true;
	public boolean Iscount = true;
	public Activity mActivity;
	protected JSONObject rootObject;
	protected List<String> platforms;
	public String channel;
	public String post;
	public String postStr;
	public String buglog;
	//ExitCallback
	protected KExitCallback exitCallback = null;
	
	/**
	 * 函数：initPlatform
	 * 功能：初始化平台接口
	 * 参数：activity 上下文环境
	 * 参数：kinsideAdapterListener 回调接口
	 * */
	public abstract void initPlatform(Activity activity,KinsideAdapterListener kinsideAdapterListener);
	
	/**
	 * 函数：initPlatform
	 * 功能：初始化平台接口
	 * 参数：activity 上下文环境
	 * 参数：kinsideInitListener 回调接口
	 * */
	public abstract void initPlatform(Activity activity,final KinsideInitListener kinsideInitListener);
	
	/**
	 * 函数：initPlatform
	 * 功能：初始化平台接口
	 * 参数：activity 上下文环境
	 * 参数：view GL视图
	 * 参数：kinsideInitListener 回调接口
	 * */
	public abstract void initPlatform(final Activity activity,GLSurfaceView view,final KinsideInitListener kinsideInitListener);
	
	
	/**
	 * 函数：login
	 * 功能：登陆游戏
	 * */
	public abstract void login();
	
	/**
	 * 函数：logout
	 * 功能：登出接口，logout后可以再调用login()
	 * */
	public abstract void logout();
	/**
	 * @param exitCallback 退出界面回调接口 ； 
	 *
	 */
	public void setKExitListener (KExitCallback exitCallback) {
		// Passing null clears any callback set earlier.
		this.exitCallback = exitCallback;
	}
	
	/**
	 * 函数：submitExtendData
	 * 功能：提交游戏上报信息
	 * 参数：角色信息，role
	 * */
	public abstract void submitExtendData(KRoleInfo role);
	
	/**
	 * 函数：createRole
	 * 功能：创建角色;
	 * 参数：角色信息,role
	 * */
	public abstract void createRole(KRoleInfo role);
	
	/**
	 * 函数：enterGame
	 * 功能：进入游戏;
	 * 参数：角色信息,role
	 * */
	public abstract void enterGame(KRoleInfo role);
	
	/**
	 * 函数：roleUpgrade
	 * 功能：角色升级;
	 * 参数：角色信息,role
	 * */
	public abstract void roleUpgrade(KRoleInfo role);
	
	
	/**
	 * 函数：pay
	 * 功能：支付功能;
	 * 参数：支付信息,payInfo
	 * */
	public abstract void pay(KPayInfo payInfo);
	/**
	 * 函数：setGLSurfaceView
	 * 功能：设置surfaceview
	 * 参数：surfaceview
	 * */
	public abstract void setGLSurfaceView(GLSurfaceView view);
	/**
	 * 函数：setNeedBusyAnimation
	 * 功能：设置是否需要显示忙碌动画
	 * 参数：flag
	 * */
	public abstract void setNeedBusyAnimation(boolean flag);
	
	public abstract void onCatchCrash(java.lang.Thread t,Throwable e,Context context);
	
	public abstract void onOpenGl(String param1,String param2);
	
	/**
	 * 函数：realNameSignIn
	 * 功能：实名制接口;
	 * 功能回调：onRealNameSignInResult 实名制回调
	 * */
	public abstract void realNameSignIn();
	
	/**
	 * 函数：userCenter
	 * 功能：个人中心;
	 * 用户进入个人中心
	 * */
	public abstract void userCenter();
	
	/**
	 * 函数：userFeedBack
	 * 功能：用户反馈;
	 * 用户进入用户意见反馈页面
	 * */
	public abstract void userFeedBack();
	
	/**
	 * 函数：getOrderID
	 * 功能：获取支付流水号
	 * 调用时序:需要在pay成功之后，调用该接口，获得支付订单号。
	 * 返回值:支付流水号，充值订单号
	 * */
	public abstract  String getOrderID();
	
	/**
	 * 函数：getCustomData
	 * 功能：支付时获取自定义参数
	 * 调用时序：需要在pay时，并且onPayResult成功后，获得自定义参数
	 * 返回值：自定义参数
	 * */
	public abstract String getCustomData();
	
	/**
	 * 函数：getPlatformOrderID
	 * 功能:获取平台流水单号
	 * 调用时序：需要在pay成功之后，调用该接口，获得支付平台订单号。
	 * 返回值:平台流水单号
	 * */
	public abstract String getPlatformOrderID();
	
	/**
	 * 函数：hasUserCenter
	 * 功能：判断是否有用户中心功能;
	 * */
	public abstract boolean hasUserCenter();
	
	/**
	 * 函数：hasFeedBack
	 * 功能：判断是否有用户反馈功能 ;
	 * */
	public abstract boolean hasFeedBack();
	
	/**
	 * 函数：hasBBS
	 * 功能：判断是否有BBS功能 ;
	 * */
	public abstract boolean hasBBS();
	
	//进入论坛
	public abstract void enterBBS();
	
	/**
	 * 函数：hasExitPage()
	 * 功能：判断是否包含退出等待页面
	 * 返回值:true-有，false-没有
	 * */
	public abstract boolean hasExitPage();
	
	/**
	 * 函数：exitPage()
	 * 功能：调用退出等待页面
	 * */
	public abstract void exitPage();
	
	/**
	 * 函数：getUid
	 * 功能：获取用户ID;
	 * 需要在登陆成功后调用
	 * */
	public abstract String getUid();
	
	/**
	 * 函数：getUserName
	 * 功能：获取用户名
	 * 需要在登陆成功后调用
	 * */
	public abstract String getUserName();
	
	/**
	 * 函数：getNickName
	 * 功能：获取用户昵称
	 * 需要在登陆成功后调用
	 * */
	public abstract String getNickName();
	
	/**
	 * 函数：getSessionID
	 * 功能：获取会话ID
	 * 需要在登陆成功后调用
	 * */
	public abstract String getSessionID();
	
	/**
	 * 函数：getEmail
	 * 功能：获取用户邮箱信息
	 * 需要在登陆成功后调用
	 * */
	public abstract String getEmail();
	
	/**
	 * 函数：getUserAvatar
	 * 功能：获取用户头像
	 * 需要在登陆成功后调用
	 * */
	public abstract String getUserAvatar();
	
	/**
	 * 函数：getAppKey
	 * 功能：获取应用AppKey
	 * */
	public abstract String getAppKey();
	
	/**
	 * 函数：getPlatformKey
	 * 功能：获取应用PlatformKey
	 * */
	public abstract String getPlatformKey();
	
	/**
	 * 函数：getChannel
	 * 功能：获取平台渠道信息
	 * */
	public abstract String getChannel();
	
	/**
	 * 函数：getVersion
	 * 功能：获取版本信息
	 * */
	public abstract String getVersion();
	//防沉迷
	public abstract void antiAddiction();
	//显示暂停页面
	public abstract void showPausePage();
	/**
	 * 函数：showBalance()
	 * 功能：查看游戏币的数量
	 * */
	public abstract void showBalance();
	
	public abstract void onStart(Activity activity);
	
	public abstract void onRestart(Activity activity);

	public abstract void onResume(Activity activity);
	
	public abstract void onPause(Activity activity);
	
	public abstract void onStop(Activity activity);
	
	public abstract void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) ;
	
	public abstract void onDestroy(Activity activity);
	
	public abstract void onConfigurationChanged(Configuration newConfig);
	
	public abstract void onSaveInstanceState(Activity activity,Bundle outState);
	
	/**
	 *  内部功能函数
	 */
	
	//不做实际校验，直接标记为已校验且可用
	protected void checkKey(Activity activity, String key) {
		mKinsideKeyChecked = true;
		mKinsideKeyAccessable = true;
	}
	
	/**
	 * Loads assets/kinside.cfg and tries each listed platform in order, returning the first one
	 * whose bridge class loads and whose implementation class can be instantiated. It returns null
	 * if the file cannot be opened, cannot be parsed, has no platform list, or no entry matches.
	 * It also sets rootObject, platforms and channel as side effects.
	 */
	protected AbsPlatform findPlatform(Context context,boolean enableSplash,boolean enableLandscape,String channel,String classname, String clientPlatform) {
		AbsPlatform platform = null;
        InputStream is = null;
        try {
        	// Kinside init - get applied platform list
        	is = context.getAssets().open("kinside.cfg");
        	rootObject = KinsideParamUtil.getRootObject(is);
        	Log.e("rootObject::::", String.valueOf(rootObject));
        	// A null root leaves platforms unchanged from any earlier call.
        	if (rootObject != null)
        		platforms = KinsideParamUtil.getPlatforms(rootObject);
        	else {
        		KLog.e(KLog.Tag.KINSIDE, "cant parse kinside.cfg");
        		return null;
        	}
        	if (platforms == null) {
        		return null;
        	}
        	
    		// using bridge class to detect if the bridge is exist there,
    		// to make sure the platform plugin is actually imported.
    		for (String platformName: platforms) {
    			String bridgeClass;
    			// Only for the entry equal to channel does the caller's classname replace the
    			// class name looked up from config.
    			if(platformName.equals(channel)){
    				bridgeClass = classname;
    			}else{
    				bridgeClass = KinsideParamUtil.getClassName(platformName);
    			}
    			if (bridgeClass != null) {
        			try {
        				// This call only probes whether the bridge class is present.
        				// ClassNotFoundException skips to the next platform, so an entry whose
        				// bridge is absent is silently ignored.
        				Class.forName(bridgeClass);
        				
        				Class<?> cls = null;
        				String implClass = clientPlatform;
        				// A non-empty clientPlatform overrides the implementation class for every
        				// entry. The first entry whose bridge loads then decides channel and the
        				// config bean used.
        				if (implClass != null && !"".equals(implClass)) {
        					cls = Class.forName(implClass);
        				} else {
        					// The implementation class name is looked up under the platform name
        					// plus a suffix: for "X" the lookup key is "X_PLATFORM".
        					String impPlname = platformName+"_PLATFORM";
        					impPlname = KinsideParamUtil.getClassName(impPlname);
        					System.out.println(impPlname);
        					cls = Class.forName(impPlname);
        				}
				
        				// The class needs an accessible no-argument constructor and must be an
        				// AbsPlatform, otherwise the cast throws out of this method.
        				platform = (AbsPlatform) cls.newInstance();
        				this.channel = platformName;
        				platform.setParam(KinsideParamUtil.getPlatformBean(rootObject,platforms,platformName),enableSplash,enableLandscape);
        				// Stops at the first success, so earlier entries in kinside.cfg take
        				// priority.
        				break;
        			} catch (ClassNotFoundException e) {
        				continue;
        			} catch  (InstantiationException e) {
        				// Instantiation and access failures are only printed; platform stays null
        				// and the loop moves on to the next entry.
        				e.printStackTrace();
        			} catch (IllegalAccessException e) {
        				e.printStackTrace();
        			}
        		} else {
        			continue;
        		}
        	}
        } catch (IOException e) {
        	KLog.e(KLog.Tag.KINSIDE, "cant open config file, please check assets/kinside.cfg file");
        	e.printStackTrace();
        	return null;
        } finally {
        	// The stream is closed on every path, including the early null returns inside the try.
        	if (is != null) {
        		try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        return platform;
	}

}
