/*
 * Bridges a native game engine to a pluggable platform SDK and to optional analytics, sharing and
 * voice helpers. The constructor loads config.properties from assets and probes the classpath for
 * each optional library, initialising the matching helper when it is found. It then hands the
 * collected helper classes to native code and initialises the SDK. Engine calls follow a fixed
 * order: setStringParam, setIntParam or setDoubleParam build a pending list, endAddParams files it
 * under a fresh UUID that becomes the current key, and then the named method reads the list for
 * that key. Most platform calls wrap those parameters in a bean and post the SDK call to the
 * handler, while getters run at once and return their value both through the native set*Result
 * methods and as the Java return value.
 */
package com.DorvaZo.sdk.platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.dataeye.DorvaZoDataEyeInterface;
import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.platform.impl.DorvaZoDefaultImplSDK;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.share.WXShare;
import com.DorvaZo.sdk.umeng.MirageGameAnalyticsHelper;
import com.DorvaZo.sdk.umeng.DorvaZoUmeng;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.yyd.YYDDeviceInfoHelper;
import com.dravano.engine.nativehelper.CpuAndMenInfoHelper;
import com.dravano.engine.nativehelper.DataEyeHelper;
import com.dravano.engine.nativehelper.DeleteFileHelper;
import com.dravano.engine.nativehelper.FacebookHelper;
import com.dravano.engine.nativehelper.GTVoiceHelper;
import com.dravano.engine.nativehelper.TalkingDataHelper;
import com.dravano.engine.nativehelper.TencentHelper;
import com.dravano.engine.nativehelper.TestHelper;
import com.dravano.engine.nativehelper.UmengHelper;
import com.dravano.engine.nativehelper.WeChatShareHelper;
import com.dravano.engine.nativehelper.YaYaVoiceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * 封装第三方的接口，提供统一的调用方式
 *
 */
public final class DorvaZoSDKCenter implements DorvaZoPlatform {
    /**
     * Asset read in the constructor; only the WITH_TEST key is consulted in this class, and it
     * defaults to false.
     */
    public static final String CONFIG_PROPERTIES = "config.properties";
    /**
     * Receives the classes of every helper that was registered, once per construction, before the
     * SDK's own init.
     */
    private native void NdComInitJni(Class[] plugins);
    private native String NdComGetAppKey();
    private native int NdComGetAppID();
    private native void NdComUninitJni();
    /**
     * Native callbacks through which getters deliver their result to the engine; the methods here
     * call them before returning the same value as a Java string.
     */
    public native void setStringResult(String value);
    public native void setLongResult(long value);
    public native void setDoubleResult(double value);
    public native void setByteArrayResult(byte[] buffer, int size);
    public native void  setIntResult(int value);

    private static final String COM_ND_COMMPLATFORM_ND_COMMPLATFORM = "com.nd.commplatform.NdCommplatform";
    public static final String COM_UMENG_ANALYTICS_MOBCLICK_AGENT = "com.umeng.analytics.MobclickAgent";
    public static final String COM_DATAEYE_DC_AGENT = "com.dataeye.DCAgent";

    /**
     * Static, so the SDK, handler and activity are shared by all instances and replaced by each
     * new construction.
     */
    private static DorvaZoSDK mSdk = null;
    private static Handler mHandler;
    private static DorvaZoBaseGameActivity mActivity;
    /**
     * Key of the list filed by the latest endAddParams call; each method copies it into a local
     * before posting, so a later endAddParams cannot redirect a queued runnable to another list.
     */
    private String mMethodMapKey;
    private Properties mProperties;
    /**
     * 接口参数的存储容器，K为每次调用生成的键，V为参数列表
     * Synchronized, because the engine's thread adds entries while posted runnables remove them
     * on the handler thread.
     */
    private Map<String, ArrayList<String>> mMethodParamsMap = Collections.synchronizedMap(new HashMap<String, ArrayList<String>>());
    /**
     * List being built by the set*Param methods; null between calls, created lazily by the first
     * param and handed to the map by endAddParams.
     */
    private ArrayList<String> mParamsList = null;

