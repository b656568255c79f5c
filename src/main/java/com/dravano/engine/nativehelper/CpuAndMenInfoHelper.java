/*
 * Bridges start and end recording calls to a CpuAndMenInfoImpl that init creates. Each entry point
 * looks up its argument list in the SDK center's parameter map under the current method key. It
 * forwards the first entry as a string and removes that map entry on both the success and the
 * rejection path. All entry points return an empty string.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.info.CpuAndMenInfoImpl;

import java.util.ArrayList;

public class CpuAndMenInfoHelper {

	private static DorvaZoSDKCenter mSdkCenter = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	private static Handler mHandler = null;
	
	/**
	 * Created once in init; startRecord and endRecord call it without a null check, so init must
	 * run first.
	 */
	private static CpuAndMenInfoImpl mInfo = null;
	
	public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity activity, Handler handler)
	{
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = handler;
		
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "find sdk.GTSDK");
		mInfo = new CpuAndMenInfoImpl(activity, handler);
	}
	
	/* 开始记录
	 * 参数列表：
	 * params[0] 传给 CpuAndMenInfoImpl.startRecord 的字符串
	 * 返回参数：
	 * ""字符串
	 */
	public static String startRecord()
	{
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")		
		final ArrayList<String> params = (ArrayList<String>)mSdkCenter.getMethodParamsMap().get(mKey);
		
		String gameID;
		try {
			// An empty list makes get(0) throw IndexOutOfBoundsException, which shows a toast,
			// logs, clears the entry and returns "" without calling startRecord; entries past
			// index 0 are ignored.
			gameID = params.get(0);
		} catch (Exception e) {
			makeToast("params not matched:" + params.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK,  "e:" + e.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK,  "CpuAndMenInfoHelper params not matched");
			mSdkCenter.getMethodParamsMap().remove(mKey);
			return "";
		}

		mInfo.startRecord(gameID);
		// The entry is removed only after the recorder call returns, so an exception thrown by
		// startRecord leaves it in the map.
		mSdkCenter.getMethodParamsMap().remove(mKey);
		
		return "";
	}
	
	public static String testLogin()
	{
		String mKey = mSdkCenter.getMethodMapKey();
		// Takes no arguments; the only effect is clearing this method's parameter entry.
		mSdkCenter.getMethodParamsMap().remove(mKey);

		return "";
	}
	
	public static String endRecord()
	{
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")		
		final ArrayList<String> params = (ArrayList<String>)mSdkCenter.getMethodParamsMap().get(mKey);
		
		String gameID;
		try {
			// Same rule as startRecord: one string at index 0 names the record to end.
			gameID = params.get(0);
		} catch (Exception e) {
			makeToast("params not matched:" + params.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK,  "e:" + e.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK,  "CpuAndMenInfoHelper params not matched");
			mSdkCenter.getMethodParamsMap().remove(mKey);
			return "";
		}

		mInfo.endRecord(gameID);
		mSdkCenter.getMethodParamsMap().remove(mKey);
		
		return "";
	}
	
	public static void makeToast(String text)
	{
		DorvaZoLog.showToast(mActivity, text);
	}
}
