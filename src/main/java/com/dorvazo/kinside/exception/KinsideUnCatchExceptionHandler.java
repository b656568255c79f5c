package com.dorvazo.kinside.exception;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.service.BindServiceInterface;
import com.dorvazo.kinside.service.KinsideService;
import com.dorvazo.kinside.utils.KLog;

/**
 * 捕获异常处理类
 */

public class KinsideUnCatchExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * One shared instance with static state, so the latest getInstance call sets the context used
	 * for every thread.
	 */
	private static KinsideUnCatchExceptionHandler uncatchExceptionHandler = new KinsideUnCatchExceptionHandler();
	private static Context mContext; 
	private static Thread.UncaughtExceptionHandler previousHandler;
	private BindServiceInterface mService = null;
	private ServiceConnection conn;
	private Intent serviceIntent;
	private KinsideUnCatchExceptionHandler(){
		
	}
	
	/**
	 * Records the default handler current at call time, for every thread. Call this before
	 * installing this instance as the default, or the recorded handler would be this instance and
	 * delegating would call back into itself.
	 */
	public static KinsideUnCatchExceptionHandler getInstance(Context context){
		mContext = context;
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		return uncatchExceptionHandler;
	}
	
	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		Kinside.getInstance().onCatchCrash(thread, ex, mContext);
        StackTraceElement[] stackArray = ex.getStackTrace();  
        KLog.e(KLog.Tag.KINSIDE, "PID: " + android.os.Process.myPid() + "  name : \"" + thread.getName() + "\" id : \"" + thread.getId() + " \" cause: " + ex.toString());  
        for (int i = 0; i < stackArray.length; i++) {
            final StackTraceElement element = stackArray[i];  
            KLog.e(KLog.Tag.KINSIDE, "        at " + element.toString());  
        } 
        
		// Once bound, this tells the service to exit on the service's own handler thread and unbinds.
		conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.e("Kinside", "ServiceConnection onServiceConnected");
				mService = (BindServiceInterface) service;
				mService.getServiceHandler().post(new Runnable() {
					
					@Override
					public void run() {
						Log.e("Kinside", "setShouldServiceExit");
						mService.setShouldServiceExit();
						mContext.unbindService(conn);
					}
				});
				KLog.e(KLog.Tag.KINSIDE, "ServiceConnection onServiceConnected");
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.e("Kinside", "ServiceConnection onServiceDisconnected");
				KLog.e(KLog.Tag.KINSIDE, "ServiceConnection onServiceDisconnected");

			}
		};
		serviceIntent = new Intent(mContext, KinsideService.class);
		mContext.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
		// all recorded and the service asked: hand it on, once, to the handler recorded at install
		// (the platform's handler ends the process)
		previousHandler.uncaughtException(thread, ex);
	}
}