    private DorvaZoUmeng mUmeng = null;
    private DorvaZoDataEyeInterface mDataEye = null;
    private WXShare mWXShareImpl;

    boolean end = false;

    @SuppressWarnings("rawtypes")
    public DorvaZoSDKCenter(DorvaZoBaseGameActivity gameActivity, Handler handler, DorvaZoSDK sdk, DorvaZoUmeng dorvaZoUmeng) {
        // The static activity and handler are set first because the helper inits and the default
        // SDK below all receive them.
        mActivity = gameActivity;
        mHandler = handler;
        mUmeng = dorvaZoUmeng;
        mProperties = new Properties();
        try {
            // If the asset cannot be opened the IOException is only printed and mProperties stays
            // empty, so WITH_TEST reads as false below.
            mProperties.load(mActivity.getAssets().open(CONFIG_PROPERTIES));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null sdk falls back to the default implementation, built on the same activity and
        // handler.
        if (sdk != null) {
            mSdk = sdk;
        } else {
            mSdk = new DorvaZoDefaultImplSDK(mActivity, mHandler);
        }
        // Each optional library is detected with Class.forName; a ClassNotFoundException skips
        // that helper, so a helper is registered and initialised only when its library is on the
        // classpath.
        List<Class> plugins = new ArrayList<Class>();
        try {
            Class.forName(COM_UMENG_ANALYTICS_MOBCLICK_AGENT);
            plugins.add(UmengHelper.class);
            UmengHelper.init(this, mActivity, mHandler);
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.umeng.analytics.game.UMGameAgent");
            plugins.add(MirageGameAnalyticsHelper.class);
            MirageGameAnalyticsHelper.initHelper(mActivity);
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName(COM_DATAEYE_DC_AGENT);
            plugins.add(DataEyeHelper.class);
            DataEyeHelper.init(this, mActivity, mHandler);
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
            plugins.add(WeChatShareHelper.class);
            WeChatShareHelper.init(this, mActivity, mHandler);
        } catch (ClassNotFoundException e) {
        }
        // 雅雅语音
        try {
            Class.forName("com.fenberix.video.sdk.FenberixVideoTroops");
            plugins.add(YaYaVoiceHelper.class);
            YaYaVoiceHelper.init(this, mActivity, mHandler);
        } catch (ClassNotFoundException e) {
        }
        // 畅游语音
        try {
            Class.forName("com.changyou.rc_sdk.GTSDK");
            plugins.add(GTVoiceHelper.class);
            GTVoiceHelper.init(this, mActivity, mHandler);
        } catch (ClassNotFoundException e) {
        }
        // 腾讯 TssSdk
        try {
            Class.forName("com.tencent.tp.TssSdk");
            plugins.add(TencentHelper.class);
            TencentHelper.init(this, mActivity, mHandler);
        } catch (ClassNotFoundException e) {
        }
        // talkdata
        try {
            Class.forName("com.tendcloud.tenddata.TDGAAccount");
            plugins.add(TalkingDataHelper.class);
            TalkingDataHelper.init(this, mActivity, mHandler);
        } catch (ClassNotFoundException e) {
        }
        // facebook / gamebegin share
        try {
            Class.forName("com.gamebegin.sdk.share.FacebookShare");
            plugins.add(FacebookHelper.class);
            FacebookHelper.init(this, mActivity, mHandler);
        } catch (ClassNotFoundException e) {
        }
        // deletefile
        try {
            Class.forName("com.dravano.engine.nativehelper.DeleteFileHelper");
            plugins.add(DeleteFileHelper.class);
            DeleteFileHelper.init(this, mActivity, mHandler);
        } catch (ClassNotFoundException e) {

        }
        // cpu and memory recording
        try {
            Class.forName("com.dravano.engine.nativehelper.CpuAndMenInfoHelper");
            plugins.add(CpuAndMenInfoHelper.class);
            CpuAndMenInfoHelper.init(this, mActivity, mHandler);
        } catch (ClassNotFoundException e) {
        }

        // The comparison ignores case, so TRUE or True also enables TestHelper; any other value,
        // or a missing key, leaves it out.
        if (mProperties.getProperty("WITH_TEST", "false").equalsIgnoreCase("true")) {
            TestHelper.init(this, mActivity, mHandler);
            plugins.add(TestHelper.class);
        }

        // Registered on every construction, with no classpath probe, after all optional helpers.
        YYDDeviceInfoHelper.init(this, mActivity, mHandler);
        plugins.add(YYDDeviceInfoHelper.class);

        // Copies the list into an array that keeps registration order, with YYDDeviceInfoHelper
        // last, for the native call.
        Class[] plugins_list = new Class[plugins.size()];
        for (int i = 0; i < plugins.size(); i++) {
            plugins_list[i] = plugins.get(i);
        }
        DorvaZoLog.e(Tag.THIRDSDK, "plugins:" + Arrays.toString(plugins_list));
        // Native init receives the plugin array before mSdk.init runs, so the SDK initialises
        // after all helpers.
        NdComInitJni(plugins_list);
        mSdk.init();
    }

    /**
     * Relaunches the app's launch activity in a new task, then asks the ActivityManager to kill
     * background processes of this package; the lifecycle methods call it when mSdk is null.
     */
    private void sdkIsNull() {
        Intent restartIntent = mActivity.getPackageManager()
                .getLaunchIntentForPackage(mActivity.getPackageName());
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(restartIntent);
        ActivityManager manager = (ActivityManager) mActivity
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        manager.killBackgroundProcesses(mActivity.getPackageName());
    }

    public String MirageGetDeviceMemory() {
        // The total is divided by 1024 in long arithmetic, dropping any remainder, e.g. 3000000
        // becomes 2929; that number goes to native as a double and back to the caller as a string.
        long mem = MirageUtils.getTotalMemory();
        setDoubleResult(mem / 1024);
        return mem / 1024 + "";
    }

    public String MirageGetSimOperatorName() {
        // Picks a carrier name in priority order: the SIM operator name, else a prefix of the
        // subscriber ID, else the exact SIM operator code, and pushes unknown only when all three
        // are empty; the Java return is always empty, so the name reaches the engine only through
        // setStringResult.
        DorvaZoLog.e(Tag.THIRDSDK, "MirageGetSimOperatorName");
        TelephonyManager telephonyManager = (TelephonyManager) mActivity
                .getSystemService(mActivity.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperatorName(); // 运营商名称
        String subscriberId = telephonyManager.getSubscriberId(); // 用户标志
        String simOperator = telephonyManager.getSimOperator(); // 运营商号码

        DorvaZoLog.d(Tag.THIRDSDK, "getSimOperatorName() : " + operator);
        DorvaZoLog.d(Tag.THIRDSDK, "getSubscriberId() : " + subscriberId);
        DorvaZoLog.d(Tag.THIRDSDK, "getSimOperator() : " + simOperator);
        if (!TextUtils.isEmpty(operator)) {
            setStringResult(operator);
        } else if (!TextUtils.isEmpty(subscriberId)) {
            // A prefix match is used because the subscriber ID starts with the same five-digit
            // code that getSimOperator returns, followed by further digits.
            if (subscriberId.startsWith("46000")
                    || subscriberId.startsWith("46002")
                    || subscriberId.startsWith("46007")) {
                setStringResult("中国移动");
            } else if (subscriberId.startsWith("46001")) {
                setStringResult("中国联通");
            } else if (subscriberId.startsWith("46003")) {
                setStringResult("中国电信");
            }
        } else if (!TextUtils.isEmpty(simOperator)) {
            if (simOperator.equals("46000") || simOperator.equals("46002")
                    || simOperator.equals("46007")) {
                setStringResult("中国移动");
            } else if (simOperator.equals("46001")) {
                setStringResult("中国联通");
            } else if (simOperator.equals("46003")) {
                setStringResult("中国电信");
            }
        } else {
            setStringResult("unknown");
        }
        return "";
    }

    /*
     * 转交给OtherPlatformExpandNative处理
     */
    @Override
    public String DorvaZoExpandNative() {
        // Delegates to OtherPlatformExpandNative, so the pending parameters are consumed through
        // the custom-method bean.
        DorvaZoLog.d(Tag.THIRDSDK, "DorvaZoExpandNative");
        OtherPlatformExpandNative();
        return "";
    }

    /*
     * 返回应用包名
     */
    public String DorvaZoGetBundleID() {
        // Pushes the package name to native and also returns it; get_bundleID returns it without
        // the native call.
        setStringResult(mActivity.getPackageName());
        return mActivity.getPackageName();
    }

    /*
     * 返回设备ID
     */
    public String DorvaZoGetOpenUDID() {
        // getDeviceId is queried twice, once for the native result and once for the return value.
        TelephonyManager telephonyManager = (TelephonyManager) mActivity
                .getSystemService(mActivity.TELEPHONY_SERVICE);
        setStringResult(telephonyManager.getDeviceId());
        return telephonyManager.getDeviceId();
    }

    /*
     * 生成订单序列号
     */
    public String DorvaZoGetOrderSerial() {
        DorvaZoLog.d(Tag.THIRDSDK, "DorvaZoGetOrderSerial");
        // getOrderSerial also discards the parameters filed under the current key.
        String result = getOrderSerial();
        setStringResult(result);
        return result;
    }

    /*
     * 高自由横版广告，目前仅校验参数
     */
    @Override
    public String DorvaZoHighLibertyBanner() {
        DorvaZoLog.d(Tag.THIRDSDK, "DorvaZoHighLibertyBanner");
        // The key and list are read on the calling thread, before a later endAddParams can file a
        // newer call.
        final String methodMapKey = mMethodMapKey;
        final ArrayList<String> params = mMethodParamsMap.get(methodMapKey);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checks only that there are at least four values and that the third and fourth
                // parse as integers, e.g. [key, pk, 320, 50] passes while [key, pk, wide, 50]
                // throws NumberFormatException and takes the catch path.
                try {
                    String appkey = params.get(0);
                    String dbpk = params.get(1);
                    int width = Integer.parseInt(params.get(2));
                    int height = Integer.parseInt(params.get(3));
                } catch (Exception e) {
                    DorvaZoSDKCenter.this.makeToast("params not matched:" + params.toString());
                    DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK,
                            "DorvaZoHighLibertyBanner params not matched");

                    // Both paths drop the map entry, so the filed list is removed once this
                    // runnable has run.
                    mMethodParamsMap.remove(methodMapKey);
                    return;
                }
                mMethodParamsMap.remove(methodMapKey);
            }
        });
        return "";
    }

    /*
     * 高自由广告，目前仅校验参数
     */
    @Override
    public String DorvaZoShowLibertyAd(String type) {
        DorvaZoLog.d(Tag.THIRDSDK, "DorvaZoShowLibertyAd");
        final String methodMapKey = mMethodMapKey;
        // Captured on the calling thread for the same reason as in DorvaZoHighLibertyBanner.
        final ArrayList<String> params = mMethodParamsMap.get(methodMapKey);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String appkey = params.get(0);
                    String dbpk = params.get(1);
                    int width = Integer.parseInt(params.get(2));
                    int height = Integer.parseInt(params.get(3));
                } catch (Exception e) {
                    // Same four-value check as DorvaZoHighLibertyBanner; the type argument is
                    // not read.
                    DorvaZoSDKCenter.this.makeToast("params not matched:" + params.toString());
                    DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(Tag.THIRDSDK, "DorvaZoShowLibertyAd params not matched");
                    mMethodParamsMap.remove(methodMapKey);
                    return;
                }
                mMethodParamsMap.remove(methodMapKey);
            }
        });
        return "";
    }

    /*
     * 高自由横幅广告，目前仅清除参数
     */
    @Override
    public String DorvaZoShowLibertyBanner() {
        DorvaZoLog.d(Tag.THIRDSDK, "DorvaZoShowLibertyBanner");
        final String methodMapKey = mMethodMapKey;
        final ArrayList<String> params = mMethodParamsMap.get(methodMapKey);

        // Only removes the filed parameters on the handler thread; no SDK call is made.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMethodParamsMap.remove(methodMapKey);
            }
        });
        return "";
    }

    /*
     * 处理第三方SDK中BBS中论坛方法
     */
    @Override
    public String OtherPlatformBBS() {
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformBBS");
        String methodMapKey = mMethodMapKey;
        try {
            // The bean is built on the calling thread before anything is posted. If it throws
            // DorvaZoParamsNotMatchException, nothing is posted and the method still returns
            // "". The SDK call itself runs on mHandler's thread.
            final DorvaZoCommonBean bean = new DorvaZoCommonBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSdk.OtherPlatformBBS(bean);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }

        return "";
    }

    /*
     * 处理第三方SDK中ExpandNative方法
     */
    @Override
    public String OtherPlatformExpandNative() {
        // Same pattern as OtherPlatformBBS, but the parameters are wrapped in a
        // DorvaZoCustomMethodBean and passed to the SDK's expand handler.
        DorvaZoLog.d(Tag.THIRDSDK, "customMethod");
        String methodMapKey = mMethodMapKey;
        try {
            final DorvaZoCustomMethodBean bean = new DorvaZoCustomMethodBean(mActivity,
                    methodMapKey, mMethodParamsMap);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSdk.OtherPlatformExpandNative(bean);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }

        return "";
    }

    /*
     * 处理第三方SDK中FeedBack方法
     */
    @Override
    public String OtherPlatformFeedBack() {
        // Posts the feedback call with a common bean; a parameter mismatch returns an empty string
        // without posting anything.
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformFeedBack");
        String methodMapKey = mMethodMapKey;
        try {
            final DorvaZoCommonBean bean = new DorvaZoCommonBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSdk.OtherPlatformFeedBack(bean);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    /*
     * 处理第三方SDK中GetUID方法
     */
    @Override
    public String OtherPlatformGetUID() {
        // Runs on the calling thread instead of posting, because the UID must be returned and
        // pushed to native before this method ends; a bean mismatch and a null from the SDK both
        // yield an empty string.
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformGetUID");
        String methodMapKey = mMethodMapKey;
        String uid = null;
        try {
            DorvaZoCommonBean bean = new DorvaZoCommonBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            uid = mSdk.OtherPlatformGetUID(bean);
        } catch (DorvaZoParamsNotMatchException e) {
        }
        DorvaZoLog.d(Tag.THIRDSDK, "uid:" + uid);
        if (uid == null) {
            uid = "";
        }
        setStringResult(uid);
        return uid;
    }

    /*
     * 处理第三方SDK中GetUserName方法
     */
    @Override
    public String OtherPlatformGetUserName() {
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformGetUserName");
        String methodMapKey = mMethodMapKey;
        String username = null;
        try {
            DorvaZoCommonBean bean = new DorvaZoCommonBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            // Same synchronous pattern as OtherPlatformGetUID.
            username = mSdk.OtherPlatformGetUserName(bean);
        } catch (DorvaZoParamsNotMatchException e) {
        }
        DorvaZoLog.d(Tag.THIRDSDK, "username:" + username);
        if (username == null) {
            username = "";
        }
        setStringResult(username);
        return username;
    }

    /*
     * 处理第三方SDK中GetVersion方法
     */
    @Override
    public String OtherPlatformGetVersion() {
        // Not tied to any filed parameters; a null version becomes a single space, not the empty
        // string used by OtherPlatformGetUID.
        String result = mSdk.getPlatformVersion();
        if (result == null) {
            result = " ";
        }
        setStringResult(result);
        return result;
    }

    /*
     * 处理第三方SDK中Login方法
     */
    @Override
    public String OtherPlatformLogin() {
        // Posts the login and returns an empty string at once, so any login outcome has to come
        // back from the SDK by other means.
        DorvaZoLog.d(Tag.THIRDSDK, "Login");
        String methodMapKey = mMethodMapKey;
        try {
            final DorvaZoCommonBean bean = new DorvaZoCommonBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSdk.OtherPlatformLogin(bean);
                }

            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    /*
     * 处理第三方SDK中Logout方法
     */
    @Override
    public String OtherPlatformLogout() {
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformLogout");
        String methodMapKey = mMethodMapKey;
        try {
            final DorvaZoCommonBean bean = new DorvaZoCommonBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSdk.OtherPlatformLogout(bean);
                }

            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    /*
     * 处理第三方SDK中Pay方法
     */
    @Override
    public String OtherPlatformPay() {
        // The pay bean is built on the calling thread, so a DorvaZoParamsNotMatchException skips
        // both the log line below and the post.
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformPay");
        String methodMapKey = mMethodMapKey;
        try {
            final DorvaZoPayInfoBean bean = new DorvaZoPayInfoBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformPay get PayInfo end ");
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSdk.OtherPlatformPay(bean);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {
        }

        return "";
    }

    /*
     * 处理第三方SDK中PersonalCenter方法
     */
    @Override
    public String OtherPlatformPersonalCenter() {
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformPersonalCenter");
        String methodMapKey = mMethodMapKey;
        try {
            final DorvaZoCommonBean bean = new DorvaZoCommonBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSdk.OtherPlatformPersonalCenter(bean);
                }

            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    /*
     * 处理第三方SDK中PostCreateRole方法
     */
    @Override
    public String OtherPlatformPostCreateRole() {
        // Role creation and role login both build a DorvaZoRoleInfoBean from the filed list before
        // posting.
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformPostCreateRole");
        String methodMapKey = mMethodMapKey;
        try {
            final DorvaZoRoleInfoBean bean = new DorvaZoRoleInfoBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSdk.OtherPlatformPostCreateRole(bean);
                }

            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    /*
     * 处理第三方SDK中PostEnterApp方法
     */
    @Override
    public String OtherPlatformPostEnterApp() {
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformPostEnterApp");
        String methodMapKey = mMethodMapKey;
        try {
            final DorvaZoCommonBean bean = new DorvaZoCommonBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSdk.OtherPlatformPostEnterApp(bean);
                }

            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    /*
     * 处理第三方SDK中PostLoginRole方法
     */
    @Override
    public String OtherPlatformPostLoginRole() {
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformPostLoginRole");
        String methodMapKey = mMethodMapKey;
        try {
            final DorvaZoRoleInfoBean bean = new DorvaZoRoleInfoBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSdk.OtherPlatformPostLoginRole(bean);
                }

            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    /*
     * 处理第三方SDK中PostSrever方法
     */
    @Override
    public String OtherPlatformPostSrever() {
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformPostSrever");
        String methodMapKey = mMethodMapKey;
        try {
            // Server selection uses its own DorvaZoServerInfoBean, built from the filed list on
            // the calling thread.
            final DorvaZoServerInfoBean bean = new DorvaZoServerInfoBean(mActivity,
                    methodMapKey, mMethodParamsMap);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mSdk.OtherPlatformPostSrever(bean);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    /*
     * 处理第三方SDK中sessionID方法
     */
    @Override
    public String OtherPlatformSessionID() {
        // Same synchronous pattern as OtherPlatformGetUID; a null or unmatched result becomes an
        // empty string.
        DorvaZoLog.d(Tag.THIRDSDK, "OtherPlatformSessionID");
        String methodMapKey = mMethodMapKey;
        String sessionID = null;
        try {
            DorvaZoCommonBean bean = new DorvaZoCommonBean(mActivity, methodMapKey,
                    mMethodParamsMap);
            sessionID = mSdk.OtherPlatformSessionID(bean);
        } catch (DorvaZoParamsNotMatchException e) {
        }
        DorvaZoLog.d(Tag.THIRDSDK, "sessionid:" + sessionID);
        if (sessionID == null) {
            sessionID = "";
        }
        setStringResult(sessionID);
        return sessionID;
    }

    /*
     * 一个方法的参数添加接结束，并缓存该方法的参数列表
     */
    public void endAddParams() {
        // Each call gets a fresh random key, so lists of calls still queued on the handler never
        // collide; e.g. setStringParam("a"), setIntParam(5), endAddParams files [a, 5] under a new
        // UUID and makes it the current key.
        mMethodMapKey = UUID.randomUUID().toString();
        // With no params added an empty list is still filed, so the current key maps to a list
        // until it is removed.
        if (mParamsList == null) {
            mParamsList = new ArrayList<String>();
        }
        mMethodParamsMap.put(mMethodMapKey, mParamsList);
        DorvaZoLog.d(Tag.THIRDSDK, "endAddParams" + mParamsList.toString());
        // Clearing the field makes the next set*Param start a new list instead of appending to the
        // one just filed.
        mParamsList = null;
    }

    @Override
    public String exitApp() {
        // Hands exit to the SDK on the handler thread and returns at once.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mSdk.exitApp();
            }

        });

        return "";
    }

    /**
     * 弹出退出确认对话框
     */
    public String exitApp(String[] args, DorvaZoExitAppCallback exit) {
        // Builds and shows a two-button confirmation whose message is the localised exit text
        // followed by the app label; all strings are looked up by resource name through
        // MirageUtils.
        String appName = mActivity.getApplicationInfo()
                .loadLabel(mActivity.getPackageManager()).toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(MirageUtils.getStringByR(mActivity, "R.string.mirage_exit_msg")
                + appName);
        builder.setTitle(MirageUtils.getStringByR(mActivity, "R.string.mirage_exit_title"));
        builder.setPositiveButton(
                MirageUtils.getStringByR(mActivity, "R.string.mirage_exit_true"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Finishing is deferred 200 ms after the dialog is dismissed, and skipped
                        // if the activity is already finishing.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!mActivity.isFinishing())
                                    mActivity.finish();
                            }
                        }, 200);
                    }
                });

        builder.setNegativeButton(
                MirageUtils.getStringByR(mActivity, "R.string.mirage_exit_false"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dlg = builder.create();
        dlg.show();
        return "";
    }

    public DorvaZoDataEyeInterface getDataEye() {
        return mDataEye;
    }

    public String getMethodMapKey() {
        return mMethodMapKey;
    }

    public Map<String, ArrayList<String>> getMethodParamsMap() {
        return mMethodParamsMap;
    }

    /**
     * Drops the filed parameters for the current key and returns a random UUID with its dashes
     * stripped, i.e. 32 hex characters instead of 36.
     */
    public String getOrderSerial() {
        String methodMapKey = mMethodMapKey;
        mMethodParamsMap.remove(methodMapKey);
        DorvaZoLog.d(Tag.THIRDSDK, "getOrderSerial");
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    @Override
    public String getPlatformFlag() {
        // The SDK is asked with an empty argument; a null flag becomes a single space before it is
        // pushed to native.
        String result = mSdk.getPlatformFlag("");
        DorvaZoLog.d(Tag.THIRDSDK, "getPlatformFlag : " + result);
        if (result == null) {
            result = " ";
        }
        setStringResult(result);
        return result;
    }

    public DorvaZoUmeng getUmeng() {
        return mUmeng;
    }

    @Override
    public String get_bundleID() {
        // Returns the package name without pushing it through setStringResult.
        return mActivity.getPackageName();

    }

    /**
     * Called from handler runnables by the parameter checks above, so the toast is shown from the
     * handler's thread.
     */
    public void makeToast(String str) {
        DorvaZoLog.showToast(mActivity, str);
    }

    /**
     * 当前调用的函数无实现时，弹出Toast
     */
    @Override
    public void noSuchMethod(final String methodName) {
        DorvaZoLog.d(Tag.THIRDSDK, "noMethod");
        // The parameters are dropped right away on the calling thread, so an unmatched call leaves
        // no map entry behind; only the toast is posted.
        mMethodParamsMap.remove(mMethodMapKey);

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                String shownName = methodName;
                // A null or empty name is replaced by fixed text, so the toast never reads just
                // "no method:".
                if (shownName == null || "".equals(shownName)) {
                    shownName = "noMethod name: as call nativeMethod name '' or null";
                }
                DorvaZoLog.d(Tag.THIRDSDK, "no method match :" + shownName);
                DorvaZoLog.showToast(mActivity, "no method:" + shownName);

            }

        });
    }

    @Override
    public void onGameActivityDestroy(Activity activity) {
        // Each lifecycle forward first checks mSdk and calls sdkIsNull when it is null.
        if (mSdk == null) {
            sdkIsNull();
        }
        // Destroy goes to the SDK, then to Umeng if one was supplied; DataEye is notified only on
        // pause and resume.
        mSdk.onDestroy(activity);
        if (mUmeng != null) {
            mUmeng.onDestroy(activity);
        }
    }

    @Override
    public void onGameActivityNewIntent(final Intent intent) {
        if (mSdk == null) {
            sdkIsNull();
        }
        // New intents and activity results are posted to the handler, while start, stop, pause,
        // resume, restart and destroy are forwarded on the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSdk.onGameActivityNewIntent(intent);
            }
        });

    }

    @Override
    public void onGameActivityPause(Activity activity) {
        if (mSdk == null) {
            sdkIsNull();
        }
        // The SDK is notified first, then DataEye and Umeng when they are non-null; resume uses
        // the same order.
        mSdk.onPause(activity);
        if (mDataEye != null) {
            mDataEye.onPause(activity);
        }
        if (mUmeng != null) {
            mUmeng.onPause(activity);
        }
    }

    @Override
    public void onGameActivityRestart(Activity activity) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mSdk.onRestart(activity);
    }

    @Override
    public void onGameActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSdk.onGameActivityResult(requestCode, resultCode, data);
            }
        });

    }

    @Override
    public void onGameActivityResume(Activity activity) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mSdk.onResume(activity);
        if (mDataEye != null) {
            mDataEye.onResume(activity);
        }
        if (mUmeng != null) {
            mUmeng.onResume(activity);
        }
    }

    @Override
    public void onGameActivityStart(Activity activity) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mSdk.onStart(activity);
    }

    @Override
    public void onGameActivityStop(Activity activity) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mSdk.onStop(activity);
    }

    /**
     * 在当前的参数缓存中，添加double型参数
     *
     * @param value
     */
    public void setDoubleParam(double value) {
        // The value is stored as text by string concatenation, e.g. 3 becomes "3.0" and 0.1
        // becomes "0.1", so every bean later reads strings only.
        if (mParamsList == null) {
            mParamsList = new ArrayList<String>();
        }
        mParamsList.add(value + "");
    }

    /**
     * 在当前的参数缓存中，添加int型参数
     *
     * @param value
     */
    public void setIntParam(int value) {
        // Stored as its decimal text, e.g. -7 becomes "-7".
        if (mParamsList == null) {
            mParamsList = new ArrayList<String>();
        }
        mParamsList.add(value + "");
    }

    /**
     * 在当前的参数缓存中，添加String型参数
     *
     * @param value
     */
    public void setStringParam(String value) {
        // Added as is, so a null value is stored as a null entry in the list.
        if (mParamsList == null) {
            mParamsList = new ArrayList<String>();
        }
        mParamsList.add(value);
    }

}
