// Stand-in for gamebegin's WeChat share (com.gamebegin.sdk.share.wechat.WXShare): nothing reaches
// WeChat. Without the WeChat app (com.tencent.mm) it answers -1; a missing image answers -2; else the
// text or image path is kept in WXShare.shared and answered 0.
package com.gamebegin.sdk.share.wechat;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WXShare {

	public static final List<String> shared = new ArrayList<String>();

	private final Activity activity;
	private final WXCallbackListener listener;

	public WXShare(Activity activity, boolean timeline, WXCallbackListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	private boolean installed() {
		try {
			activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			listener.call(-1, "WeChat is not installed");
			return false;
		}
	}

	public void sendText(String text) {
		if (installed()) {
			shared.add(text);
			listener.call(0, "ok");
		}
	}

	public void sendImage(String path) {
		if (!installed()) {
			return;
		}
		if (!new File(path).isFile()) {
			listener.call(-2, "no such image: " + path);
			return;
		}
		shared.add(path);
		listener.call(0, "ok");
	}
}
