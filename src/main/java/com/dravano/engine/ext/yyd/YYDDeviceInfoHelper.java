/*
 * Collects five device identifiers into one JSON string for the SDK center. init must run first,
 * because it stores the center and activity in static fields that getDeviceIDsJson dereferences.
 * getDeviceIDsJson reads telephony, Wi-Fi, secure-settings and build values and writes each under
 * a fixed key, with "0" in place of null. It then both hands the text to the center and returns
 * it.
 */
package com.dravano.engine.ext.yyd;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class YYDDeviceInfoHelper
{

	/**
	 * Shared static state set only by init; every call below uses mSdkCenter and mActivity, so
	 * calling before init fails with a NullPointerException.
	 */
	private static DorvaZoSDKCenter mSdkCenter = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	private static Handler mHandler = null;
	
	public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity activity, Handler handler)
	{
		mActivity = activity;
		mHandler = handler;
		mSdkCenter = sdkCenter;
	}
	
	public static String getDeviceIDsJson()
    {
    	// This call takes no parameters but still drops the center's parameter entry for the
    	// current method key, as the other helpers do once a call is handled.
    	mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
    	
    	String imeiString = null;
        String macAddr = null;
    	String androidIdString = null;
    	String simSerialNumberString = null;
        String hardwareSerialString = null;
        
    	JSONObject jsonObject = new JSONObject();
        TelephonyManager tel = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // When no telephony service is returned, or the system refuses them to this app (Android 10
        // on), IMEI and SIM serial stay null and are written as "0".
        if(tel != null){
        	try {
        		imeiString = tel.getDeviceId();
        		simSerialNumberString =  tel.getSimSerialNumber();
        	} catch (SecurityException e) {
        	}
        }
        
        WifiManager wifi = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        macAddr = info.getMacAddress();
        
        // The Android ID is written under the BOOT_ID key below, not under a key named after it.
        androidIdString = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        hardwareSerialString = Build.SERIAL;
        
        // Each value falls back to the string "0" when null, so a missing value still yields its
        // key; e.g. when getMacAddress returns null the output holds "MAC":"0".
        try {
        	if(imeiString != null)
        		jsonObject.put("IMEI", imeiString);
        	else
        		jsonObject.put("IMEI", "0");
        	
        	if(macAddr != null)
        		jsonObject.put("MAC", macAddr);
        	else
        		jsonObject.put("MAC", "0");
        	
        	if(androidIdString != null)
        		jsonObject.put("BOOT_ID", androidIdString);
        	else
        		jsonObject.put("BOOT_ID", "0");
        	
        	if(simSerialNumberString != null)
        		jsonObject.put("SIM_SERIAL", simSerialNumberString);
        	else
        		jsonObject.put("SIM_SERIAL", "0");
        	
        	if(hardwareSerialString != null)
        		jsonObject.put("HARDWARE_SERIAL", hardwareSerialString);
        	else
        		jsonObject.put("HARDWARE_SERIAL", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}

        // The same JSON text is stored as the center's string result and also returned, so a
        // caller can read it either way.
        mSdkCenter.setStringResult(jsonObject.toString());
        return jsonObject.toString();
    }

}
