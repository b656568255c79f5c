/*
 * Gives the native layer test hooks: a toast shown on the stored activity and a deliberate crash
 * triggered through CrashHandler.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.rqd.CrashHandler;

import java.util.ArrayList;

/**
 * 测试工具类
 *
 */
public class TestHelper {
    private static DorvaZoSDKCenter mSdkCenter = null;
    private static DorvaZoBaseGameActivity mActivity = null;
    private static Handler mHandler = null;

    public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity act, Handler handler) {
        mSdkCenter = sdkCenter;
        mActivity = act;
        mHandler = handler;

    }
    public static void makeToast(String msg) {
        // Relies on init having stored mActivity.
        DorvaZoLog.showToast(mActivity, msg);
    }

    public static String postResult() {
        String key = mSdkCenter.getMethodMapKey();
        ArrayList<String> args = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(key);
        // Removes this call's parameter entry first, so it is cleared before
        // CrashHandler.testCrash runs.
        mSdkCenter.getMethodParamsMap().remove(key);

        CrashHandler.testCrash();

        return "";
    }
}
