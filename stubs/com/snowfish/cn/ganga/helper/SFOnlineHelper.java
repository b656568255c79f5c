package com.snowfish.cn.ganga.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the snowfish (YiJie) online SDK helper, a sign-in and billing service. It answers
 * through the listeners it is given and keeps what it was told in public fields a run can read:
 * the calls in order, the role data, the setData events and the last payment. Sign-in signs in
 * {@link #account} (null: the player cancels); billing tells its own order number, then answers
 * unpaid unless {@link #paid} is set;
 * exit shows the channel's exit page (the player leaves) unless {@link #exitPage} is false.
 */
public class SFOnlineHelper {
	public static final List<String> calls = new ArrayList<String>();
	public static final Map<String, String> data = new HashMap<String, String>();
	public static String[] roleData;
	public static Object[] lastPay;
	public static SFOnlineLoginListener loginListener;
	public static String account = "player";
	public static boolean paid = false;
	public static boolean exitPage = true;

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		calls.add("onCreate");
		listener.onResponse("success", "");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, String customParams) {
		calls.add("login");
		if (account == null) {
			loginListener.onLoginFailed("cancel", customParams);
		} else {
			loginListener.onLoginSuccess(new SFOnlineUser("local", "sf" + Integer.toHexString(account.hashCode()),
					activity.getPackageName(), UUID.randomUUID().toString(), account), customParams);
		}
	}

	public static void logout(Activity activity, String customParams) {
		calls.add("logout");
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		calls.add("exit");
		if (exitPage) {
			listener.onSDKExit(true);
		} else {
			listener.onNoExiterProvide();
		}
	}

	public static void pay(Activity activity, int unitPrice, String itemName, int count, String callBackInfo,
			String callBackUrl, SFOnlinePayResultListener listener) {
		calls.add("pay");
		lastPay = new Object[] { unitPrice, itemName, count, callBackInfo, callBackUrl };
		listener.onOderNo("sf" + callBackInfo);
		if (paid) {
			listener.onSuccess("success");
		} else {
			listener.onFailed("unpaid");
		}
	}

	public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName) {
		roleData = new String[] { roleId, roleName, roleLevel, zoneId, zoneName };
	}

	public static void setData(Activity activity, String key, String value) {
		data.put(key, value);
	}

	public static void onRestart(Activity activity) {
		calls.add("onRestart");
	}

	public static void onResume(Activity activity) {
		calls.add("onResume");
	}

	public static void onPause(Activity activity) {
		calls.add("onPause");
	}

	public static void onStop(Activity activity) {
		calls.add("onStop");
	}

	public static void onDestroy(Activity activity) {
		calls.add("onDestroy");
	}
}
