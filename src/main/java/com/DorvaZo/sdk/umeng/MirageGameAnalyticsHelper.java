/*
 * Static entry point for game analytics, backed by one shared MirageUmengGameAnalyticsInterface
 * instance. Setup order matters: initHelper must store the activity before nativeInit, which
 * checks that UMGameAgent is on the classpath and only then builds MirageUmengGameAnalyticsImpl
 * around that activity. Most public methods log their arguments under the UMENG tag and then
 * forward to the implementation if it exists; otherwise they do nothing or return an empty string
 * or 0. startWithAppkey starts the backend and then blocks the caller for up to two seconds,
 * waiting for a notify on the implementation object. onlineConfigureChanged is declared native, so
 * its body lives outside Java.
 */
package com.DorvaZo.sdk.umeng;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

/**
 * Umeng GameAnalytics的游戏辅助类
 */
public class MirageGameAnalyticsHelper {

    /**
     * Null until nativeInit succeeds. Each forwarding method below tests it, so calls made before
     * setup are logged and then dropped without error.
     */
    private static MirageUmengGameAnalyticsInterface mAnalytics;
    /**
     * Every debug and error line from this class is logged under this tag.
     */
    private static DorvaZoLog.Tag tag = DorvaZoLog.Tag.UMENG;

    // 初始化
    private static DorvaZoBaseGameActivity mActivity;

    /**
     * Must be called before nativeInit, because nativeInit builds the implementation around the
     * activity stored here; if it is skipped, the implementation receives null.
     */
    public static void initHelper(DorvaZoBaseGameActivity activity) {
        mActivity = activity;
    }

    /**
     * 初始化本地辅助类实现，成功时返回1，失败时返回0
     *
     * @return
     */
    public static int nativeInit() {
        // Probes for UMGameAgent by name before constructing the implementation that calls it, so
        // a build without that class gets 0 and mAnalytics stays null.
        try {
            Class.forName("com.umeng.analytics.game.UMGameAgent");
        } catch (ClassNotFoundException e) {
            DorvaZoLog.e(tag, "com.umeng.analytics.game.UMGameAgent not found");
            return 0;
        }
        // Each successful call replaces any earlier instance, so calling nativeInit twice discards
        // the first implementation and the key and channel it stored.
        mAnalytics = new MirageUmengGameAnalyticsImpl(mActivity);
        return 1;
    }

    // ===========================================================
    // 公共方法
    // ===========================================================

    // onlineConfigure
    public static native void onlineConfigureChanged(String key);

    /**
     * Returns an empty string, not null, when nativeInit has not succeeded.
     */
    public static String _getConfigParams() {
        DorvaZoLog.d(tag, "_getConfigParams : ");
        return mAnalytics == null ? "" : mAnalytics._getConfigParams();
    }

    /**
     * onEventBegin(Context,String,String)
     *
     * @param eventId
     * @param label
     */
    public static void beginEvent(String eventId, String label) {
        // Like the other wrappers, this logs first, so the call can be traced even when it is
        // dropped because mAnalytics is null.
        DorvaZoLog.d(tag, "beginEvent : " + eventId + ", " + label);
        if (mAnalytics != null) {
            mAnalytics.beginEvent(eventId, label);
        }
    }

    /**
     * @param eventId
     * @param key
     */
    public static void beginEventWithPrimarykey(String eventId, String key) {
        DorvaZoLog.d(tag, "beginEventWithPrimarykey : " + eventId + ", " + key);
        if (mAnalytics != null) {
            mAnalytics.beginEventWithPrimarykey(eventId, key);
        }
    }

    /**
     * onPageStart(String)
     *
     * @param name
     *            页面名称
     */
    public static void beginLogPageView(String name) {
        DorvaZoLog.d(tag, "beginLogPageView : " + name);
        if (mAnalytics != null) {
            mAnalytics.beginLogPageView(name);
        }
    }

    /**
     * bonus(double,int)
     *
     * @param coin
     * @param source
     */
    public static void bonusCoin(double coin, int source) {
        // coin is a double amount and source an int code; both are passed through unchanged.
        DorvaZoLog.d(tag, "bonusCoin : " + coin + ", " + source);
        if (mAnalytics != null) {
            mAnalytics.bonusCoin(coin, source);
        }
    }

    /**
     * bonus(String,int,double,int)
     *
     * @param name
     * @param count
     * @param coin
     * @param source
     */
    public static void bonusItem(String name, int count, double coin, int source) {
        DorvaZoLog.d(tag, "bonusItem : " + name + ", " + count + ", " + coin + ", " + source);
        if (mAnalytics != null) {
            mAnalytics.bonusItem(name, count, coin, source);
        }
    }

    /**
     * buy(String,int,double)
     *
     * @param name
     * @param count
     * @param coin
     */
    public static void buyItem(String name, int count, double coin) {
        DorvaZoLog.d(tag, "buyItem : " + name + ", " + count + ", " + coin);
        if (mAnalytics != null) {
            mAnalytics.buyItem(name, count, coin);
        }
    }

