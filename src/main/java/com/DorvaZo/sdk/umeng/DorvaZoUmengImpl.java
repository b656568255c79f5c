/*
 * Forwards the SDK's analytics calls to UMeng's MobclickAgent. UMstartWithAppkey starts the
 * session only when MirageUmengGameAnalyticsImpl.mInited is not yet set, and then sets the static
 * isInited flag. Every reporting method runs only while either flag is true and otherwise drops
 * the call without logging. When built from a DorvaZoBaseGameActivity, the instance registers
 * itself for that activity's lifecycle callbacks, so onResume, onPause and onDestroy reach
 * MobclickAgent; the Context constructor skips that registration. setDebugMode has to be called
 * before UMstartWithAppkey to affect the session.
 */
package com.DorvaZo.sdk.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

/**
 * UMeng 实现
 */

public class DorvaZoUmengImpl extends DorvaZoUmeng implements MirageActivityLifeCysleFullListener {

	/**
	 * Static, so it is shared by every instance: once any instance starts the session, lifecycle
	 * and event calls on all instances report. No shown code sets it back to false.
	 */
	public static boolean isInited = false;
	/**
	 * Read only inside UMstartWithAppkey, so changes made after the start have no effect on the
	 * running session.
	 */
	private boolean mDebugMode;
	
	public DorvaZoUmengImpl(DorvaZoBaseGameActivity context) {
		super(context);
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UmengImpl DorvaZoBaseGameActivity");
		this.context = context;
		// Registering here is what routes the activity's onResume, onPause and onDestroy into this
		// object; the Context constructor does not do it.
		context.addFullLifeCycleListener(this);
	}
	
	public DorvaZoUmengImpl(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void UMstartWithAppkey(String DorvaZoAppkey, int DorvaZoReportpolicy, String DorvaZoChannelId) {
		// When the other implementation already initialised UMeng, the whole start is skipped and
		// isInited stays false. Lifecycle forwarding then stays off, but the event methods still
		// report because they also accept MirageUmengGameAnalyticsImpl.mInited.
		if (!MirageUmengGameAnalyticsImpl.mInited) {
	        MobclickAgent.setDebugMode(mDebugMode);
			//友盟
			MobclickAgent.onResume(context, DorvaZoAppkey, DorvaZoChannelId);
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMstartWithAppkey appkey="+DorvaZoAppkey+" channel="+DorvaZoChannelId);
			isInited=true;
			
			// When online parameters arrive, the listener wakes any thread waiting on this
			// instance's monitor. notify must run while that monitor is held, hence the
			// synchronized block; without it notify throws IllegalMonitorStateException.
			MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {  
	
		        @Override  
		        public void onDataReceived(JSONObject data) {  

					DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMstartWithAppkey onDataReceived = "+data);
		            synchronized(DorvaZoUmengImpl.this) {  
		            	DorvaZoUmengImpl.this.notify();  
					}
		            
		        }  
	    });
		
		// Requests the online configuration. The listener is registered before this request so
		// that the reply is delivered to it.
		MobclickAgent.updateOnlineConfig(context); 
		}
	}

	// Activity onResume
	@Override
	public void onResume(Activity DorvaZoActivity) {
		if(isInited){
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old onResume");
			MobclickAgent.onResume(DorvaZoActivity);
		}
	}

	// Activity onPause
	@Override
	public void onPause(Activity DorvaZoActivity) {
		if(isInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old onPause");
			MobclickAgent.onPause(DorvaZoActivity);
		}
	}

	@Override
	public void onDestroy(Activity DorvaZoActivity) {
		if(isInited) {
			// Uses the context stored at construction, not the activity passed in.
			MobclickAgent.onKillProcess(context);
		}
	}

	@Override
	public void onStop(Activity DorvaZoActivity) {
	}

	@Override
	public void onStart(Activity DorvaZoActivity) {
	}

	@Override
	public void onDestroy(Context DorvaZoActivity) {
	}

	// Activity onNewIntent
	@Override
	public void onNewIntent(Intent DorvaZoIntent) {
	}

	// Activity onRestart
	@Override
	public void onRestart(Activity DorvaZoActivity) {
	}

	// 统计时长
	@Override
	public void UMeventdurations(String DorvaZoId, int DorvaZoDurations) {
		// Accepts either initialisation flag, so events are sent no matter which implementation
		// started UMeng.
		if(isInited || MirageUmengGameAnalyticsImpl.mInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMeventdurations: "+DorvaZoId+", "+DorvaZoDurations);
			MobclickAgent.onEventDuration(getContext(), DorvaZoId, DorvaZoDurations);
		}
	}
	
