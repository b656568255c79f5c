/*
 * Binds the game's platform hooks to the NdCommplatform SDK. The constructor loads
 * config.properties from assets. init reads ND_APPID, ND_APPKEY and ND_DEBUG from it, sets up the
 * shared NdCommplatform instance and starts ndInit, whose success callback sends message 1 to the
 * game handler and may show the floating toolbar. Methods that use the platform field need init to
 * have run first, since only init sets it. Login, logout and pay results become EventType codes
 * sent back through DorvaZo2AsMsg, and the lifecycle hooks show, hide, pause or release the
 * toolbar and platform.
 */
package com.DorvaZo.sdk.platform.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoPlatformBeanInterface;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.platform.impl.DorvaZo2AsMsg.EventType;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * for 91 sdk implement
 * 
 */
public final class DorvaZoNdSDK extends DorvaZoSDK {

	private NdCommplatform platform;

	private Activity activity;

	private Handler handler;

	/**
	 * Loaded once in the constructor; if the asset cannot be read it stays empty and getProperty
	 * returns null.
	 */
	private Properties properties;

	/**
	 * Cleared in onStop when the whole app leaves the foreground, set again once ndPause completes
	 * in onRestart.
	 */
	private boolean isAppForeground = true;

	public DorvaZoNdSDK(Activity activity, Handler handler) {
		super(activity, handler);
		this.activity = activity;
		this.handler = handler;
		properties = new Properties();
		try {
			InputStream in = activity.getAssets().open("config.properties");
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "91 sdk created");
	}

	/**
	 * Set only by a login callback with code 0, cleared by logout.
	 */
	private boolean logined;

