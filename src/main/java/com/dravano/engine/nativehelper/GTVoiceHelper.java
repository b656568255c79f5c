/*
 * Exposes the voice SDK to the game through static entry points that read their arguments from the
 * SDK center's parameter map under the current method key. init stores the center, activity and
 * handler, and creates GTVoiceImpl only when the GTSDK class can be loaded, so every forward
 * checks mGTSDK for null. Calls that take arguments post their parsing and forwarding to mHandler
 * and return "" at once. Calls without arguments remove their entry and forward on the calling
 * thread. In both cases the map entry is removed once the call is forwarded or rejected.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.gt.GTVoiceImpl;

import java.util.ArrayList;

public class GTVoiceHelper {

	private static DorvaZoSDKCenter mSdkCenter = null;
	/**
	 * Stays null when the SDK class is absent or the constructor throws; entry points then skip
	 * the SDK call without any message.
	 */
	private static GTVoiceImpl mGTSDK = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	private static Handler mHandler = null;
	
	public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity activity, Handler handler)
	{
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = handler;
		
		try{
			// A missing class raises ClassNotFoundException, which the catch handles, so
			// construction of GTVoiceImpl is skipped and only an error is logged.
			Class.forName("com.changyou.rc_sdk.GTSDK");
			DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "find sdk.GTSDK");
			mGTSDK = new GTVoiceImpl(activity, handler);
		}catch (Exception e)
		{
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "not find sdk.GTSDK");
		}
	}
	
	
	/* 参数列表：
	 * params[0..6] 在 mHandler 上传给 GTVoiceImpl
	 */
	public static String MobiMiragecyGTSDKActivateWithNickName() {
		// The key and list are read now, on the calling thread, and captured by the runnable; the
		// entry stays in the map until the posted work finishes.
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				String nickName = null, accountId = null, appKey = null, differentiate = null, expandData = null, description = null;
				String method = null;
				// All seven entries are required, in this order; a list shorter than seven throws
				// at the first missing index and nothing is forwarded.
				try {
					nickName = params.get(0);
					accountId = params.get(1);
					appKey = params.get(2);
					differentiate = params.get(3);
					expandData = params.get(4);
					description = params.get(5);
					method = params.get(6);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "GTVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}

				if (mGTSDK != null) {
					mGTSDK.MobiMiragecyGTSDKActivateWithNickName(nickName,accountId,appKey,differentiate,expandData,description,method);
				}
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		// Returns before the posted work runs, so the empty string says nothing about whether the
		// SDK call succeeded.
		return "";
	}
	
	
	/* 参数列表：
	 * params[0] platformType (int), params[1] appKey
	 */
	public static String MobiMiragecyGTSDKSetupWithAppKey() {
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				int platformType = 0;
				String appKey = null;
				try {
					// params[0] must be a decimal int: "2" gives platformType 2, while "x" throws
					// NumberFormatException and takes the rejection path.
					platformType = Integer.parseInt(params.get(0));
					appKey = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "GTVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}

				if (mGTSDK != null) {
					mGTSDK.MobiMiragecyGTSDKSetupWithAppKey(platformType,appKey);
				}
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}
	
	public static String MobiMiragecyGTSDKDeActivate() {
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);
		// This call takes no arguments, so the entry is removed right away and the SDK is called
		// synchronously rather than through mHandler.
		mSdkCenter.getMethodParamsMap().remove(mKey);
		
		if (mGTSDK != null) {
			mGTSDK.MobiMiragecyGTSDKDeActivate();
		}
		
		return "";
	}
	
	
	
	/* 参数列表：
	 * params[0] (int)
	 */
	public static String MobiMirageallowToShowShortMsgOutSide() {
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				int msgType = 0;
				try {
					// One int is required at index 0; later entries are ignored.
					msgType = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "GTVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}

				if (mGTSDK != null) {
					mGTSDK.MobiMirageallowToShowShortMsgOutSide(msgType);
				}
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}
	
	
	/* 参数列表：
	 * params[0..2]
	 */
	public static String MobiMiragesendSpecialMsgWithTitle() {
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				String title = null, time = null, msgBody = null;
				try {
					// All three entries are required. The order is title, time, msgBody,
					// passed on in that same order.
					title = params.get(0);
					time = params.get(1);
					msgBody = params.get(2);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "GTVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}

				if (mGTSDK != null) {
					mGTSDK.MobiMiragesendSpecialMsgWithTitle(title,time,msgBody);
				}
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}
	

	
	public static String MobiMirageshowCYGTSDK() {
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);
		// Same pattern as the deactivate call: the entry is cleared first, then the SDK is called
		// directly if it loaded.
		mSdkCenter.getMethodParamsMap().remove(mKey);
		
		if (mGTSDK != null) {
			mGTSDK.MobiMirageshowCYGTSDK();
		}
		
		return "";
	}
	
	public static String MobiMiragehideCYGTSDK() {
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);
		// No arguments; the entry is cleared before the synchronous forward.
		mSdkCenter.getMethodParamsMap().remove(mKey);
		
		if (mGTSDK != null) {
			mGTSDK.MobiMiragehideCYGTSDK();
		}
		
		return "";
	}
	
	
	public static String MobiMirageopenCYGTSDKController() {
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);
		// No arguments; the entry is cleared before the synchronous forward.
		mSdkCenter.getMethodParamsMap().remove(mKey);
		
		if (mGTSDK != null) {
			mGTSDK.MobiMirageopenCYGTSDKController();
		}
		
		return "";
	}
	
	
	/* 参数列表：
	 * params[0] (int), params[1]
	 */
	public static String MobiMiragemodifyUsrInfoWithModifyType() {
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				int modifyType = 0;
				String extra = null;
				try {
					// params[0] is parsed as the int modifyType and params[1] is passed on
					// unchanged; e.g. ["1","abc"] forwards (1, "abc").
					modifyType = Integer.parseInt(params.get(0));
					extra = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "GTVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}

				if (mGTSDK != null) {
					mGTSDK.MobiMiragemodifyUsrInfoWithModifyType(modifyType,extra);
				}
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}
	
	
	/**
	 * Shows text as a toast on mActivity; each posted runnable uses it to report a parameter
	 * mismatch before logging.
	 */
	public static void makeToast(String text)
	{
		DorvaZoLog.showToast(mActivity, text);
	}
	
}
