// Stand-in for the UC game SDK (cn.uc.gamesdk): no UC service or screen; it answers at once through
// the caller's listeners. Login succeeds with a session id made from the game's ids unless a run
// sets loginCode; payment answers -500 (pay screen left, unpaid) unless a run sets payCode to 0.
// With userCenterLogout set, the user logs out in the user center, as from UC's own screens.
// What it was told is kept in its fields and in calls.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

public class UCGameSDK {

	private static final UCGameSDK sdk = new UCGameSDK();

	public final List<String> calls = new ArrayList<String>();
	public int loginCode = 0;
	public int payCode = -500;
	public UCOrientation orientation;
	public GameParamInfo gameParams;
	public PaymentInfo lastPayment;
	public boolean floatButtonShown;
	public boolean userCenterLogout;
	private String sid;
	private int orders;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	public void setOrientation(UCOrientation o) {
		orientation = o;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		logoutListener = listener;
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		gameParams = info;
		calls.add("initSDK");
		listener.callback(0, "init success");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		calls.add("login");
		if (loginCode == 0) {
			sid = "uc" + gameParams.getCpId() + "_" + gameParams.getGameId() + "_" + gameParams.getServerId();
		}
		listener.callback(loginCode, loginCode == 0 ? sid : "login failed");
	}

	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		calls.add("logout");
		sid = null;
		logoutListener.callback(0, "logout");
	}

	public String getSid() {
		return sid;
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		lastPayment = info;
		calls.add("pay");
		if (payCode == 0) {
			orders++;
			listener.callback(0, new OrderInfo("uc_order_" + orders));
		} else {
			listener.callback(payCode, null);
		}
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		calls.add("enterUserCenter");
		if (userCenterLogout) {
			logout();
		}
		listener.callback(sid == null ? -10 : 0, sid);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		calls.add("createFloatButton");
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible) throws UCFloatButtonCreateException {
		if (!calls.contains("createFloatButton")) {
			throw new UCFloatButtonCreateException();
		}
		floatButtonShown = visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonShown = false;
	}

	public void exitSDK() {
		calls.add("exitSDK");
	}
}
