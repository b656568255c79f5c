/*
 * Forwards a delete request, identified by an integer tag, from the SDK center's parameter map to
 * a DeteleFileImpl. init stores the shared state and builds the implementation inside a try block,
 * so the field stays null if construction throws. In that case the entry point skips the call but
 * still clears its map entry.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;
import android.util.Log;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.dt.DeteleFileImpl;

import java.util.ArrayList;

public class DeleteFileHelper {
	private static DorvaZoSDKCenter mSdkCenter = null;
	private static DeteleFileImpl mDeteleFileImpl = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	private static Handler mHandler = null;
	
	
	public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity activity, Handler handler)
	{
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = handler;
		
		try{
			Class.forName("com.dravano.engine.nativehelper.DeleteFileHelper");
			Log.d("ceshi", "find sdk.GTSDK");
			mDeteleFileImpl = new DeteleFileImpl(activity, handler);
		}catch (Exception e)
		{
			Log.d("ceshi", "not find sdk.GTSDK");
		}
	}
	
	public static String MobiMiragecyDeleteFile()
	{
		String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings("unchecked")
		ArrayList<String> params = (ArrayList<String>)mSdkCenter.getMethodParamsMap().get(mKey);
		
		int fileTag = 0;
		try{
			// params[0] must parse as an int: "3" gives tag 3, while "abc" or an empty list logs,
			// clears the entry and returns "" without deleting anything.
			fileTag = Integer.parseInt(params.get(0));
		}
		catch (Exception e)
		{
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK,  "e:" + e.toString());
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK,  "DeleteFile params not matched");
			mSdkCenter.getMethodParamsMap().remove(mKey);
			return "";
		}
		
		

		if (mDeteleFileImpl != null)
		{
			mDeteleFileImpl.MobiMiragecyDeleteFile(fileTag);
		}
		mSdkCenter.getMethodParamsMap().remove(mKey);
		return "";
	}
	
	

}