	@Override
	public void OtherPlatformLogin(final DorvaZoCommonBean uiBean) {
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformLogin");
		// When already logged in, logs out first so the login flow starts fresh.
		if (logined) {
			DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformLogin but is login");
			// 调用注销接口，注销当前用户帐号
			platform.ndLogout(1, activity);
			logined = false;
		}
		NdMiscCallbackListener.OnLoginProcessListener loginListener = new NdMiscCallbackListener.OnLoginProcessListener() {

			private int idMessage;

			@Override
			public void finishLoginProcess(int code) {
				String message;
				// Code 0 is the only path that sets logined. -12 is reported as a cancel and any
				// other code as an error, both through the delayed tip dialog.
				if (code == 0) { // 登录成功
					logined = true;
					DorvaZo2AsMsg.send2AsMsg(uiBean, EventType.LOGIN_SUCCESS, null);
				} else if (code == -12) {
					showLoginTips(uiBean, EventType.LOGIN_CANCEL);
				} else {
					message = "登录失败，错误代码：" + code;
					showLoginTips(uiBean, EventType.LOGIN_ERROR);
				}
			}
		};
		// 调用登录接口
		platform.ndLogin(getGameActivity(), loginListener);
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "ndLogin");

	}

	/**
	 * 未成功登陆的时候的切面统一处理，说明：91sdk没有自带切面
	 * 
	 * @param uiBean
	 * @param eventType
	 *            见 DorvaZo2AsMsg.EventType
	 */
	private void showLoginTips(final DorvaZoPlatformBeanInterface uiBean, final int eventType) {
		// The event reaches the game only when the user presses OK, so a failed or cancelled login
		// is reported after the tip is dismissed. The dialog itself appears 500 ms later via the
		// game handler.
		final AlertDialog.Builder builder = new AlertDialog.Builder(getGameActivity());
		builder.setTitle("亲~~!");
		builder.setCancelable(false);
		builder.setMessage("先登录,再进行游戏哈!");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DorvaZo2AsMsg.send2AsMsg(uiBean, eventType, null);
			}
		});
		getGameHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				builder.show();

			}
		}, 500);
	}

	@Override
	public void OtherPlatformLogout(final DorvaZoCommonBean uiBean) {
		// LOGOUT_SUCCESS is sent right after the call, without waiting for any result from
		// ndLogout.
		platform.ndLogout(1, activity);
		logined = false;
		DorvaZo2AsMsg.send2AsMsg(uiBean, EventType.LOGOUT_SUCCESS, null);
	}

	@Override
	public void OtherPlatformPay(DorvaZoPayInfoBean uiBean) {
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "sdk OtherPlatformPay");
		final DorvaZoPayInfoBean payInfo = uiBean;
		final NdBuyInfo buyInfo = new NdBuyInfo();
		buyInfo.setSerial(payInfo.getOrderid());

		/*
		 * 此处的商品ID，应填写自己服务器中的对应的商品ID，方便服务器利用orderSerial和productId将订单重新查询。
		 * 如因商品ID过长，此处只能放置部分标记，服务器端需要利用orderSerial在91服务器查询该商品ID具体的ID。
		 */
		buyInfo.setProductId("1");
		buyInfo.setProductName(payInfo.getWares());
		// The price is turned into text and parsed as a double, so the price and original price
		// get the same value.
		buyInfo.setProductPrice(Double.parseDouble(payInfo.getPrice() + ""));
		buyInfo.setProductOrginalPrice(Double.parseDouble(payInfo.getPrice() + ""));
		buyInfo.setCount(payInfo.getCount());
		// Custom needs at least two comma-separated parts, and only the first two go into the
		// description: "a,b,c" gives "a,b".
		String[] cusArray = payInfo.getCustom().split(",");
		buyInfo.setPayDescription(cusArray[0]+","+cusArray[1]);

		// Checks the SDK's own login state, not the logined field. If not logged in, shows a toast
		// and reports PAY_UNLOGINI without starting a payment.
		if (!NdCommplatform.getInstance().isLogined()) { // 用户未登陆
			Toast.makeText(activity, "支付未登录", Toast.LENGTH_SHORT).show();
			DorvaZo2AsMsg.send2AsMsg(payInfo, EventType.PAY_UNLOGINI, null);
		} else { // 用户已经登陆

			/*
			 * 下面为进行充值交易的代码
			 */

			NdMiscCallbackListener.OnPayProcessListener payListener = new NdMiscCallbackListener.OnPayProcessListener() {
				public void finishPayProcess(int resultCode) {
					String result;
					// Result mapping: 0 gives PAY_SUCCESS, -4004 and -6004 give PAY_ORDERS_SUBMIT,
					// -18004 gives PAY_CANCEL, and -18003 or any other code gives PAY_ERROR.
					int event = EventType.PAY_ERROR;
					switch (resultCode) {
					case 0:
						result = "购买成功";
						event = EventType.PAY_SUCCESS;
						break;
					case -4004:
						result = "订单已提交";
						event = EventType.PAY_ORDERS_SUBMIT;
						break;
					case -6004:
						result = "订单已提交，充值短信已发送";
						event = EventType.PAY_ORDERS_SUBMIT;
						break;
					case -18003:
						result = "购买失败";
						break;
					case -18004:
						result = "购买取消";
						event = EventType.PAY_CANCEL;
						break;
					default:
						result = "购买失败";
						event = EventType.PAY_ERROR;
					}
					Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
					// Order id and buy serial joined by a colon. The serial was set from the same
					// order id, so order 123 gives "123:123".
					DorvaZo2AsMsg.send2AsMsg(payInfo, event,payInfo.getOrderid()+":"+buyInfo.getSerial());
				}
			};

			int result = NdCommplatform.getInstance().ndUniPayAsyn(buyInfo, activity, payListener);
			
			// A non-zero return counts as a rejected request: a toast is shown and PAY_ERROR is
			// sent at once.
			if (result != 0) {
				DorvaZoLog.showToast(getGameActivity(),"参数有错，无法提交购买请求");
				DorvaZo2AsMsg.send2AsMsg(payInfo, EventType.PAY_ERROR, null);
			}
			DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "sdk OtherPlatformPay end");

		}

	}

	@Override
	public void OtherPlatformFeedBack(final DorvaZoCommonBean uiBean) {
		platform.ndUserFeedback(activity);
	}

	@Override
	public String OtherPlatformGetUserName(final DorvaZoCommonBean uiBean) {
		// Returns an empty string instead of null, as do the session and UID getters.
		return platform.getLoginNickName() == null ? "" : platform.getLoginNickName();
	}

	@Override
	public String OtherPlatformSessionID(final DorvaZoCommonBean uiBean) {
		return platform.getSessionId() == null ? "" : platform.getSessionId();
	}

	@Override
	public String OtherPlatformGetUID(final DorvaZoCommonBean uiBean) {
		return platform.getLoginUin() == null ? "" : platform.getLoginUin();
	}

	@Override
	public void exitApp() {
		// Once the SDK exit dialog completes, finishing waits 200 ms and is skipped if the
		// activity is already finishing.
		platform.ndExit(new NdPageCallbackListener.OnExitCompleteListener(activity) {
			public void onComplete() {
				/*
				 * 用户点取确定按钮关闭平台退出框后的回调界面。
				 */
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(!activity.isFinishing()){
							activity.finish();
							
						}
					}
				}, 200);
			}
		});

	}

	/**
	 * 由于91的sdk初始化接口是根据activity，所以留成功回调
	 */
	@Override
	public void init() {
		NdAppInfo appInfo = new NdAppInfo();
		// 设置Context参数
		appInfo.setCtx(getGameActivity());
		// 设置appId
		appInfo.setAppId(Integer.parseInt(properties.getProperty("ND_APPID")));
		// 设置应用AppKey
		appInfo.setAppKey(properties.getProperty("ND_APPKEY"));
		// 设置版本升级检查状态
		appInfo.setNdVersionCheckStatus(0);

		// 获取平台接口，实现接口调用
		platform = NdCommplatform.getInstance();
		// ND_DEBUG must be present; true in any letter case turns on debug mode.
		if (properties.getProperty("ND_DEBUG").equalsIgnoreCase("true")) {
			// 调试模式
			platform.ndSetDebugMode(0);
		}
		// 设置平台画面显示方向
		platform.ndSetScreenOrientation(0);

		// 设置平台退到后台监听
		platform.setOnPlatformBackground(new NdMiscCallbackListener.OnPlatformBackground() {
			public void onPlatformBackground() {
			}
		});

		// Session过期监听接口
		// 当因为某种原因sessionID过期或者无效时调用。
		platform.setOnSessionInvalidListener(new NdMiscCallbackListener.OnSessionInvalidListener() {
			public void onSessionInvalid() {
				Toast.makeText(getGameActivity(), "会话无效，请重新登录", Toast.LENGTH_SHORT).show();
			}

		});

		// 初始化91sdk
		platform.ndInit(getGameActivity(), appInfo, new OnInitCompleteListener() {

			@Override
			protected void onComplete(int rtnCode) {

				// Any non-zero code kills the process; only 0 lets the game continue.
				switch (rtnCode) {
				default:

					DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "NDinit FLAG_FORCE_CLOSE");

					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				case 0:

					DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "NDinit complete");
					// Same what=1 signal that the default implementation sends straight from init.
					getGameHandler().sendEmptyMessage(1);


					// inited is set only after ndInit returns, so the toolbar is created here only
					// if this callback runs after that. Otherwise onResume creates it later.
					if (toolBar == null && inited) {
						toolBar = NdToolBar.create(activity,5);
						toolBar.show();
					}
					break;
				}
			}
		});
		// Marks that ndInit was started; onResume and onRestart check this before touching the
		// toolbar or platform.
		inited = true;
	}

	private NdToolBar toolBar;

	private boolean inited = false;

	@Override
	public String getPlatformFlag(String flag) {
		return "ND:ANDROID";
	}

	@Override
	public void OtherPlatformPostSrever(DorvaZoServerInfoBean uiBean) {

	}

	@Override
	public void OtherPlatformPostEnterApp(DorvaZoCommonBean uiBean) {
		platform.ndEnterAppCenter(0, activity, Integer.parseInt(properties.getProperty("ND_APPID")));
	}

	@Override
	public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean uiBean) {

	}

	@Override
	public void OtherPlatformPersonalCenter(DorvaZoCommonBean uiBean) {
		/**
		 * 进入平台个人中心
		 */
		platform.ndEnterPlatform(0, activity);
	}

	@Override
	public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean uiBean) {

	}

	@Override
	public void OtherPlatformBBS(DorvaZoCommonBean uiBean) {
		/**
		 * 进入应用论坛
		 */
		platform.ndEnterAppBBS(activity, 0);
	}

	@Override
	public void OtherPlatformExpandNative(DorvaZoCustomMethodBean uiBean) {
		// Custom methods are only logged, at error level; nothing is passed to the SDK.
		DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "customMethod :" + uiBean.getMethodName() + ":"
				+ uiBean.getCustom());
	}

	@Override
	public void onPause(Activity cxt) {
		if (toolBar != null)
			toolBar.hide();
	}

	@Override
	public void onResume(Activity cxt) {
		// Creates the toolbar on the first resume after init if the init callback did not, using
		// the resumed activity.
		if (toolBar == null && inited)
			toolBar = NdToolBar.create(cxt,5);
		if (toolBar != null)
			toolBar.show();
	}

	@Override
	public void onStop(Activity cxt) {
		// Marks background only when the whole app, not just this activity, has left the
		// foreground.
		if (!MirageUtils.isAppOnForeground(cxt)) {
			isAppForeground = false;
		}
	}

	@Override
	public void onStart(Activity cxt) {
	}

	@Override
	public void onRestart(Activity cxt) {
		// After a return from background, calls ndPause and marks the app as foreground only when
		// that completes.
		if (!isAppForeground && inited)
			platform.ndPause(new NdPageCallbackListener.OnPauseCompleteListener(cxt) {
				@Override
				public void onComplete() {
					isAppForeground = true;

				}
			});
	}

	@Override
	public void onDestroy(Activity cxt) {
		// The toolbar is recycled and the field cleared so a later onResume would build a new one;
		// the platform is then released.
		if (toolBar != null) {
			toolBar.recycle();
			toolBar = null;
		}

		// 释放platform接口资源。
		platform.destory();
	}

	@Override
	public void onGameActivityResult(int requestCode, int resultCode,
			Intent data) {

	}

	@Override
	public void onGameActivityNewIntent(Intent intent) {

	}

	@Override
	public String getPlatformVersion() {
		return null;
	}
	
	
}
