/*
 * Bridges calls from the engine's native layer to an optional Tencent security SDK and Midas
 * payment component through a Tencent instance held in a static field. init must run first,
 * because most methods read their arguments from the SDK center's parameter map under the current
 * method key. Results go back through the center's set*Result calls, and every method returns
 * null. The Tencent instance exists only after tencentTssJavaInit finds the com.tencent.tp.TssSdk
 * class; until then each forwarding call is skipped.
 */
package com.dravano.engine.nativehelper;

import android.app.Activity;
import android.os.Handler;

import com.DorvaZo.sdk.callback.LifeCyclePauseListener;
import com.DorvaZo.sdk.callback.LifeCycleResumeListener;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.tencent.MirageTencent;
import com.dravano.engine.ext.tencent.Tencent;

import java.util.ArrayList;

/**
 * 腾讯sdk接入
 *
 */
public class TencentHelper {
    private static DorvaZoSDKCenter mSdkCenter = null;
    private static DorvaZoBaseGameActivity mActivity = null;
    private static Handler mHandler = null;

    /**
     * Log category for this class's messages; tencentTssJavaInit passes the same Tag directly.
     */
    private static DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;

    /**
     * Null until tencentTssJavaInit detects the security SDK class; each method checks it, so the
     * helper does nothing when the SDK is absent.
     */
    private static Tencent mirageTss = null;

