/*
 * Routes uncaught exceptions from chosen threads to per-thread listeners.
 * setOnCatchExceptionListener stores the listener in a map keyed by thread and installs the one
 * shared instance as that thread's handler. When such a thread dies, uncaughtException logs the
 * thread name, message and each stack frame, then calls that thread's listener if one is
 * registered. Removing a listener leaves the handler installed, so later crashes are still logged.
 */
package com.DorvaZo.sdk.exception;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.HashMap;
import java.util.Map;

public class ChildThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	
	private static final ChildThreadExceptionHandler instance = new ChildThreadExceptionHandler();
	
	private ChildThreadExceptionHandler(){
	}
	public static ChildThreadExceptionHandler getInstance(){
		return instance;
	}
	
	private Map<Thread,OnCatchExceptionListener> map = new HashMap<Thread, OnCatchExceptionListener>();
	
	public void removeOnCatchExceptionListener(Thread t){
		map.remove(t);
	}
	
	public void setOnCatchExceptionListener(Thread t,OnCatchExceptionListener listener){
		map.put(t, listener);
		t.setUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		
		DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, "catch uncaughtException on thread : " + thread.getName());
		DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, throwable.getMessage());
		DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, throwable.getLocalizedMessage());
		for(StackTraceElement e : throwable.getStackTrace())
		{
			DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, "\t" + e.getClassName() + ", " + e.getMethodName() + ", " + e.getLineNumber());
		}
		
		// A thread whose listener was removed, or never added, is only logged.
		OnCatchExceptionListener listener = map.get(thread);
		if(null!=listener){
			listener.onCatchException(throwable);
		}
	}

}
