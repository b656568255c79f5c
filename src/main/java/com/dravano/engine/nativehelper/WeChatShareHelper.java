/*
 * Bridges WeChat sharing for callers that reach it through static, argument-free methods that
 * return a String. init stores the SDK center and the activity. Only when the IWXAPI class can be
 * loaded does it build the WXShareImpl that the other methods forward to. Methods that take input
 * read a positional string list from the center's method-parameter map under the current
 * method-map key, forward it, and then remove that entry. Results go back through setIntResult or
 * setStringResult rather than the returned string, and init must run first because most methods
 * use the stored center without a null check.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.share.WXShare;
import com.DorvaZo.sdk.share.WXShareImpl;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;
import java.util.ArrayList;

public class WeChatShareHelper {
	/**
	 * Source of call parameters and sink for results; set once by init and then read without a
	 * null check.
	 */
	private static DorvaZoSDKCenter mSdkCenter = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	private static Handler mHandler = null;
	
	/**
	 * Stays null when init's class probe fails; the query and share methods then skip forwarding,
	 * while DorvaZoWXregisterApp creates an instance regardless.
	 */
	private static WXShare mWXShareImpl;
	
	public static void init(DorvaZoSDKCenter _sdkcenter,
			DorvaZoBaseGameActivity _activity,Handler _handler) {
		mSdkCenter = _sdkcenter;
		mActivity = _activity;
		mHandler = _handler;
		try{
			// Loading the class by name throws ClassNotFoundException when the library is absent;
			// the catch below turns that into an error log and leaves mWXShareImpl null.
			Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
            DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "find tencent.mm");
            mWXShareImpl = new WXShareImpl(_activity);
		}catch (Exception e) {
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "not find tencent.mm");
		}
	}
	/**
	 * Shows the message through DorvaZoLog using the activity stored by init; the share methods
	 * use it to report a parameter list that does not match.
	 */
	public static void makeToast(final String message) {
		DorvaZoLog.showToast(mActivity, message);
	}
	// 此处新建微信分享的对接类
	// 1 DorvaZoWXisWXAppInstalled
	public static String DorvaZoWXisWXAppInstalled() {
		if(mWXShareImpl == null){
			mSdkCenter.setIntResult(0);
		}else{
			mSdkCenter.setIntResult(mWXShareImpl.DorvaZoWXisWXAppInstalled());
		}
		return "";
	}

	// 2 DorvaZoWXisWXAppSupportApi
	public static String DorvaZoWXisWXAppSupportApi() {
		if(mWXShareImpl == null){
			mSdkCenter.setIntResult(0);
		}else{
			mSdkCenter.setIntResult(mWXShareImpl.DorvaZoWXisWXAppSupportApi());
		}
		return "";
	}

	// 3 DorvaZoWXgetWXAppInstallUrl
	public static String DorvaZoWXgetWXAppInstallUrl() {
		String resultString = "";
		// Unlike the int queries, no result is set when the implementation is missing, so the
		// caller sees only the empty return string; with an implementation, the same string is
		// both set on the center and returned.
		if(mWXShareImpl != null){
			resultString = mWXShareImpl.DorvaZoWXgetWXAppInstallUrl();
			mSdkCenter.setStringResult(resultString);
		}
		return resultString;
	}

	// 4 DorvaZoWXgetApiVersion
	public static String DorvaZoWXgetApiVersion() {
		String resultString = "";
		// Same shape as the install-URL query: the string is set and returned together, or nothing
		// is set and an empty string comes back.
		if(mWXShareImpl != null){
			resultString = mWXShareImpl.DorvaZoWXgetApiVersion();
			mSdkCenter.setStringResult(resultString);
		}
		return resultString;
	}

	// 5 DorvaZoWXOpenWXApp
	public static String DorvaZoWXOpenWXApp() {
		// Nothing is reported back, and without an implementation the call is skipped silently.
		if(mWXShareImpl != null){
			mWXShareImpl.DorvaZoWXOpenWXApp();
		}
		return "";
	}

	// 6 DorvaZoWXregisterApp
	public static String DorvaZoWXregisterApp() {
		// Builds a fresh implementation even when init found no library, replacing any earlier
		// instance before the appid is read.
		mWXShareImpl = new WXShareImpl(mActivity);
		String methodMapKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		ArrayList<String> methodList = (ArrayList<String>) mSdkCenter
		.getMethodParamsMap().get(methodMapKey);
		String appid = null;
		// The expected list is [appid]; an empty list raises IndexOutOfBoundsException, which is
		// handled by toasting the list, logging, dropping the map entry and returning.
		try {
			appid = methodList.get(0);
		} catch (Exception e) {
			makeToast("params not matched:" + methodList.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DorvaZoWXregisterApp params not matched");
			mSdkCenter.getMethodParamsMap().remove(methodMapKey);
			return "";
		}
		// The entry is removed on both branches so a later call under the same key cannot pick up
		// stale parameters; a null appid just skips registration.
		if (appid == null) {
			mSdkCenter.getMethodParamsMap().remove(methodMapKey);
		} else {
			mWXShareImpl.DorvaZoWXregisterApp(appid);
			mSdkCenter.getMethodParamsMap().remove(methodMapKey);
		}
		return "";
	}

	// 7 DorvaZoWXsendVideoContent
	public static String DorvaZoWXsendVideoContent() {
		String methodMapKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		ArrayList<String> methodList = (ArrayList<String>) mSdkCenter
		.getMethodParamsMap().get(methodMapKey);
		int shareDest = 0;
		String videoTitle = null;
		String videoDesc = null;
		String videoUrl = null;
		String videoPath = null;
		// Expected list: [shareDest, title, desc, url, path]; a non-numeric shareDest or fewer
		// than five entries lands in the catch, which drops the entry and returns.
		try {
			shareDest = Integer.parseInt(methodList.get(0));
			videoTitle = methodList.get(1);
			videoDesc = methodList.get(2);
			videoUrl = methodList.get(3);
			videoPath = methodList.get(4);
		} catch (Exception e) {
			makeToast("params not matched:" + methodList.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DorvaZoWXregisterApp params not matched");
			mSdkCenter.getMethodParamsMap().remove(methodMapKey);
			return "";
		}
		if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
			videoUrl = DorvaZoGlobal.ms_str_ProjectPath + File.separator
			+ videoUrl;
		}
		if(mWXShareImpl != null){
			// Arguments go out in a different order from the list: the url moves ahead of the
			// title and description.
			mWXShareImpl.DorvaZoWXsendVideoContent(shareDest, videoUrl, videoTitle, videoDesc, videoPath);
		}
		// The entry is removed even when there is no implementation, so the parameters are
		// consumed either way.
		mSdkCenter.getMethodParamsMap().remove(methodMapKey);
		return "";
	}

	// 8 DorvaZoWXsendMusicContent
	public static String DorvaZoWXsendMusicContent() {
		String methodMapKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		ArrayList<String> methodList = (ArrayList<String>) mSdkCenter
		.getMethodParamsMap().get(methodMapKey);
		int shareDest = 0;
		String musicTitle = null;
		String musicDesc = null;
		String musicUrl = null;
		String musicLowBandUrl = null;
		String musicPath = null;
		// Expected list: [shareDest, title, desc, url, lowBandUrl, path]; all six entries are
		// required to reach the share.
		try {
			shareDest = Integer.parseInt(methodList.get(0));
			musicTitle = methodList.get(1);
			musicDesc = methodList.get(2);
			musicUrl = methodList.get(3);
			musicLowBandUrl = methodList.get(4);
			musicPath = methodList.get(5);
		} catch (Exception e) {
			makeToast("params not matched:" + methodList.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DorvaZoWXregisterApp params not matched");
			mSdkCenter.getMethodParamsMap().remove(methodMapKey);
			return "";
		}
		// Only the main URL is resolved against the project path; the low-band URL and the path
		// are passed as given.
		if (!musicUrl.startsWith("http://") && !musicUrl.startsWith("https://")) {
			musicUrl = DorvaZoGlobal.ms_str_ProjectPath + File.separator
			+ musicUrl;
		}
		if(mWXShareImpl != null){
			mWXShareImpl.DorvaZoWXsendMusicContent(shareDest, musicUrl,
					musicLowBandUrl, musicTitle, musicDesc, musicPath);			
		}
		mSdkCenter.getMethodParamsMap().remove(methodMapKey);
		return "";
	}

	// 9 DorvaZoWXsendLinkContent
	public static String DorvaZoWXsendLinkContent() {
		String methodMapKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		ArrayList<String> methodList = (ArrayList<String>) mSdkCenter
		.getMethodParamsMap().get(methodMapKey);
		int shareDest = 0;
		String linkTitle = null;
		String linkDesc = null;
		String linkUrl = null;
		String linkPath = null;
		// Expected list: [shareDest, title, desc, url, path]; it is reordered below with the url
		// first, as in the video share.
		try {
			shareDest = Integer.parseInt(methodList.get(0));
			linkTitle = methodList.get(1);
			linkDesc = methodList.get(2);
			linkUrl = methodList.get(3);
			linkPath = methodList.get(4);
		} catch (Exception e) {
			makeToast("params not matched:" + methodList.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DorvaZoWXregisterApp params not matched");
			mSdkCenter.getMethodParamsMap().remove(methodMapKey);
			return "";
		}
		if (!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://")) {
			linkUrl = DorvaZoGlobal.ms_str_ProjectPath + File.separator
			+ linkUrl;
		}
		if(mWXShareImpl != null){
			mWXShareImpl.DorvaZoWXsendLinkContent(shareDest, linkUrl,
					linkTitle, linkDesc, linkPath);			
		}
		mSdkCenter.getMethodParamsMap().remove(methodMapKey);
		return "";
	}

	// 10 DorvaZoWXsendImageContent
	public static String DorvaZoWXsendImageContent() {
		String methodMapKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		ArrayList<String> methodList = (ArrayList<String>) mSdkCenter
		.getMethodParamsMap().get(methodMapKey);
		int shareDest = 0;
		String imagePath = null;
		// Expected list: [shareDest, imagePath]; the image path gets the same relative-to-project
		// resolution as the URLs above.
		try {
			shareDest = Integer.parseInt(methodList.get(0));
			imagePath = methodList.get(1);
		} catch (Exception e) {
			makeToast("params not matched:" + methodList.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DorvaZoWXregisterApp params not matched");
			mSdkCenter.getMethodParamsMap().remove(methodMapKey);
			return "";
		}
		if (!imagePath.startsWith("http://") && !imagePath.startsWith("https://")) {
			imagePath = DorvaZoGlobal.ms_str_ProjectPath + File.separator
			+ imagePath;
		}
		if(mWXShareImpl != null){
			mWXShareImpl.DorvaZoWXsendImageContent(shareDest, imagePath);			
		}
		mSdkCenter.getMethodParamsMap().remove(methodMapKey);
		return "";
	}

	// 11 DorvaZoWXsendTextContent
	public static String DorvaZoWXsendTextContent() {
		String methodMapKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		ArrayList<String> methodList = (ArrayList<String>) mSdkCenter
		.getMethodParamsMap().get(methodMapKey);
		int shareDest = 0;
		String sendTextContent = null;
		// Expected list: [shareDest, text]; the text needs no path resolution and is forwarded as
		// it is.
		try {
			shareDest = Integer.parseInt(methodList.get(0));
			sendTextContent = methodList.get(1);
		} catch (Exception e) {
			makeToast("params not matched:" + methodList.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DorvaZoWXregisterApp params not matched");
			mSdkCenter.getMethodParamsMap().remove(methodMapKey);
			return "";
		}
		if(mWXShareImpl != null){
			mWXShareImpl.DorvaZoWXsendTextContent(shareDest, sendTextContent);			
		}
		mSdkCenter.getMethodParamsMap().remove(methodMapKey);
		return "";
	}
}
