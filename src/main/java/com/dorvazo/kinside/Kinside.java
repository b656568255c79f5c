/*
 * Holds the single game-facing adapter. setNeedParams stores startup values, and initPlatform
 * picks a platform from the config, checks the app key and starts the platform SDK. Later calls
 * such as login, pay, role reports and lifecycle go straight to that platform. Results come back
 * through per-call callbacks, which update the cached user or last order and then report a state
 * to mAdapterListener. Most forwarding methods dereference platform without a check, so init must
 * have found one first; only the lifecycle methods and hasExitPage accept a null platform. Crash
 * records are queued in the local Knetwork table and sent from a background thread.
 */
package com.dorvazo.kinside;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.callback.KinsideAdapterListener;
import com.dorvazo.kinside.callback.KinsideAdapterListener.EXIT_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.INITIALIZE_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.PAY_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.USER_STATE;
import com.dorvazo.kinside.callback.KinsideInitListener;
import com.dorvazo.kinside.db.KNetworkDAO;
import com.dorvazo.kinside.exception.KinsideUnCatchExceptionHandler;
import com.dorvazo.kinside.http.KHttpClient;
import com.dorvazo.kinside.platform.AbsPlatform;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.security.Security;
import com.dorvazo.kinside.service.KinsideService;
import com.dorvazo.kinside.utils.KLog;
import com.dorvazo.kinside.utils.KStatistics;
import com.dorvazo.kinside.utils.KUtils;
import com.dorvazo.kinside.utils.KinsideParamUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类名：Kinside
 * 功能：AbsKinside的单例实现。游戏的调用交给kinside.cfg选出的平台，平台的结果统一交给KinsideAdapterListener。
 */
public class Kinside extends AbsKinside {
	/**
	 * Created lazily by getInstance and never reset, so every caller shares one state.
	 */
	private static Kinside mInstance = null;
	/**
	 * Main-thread handler; Kinside4cpp posts user-state results through it.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Application context from setNeedParams; init uses the activity instead while this is null.
	 */
	private Context mContext = null;
	/**
	 * These startup values are passed unchanged to findPlatform on every init; they stay false or
	 * null if setNeedParams was never called.
	 */
	private boolean mEnableSplash = false;
	private boolean mEnableLandscape = false;
	private String mChannel = null;
	private String mClassname = null;
	private String mClientPlatform = null;
	/**
	 * The platform chosen by the last init; it is null before init or when no platform matched.
	 */
	private AbsPlatform platform = null;
	/**
	 * Receives every state report; initPlatform sets it before init runs, so even init failures
	 * reach it.
	 */
	private KinsideAdapterListener mAdapterListener = null;
	/**
	 * The signed-in user. Its presence at login success marks an account switch, and the user
	 * getters return empty strings while it is null.
	 */
	private KUserInfo mUser = null;
	/**
	 * The last order from a successful platform pay; later failures leave it unchanged.
	 */
	private KOrderInfo mOrderInfo = null;
	/**
	 * Passed to MyAsyncTas in pay to show or hide the busy dialog while the order id is fetched.
	 */
	private boolean mNeedBusyAnimation = true;

	private Kinside() {
	}

	/**
	 * Synchronized so two threads calling it for the first time cannot build two instances.
	 */
	public static synchronized Kinside getInstance() {
		if (mInstance == null) {
			mInstance = new Kinside();
		}
		return mInstance;
	}

	/**
	 * 函数：setNeedParams
	 * 功能：应用启动时保存findPlatform用的参数
	 */
	public void setNeedParams(Context app, boolean enableSplash, boolean enableLandscape, String channel,
			String classname, String clientPlatform) {
		// Has effect only if it runs before initPlatform, because init reads these fields when it
		// calls findPlatform.
		mContext = app;
		mEnableSplash = enableSplash;
		mEnableLandscape = enableLandscape;
		mChannel = channel;
		mClassname = classname;
		mClientPlatform = clientPlatform;
	}