	@Override
	public void setDebugMode(boolean mode){
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"setDebugMode: "+mode );
		mDebugMode=mode;
	}

	// 自定义事件,数量统计
	@Override
	public void UMevent(String DorvaZoId) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old getContext():"+this.getContext()+ " UMevent: "+DorvaZoId);
			MobclickAgent.onEvent(getContext(), DorvaZoId);
		}
	}

	@Override
	public void UMbeginLogPageView(String DorvaZoPageName) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMbeginLogPageView: "+DorvaZoPageName);
			MobclickAgent.onPageStart(DorvaZoPageName);
		}
	}

	@Override
	public void UMendLogPageView(String DorvaZoPageName) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMendLogPageView: "+DorvaZoPageName);
			MobclickAgent.onPageEnd(DorvaZoPageName);
		}
	}

	@Override
	public void UMlogPageView(String DorvaZoPageName, int DorvaZoPageDuration) {
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMlogPageView no impl:"+DorvaZoPageName+", "+DorvaZoPageDuration);
	}

	@Override
	public void UMcheckUpdate() {
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"UMcheckUpdate no impl");
	}

	@Override
	public void UMsetLogSendInterval(int DorvaZoInterval) {
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"UMsetLogSendInterval no impl:"+DorvaZoInterval);
	}

	@Override
	public void UMbeginEvent(String DorvaZoId) {
		if(isInited|| MirageUmengGameAnalyticsImpl.mInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMbeginEvent: "+DorvaZoId);
			MobclickAgent.onEventBegin(getContext(), DorvaZoId);
		}
	}

	@Override
	public void UMendEvent(String DorvaZoId) {
		if(isInited|| MirageUmengGameAnalyticsImpl.mInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMendEvent: "+DorvaZoId);
			MobclickAgent.onEventEnd(getContext(), DorvaZoId);
		}
	}

	@Override
	public void UMeventacc(String DorvaZoId, int accumulation) {
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"UMeventacc no impl:"+DorvaZoId+", "+accumulation);
	}

	@Override
	public void UMeventlabel(String DorvaZoId, String DorvaZoLabel) {
		if(isInited|| MirageUmengGameAnalyticsImpl.mInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMeventlabel: "+DorvaZoId+", "+DorvaZoLabel);
			MobclickAgent.onEvent(getContext(), DorvaZoId, DorvaZoLabel);
		}
	}

	@Override
	public void UMeventlabelacc(String DorvaZoId, String DorvaZoLabel, int accumulation) {
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"UMeventlabelacc no impl");
	}

	@Override
	public void UMeventlabeldurations(String DorvaZoId, String DorvaZoLabel, int DorvaZoDurations) {
		if(isInited || MirageUmengGameAnalyticsImpl.mInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMeventlabeldurations: "+DorvaZoId+", "
					+DorvaZoLabel+", "+DorvaZoDurations);
			MobclickAgent.onEventDuration(getContext(), DorvaZoId, DorvaZoLabel, DorvaZoDurations);
		}
	}

	@Override
	public void UMbeginEventlabel(String DorvaZoId, String DorvaZoLabel) {
		if(isInited|| MirageUmengGameAnalyticsImpl.mInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMbeginEventlabel: "+DorvaZoId+", "+DorvaZoLabel);
			MobclickAgent.onEventBegin(getContext(), DorvaZoId, DorvaZoLabel);
		}
	}

	@Override
	public void UMendEventlabel(String DorvaZoId, String DorvaZoLabel) {
		if(isInited|| MirageUmengGameAnalyticsImpl.mInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMendEventlabel: "+DorvaZoId+", "+DorvaZoLabel);
			MobclickAgent.onEventEnd(getContext(), DorvaZoId, DorvaZoLabel);
		}
	}

	@Override
	public String UMgetConfigParams(String DorvaZoFlag) {
		// Callers get "" both before initialisation and when UMeng has no value for the key, never
		// null.
		String value="";
		if(isInited|| MirageUmengGameAnalyticsImpl.mInited) {
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMgetConfigParams flag: "+DorvaZoFlag);
			value = MobclickAgent.getConfigParams(getContext(), DorvaZoFlag);
			DorvaZoLog.d(DorvaZoLog.Tag.UMENG,"old UMgetConfigParams value: "+value);
			if(value == null) value="";
		}
		return value;
	}


}
