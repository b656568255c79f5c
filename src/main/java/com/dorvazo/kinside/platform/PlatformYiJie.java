/*
 * Connects the KInside platform contract to the SFOnlineHelper SDK, turning each SDK listener
 * event into a call on the KInside callbacks. init(Activity) registers the init and login
 * listeners, so it must run before login(), whose result arrives later through that login listener
 * and the callback that login() stored. pay() turns the price into an integer amount in hundredths
 * and starts an SDK payment. The role methods send role data to the SDK, and three of them also
 * send a JSON record under their own event tag. Lifecycle methods refresh the shared mActivity,
 * which every SDK call uses.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformYiJie extends AbsPlatform {
	/**
	 * Activity passed to every SDK call; init and most lifecycle callbacks replace it.
	 */
	private Activity mActivity;
	private boolean mIsLogin = false;
	/**
	 * Set by login() and read by the login listener registered in init, so login results go to the
	 * caller of the most recent login().
	 */
	private KLoginCallback mLoginCallBack = null;
	private KLogoutCallback mLogoutCallBack = null;
	/**
	 * Scratch values rewritten by each role method; they hold nothing between calls.
	 */
	private String createTime = null;
	private String gameUserId = null;
	private JSONObject json = null;
	private JSONObject roleinfo = null;

	@Override
	public String getPlatformVersion() {
		return "1.1.0";
	}

	@Override
	public String getPlatformID() {
		return "yijieandroid";
	}

	@Override
	public void init(final Activity activity, final KPlatformInitCallback callback) {
		// Stored before the helper calls below, because each of them passes mActivity.
		mActivity = activity;

		// Only the states "success" and "fail" (any letter case) reach the callback; any other
		// state leaves it uncalled.
		SFOnlineHelper.onCreate(mActivity, new SFOnlineInitListener() {
			@Override
			public void onResponse(String state, String message) {
				if (state.equalsIgnoreCase("success")) {
					Log.e("init::success ", "init success!");
					callback.initSuccess();
				} else if (state.equalsIgnoreCase("fail")) {
					Log.e("init::fail", message);
					callback.initFailed("初始化失败: " + message);
				}
			}
		});
		// 登录监听设置
		SFOnlineHelper.setLoginListener(mActivity, new SFOnlineLoginListener() {
			@Override
			public void onLoginSuccess(SFOnlineUser user, Object ext) {
				mIsLogin = true;
				// This local json hides the field of the same name; if a put throws, the partly
				// filled object is still reported.
				JSONObject json = new JSONObject();
				try {
					json.put("sdk", user.getChannelId());
					json.put("uin", user.getChannelUserId());
					json.put("app", user.getProductCode());
					json.put("sess", user.getToken());
					json.put("username", user.getUserName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// the session token is kept out of the log
				Log.e("Login info::::::", "sdk=" + user.getChannelId()
						+ ", uin=" + user.getChannelUserId());
				// Only the channel user ID, user name and token are filled; the other slots stay
				// null.
				KUserInfo userInfo = new KUserInfo(user.getChannelUserId(),
						user.getUserName(), null, user.getToken(), null, null);
				Log.e("Login info :::::", userInfo.toString());
				mLoginCallBack.onSuccess(userInfo, json, false);
			}

			@Override
			public void onLoginFailed(String state, Object message) {
				mIsLogin = false;
				// The SDK's state and message are dropped, so the caller gets fixed text.
				mLoginCallBack.onFailed("reason");
			}

			// A logout started by the SDK both notifies the init callback and fails the stored
			// login callback.
			@Override
			public void onLogout(Object obj) {
				mIsLogin = false;
				callback.onUserLogout();
				mLoginCallBack.onFailed("logout init ");
			}
		});

	}

	/**
	 * Left empty because getInitLocation selects the Activity variant.
	 */
	@Override
	public void init(Application application,
			KPlatformInitCallback callback) {
	}

	@Override
	public boolean isLogin() {
		return mIsLogin;
	}

	@Override
	public void setParam(JSONObject paramJson, boolean isNotificationOff,
			boolean isOffline) {

	}

	@Override
	public int getInitLocation() {
		// Makes the framework call init(Activity) rather than init(Application).
		return INIT_LOCATION_ACTIVITY;
	}

	@Override
	public String PackageName() {
		return null;
	}

	@Override
	public String Pcustom() {
		return null;
	}

	@Override
	public String ProductVersion() {
		return null;
	}

	@Override
	public void login(final KLoginCallback callBack) {
		// The flag is reset at once; it becomes true only when the login listener from init
		// reports success.
		mIsLogin = false;
		mLoginCallBack = callBack;
		SFOnlineHelper.login(mActivity, "Login");

	}

	@Override
	public void logout(final KLogoutCallback callBack) {
		mIsLogin = false;
		mLogoutCallBack = callBack;
		SFOnlineHelper.logout(mActivity, "LoginOut");
		// Success is reported right after asking the SDK to log out, without waiting for any SDK
		// event; an SDK-side onLogout still goes through the init listener.
		mLogoutCallBack.onSuccess();
	}

	@Override
	public boolean hasFeedBack() {
		return false;
	}

	@Override
	public boolean hasExitPage() {
		// True because exitPage always shows an exit prompt, either the SDK's page or the local
		// dialog below.
		return true;
	}

	@Override
	public boolean hasBBS() {
		return false;
	}

	@Override
	public boolean hasUserCenter() {
		return false;
	}

	@Override
	public void userFeedBack() {

	}

	@Override
	public void enterBBS() {

	}

	@Override
	public void userCenter() {

	}

	@Override
	public void showBalance() {

	}

	@Override
	public void showPausePage() {

	}

	@Override
	public void exitPage(final KExitCallback callback) {
		// When the SDK shows its own page, the game exits only if isContinued is true; otherwise
		// nothing happens.
		SFOnlineHelper.exit(mActivity, new SFOnlineExitListener() {

			@Override
			public void onSDKExit(boolean isContinued) {
				if (isContinued) {
					callback.exit();
				}
			}

			@Override
			public void onNoExiterProvide() {
				// 如果渠道没有提供退出界面，游戏按照需求处理
				// 这边游戏自己处理
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mActivity);
				builder.setMessage("您确定退出神武天下吗？");
				builder.setTitle("退出");
				// Not cancelable, so the back key cannot close it; the user must pick one of the
				// two buttons.
				builder.setCancelable(false);
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// exit is posted to the UI thread, as the SDK's own page leaves.
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										callback.exit();
									}
								});
							}
						});

				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling only closes the dialog; the exit callback is never
								// called.
								dialog.dismiss();
								return;
							}
						});
				builder.create().show();
			}
		});
	}

	@Override
	public void pay(final String innerOrderID, String extraInfo,
			final KPayInfo payInfo, final KPayCallback callback) {
		// rounded so that prices like 19.99 do not lose a cent
		int amount = (int) Math.round(100.0 * (payInfo.getProduct_price() * payInfo
				.getProduct_count()));
		Log.e("money::", amount+"'");
		// Count is passed as 1 because the amount already covers the whole quantity; our order ID
		// goes to the SDK, and the address is where payment results are sent to the server.
		SFOnlineHelper.pay(mActivity,
				amount,
				payInfo.getProduct_name(),
				1,
				innerOrderID,
				"http://pay.game.example/dmh/kinside/kinside/pay/yijieandroid/paycallback.php",
				new SFOnlinePayResultListener() {
					@Override
					public void onSuccess(String msg) {
						// Our own order ID fills both ID slots, and the status string is "1".
						callback.onSuccess(new KOrderInfo(innerOrderID,
								innerOrderID, payInfo.getCustom_define(), "1"));
					}

					@Override
					public void onFailed(String msg) {
						callback.onFailed("onFailed::" + msg);
					}

					@Override
					public void onOderNo(String orderNo) {
						// the SDK's own order number, told during the purchase: the result comes in
						// onSuccess or onFailed
					}
				});
	}

	@Override
	public void createRole(KRoleInfo roleInfo) {
		// Role data goes to the SDK first, then a JSON record with fixed balance, VIP and party
		// values is built for setData.
		SFOnlineHelper.setRoleData(mActivity, roleInfo.getRole_ID(),
				roleInfo.getRole_name(),
				String.valueOf(roleInfo.getRole_rank()),
				roleInfo.getServer_ID(), roleInfo.getServer_name());

		roleinfo = new JSONObject();
		try {
			roleinfo.put("roleId", roleInfo.getRole_ID());
			roleinfo.put("roleName", roleInfo.getRole_name());
			roleinfo.put("roleLevel",
					String.valueOf(roleInfo.getRole_rank()));
			roleinfo.put("zoneId", roleInfo.getServer_ID());
			roleinfo.put("zoneName", roleInfo.getServer_name());
			roleinfo.put("balance", "0");
			roleinfo.put("vip", "1");
			roleinfo.put("partyName", "无帮派");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// getGameUser_ID must be a JSON string with a "rolecreatetime" key; if parsing or the
		// lookup fails, both time fields are left out but the record is still sent.
		gameUserId = roleInfo.getGameUser_ID();
		json = null;
		try {
			json = new JSONObject(gameUserId);
			createTime = json.getString("rolecreatetime");
			roleinfo.put("roleCTime", createTime);// 角色创建时间
			roleinfo.put("roleLevelMTime", System.currentTimeMillis());// 级别变更时间

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Sent under the "createrole" tag; roleUpgrade and enterGame build the same record but
		// send it as "levelup" and "enterServer".
		SFOnlineHelper
				.setData(mActivity, "createrole", roleinfo.toString());

	}

	@Override
	public void roleUpgrade(KRoleInfo roleInfo) {
		SFOnlineHelper.setRoleData(mActivity, roleInfo.getRole_ID(),
				roleInfo.getRole_name(),
				String.valueOf(roleInfo.getRole_rank()),
				roleInfo.getServer_ID(), roleInfo.getServer_name());

		roleinfo = new JSONObject();
		try {
			roleinfo.put("roleId", roleInfo.getRole_ID());
			roleinfo.put("roleName", roleInfo.getRole_name());
			roleinfo.put("roleLevel",
					String.valueOf(roleInfo.getRole_rank()));
			roleinfo.put("zoneId", roleInfo.getServer_ID());
			roleinfo.put("zoneName", roleInfo.getServer_name());
			roleinfo.put("balance", "0");
			roleinfo.put("vip", "1");
			roleinfo.put("partyName", "无帮派");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		gameUserId = roleInfo.getGameUser_ID();
		json = null;
		try {
			json = new JSONObject(gameUserId);
			createTime = json.getString("rolecreatetime");
			roleinfo.put("roleCTime", createTime);// 角色创建时间
			roleinfo.put("roleLevelMTime", System.currentTimeMillis());// 级别变更时间

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		SFOnlineHelper
				.setData(mActivity, "levelup", roleinfo.toString());

	}

	@Override
	public void submitExtendData(KRoleInfo roleInfo) {
		// Only the role data is sent; no setData record follows here.
		SFOnlineHelper.setRoleData(mActivity, roleInfo.getRole_ID(),
				roleInfo.getRole_name(),
				String.valueOf(roleInfo.getRole_rank()),
				roleInfo.getServer_ID(), roleInfo.getServer_name());
		
	}

	@Override
	public void onStart(Activity activity) {
		// Refreshes the Activity but makes no SDK call, unlike the other forwarded lifecycle
		// events.
		mActivity = activity;
	}

	@Override
	public void onRestart(Activity activity) {
		mActivity = activity;
		// Each forwarding lifecycle method stores the Activity before handing it to the SDK.
		SFOnlineHelper.onRestart(mActivity);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onResume(Activity activity) {
		mActivity = activity;
		SFOnlineHelper.onResume(mActivity);
	}

	@Override
	public void onPause(Activity activity) {
		mActivity = activity;
		SFOnlineHelper.onPause(mActivity);
	}

	@Override
	public void onStop(Activity activity) {
		mActivity = activity;
		SFOnlineHelper.onStop(mActivity);
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	@Override
	public void onDestroy(Activity activity) {
		mActivity = activity;
		// Also stores the Activity being destroyed, so later SDK calls use it until another
		// lifecycle callback replaces it.
		SFOnlineHelper.onDestroy(mActivity);
	}

	@Override
	public void onSaveInstanceState(Activity activity,
			Bundle outStateBundle) {

	}

	@Override
	public void antiAddiction() {

	}

	@Override
	public void realNameSignIn() {

	}

	@Override
	public void enterGame(KRoleInfo roleInfo) {
		SFOnlineHelper.setRoleData(mActivity, roleInfo.getRole_ID(),
				roleInfo.getRole_name(),
				String.valueOf(roleInfo.getRole_rank()),
				roleInfo.getServer_ID(), roleInfo.getServer_name());

		roleinfo = new JSONObject();
		try {
			roleinfo.put("roleId", roleInfo.getRole_ID());
			roleinfo.put("roleName", roleInfo.getRole_name());
			roleinfo.put("roleLevel",
					String.valueOf(roleInfo.getRole_rank()));
			roleinfo.put("zoneId", roleInfo.getServer_ID());
			roleinfo.put("zoneName", roleInfo.getServer_name());
			roleinfo.put("balance", "0");
			roleinfo.put("vip", "1");
			roleinfo.put("partyName", "无帮派");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		gameUserId = roleInfo.getGameUser_ID();
		json = null;
		try {
			json = new JSONObject(gameUserId);
			createTime = json.getString("rolecreatetime");
			roleinfo.put("roleCTime", createTime);// 角色创建时间
			roleinfo.put("roleLevelMTime", System.currentTimeMillis());// 级别变更时间

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		SFOnlineHelper
				.setData(mActivity, "enterServer", roleinfo.toString());

	}

}