    /**
     * 检测升级
     * 
     * @param appKey
     * @param platform
     *            渠道名称
     * @param version
     *            版本号
     */
    public static void checkUpdate(String appKey, String platform, String version){
        // Unlike the other wrappers, this logs no arguments, so appKey, platform and version do
        // not appear in the log.
        DorvaZoLog.d(tag, "checkUpdate : ");
        if (mAnalytics != null) {
            mAnalytics.checkUpdate(appKey, platform, version);
        }
    }

    /**
     * onEventEnd(Context,String,String)
     *
     * @param eventId
     * @param label
     */
    public static void endEvent(String eventId, String label) {
        DorvaZoLog.d(tag, "endEvent : " + eventId + ", " + label);
        if (mAnalytics != null) {
            mAnalytics.endEvent(eventId, label);
        }
    }

    /**
     * @param eventId
     * @param key
     */
    public static void endEventWithPrimarykey(String eventId, String key) {
        DorvaZoLog.d(tag, "endEventWithPrimarykey : " + eventId + ", " + key);
        if (mAnalytics != null) {
            mAnalytics.endEventWithPrimarykey(eventId, key);
        }
    }

    /**
     * onPageEnd(String)
     *
     * @param name
     */
    public static void endLogPageView(String name) {
        DorvaZoLog.d(tag, "endLogPageView : " + name);
        if (mAnalytics != null) {
            mAnalytics.endLogPageView(name);
        }
    }

    /**
     * onEvent(Context,String,int)
     *
     * @param eventId
     * @param label
     * @param acc
     */
    public static void event(String eventId, String label, int acc) {
        DorvaZoLog.d(tag, "event : " + eventId + ", " + label + ", " + acc);
        if (mAnalytics != null) {
            mAnalytics.event(eventId, label, acc);
        }
    }

    /**
     * onEventDuration(Context,String,String,long)
     *
     * @param eventId
     * @param label
     * @param duration
     */
    public static void eventWithDuration(String eventId, int duration, String label) {
        // The argument order here is eventId, duration, label; the implementation reorders them
        // into onEventDuration's order of eventId, label, duration.
        DorvaZoLog.d(tag, "eventWithDuration : " + eventId + ", " + duration + ", " + label);
        if (mAnalytics != null) {
            mAnalytics.eventWithDuration(eventId, duration, label);
        }
    }

    /**
     * failLevel(String)
     *
     * @param level
     */
    public static void failLevel(String level) {
        DorvaZoLog.d(tag, "failLevel : " + level);
        if (mAnalytics != null) {
            mAnalytics.failLevel(level);
        }
    }

    /**
     * finishLevel(String)
     *
     * @param level
     */
    public static void finishLevel(String level) {
        DorvaZoLog.d(tag, "finishLevel : " + level);
        if (mAnalytics != null) {
            mAnalytics.finishLevel(level);
        }
    }

    /**
     * getConfigParams(Context,String)
     *
     * @param key
     * @return
     */
    public static String getConfigParam(String key) {
        DorvaZoLog.d(tag, "getConfigParam : " + key);
        // Starts as an empty string so that a missing implementation yields "" rather than null;
        // the second log line appears only when a value was actually fetched.
        String config = "";
        if (mAnalytics == null) {}
        else {
            config = mAnalytics.getConfigParam(key);
            DorvaZoLog.d(tag, "getConfigParam : " + key + " = " + config);
        }
        return config;
    }

    /**
     * isJailbroken()
     *
     * @return
     */
    public static int isJailbroken() {
        DorvaZoLog.d(tag, "isJailbroken : ");
        // Always returns 0, because both branches are empty and flag is never reassigned, whatever
        // the state of mAnalytics.
        int flag = 0;
        if (mAnalytics == null) {}
        else{}
        return flag;
    }

    /**
     * isPirated()
     *
     * @return
     */
    public static int isPirated() {
        DorvaZoLog.d(tag, "isPirated : ");
        // Same shape as isJailbroken: the result is 0 in every case.
        int flag = 0;
        if (mAnalytics == null) {}
        else{}
        return flag;
    }

    /**
     * @param name
     *            页面名称
     * @param seconds
     */
    public static void logPageView(String name, int seconds) {
        // seconds is a duration passed along with the page name, unlike the begin/end pair that
        // brackets a view.
        DorvaZoLog.d(tag, "logPageView : " + name + ", " + seconds);
        if (mAnalytics != null) {
            mAnalytics.logPageView(name, seconds);
        }
    }

    /**
     * pay(double,double,int)
     *
     * @param cash
     * @param source
     * @param coin
     */
    public static void payCoin(double cash, int source, double coin) {
        // The parameter order is cash, source, coin; the implementation hands them to
        // UMGameAgent.pay as cash, coin, source.
        DorvaZoLog.d(tag, "payCoin : " + cash + ", " + source + ", " + coin);
        if (mAnalytics != null) {
            mAnalytics.payCoin(cash, source, coin);
        }
    }

