/*
 * Adapts the UC game SDK to the DorvaZoSDK contract. The constructor loads config.properties from
 * the app assets, and init builds the UC parameters from its UC_APPID, UC_GAME_ID and UC_SERVER_ID
 * entries, fixes landscape orientation, registers a logout listener and starts the SDK. Init
 * success is reported to the game Handler and shows a floating button, while init failure shows a
 * dialog that ends the process. Login, logout and payment report their outcomes through
 * DorvaZo2AsMsg.send2AsMsg with EventType codes, and the loginFlag and payFlag fields carry state
 * between these calls and the asynchronous UC callbacks. onDestroy removes the floating button and
 * shuts the SDK down.
 */
package com.DorvaZo.sdk.platform.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.platform.impl.DorvaZo2AsMsg.EventType;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.IOException;
import java.util.Properties;

/**
 * UC 平台的 DorvaZo sdk 实现
 */
public final class DorvaZoUCSdkImpl extends DorvaZoSDK {
	
	protected boolean islogin = false;
	protected boolean initFlag = false;
	/**
	 * Shared by the login and pay callbacks; holds the event code most recently chosen by either
	 * one.
	 */
	protected int idMessage=0;	
	
	// 登录是否成功
	protected boolean loginFlag=false;	
	
	// 支付是否成功
	protected boolean payFlag=false;	
	
	/**
	 * Stays empty if the asset cannot be read; getProperty then returns null for every key.
	 */
	private Properties properties = new Properties();


