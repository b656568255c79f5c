/*
 * init stores the center, activity and handler, and builds FacebookImpl with the activity and
 * handler only when the share class loads. Each share method reads its string list under the
 * current method key on the caller's thread, then posts the real work to the handler. The runnable
 * takes out the arguments, calls FacebookImpl if present and removes the map entry afterwards. The
 * engine call itself returns at once with an empty string.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.facebook.FacebookImpl;

import java.util.ArrayList;

/**
 * Bridge to FacebookImpl. If com.gamebegin.sdk.share.FacebookShare cannot be loaded, mFacebook
 * stays null, and every call just clears its parameters and returns "".
 */
public class FacebookHelper {

	private static DorvaZoSDKCenter mSdkCenter = null;
	private static FacebookImpl mFacebook = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	private static Handler mHandler = null;
	
	/**
	 * Must run before any share call, because the share methods dereference mSdkCenter and
	 * mHandler on the caller's thread.
	 */
	public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity activity, Handler handler)
	{
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = handler;
		
		try{
			Class.forName("com.gamebegin.sdk.share.FacebookShare");
			DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "find share.FacebookShare");
			mFacebook = new FacebookImpl(activity, handler);
		}catch (Exception e)
		{
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "not find share.FacebookShare");
		}
	}
	
	
	/* 参数列表：
	 * params[0] content, params[1] title, params[2] imagename
	 */
	public static String DorvaZoGBShare() {
		// The key is captured now, on the calling thread, so the runnable removes this call's
		// entry even if the center's current key changes before it runs.
		final String mKey = mSdkCenter.getMethodMapKey();
		// Reads with get instead of remove, so the list stays in the map until the posted runnable
		// finishes, on both its success path and its mismatch path.
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Fewer than three entries throws IndexOutOfBoundsException here, so the share is
				// skipped entirely; extra entries are ignored.
				String content = null, title = null, imagename = null;
				try {
					content = params.get(0);
					title = params.get(1);
					imagename = params.get(2);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "FacebookHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}

				if (mFacebook != null) {
					mFacebook.DorvaZoGBShare(content, title, imagename);
				}
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		// Returns before the share runs, so the engine gets no result from this call.
		return "";
	}
	
	
	/* 参数列表：
	 * params[0] message
	 */
	public static String DorvaZoGBWXShareText() {
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				String message = null;
				try {
					// Needs one entry; an empty list takes the mismatch path.
					message = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "FacebookHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}

				if (mFacebook != null) {
					mFacebook.DorvaZoGBWXShareText(message);
				}
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}
	
	
	/* 参数列表：
	 * params[0] imagePath
	 */
	public static String DorvaZoGBWXShareImage() {
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				String imagePath = null;
				try {
					imagePath = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "FacebookHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}

				if (mFacebook != null) {
					mFacebook.DorvaZoGBWXShareImage(imagePath);
				}
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}
	
	
	/**
	 * Shows the toast directly instead of posting it, because its only callers already run inside
	 * the posted runnables.
	 */
	public static void makeToast(String text)
	{
		DorvaZoLog.showToast(mActivity, text);
	}
	
}
