/*
 * Tracks HTTP connection objects by integer handle and relays their events to native code. The
 * constructor installs a process-wide cookie manager that accepts all cookies, then initializes
 * the native side, which finalize tears down. A handle is registered by Load, answered through
 * HttpMessage while registered, and dropped by Close, so messages arriving after Close never reach
 * native code.
 */
package com.DorvaZo.sdk;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Hashtable;

public class DorvaZoHttpClient {
	private DorvaZoHttpCon mHttpCon = null;

	private Hashtable<Integer, DorvaZoHttpCon> handleTable = new Hashtable<Integer, DorvaZoHttpCon>();

	
	// =====================================================================================
	// initialize
	// =====================================================================================
	public DorvaZoHttpClient(){
		CookieManager manager = new CookieManager();
		manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);// 允许所有cookie
		CookieHandler.setDefault(manager);
		HttpInitJni();
	}

	// =====================================================================================
	// 释放
	// =====================================================================================
	public native void HttpUninitJni();

	public native void HttpInitJni();
	
	
	@Override
	protected void finalize(){
		HttpUninitJni();
	}
	// =====================================================================================
	// public Interface
	// =====================================================================================

	public void Load(int handle, String strUrl, String strType, String strId,
			byte[] body) {
		DorvaZoHttpCon httpCon;
		httpCon = new DorvaZoHttpCon(this, handle, strUrl, strType, strId, body);
		// Hashtable.put replaces any connection already stored under the same handle.
		handleTable.put(handle, httpCon);
	}

	public void HttpMessage(int handle, int code, int ext) {
		DorvaZoHttpCon httpCon = handleTable.get(handle);
		if (httpCon != null) {
			HttpMessageJni(handle, code, ext);
		}
	}

	public native void HttpMessageJni(int handle, int code, int ext);

	public void Close(int handle) {
		DorvaZoLog.d(DorvaZoLog.Tag.HTTP, "线程:" + handle + " : close");
		DorvaZoHttpCon httpCon = handleTable.get(handle);
		// An unknown handle is only logged and otherwise ignored.
		if (httpCon != null) {
			handleTable.remove(handle);
		}
	}
	
	public boolean isContain(int handle){
		return handleTable.containsKey(handle);
	}

}