	public DorvaZoUCSdkImpl(Activity activity, Handler handler) {
		super(activity, handler);		
		try {
			// An IOException is only printed, so construction still succeeds.
			properties.load(activity.getAssets().open("config.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {
		// A missing or non-numeric ID makes parseInt throw; the catch below only prints it,
		// initSDK never runs, and the Handler never gets an init message.
		try {
			// 创建参数实例
			GameParamInfo gpi = new GameParamInfo();
			
			// 设置CP ID
			gpi.setCpId(Integer.parseInt(properties.getProperty("UC_APPID")));
			// 设置游戏ID
			gpi.setGameId(Integer.parseInt(properties.getProperty("UC_GAME_ID")));
			// 设置分区ID
			gpi.setServerId(Integer.parseInt(properties.getProperty("UC_SERVER_ID")));

			// 设置横屏方向
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);

			// 设置登出通知接口
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String data) {

							// 注销后重置登录状态
							islogin = false;
							// Clearing loginFlag here means the next OtherPlatformLogin opens the
							// login screen instead of taking its logout branch.
							loginFlag = false;
						}
					}); 	

			// Case-insensitive, so "TRUE" also enables debug; a missing key throws here and is
			// caught by the outer catch.
			boolean debug =properties.getProperty("UC_DEBUG").equalsIgnoreCase("true");
			DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"debug = "+debug);
			// 初始化 SDK服务
			UCGameSDK.defaultSDK().initSDK(getGameActivity().getApplicationContext(),UCLogLevel.DEBUG,debug,gpi,new UCCallbackListener<String>() {

				// 初始化结果回调接口
				@Override
				public void callback(int code, String msg) {

					// Codes other than 0 and -100 are ignored, leaving initFlag unchanged and
					// sending nothing.
					switch (code) {
					case 0: // 初始化成功
						initFlag = true;
						DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"UCGameSDK init complete");
						// Sends an empty message whose what is 1; the failure path sends no
						// Handler message and shows a dialog instead.
						DorvaZoUCSdkImpl.this.getGameHandler().sendEmptyMessage(DorvaZoSDK.PLATFORM_INIT_SUCCESS);
						showFloatBar();						
						break;
					case -100: // 初始化失败
						initFlag = false;				
						// The dialog cannot be cancelled, and its only button kills the process.
						gameExit();
						break;
					}
				}				
				private void showFloatBar(){
					 try {				 
						 // x为浮标距离左边屏幕的距离,y为距离顶部的距离
							UCGameSDK.defaultSDK().createFloatButton(getGameActivity( ), new UCCallbackListener<String>(){
								@Override
								public void callback(int code, String msg) {
									
								}
							});
							// The button is created before it is shown; both exceptions are
							// swallowed, so a float-button problem does not undo the init success
							// already reported.
							UCGameSDK.defaultSDK().showFloatButton(getGameActivity( ), 0,100,true);
					} catch (UCCallbackListenerNullException e) {
						
					} catch (UCFloatButtonCreateException e) {
						
					}					    
				}
			});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// 游戏初始化失败的退出方法
	private void gameExit(){
        AlertDialog.Builder b = new AlertDialog.Builder(getGameActivity( ));
        b.setMessage("游戏初始化失败,请检查网络或重新安装游戏!");
        b.setTitle("退出");
        b.setCancelable(false);
        b.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();	
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        b.create().show();
	}

	@Override
	public void OtherPlatformLogin(final DorvaZoCommonBean bean) {
		try {

			// When already logged in, a call acts as a switch-out: it logs out of UC and reports
			// LOGIN_ERROR without opening the login screen, so a second call is needed to log in
			// again.
			if(loginFlag){
				UCGameSDK.defaultSDK().logout();
				loginFlag = false;
				DorvaZo2AsMsg.send2AsMsg(bean, EventType.LOGIN_ERROR, null);
			}else{
			
				// 此方法用于触发登录功能切入登录界面
				// 可以是登录时,也可以切换账号时
				UCCallbackListener<String> loginListener = new UCCallbackListener<String>() {
					// 登录结果回调
					@Override
					public void callback(int code, String msg) {		
						switch(code){
						case 0: // 登录成功
							idMessage=EventType.LOGIN_SUCCESS;
							loginFlag = true;				
							DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"LOGIN_SUCCESS");	
							break;
						case -10: // 未初始化
							idMessage=EventType.LOGIN_ERROR;
							DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"LOGIN_NO_INIT");	
							break;
						// After code 0 has set loginFlag, closing the screen returns without
						// sending anything, so LOGIN_SUCCESS is not followed by a cancel event.
						case -600: // 退出登录界面
							if(!loginFlag){
								idMessage=EventType.LOGIN_CANCEL;
								DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"login_cancel");
							}else{
								return;	
							}						
							break;
						default:
							idMessage=EventType.LOGIN_ERROR;
							break;
						}
						// 发送相应状态信息到AS	登录状态
						DorvaZo2AsMsg.send2AsMsg(bean, idMessage, null);
					}
				};
				// Cleared before the screen opens, so a -600 from this attempt counts as a cancel
				// unless code 0 arrived first.
				loginFlag = false;
				UCGameSDK.defaultSDK().login(getGameActivity( ), loginListener);
						
				DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"SDK().login");		
			
				}
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} 
	}

	@Override
	public String OtherPlatformSessionID(DorvaZoCommonBean bean) {
		// Session信息，登录成功后为当前账号的唯一标识
		return UCGameSDK.defaultSDK().getSid() == null?"":UCGameSDK.defaultSDK().getSid();
	}

	@Override
	public void OtherPlatformLogout(final DorvaZoCommonBean bean) {
		try {

			// 9003 is sent even when no login was active.
			if (loginFlag) {
				UCGameSDK.defaultSDK().logout();
			}
			loginFlag = false;
			// 发送相应状态信息到AS 登录状态
			DorvaZo2AsMsg.send2AsMsg(bean, EventType.LOGOUT_SUCCESS, null);
		} catch (UCCallbackListenerNullException e) {
		}
	}

	@Override
	public void OtherPlatformPay(final DorvaZoPayInfoBean payInfo) {
		// 此方法用于充值，与平台相关的参数在此方法内创建
		PaymentInfo paymentInfo = new PaymentInfo();		
		// Total is unit price times quantity, e.g. price 6 and count 3 give 18.
		paymentInfo.setAmount(payInfo.getPrice()*payInfo.getCount());
		paymentInfo.setCustomInfo(payInfo.getCustom());
		// This parse runs before the try, so a missing or invalid UC_SERVER_ID throws to the
		// caller and no PAY_ERROR is sent.
		paymentInfo.setServerId(Integer.parseInt(properties.getProperty("UC_SERVER_ID")));
		 
		 
		try {
			// 充值接口
			UCGameSDK.defaultSDK().pay(getGameActivity( ), paymentInfo,new UCCallbackListener<OrderInfo>() {
						@Override
						public void callback(int code, OrderInfo orderInfo) {
 
							// On 0 with an order, 9007 is sent with "gameOrderId:ucOrderId". On
							// -10, 9006 is sent. On -500, 9009 is sent only if this payment
							// placed no order. Any other code sends 9010.
							switch(code){
							case 0: // 下单成功
								if(orderInfo!=null){
									payFlag = true;
									// With game order "A1" and UC order "B2", the logged and sent
									// data is "A1:B2".
									DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"PAY_SUCCESS: "+payInfo.getOrderid()+":"+orderInfo.getOrderId());	
									idMessage=EventType.PAY_SUCCESS;		
									DorvaZo2AsMsg.send2AsMsg(payInfo, idMessage, payInfo.getOrderid()+":"+orderInfo.getOrderId());
								}else{
									DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"PAY_ERROR orderInfo == null");	
									idMessage=EventType.PAY_ERROR;				
									DorvaZo2AsMsg.send2AsMsg(payInfo, idMessage, payInfo.getOrderid());
								}						
								break;						
							case -10: // 未初始化
								DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"PAY_UNLOGINI");	
								idMessage=EventType.PAY_UNLOGINI;
								DorvaZo2AsMsg.send2AsMsg(payInfo, idMessage, payInfo.getOrderid());
								break;							
							case -500: // 退出支付界面
								if(!payFlag){
									idMessage=EventType.PAY_CANCEL;
									DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"PAY_CANCEL");	
									DorvaZo2AsMsg.send2AsMsg(payInfo, idMessage, payInfo.getOrderid());
								}
								break;
							default:	
								DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"default:PAY_ERROR");	
								idMessage=EventType.PAY_ERROR;
								// 发送相应状态信息到AS
								DorvaZo2AsMsg.send2AsMsg(payInfo, idMessage, null);
								break;
							}							
						}								
					});
				
			// Reset once the pay request is issued; a later code 0 with an order sets it, and a
			// -500 after that sends nothing.
			payFlag = false;
			DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"PAY_ORDERS_PROCESS");		

		} catch (Exception e) {
			// Any exception from the pay request or its setup inside the try is reported as
			// PAY_ERROR with no data.
			DorvaZo2AsMsg.send2AsMsg(payInfo, EventType.PAY_ERROR, null);
		}

	}

	@Override
	public void OtherPlatformPersonalCenter(DorvaZoCommonBean bean) {

		 try {
			UCGameSDK.defaultSDK( ).enterUserCenter(getGameActivity( ).getApplicationContext(), new UCCallbackListener<String>() {
			            @Override
			            public void callback(int code, String msg) {
			            	
			            }			               
			        });
			} catch (UCCallbackListenerNullException e) {
				
			}

	}

	@Override
	public String OtherPlatformGetUID(DorvaZoCommonBean bean) {
		// Always empty here; OtherPlatformSessionID is the value that identifies the account.
		return "";
	}

	@Override
	public void OtherPlatformFeedBack(DorvaZoCommonBean bean) {

	}

	@Override
	public void OtherPlatformBBS(DorvaZoCommonBean bean) {
		

	}

	@Override
	public void OtherPlatformExpandNative(DorvaZoCustomMethodBean bean) {
		
	}

	@Override
	public String getPlatformFlag(String flag) {
		// The flag argument is ignored and the same constant is returned.
		return "UC:ANDROID";
	}

	@Override
	public String OtherPlatformGetUserName(DorvaZoCommonBean bean) {
		return "";
	}

	@Override
	public void exitApp() {
		AlertDialog.Builder b = new AlertDialog.Builder(getGameActivity( ));
        // The app name comes from the app_name string resource, whose ID is looked up by name.
        b.setMessage("您确定退出"+ getGameActivity( ).getString(MirageUtils.getIdByName(getGameActivity( ), "string", "app_name"))+"吗？");
        b.setTitle("退出");
        b.setCancelable(false);
        b.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The finish is posted 200 ms later on the game Handler, after the dialog is
                // dismissed; the isFinishing check skips finish if the Activity is already
                // closing.
                getGameHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (!getGameActivity( ).isFinishing()) {
                        	getGameActivity( ).finish();
                        }
					}
				}, 200);              
            }
        });
        // Cancel only closes the dialog and leaves the game running.
        b.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.create().show();

	}

	@Override
	public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean roleInfo) {

	}

	@Override
	public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean roleInfo) {

	}

	@Override
	public void OtherPlatformPostEnterApp(DorvaZoCommonBean bean) {

	}

	@Override
	public void OtherPlatformPostSrever(DorvaZoServerInfoBean serverInfoBean) {

	}

	@Override
	public void onGameActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onGameActivityNewIntent(Intent intent) {

	}

	@Override
	public void onDestroy(Activity activity) {
		
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"sdk onDestroy");						
		// Uses the stored game Activity, not the activity argument, and removes the button before
		// exitSDK shuts the SDK down.
		UCGameSDK.defaultSDK().destoryFloatButton(getGameActivity( ));	     
		UCGameSDK.defaultSDK().exitSDK();

	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onResume(Activity activity) {
		
	}

	@Override
	public void onStart(Activity activity) {
		
	}

	@Override
	public void onStop(Activity activity) {
		
	}

	@Override
	public String getPlatformVersion() {//平台版本号
		// Returns null, unlike the other String getters here, which return "".
		return null;
	}

	@Override
	public void onRestart(Activity activity) {
		
	}

 

 

 

 
}