    /**
     * Stores the shared SDK center, activity and handler; must run before any method that reads
     * mSdkCenter, or those calls throw NullPointerException.
     */
    public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity act, Handler handler) {
        mSdkCenter = sdkCenter;
        mActivity = act;
        mHandler = handler;
    }

    public static String tencentMidasGetVersion() {
        if (mirageTss != null) {
            String ver = mirageTss.tencentMidasGetVersion();
            DorvaZoLog.e(tag, "tencentMidasGetVersion : " + ver);
            // Turns a null version into an empty string so the caller always receives a string
            // result.
            if (null == ver) {
                ver = "";
            }
            mSdkCenter.setStringResult(ver);
        } else {
            // Without the SDK a result is still set, so both branches hand back a string.
            mSdkCenter.setStringResult("");
        }
        return null;
    }

    public static String tencentMidasASInit() {
        String key = mSdkCenter.getMethodMapKey();
        ArrayList<String> args = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(key);

        int asObj = 0;

        try {
            // A non-numeric argument leaves asObj at 0; for example "abc" fails parsing and the
            // init call below is skipped, while "4096" is passed on as 4096.
            asObj = Integer.parseInt(args.get(0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The entry is removed before the SDK call, so it is cleared whether or not that call
        // happens.
        mSdkCenter.getMethodParamsMap().remove(key);

        DorvaZoLog.e(tag, "tencentMidasASInit asObj : " + asObj);

        if ((mirageTss != null)&&(asObj!=0)) {
            mirageTss.tencentMidasASInit(asObj);
        }
        return null;
    }

    public static String tencentMidasLaunchMPSaveCurrencyView(){
        String key = mSdkCenter.getMethodMapKey();

        if (mirageTss != null) {
            DorvaZoLog.e(tag, "tencentMidasLaunchMPSaveCurrencyView");

            // Expects seven positional strings in this order: bizInfo, sessionType, sessionId,
            // token, openKey, openId, pf.
            ArrayList<String> args = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(key);

            String bizInfo = "";
            String sessionType = "";
            String sessionId = "";
            String token = "";
            String openKey = "";
            String openId = "";
            String pf = "";
            try {
                bizInfo = args.get(0);
                sessionType = args.get(1);
                sessionId = args.get(2);
                token = args.get(3);
                openKey = args.get(4);
                openId= args.get(5);
                pf = args.get(6);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mSdkCenter.getMethodParamsMap().remove(key);
                return null;
            }
            mirageTss.tencentMidasLaunchMPSaveCurrencyView(bizInfo,sessionType,sessionId,token,openKey,openId,pf);
        }
        // Clears the parameter entry even when the SDK is absent and the arguments were never
        // read.
        mSdkCenter.getMethodParamsMap().remove(key);
        return null;
    }

    public static String tencentTssGetData() {
        if (mirageTss != null) {
            // Data and its length come from two separate calls and are passed on together; when
            // the SDK is absent no byte result is set at all.
            byte[] data = mirageTss.tencentTssGetData();
            int size = mirageTss.tencentTssGetDataLength();
            mSdkCenter.setByteArrayResult(data,size);
            DorvaZoLog.e(tag, "tencentTssGetData size: " + size);
        }

        return null;
    }

    public static String tencentTssAsInit() {
        String key = mSdkCenter.getMethodMapKey();
        ArrayList<String> args = (ArrayList<String>) mSdkCenter.getMethodParamsMap().get(key);

        int asObj = 0;

        try {
            // Same parsing rule as tencentMidasASInit: an unparsable value leaves 0 and skips the
            // SDK call.
            asObj = Integer.parseInt(args.get(0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mSdkCenter.getMethodParamsMap().remove(key);

        DorvaZoLog.e(tag, "tencentTssAsInit asObj : " + asObj);

        if (mirageTss != null&&asObj!=0) {
            mirageTss.tencentTssAsInit(asObj);
        }

        return null;
    }

    public static String tencentTssGameResume() {
        if (mirageTss != null) {
            DorvaZoLog.e(tag, "tencentTssGameResume");
            // Also invoked from the activity resume listener registered in tencentTssJavaInit.
            mirageTss.tencentTssGameResume();
        }

        return null;
    }

    public static String tencentTssGamePause() {
        if (mirageTss != null) {
            DorvaZoLog.e(tag, "tencentTssGamePause");
            // Also invoked from the activity pause listener registered in tencentTssJavaInit.
            mirageTss.tencentTssGamePause();
        }

        return null;
    }

    public static String tencentTssJavaInit(DorvaZoBaseGameActivity gameActivity
            ,int gameId, String qqAppId,String wxAppId ) {

        DorvaZoLog.e(tag, "tencentTssJavaInit");

        try {
            // Probes for the security SDK class; if it is missing, Class.forName throws, the catch
            // below leaves mirageTss null and the rest of this block is skipped.
            Class.forName("com.tencent.tp.TssSdk");
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "find com.tencent.tp.TssSdk");
            mirageTss = new MirageTencent();

            // Forwards the activity's resume and pause events to the SDK from now on.
            gameActivity.addResumeListener(new LifeCycleResumeListener() {
                @Override
                public void onCallback(Activity activity) {
                    TencentHelper.tencentTssGameResume();
                }
            });

            gameActivity.addPauseListener(new LifeCyclePauseListener() {
                @Override
                public void onCallback(Activity activity) {
                    TencentHelper.tencentTssGamePause();
                }
            });
        }catch(Exception e) {
            e.printStackTrace();
            DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "not find TssSdk");
        }

        if (mirageTss != null) {
            mirageTss.tencentTssJavaInit(gameActivity,gameId,qqAppId,wxAppId);

            // Reports a resume right after init instead of waiting for the activity's next resume
            // callback.
            tencentTssGameResume();
        }

        return null;
    }

    public static String tencentTssQQLogin(String openid) {
        if (mirageTss != null) {
            DorvaZoLog.e(tag, "tencentTssQQLogin");
            // Passes the QQ openid to the SDK; the WeChat method below does the same with its
            // openid.
            mirageTss.tencentTssQQLogin(openid);
        }

        return null;
    }

    public static String tencentTssWeChatLogin(String openid) {
        if (mirageTss != null) {
            DorvaZoLog.e(tag, "tencentTssWeChatLogin");
            mirageTss.tencentTssWeChatLogin(openid);
        }

        return null;
    }
}