	@Override
	public void initPlatform(Activity activity, KinsideAdapterListener kinsideAdapterListener) {
		// The game supplies its own listener here, and no KinsideInitListener is passed on.
		mAdapterListener = kinsideAdapterListener;
		init(activity, null);
	}

	/**
	 * The result goes to kinsideInitListener and to the engine through Kinside4cpp's adapter.
	 */
	@Override
	public void initPlatform(Activity activity, final KinsideInitListener kinsideInitListener) {
		// The Kinside4cpp adapter replaces any listener set earlier.
		mAdapterListener = Kinside4cpp.getKinsideAdapterCallback();
		init(activity, kinsideInitListener);
	}

	@Override
	public void initPlatform(final Activity activity, GLSurfaceView view,
			final KinsideInitListener kinsideInitListener) {
		// The view is stored before init, so it is already in place when any init result is
		// reported.
		setGLSurfaceView(view);
		initPlatform(activity, kinsideInitListener);
	}

	private void init(Activity activity, final KinsideInitListener listener) {
		// Kept for later calls; pay hands this activity to MyAsyncTas.
		mActivity = activity;
		// a new platform instance has nobody signed in
		mUser = null;
		// installed once: getInstance records the handler it delegates to
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof KinsideUnCatchExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(KinsideUnCatchExceptionHandler.getInstance(activity));
		}
		// The service is started before a platform is looked up, so it runs even when init then
		// fails.
		activity.startService(new Intent(activity, KinsideService.class));
		// Uses the stored application context when setNeedParams supplied one, and the activity
		// otherwise.
		platform = findPlatform(mContext != null ? mContext : activity, mEnableSplash, mEnableLandscape,
				mChannel, mClassname, mClientPlatform);
		if (platform == null) {
			initFailed(listener, "no platform found in kinside.cfg");
			return;
		}
		// Init goes on only when both key flags are true after this check on the app key from
		// rootObject.
		checkKey(activity, KinsideParamUtil.getAPPKEY(rootObject));
		if (!mKinsideKeyChecked || !mKinsideKeyAccessable) {
			initFailed(listener, "key check failed");
			return;
		}
		// One callback serves the whole platform session: the init result, plus any logout the SDK
		// starts by itself. Such a logout clears mUser, so the next login is not taken for an
		// account switch.
		KPlatformInitCallback callback = new KPlatformInitCallback() {
			@Override
			public void initSuccess() {
				if (listener != null) {
					listener.onSuccess();
				}
				// The game's listener hears first, then the adapter, with an empty message.
				mAdapterListener.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, "");
			}

			@Override
			public void initFailed(String msg) {
				Kinside.this.initFailed(listener, msg);
			}