    /**
     * pay(double, String, int, double, int)
     *
     * @param cash
     * @param amount
     * @param order
     * @param source
     * @param price
     */
    public static void payItem(double cash, int amount, String order, int source, double price) {
        // The implementation reorders these to cash, order, amount, price, source for
        // UMGameAgent.pay, so keep the two orders in step when changing either one.
        DorvaZoLog.d(tag, "payItem : " + cash + ", " + amount + ", " + order + ", " + source + ", " + price);
        if (mAnalytics != null) {
            mAnalytics.payItem(cash, amount, order, source, price);
        }
    }

    /**
     * @param version
     */
    public static void setAppVersion(String version) {
        DorvaZoLog.d(tag, "setAppVersion : " + version);
        if (mAnalytics != null) {
            mAnalytics.setAppVersion(version);
        }
    }

    /**
     * @param enabled
     */
    public static void setCrashReportEnabled(int enabled) {
        // enabled is an int flag forwarded unchanged; how it is read is left to the
        // implementation.
        DorvaZoLog.d(tag, "setCrashReportEnabled : " + enabled);
        if (mAnalytics != null) {
            mAnalytics.setCrashReportEnabled(enabled);
        }
    }

    /**
     * @param latitude
     * @param longitude
     */
    public static void setLatitude(double latitude, double longitude) {
        // Both latitude and longitude are logged and passed on together in one call.
        DorvaZoLog.d(tag, "setLatitude : " + latitude + ", " + longitude);
        if (mAnalytics != null) {
            mAnalytics.setLatitude(latitude, longitude);
        }
    }

    /**
     * setDebugMode(boolean)
     *
     * @param enabled
     */
    public static void setLogEnabled(int enabled) {
        // An int flag rather than a boolean. The implementation treats any nonzero value as true
        // and, unlike most calls, applies it even before startup finishes.
        DorvaZoLog.d(tag, "setLogEnabled : " + enabled);
        if (mAnalytics != null) {
            mAnalytics.setLogEnabled(enabled);
        }
    }

    /**
     * @param interval
     */
    public static void setLogSendInterval(int interval) {
        DorvaZoLog.d(tag, "setLogSendInterval : " + interval);
        if (mAnalytics != null) {
            mAnalytics.setLogSendInterval(interval);
        }
    }

    /**
     * setPlayerInfo(String,int,int,String)
     *
     * @param id
     * @param gender
     * @param age
     * @param platformId
     */
    public static void setUserID(String id, int gender, int age, String platformId) {
        // gender and age are plain ints passed through unchanged to the implementation.
        DorvaZoLog.d(tag, "setUserID : " + id + ", " + gender + ", " + age + ", " + platformId);
        if (mAnalytics != null) {
            mAnalytics.setUserID(id, gender, age, platformId);
        }
    }

    /**
     * setPlayerLevel(String)
     *
     * @param level
     */
    public static void setUserLevel(String level) {
        DorvaZoLog.d(tag, "setUserLevel : " + level);
        if (mAnalytics != null) {
            mAnalytics.setUserLevel(level);
        }
    }

    /**
     * startLevel(String)
     *
     * @param level
     */
    public static void startLevel(String level) {
        DorvaZoLog.d(tag, "startLevel : " + level);
        if (mAnalytics != null) {
            mAnalytics.startLevel(level);
        }
    }

    /**
     * onResume(Activity, String, String)
     *
     * @param appKey
     * @param policy
     * @param channel
     */
    public static void startWithAppkey(final String appKey, final int policy, final String channel) {
        DorvaZoLog.d(tag, "startWithAppkey : " + appKey + ", " + policy + ", " + channel);
        // Without an implementation nothing starts, and the caller returns at once instead of
        // waiting.
        if(mAnalytics == null) {
            DorvaZoLog.e(tag, "startWithAppkey UMGameAgent not found");
        } else {
            // The implementation posts the real startup to the UI thread and returns, so this
            // thread continues straight into the wait below.
            mAnalytics.startWithAppkey(appKey, policy, channel);
            // wait requires holding this object's monitor; the implementation's config listener
            // synchronizes on the same object before calling notify, which ends this wait early.
            synchronized (mAnalytics) {
                try {
                    // 2000 ms cap: if no online config data arrives, the caller resumes after
                    // about two seconds anyway. An interrupt is printed and also ends the wait.
                    mAnalytics.wait(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * updateOnlineConfig(Context,String,String)
     *
     */
    public static void updateOnlineConfig() {
        // Asks the implementation to refresh the online configuration. Nothing is returned, so
        // results are read later through getConfigParam.
        DorvaZoLog.d(tag, "updateOnlineConfig : ");
        if (mAnalytics != null) {
            mAnalytics.updateOnlineConfig();
        }
    }

    /**
     * use(String,int,double)
     *
     * @param name
     * @param count
     * @param coin
     */
    public static void useItem(String name, int count, double coin) {
        DorvaZoLog.d(tag, "useItem : " + name + ", " + count + ", " + coin);
        if (mAnalytics != null) {
            mAnalytics.useItem(name, count, coin);
        }
    }
}
