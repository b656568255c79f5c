/*
 * Implements the game-analytics interface on top of UMGameAgent and also listens to the host
 * activity's lifecycle. startWithAppkey posts startup work to the UI thread: it stores the app key
 * and channel, resumes the agent, registers a listener that wakes any thread waiting on this
 * object, requests online config, and finally sets the static mInited flag. Reporting methods act
 * only while mInited is true. The exceptions are setLogEnabled, which always forwards, and
 * isJailbroken and isPirated, which always return 0. The resume, pause and destroy callbacks reach
 * the agent only after startup.
 */
package com.DorvaZo.sdk.umeng;

import android.app.Activity;
import android.content.Intent;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.umeng.analytics.Gender;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class MirageUmengGameAnalyticsImpl implements MirageUmengGameAnalyticsInterface, MirageActivityLifeCysleFullListener {
	private DorvaZoBaseGameActivity mActivity;
	/**
	 * Static, so it is shared by every instance and outlives this one. It is set true on the UI
	 * thread at the end of startup, so reporting calls made right after startWithAppkey returns
	 * may still be dropped.
	 */
	public static boolean mInited = false;
	private DorvaZoLog.Tag tag = DorvaZoLog.Tag.UMENG;
	/**
	 * Filled in by startWithAppkey and reused by updateOnlineConfig.
	 */
	private String mAppkey;
	private String mChannel;
	public MirageUmengGameAnalyticsImpl(DorvaZoBaseGameActivity activity) {
		mActivity = activity;
	}

	@Override
	public void checkUpdate(String appKey, String platform, String version) {
		if (mInited) {}
		else{}
	}
	// 游戏器活跃统计-游戏时长
	@Override
	public void eventWithDuration(String eventId, int duration,
			String label) {
		if (mInited) {
			// The arguments are reordered for onEventDuration, with label placed before duration.
			UMGameAgent.onEventDuration(mActivity,eventId, label, duration);
		} else{}
	}
	// 游戏事件
	@Override
	public void event(String eventId, String label, int acc) {
		if (mInited) {
			UMGameAgent.onEvent(mActivity, eventId, acc);
		} else{}
	}
	@Override
	public void beginEvent(String eventId, String label) {
		if (mInited) {
			UMGameAgent.onEventBegin(mActivity,eventId, label);
		} else{}
		
	}
	@Override
	public void endEvent(String eventId, String label) {
		if (mInited) {
			UMGameAgent.onEventEnd(mActivity,eventId, label);
		} else{}
		
	}
	@Override
	public void beginEventWithPrimarykey(String eventId, String key) {
		if (mInited) {}
		else{}
		
	}
	@Override
	public void endEventWithPrimarykey(String eventId, String key) {
		if (mInited) {}
		else{}
	}
	@Override
	public void beginLogPageView(String name) {
		if (mInited) {
			UMGameAgent.onPageStart(name);
		} else{}
	}
	@Override
	public void endLogPageView(String name) {
		if (mInited) {
			UMGameAgent.onPageEnd(name);
		} else{}
	}
	@Override
	public void logPageView(String name, int seconds) {
		if (mInited) {}
		else{}
	}
    @Override
    public String _getConfigParams() {
        if (mInited) {}
        else{}
        return "";
    }
	@Override
	public String getConfigParam(String key) {
		String config = "";
		if (mInited) {
			// getConfigParams may give null; it is replaced with "" so callers always receive a
			// string.
			config = UMGameAgent.getConfigParams(mActivity, key);
			if (config == null)
				config = "";
		} else{}
		return config;
	}

	@Override
	public void setAppVersion(String version) {
		if (mInited) {}
		else{}
		
	}
	@Override
	public void setCrashReportEnabled(int enabled) {
		if (mInited) {}
		else{}
		
	}
	@Override
	public void setLogSendInterval(int interval) {
		if (mInited) {}
		else{}
		
	}
	@Override
	public void setLatitude(double latitude, double longitude) {
		if (mInited) {}
		else{}
		
	}
	@Override
	public void setLogEnabled(int enabled) {
		// Any nonzero value turns debug mode on (for example 1 or -1), and 0 turns it off; this is
		// not gated on mInited.
		UMGameAgent.setDebugMode(enabled != 0);
	}
	@Override
	public void bonusCoin(double coin, int source) {
		if (mInited) {
			UMGameAgent.bonus(coin, source);
		} else{}		
	}
	@Override
	public void bonusItem(String name, int count, double coin, int source) {
		if (mInited) {
			UMGameAgent.bonus(name, count, coin, source);
		} else{}
		
	}
	@Override
	public void buyItem(String name, int count, double coin) {
		if (mInited) {
			UMGameAgent.buy(name, count, coin);
		} else{}
		
	}
	@Override
	public void failLevel(String level) {
		if (mInited) {
			UMGameAgent.failLevel(level);
		} else{}
		
	}
	@Override
	public void finishLevel(String level) {
		if (mInited) {
			UMGameAgent.finishLevel(level);
		} else{}
		
	}
	@Override
	public int isJailbroken() {
		return 0;
	}
	@Override
	public int isPirated() {
		return 0;
	}
	@Override
	public void payCoin(double cash, int source, double coin) {
		if (mInited) {
			// The interface order is cash, source, coin, while UMGameAgent.pay takes cash, coin,
			// source.
			UMGameAgent.pay(cash, coin, source);
		} else{}
		
	}
	@Override
	public void payItem(double cash, int amount, String order, int source,
			double price) {
		if (mInited) {
			UMGameAgent.pay(cash, order, amount, price, source);
		} else{}
		
	}
	@Override
	public void setUserLevel(String level) {
		if (mInited) {
			UMGameAgent.setPlayerLevel(level);
		} else{}
		
	}
	@Override
	public void setUserID(String id, int gender, int age, String platformId) {
		if (mInited) {
			Gender playerGender;
			// Gender codes: 0 becomes Unknown, 1 becomes Male, and any other value, such as 2 or
			// -1, becomes Female.
			if (gender == 0) {
				playerGender = Gender.Unknown;
			} else if (gender == 1) {
				playerGender = Gender.Male;
			} else {
				playerGender = Gender.Female;
			}
			UMGameAgent.setPlayerInfo(id, gender, age, platformId);
		} else{}
		
	}
	@Override
	public void startLevel(String level) {
		if (mInited) {
			UMGameAgent.startLevel(level);
		} else{}
		
	}
	@Override
	public void updateOnlineConfig() {
		if (mInited) {
			// Replaces the startup listener with one that ignores the data, so later config
			// arrivals no longer notify a waiting thread.
			UMGameAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
				
				@Override
				public void onDataReceived(JSONObject data) {}
			});
			UMGameAgent.updateOnlineConfig(mActivity, mAppkey, mChannel);
		} else{}
		
	}
	@Override
	public void useItem(String name, int count, double coin) {
		if (mInited) {
			UMGameAgent.use(name, count, coin);
		} else{}
		
	}
	@Override
	public void startWithAppkey(final String appkey, final int policy, final String channel) {
		// Skipped entirely when DorvaZoUmengImpl.isInited is set, which leaves mInited and the
		// lifecycle registration untouched.
		if (!DorvaZoUmengImpl.isInited) {
			// Agent calls run on the UI thread, but the lifecycle listener is registered below
			// right away, so callbacks can arrive before mInited is set; they are ignored until it
			// is.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAppkey = appkey;
					mChannel = channel;
					UMGameAgent.onResume(mActivity, mAppkey, mChannel);
					/**
					 * 如果想直接获取一个键值，也可以调用
					 * UMGameAgent.getConfigParams(this,"key")。
					 */
					UMGameAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {

						@Override
						public void onDataReceived(JSONObject data) {
							DorvaZoLog.e(tag, "startWithAppkey onDataReceived : " + data);
							// Synchronizes on this instance because the helper waits on it; notify
							// wakes one waiting thread and ends its two-second wait early.
							synchronized (MirageUmengGameAnalyticsImpl.this) {
								MirageUmengGameAnalyticsImpl.this.notify();
							}
						}
					});
					UMGameAgent.updateOnlineConfig(mActivity, mAppkey, mChannel);
					// Set last, after the config request, so reporting calls stay disabled until
					// the agent has been resumed with the key and channel.
					mInited = true;
				}
			});
			// Registers this object with the activity so that its onResume, onPause and onDestroy
			// callbacks reach the agent.
			mActivity.addFullLifeCycleListener(this);
		}
	}
	/*
	 * Activity Life Cycle
	 */
	@Override
	public void onStart(Activity activity) {
	}
	@Override
	public void onResume(Activity activity) {
		if (mInited) {
			DorvaZoLog.e(tag, "onResume");
			UMGameAgent.onResume(activity);
		}
	}
	@Override
	public void onPause(Activity activity) {
		if (mInited) {
			DorvaZoLog.e(tag, "onPause");
			UMGameAgent.onPause(activity);
		}
	}
	@Override
	public void onStop(Activity activity) {
	}
	@Override
	public void onRestart(Activity activity) {
	}
	@Override
	public void onNewIntent(Intent intent) {
	}
	@Override
	public void onDestroy(Activity activity) {
		if (mInited) {
			DorvaZoLog.e(tag, "onDestroy onKillProcess");
			// Runs only after startup. mInited is not reset here, and because the flag is static
			// it stays true for any later instance.
			UMGameAgent.onKillProcess(activity);
		}
	}

}
