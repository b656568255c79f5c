package com.dorvazo.kinside;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in: records the results Kinside4cpp hands to the native engine, one "name:args" entry each.
 */
@Implements(value = Kinside4cpp.class, isInAndroidSdk = false)
public class ShadowKinside4cpp {
	/**
	 * Unlike the other engine shadows, this one has no clear(), so entries build up across tests
	 * unless calls.clear() is run.
	 */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	@Implementation
	protected static void initSuccess() {
		calls.add("initSuccess");
	}

	@Implementation
	protected static void initFailed(String fail) {
		calls.add("initFailed:" + fail);
	}

	@Implementation
	protected static void onLoginSuccess(String uid, String userName, String nickName, String sessionId,
			String userAvatar, String email) {
		// Only uid and userName are recorded; the other four arguments are dropped, as in
		// onSwitchUsered.
		calls.add("onLoginSuccess:" + uid + "," + userName);
	}

	@Implementation
	protected static void onLoginFailed(String error) {
		calls.add("onLoginFailed:" + error);
	}

	@Implementation
	protected static void onLogoutSuccess() {
		calls.add("onLogoutSuccess");
	}

	@Implementation
	protected static void onSwitchUsered(String uid, String userName, String nickName, String sessionId,
			String userAvatar, String email) {
		calls.add("onSwitchUsered:" + uid + "," + userName);
	}

	@Implementation
	protected static void onUserLogout() {
		calls.add("onUserLogout");
	}

	@Implementation
	protected static void onPaySuccess(String orderID, String tradeID, String customData) {
		calls.add("onPaySuccess:" + orderID + "," + tradeID + "," + customData);
	}

	@Implementation
	protected static void onPayUnknown(String orderID, String tradeID, String customData) {
		calls.add("onPayUnknown:" + orderID + "," + tradeID + "," + customData);
	}

	@Implementation
	protected static void onPayFailed(String error) {
		calls.add("onPayFailed:" + error);
	}

	@Implementation
	protected static void onPayUnLogin(String error) {
		calls.add("onPayUnLogin:" + error);
	}

	@Implementation
	protected static void onRealExit() {
		calls.add("onRealExit");
	}

	@Implementation
	protected static void onEnterBBS() {
		calls.add("onEnterBBS");
	}
}
