// Stand-in for the 91 SDK's app ids (com.nd.commplatform.entry.NdAppInfo).
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {

	private Context ctx;
	private int appId;
	private String appKey;
	private int versionCheckStatus;

	public void setCtx(Context c) {
		ctx = c;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int id) {
		appId = id;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String key) {
		appKey = key;
	}

	public void setNdVersionCheckStatus(int status) {
		versionCheckStatus = status;
	}
}