			@Override
			public void onUserLogout() {
				mUser = null;
				mAdapterListener.onUserState(USER_STATE.UESELOGOUT, "");
			}
		};
		// The platform's getInitLocation decides whether its SDK is given the Application or the
		// Activity.
		if (platform.getInitLocation() == AbsPlatform.INIT_LOCATION_APPLICATION) {
			platform.init(activity.getApplication(), callback);
		} else {
			platform.init(activity, callback);
		}
	}

	private void initFailed(KinsideInitListener listener, String msg) {
		KLog.e(KLog.Tag.KINSIDE, "initPlatform failed: " + msg);
		if (listener != null) {
			listener.onFailed(msg);
		}
		// Reported to the adapter whether or not a listener was given.
		mAdapterListener.onInitializeResult(INITIALIZE_STATE.INIT_FAILED, msg);
	}

	/**
	 * A login that succeeds while a user is still kept is reported as an account switch.
	 */
	@Override
	public void login() {
		platform.login(new KLoginCallback() {
			@Override
			public void onSuccess(KUserInfo userInfo, JSONObject loginInfo, boolean isSwitchAccount) {
				// Example: a first login with mUser null and isSwitchAccount false gives
				// USERLOGIN_SUCCESS. A second success with no logout in between gives
				// USERSWITCHACCOUNT_SUCCESS.
				boolean switched = isSwitchAccount || mUser != null;
				mUser = userInfo;
				mAdapterListener.onUserState(switched ? USER_STATE.USERSWITCHACCOUNT_SUCCESS
						: USER_STATE.USERLOGIN_SUCCESS, "");
			}

			@Override
			public void onFailed(String msg) {
				// A failed login leaves mUser as it was.
				mAdapterListener.onUserState(USER_STATE.USERLOGIN_FAILE, msg);
			}
		});
	}

	@Override
	public void logout() {
		// KLogoutCallback has no failure method, so only a successful logout is reported.
		platform.logout(new KLogoutCallback() {
			@Override
			public void onSuccess() {
				mUser = null;
				mAdapterListener.onUserState(USER_STATE.USERLOGOUT_SUCCESS, "");
			}
		});
	}

	@Override
	public void submitExtendData(KRoleInfo role) {
		platform.submitExtendData(role);
	}

	@Override
	public void createRole(KRoleInfo role) {
		platform.createRole(role);
	}

	@Override
	public void enterGame(KRoleInfo role) {
		platform.enterGame(role);
	}

	@Override
	public void roleUpgrade(KRoleInfo role) {
		platform.roleUpgrade(role);
	}

	/**
	 * The inner order id is fetched from the order server on a MyAsyncTas (with the busy dialog
	 * when wanted) before the platform's pay.
	 */
	@Override
	public void pay(final KPayInfo payInfo) {
		// Checked before any network work: a platform that needs a signed-in user returns
		// PAY_UNLOGIN at once.
		if (platform.isPayNeedLogin() && !platform.isLogin()) {
			mAdapterListener.onPayResult(PAY_STATE.PAY_UNLOGIN, "not login");
			return;
		}
		// Platforms that do not need a fetched order id get an empty inner order id.
		if (!platform.isNeedGetOrderID()) {
			platformPay("", payInfo);
			return;
		}
		// getResponse runs off the UI thread, and onResult or onCancel then reports back as
		// KRunnable describes.
		new MyAsyncTas(mActivity, mNeedBusyAnimation, "KPAY", new KRunnable() {
			@Override
			public String getResponse() {
				return getInnerOrderID(payInfo);
			}

			@Override
			public void onResult(String result) {
				// getInnerOrderID returns null for every kind of failure.
				if (result == null) {
					mAdapterListener.onPayResult(PAY_STATE.PAY_FAILED_ERROR, "get order id failed");
				} else {
					platformPay(result, payInfo);
				}
			}

			@Override
			public void onCancel() {
				mAdapterListener.onPayResult(PAY_STATE.PAY_FAILED_ERROR, "canceled");
			}
		}).execute();
	}

	/**
	 * A paid order has status "1"; any other status is reported as submitted, result unknown.
	 */
	private void platformPay(String orderId, KPayInfo payInfo) {
		platform.pay(orderId, payInfo.getProduct_ID(), payInfo, new KPayCallback() {
			@Override
			public void onSuccess(KOrderInfo orderInfo) {
				mOrderInfo = orderInfo;
				// Example: status "1" gives PAY_SUCCESS, while "0" or a null status gives
				// PAY_SUBMIT, because the constant is compared first.
				mAdapterListener.onPayResult("1".equals(orderInfo.getStatus()) ? PAY_STATE.PAY_SUCCESS
						: PAY_STATE.PAY_SUBMIT, "");
			}

			@Override
			public void onFailed(String msg) {
				mAdapterListener.onPayResult(PAY_STATE.PAY_FAILED_ERROR, msg);
			}
		});
	}

	/**
	 * Posts the order, signed with the client key, to the order server and returns the orderID of
	 * its signed answer; null when the request or the answer's signature fails.
	 */
	private String getInnerOrderID(KPayInfo payInfo) {
		// The same KKEY encrypts the request and decrypts the reply.
		String key = KinsideParamUtil.getKKEY(rootObject);
		try {
			JSONObject order = new JSONObject();
			order.put("KID", KinsideParamUtil.getKID(rootObject));
			order.put("channel", channel);
			// The uid is empty when nobody is signed in.
			order.put("uid", getUid());
			order.put("server", payInfo.getServer_ID());
			order.put("role", payInfo.getRole_ID());
			order.put("product", payInfo.getProduct_name());
			// Price and count are sent as strings.
			order.put("price", String.valueOf(payInfo.getProduct_price()));
			order.put("count", String.valueOf(payInfo.getProduct_count()));
			order.put("custom", payInfo.getCustom_define());
			Map<String, String> param = new HashMap<String, String>();
			// The encrypted JSON is URL-encoded and posted as the data field.
			param.put("data", URLEncoder.encode(Security.encryption(key, order.toString(), null), "UTF-8"));
			String response = new KHttpClient().post(KinsideParamUtil.getOrderUrl(rootObject), null, param, null);
			// Any exception along the way, from encryption, HTTP, bad JSON or a missing orderID,
			// ends in the catch and returns null.
			return new JSONObject(Security.decryption(key, response, null)).getString("orderID");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void setGLSurfaceView(GLSurfaceView view) {
		// Stored in a static field of Kinside4cpp, so each call replaces the view for every user
		// of that field.
		Kinside4cpp.surfaceView = view;
	}

	@Override
	public void setNeedBusyAnimation(boolean flag) {
		mNeedBusyAnimation = flag;
	}

	/**
	 * Queues the crash in Knetwork and sends the queue to the statistics server on its own thread.
	 */
	@Override
	public void onCatchCrash(Thread t, Throwable e, final Context context) {
		// String.valueOf turns a null crash record into the text "null".
		buglog = String.valueOf(KStatistics.crash(KUtils.getPackageName(context), e));
		// The record is queued in the database before any send is tried, so a failed send leaves
		// it in Knetwork.
		KStatistics.addNetwork(context, "crash", buglog);
		// Sending happens on a named thread, so onCatchCrash returns without waiting for the
		// network.
		new Thread("KINSIDE_STATISTICS") {
			@Override
			public void run() {
				sendStatistics(context);
			}
		}.start();
	}

	/**
	 * Sent rows are deleted and counted in nsend; failed ones get one more try counted and nfail.
	 */
	private void sendStatistics(Context context) {
		// KStatistics.Health runs once before and once after the counters change in this pass.
		KStatistics.Health(context);
		JSONArray sent = new JSONArray();
		JSONArray failed = new JSONArray();
		// Only rows with count <= 5 are listed, and each is posted on its own, so one failure does
		// not stop the rest.
		for (Map<String, String> row : new KNetworkDAO(context).listNetworkMaps(null)) {
			try {
				Map<String, String> param = new HashMap<String, String>();
				// A null type or info makes URLEncoder.encode throw, and that row goes to failed.
				param.put("type", URLEncoder.encode(row.get("type"), "UTF-8"));
				param.put("info", URLEncoder.encode(row.get("info"), "UTF-8"));
				new KHttpClient().post(KinsideParamUtil.getHostUrl(rootObject) + "statistics.php", null, param, null);
				sent.put(new JSONObject(row));
				KStatistics.upNsend(context);
			} catch (Exception e) {
				failed.put(new JSONObject(row));
				KStatistics.upNfail(context);
			}
		}
		// The deletes and the retry updates happen after the loop, as two batches.
		KStatistics.DeleteNetwork(context, sent);
		KStatistics.UpdateNetwork(context, failed);
		KStatistics.Health(context);
	}

	@Override
	public void onOpenGl(String param1, String param2) {
		KLog.d(KLog.Tag.KINSIDE, "onOpenGl: " + param1 + " " + param2);
	}

	@Override
	public void realNameSignIn() {
		platform.realNameSignIn();
	}

	@Override
	public void userCenter() {
		platform.userCenter();
	}

	@Override
	public void userFeedBack() {
		platform.userFeedBack();
	}

	@Override
	public String getOrderID() {
		// These order getters read the last successful order and return "" before there is one.
		return mOrderInfo == null ? "" : mOrderInfo.getOrderID();
	}

	@Override
	public String getCustomData() {
		return mOrderInfo == null ? "" : mOrderInfo.getCustomFields();
	}

	@Override
	public String getPlatformOrderID() {
		return mOrderInfo == null ? "" : mOrderInfo.getPlatformOrderID();
	}

	@Override
	public boolean hasUserCenter() {
		return platform.hasUserCenter();
	}

	@Override
	public boolean hasFeedBack() {
		return platform.hasFeedBack();
	}

	@Override
	public boolean hasBBS() {
		return platform.hasBBS();
	}

	@Override
	public void enterBBS() {
		platform.enterBBS();
	}

	@Override
	public boolean hasExitPage() {
		// This call returns false before init instead of dereferencing a null platform.
		return platform != null && platform.hasExitPage();
	}

	/**
	 * Leaving through the platform's page reaches the KExitCallback set by the game, then the engine.
	 */
	@Override
	public void exitPage() {
		platform.exitPage(new KExitCallback() {
			@Override
			public void exit() {
				// The game's exitCallback is optional, but the adapter is always told.
				if (exitCallback != null) {
					exitCallback.exit();
				}
				mAdapterListener.onExitResult(EXIT_STATE.EXIT, "");
			}

			@Override
			public void enterBBS() {
				if (exitCallback != null) {
					exitCallback.enterBBS();
				}
				mAdapterListener.onExitResult(EXIT_STATE.ENTER_BBS, "");
			}
		});
	}

	@Override
	public String getUid() {
		// These getters return "" while nobody is signed in; nickname, email and avatar also turn
		// a null field into "".
		return mUser == null ? "" : mUser.getUser_ID();
	}

	@Override
	public String getUserName() {
		return mUser == null ? "" : mUser.getUser_name();
	}

	@Override
	public String getNickName() {
		return mUser == null || mUser.getUser_nickname() == null ? "" : mUser.getUser_nickname();
	}

	@Override
	public String getSessionID() {
		return mUser == null ? "" : mUser.getUser_token();
	}

	@Override
	public String getEmail() {
		return mUser == null || mUser.getUser_email() == null ? "" : mUser.getUser_email();
	}

	@Override
	public String getUserAvatar() {
		return mUser == null || mUser.getUser_avatar() == null ? "" : mUser.getUser_avatar();
	}

	@Override
	public String getAppKey() {
		return KinsideParamUtil.getAPPKEY(rootObject);
	}

	@Override
	public String getPlatformKey() {
		// Looks up the key for this channel among the platform entries in rootObject.
		return KinsideParamUtil.getPlatformParam(rootObject, platforms, channel, "key");
	}

	@Override
	public String getChannel() {
		return channel;
	}

	@Override
	public String getVersion() {
		return platform.getPlatformVersion();
	}

	@Override
	public void antiAddiction() {
		platform.antiAddiction();
	}

	@Override
	public void showPausePage() {
		platform.showPausePage();
	}

	@Override
	public void showBalance() {
		platform.showBalance();
	}

	@Override
	public void onStart(Activity activity) {
		// Lifecycle calls are dropped while there is no platform, so they may arrive before init
		// or after a failed one.
		if (platform != null)
			platform.onStart(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		if (platform != null)
			platform.onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		if (platform != null)
			platform.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		if (platform != null)
			platform.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		if (platform != null)
			platform.onStop(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (platform != null)
			platform.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onDestroy(Activity activity) {
		if (platform != null)
			platform.onDestroy(activity);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (platform != null)
			platform.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		if (platform != null)
			platform.onSaveInstanceState(activity, outState);
	}
}
