/*
 * Writes Android log messages under a tag taken from the caller: any WithTag object supplies a
 * TAG, and d, e, w and i pass that TAG's name to the matching android.util.Log level.
 */
package com.DorvaZo.sdk.utils;

import android.util.Log;

/**
 * 日志工具打印
 */
public class Logger {
	
	public interface WithTag {
		TAG getTag();
	}
	
	public enum TAG {
		//所有Tag
		DEVICE("Device", true);
		public final String name;
		public boolean flag;
		TAG(String name, boolean flag) {
			this.name = name;
			this.flag = flag;
		}
		public String getName() {
			return name;
		}
		
	}

	public static void d(WithTag target, String message){
		Log.d(target.getTag().getName(),message);
	}
	
	public static void e(WithTag target, String message){
		Log.e(target.getTag().getName(),message);
	}
	
	public static void w(WithTag target, String message){
		Log.w(target.getTag().getName(),message);
	}
	
	public static void i(WithTag target, String message){
		Log.i(target.getTag().getName(),message);
	}
	
	
}
