/*
 * Static bridge between native code and the Kinside singleton. The public static methods turn null
 * strings into "" and booleans into 1 or 0, then forward to Kinside.getInstance(). In the other
 * direction, the one listener mCallback turns platform results into calls to native methods. Those
 * calls run on surfaceView's GL thread when it is set, otherwise through threadEnqueue, otherwise
 * directly on the reporting thread. The shared flags initet and initResult set the order: results
 * other than initialization are dropped until init() runs, and init() reports whatever
 * initialization outcome has been stored by then.
 */
package com.dorvazo.kinside;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.dorvazo.kinside.callback.KinsideAdapterListener;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KLog;

public class Kinside4cpp {

	
	/**
	 * Set to true only by init(). Until then, pay, exit, user-state, anti-addiction and real-name
	 * results are logged and then discarded, so nothing reaches native code.
	 */
	static boolean initet = false;
	/**
	 * Written by every init result; init() reports from this value.
	 */
	static boolean initResult = false;
	/**
	 * When non-null, every native callback in mCallback and init() is queued onto this view's GL
	 * thread with queueEvent. It takes priority over threadEnqueue.
	 */
	public static GLSurfaceView surfaceView;
	/**
	 * Used only when surfaceView is null. If both are null, the callbacks call native code
	 * directly on the reporting thread, and init() starts a new Thread instead.
	 */
	public static GLThreadEnqueue threadEnqueue;
	public static interface GLThreadEnqueue {
		void enqueue(Runnable runnable);
	}
	/**
	 * Init C++ adapter
	 */
	public native static void initJNI();

	/**
	 * Callback for pay result
	 * @param orderID The order ID
	 * @param tradeID The trade id by SDK platform
	 * @param customData The custom data
	 */
	native static void onPaySuccess(String orderID,String tradeID, String customData);

	/**
	 * Callback for pay result
	 * @param orderID The order ID
	 * @param tradeID The trade id by SDK platform
	 * @param customData The custom data
	 */
	native static void onPayUnknown(String orderID, String tradeID , String customData);
	
	/**
	 * Callback for pay result
	 * @param error The error message
	 */
	native static void onPayFailed(String error);
	
	/**
	 * Callback for pay result
	 * @param error The error message
	 */
	native static void onPayUnLogin(String error);

	/**
	 * Callback for close page
	 */
	native static void onEnterBBS();
	native static void onRealExit();

	/**
	 * Callback for login result
	 * @param uid The uid value
	 * @param userName The userName value
	 * @param nickName The nickName value
	 * @param sessionId The sessionId value
	 * @param userAvatar The userAvatar value
	 * @param email The email value
	 */
	native static void onLoginSuccess(String uid, String userName,String nickName,String sessionId,String userAvatar, String email);
	
	/**
	 * Callback for login faied
	 */
	native static void onLoginFailed(String error);
	

	/**
	 * Callback for logout result
	 */
	native static void onLogoutSuccess();
	
	/**
	 * Callback for logout result
	 */
	native static void onLogoutFailed();
	
	/**
	 * Callback for  account switch.
	 * @param uid The uid value
	 * @param userName The userName value
	 * @param nickName The nickName value
	 * @param sessionId The sessionId value
	 * @param userAvatar The userAvatar value
	 * @param email The email value
	 */
	native static void onSwitchUsered(String uid, String userName,String nickName,String sessionId,String userAvatar,String email);
	
	/**
	 * Callback for user is logout.
	 * Now,the account was invliad,you need relogin.
	 */
	 
	native static void onUserLogout();
	
	/**
	 * Callback for anti addiction result
	 * @param errt The result code
	 * @param message The err message
	 */
	 
	private native static void onAntiAddictionResult(int errt,String message);
	/**
	 * Callback for realname signin result
	 * @param errt The result code
	 * @param message The err message
	 */
	private native static void onRealNameSignInResult(int errt,String message);
	
	/**
	 * @param serverID
	 * @param gameUserID
	 * @param roleId
	 * @param productName
	 * @param price
	 * @param quantity
	 * @param customField4Server
	 * @param extraData
	 * @param payType
	 */
	public static void pay(String serverID, String gameUserID,
			 String roleId,
			String productName, double price, int quantity,
			String customField4Server,String extraData,int payType) {
		// Logging happens before the null checks, so null fields appear in the log as "null", and
		// price is appended straight after customField4Server with no label.
		KLog.d(KLog.Tag.KINSIDE,"Kinside4cpp pay price: serverID="+serverID+"gameUserID="+gameUserID+"productName="+productName+"customField4Server="+customField4Server+price);
		// Each of the six string fields becomes "" when null, so KPayInfo is never built with a
		// null there. price, quantity and payType pass through unchanged.
		if (serverID == null)
			serverID = "";
		String sid = new String(serverID);
		if (gameUserID == null)
			gameUserID = "";
		String guid = new String(gameUserID);
		if (roleId == null)
			roleId = "";
		String rid = new String(roleId);
		if (extraData == null)
			extraData = "";
		String ed = new String(extraData);
		if (productName == null)
			productName = "";
		String pn = new String(productName);
		if (customField4Server == null)
			customField4Server = "";
		String cfd = new String(customField4Server);
		KPayInfo payInfo = new KPayInfo(sid, guid, rid, pn, price, quantity,
				cfd,ed,payType);
		// The call has no return value; any outcome must come back through a listener such as
		// onPayResult.
		Kinside.getInstance().pay(payInfo);
		KLog.d(KLog.Tag.KINSIDE, "Kinside4cpp pay end");
	}
	public static void login() {
		KLog.d(KLog.Tag.KINSIDE, "static void login");
		Kinside.getInstance().login();
	}

	public static void logout() {
		Kinside.getInstance().logout();
	}

	/**
	 * Builds a KRoleInfo with the same null-to-"" rule as pay. The argument order (serverId,
	 * serverName, roleName, gameUserId, roleId) differs from the setter order below, so callers
	 * must pass roleName third.
	 */
	public static void createRole(String serverId,String serverName, String roleName, String gameUserId,String roleId, int roleRank) {

		if (serverId == null)
			serverId = "";
		String sid = new String(serverId);
		if (serverName == null)
			serverName = "";
		String sn = new String(serverName);
		if (gameUserId == null)
			gameUserId = "";
		String guid = new String(gameUserId);
		if (roleId == null)
			roleId = "";
		String rid = new String(roleId);
		if (roleName == null)
			roleName = "";
		String rn = new String(roleName);

		KRoleInfo role = new KRoleInfo();
		role.setServer_ID(sid);
		role.setServer_name(sn);
		role.setGameUser_ID(guid);
		role.setRole_ID(rid);
		role.setRole_name(rn);
		role.setRole_rank(roleRank);

		Kinside.getInstance().createRole(role);
	}

	/**
	 * Same normalisation and argument order as createRole; only the Kinside method called at the
	 * end differs.
	 */
	public static void enterGame(String serverId, String serverName,String roleName, String gameUserId,String roleId, int roleRank) {
		if (serverId == null)
			serverId = "";
		String sid = new String(serverId);
		if (serverName == null)
			serverName = "";
		String sn = new String(serverName);
		if (gameUserId == null)
			gameUserId = "";
		String guid = new String(gameUserId);
		if (roleId == null)
			roleId = "";
		String rid = new String(roleId);
		if (roleName == null)
			roleName = "";
		String rn = new String(roleName);

		KRoleInfo role = new KRoleInfo();
		role.setServer_ID(sid);
		role.setServer_name(sn);
		role.setGameUser_ID(guid);
		role.setRole_ID(rid);
		role.setRole_name(rn);
		role.setRole_rank(roleRank);

		Kinside.getInstance().enterGame(role);
	}

	/**
	 * Same normalisation and argument order as createRole and enterGame, ending in roleUpgrade.
	 */
	public static void roleUpgrade(String serverId, String serverName,String roleName, String gameUserId,String roleId, int roleRank) {
		if (serverId == null)
			serverId = "";
		String sid = new String(serverId);
		if (serverName == null)
			serverName = "";
		String sn = new String(serverName);
		if (gameUserId == null)
			gameUserId = "";
		String guid = new String(gameUserId);
		if (roleId == null)
			roleId = "";
		String rid = new String(roleId);
		if (roleName == null)
			roleName = "";
		String rn = new String(roleName);

		KRoleInfo role = new KRoleInfo();
		role.setServer_ID(sid);
		role.setServer_name(sn);
		role.setGameUser_ID(guid);
		role.setRole_ID(rid);
		role.setRole_name(rn);
		role.setRole_rank(roleRank);

		Kinside.getInstance().roleUpgrade(role);
	}

	public static void antiAddiction() {
		Kinside.getInstance().antiAddiction();		
	}
	
	public static void realNameSignIn() {
		Kinside.getInstance().realNameSignIn();		
	}

	public static void userCenter() {
		Kinside.getInstance().userCenter();
	}

	public static void userFeedBack() {
		Kinside.getInstance().userFeedBack();
	}

	public static String getOrderID() {
		return Kinside.getInstance().getOrderID();
	}

	public static String getCustomData() {
			return Kinside.getInstance().getCustomData();
	}

	public static String getPlatformOrderID() {
		return Kinside.getInstance().getPlatformOrderID();
	}

	/**
	 * Returns an int, 1 for true and 0 for false, rather than a boolean. hasFeedBack, hasBBS and
	 * hasExitPage below follow the same rule.
	 */
	public static int hasUserCenter() {
		if (Kinside.getInstance().hasUserCenter()) {
			return 1;
		}
		return 0;
	}

	public static int hasFeedBack() {
		if (Kinside.getInstance().hasFeedBack()) {
			return 1;
		} 
		return 0;
	}
	public static int hasBBS() {
		if (Kinside.getInstance().hasBBS()) {
			return 1;
		} 
		return 0;
	}
	public static int hasExitPage() {
		if (Kinside.getInstance().hasExitPage()) {
			return 1;
		} 
		return 0;
	}
	public static void enterBBS() {
		Kinside.getInstance().enterBBS();
	}

	public static String getUid() {
			return Kinside.getInstance().getUid();
	}

	public static String getUserName() {
		return Kinside.getInstance().getUserName();
	}

	public static String getNickName() {
		return Kinside.getInstance().getNickName();
	}
	
	public static String getSessionID() {
		return Kinside.getInstance().getSessionID();
	}
	
	public static String getEmail() {
		return Kinside.getInstance().getEmail();
	}
	
	public static String getUserAvatar() {
		return Kinside.getInstance().getUserAvatar();
	}

	public static String getChannel() {
			return Kinside.getInstance().getChannel();
	}

	/**
	 * Callback for platform results
	 */
	private static KinsideAdapterListener mCallback = new KinsideAdapterListener() {
		
		
		// Only logs. The switch takes no action for any state, whether or not init() has run.
		@Override
		public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE e_state,String errMsg) {
			Log.e("tag","onRealNameSignInResult----e_state"+e_state);
			Log.e("tag", "onRealNameSignInResult----errMsg"+errMsg);
			if(initet ){
				switch(e_state){
				case REAL_NAME_SIGNIN_OVER:
					break;
				}
			}
		}
		// Not gated by initet, because the result can arrive before init() is called. When a
		// dispatch target exists the result also goes straight to native code; initResult keeps it
		// for init() either way.
		@Override
		public void onInitializeResult(INITIALIZE_STATE e_state, String errMsg) {
			Log.e("tag","onInitializeResult----e_state"+e_state);
			Log.e("tag", "onInitializeResult----errMsg"+errMsg);
			// Stored before any dispatch so that init() can report it later. If a dispatcher is
			// set and init() runs after this result, native code receives the initialization
			// outcome twice: once here and once from init().
			initResult = e_state == INITIALIZE_STATE.INIT_SUCCESS;
			// Dispatch order matches the other callbacks: surfaceView first, then threadEnqueue,
			// and only when both are null the fallback below.
			if(surfaceView != null){
				Log.e("tag","surfaceView != null");
				surfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						if(e_state == INITIALIZE_STATE.INIT_SUCCESS){
							initSuccess();
						}else{
							initFailed("");
						}
						
					}
				});
			}else if(threadEnqueue != null){
				Log.e("tag","threadEnqueue != null");
				threadEnqueue.enqueue(new Runnable() {
					@Override
					public void run() {
						if(e_state == INITIALIZE_STATE.INIT_SUCCESS){
							initSuccess();
						}else{
							initFailed("");
						}
						
					}
				});
			}else{
				// With no dispatcher, nothing reaches native code here. This only repeats the
				// value already stored at the top of the method and logs it, leaving init() to
				// report it.
				if(e_state == INITIALIZE_STATE.INIT_SUCCESS){
					KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS"+e_state);
					initResult = true;
				}else{
					initResult = false;
					KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED"+e_state);
				}
			}
		}

		@Override
		public void onPayResult(PAY_STATE e_state, String errMsg) {
			Log.e("tag","onPayResult----e_state"+e_state);
			Log.e("tag", "onPayResult----errMsg"+errMsg);
			// Pay results arriving before init() are dropped, not queued, so a payment finished
			// before init() is never reported to native code.
			if(initet ){
				if(surfaceView != null){
					surfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							// PAY_SUCCESS and PAY_SUBMIT read the order ID, platform order ID and
							// custom data from the singleton when the runnable runs, not when the
							// result arrives. PAY_FAILED_ERROR and PAY_UNLOGIN pass errMsg. Any
							// other state produces no call.
							if (e_state == PAY_STATE.PAY_SUCCESS) {
								onPaySuccess(getOrderID(),getPlatformOrderID(),getCustomData());
							} else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
								onPayFailed(errMsg);
							} else if (e_state == PAY_STATE.PAY_SUBMIT) {
								onPayUnknown(getOrderID(),
										getPlatformOrderID(), getCustomData());
							}else if(e_state == PAY_STATE.PAY_UNLOGIN) {
								onPayUnLogin(errMsg);
							}
						}
					});
				}else if(threadEnqueue != null){
					// Same state mapping as the GL-thread branch, run through threadEnqueue
					// instead.
					threadEnqueue.enqueue(new Runnable() {
						@Override
						public void run() {
							if (e_state == PAY_STATE.PAY_SUCCESS) {
								onPaySuccess(getOrderID(),getPlatformOrderID(),getCustomData());
							} else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
								onPayFailed(errMsg);
							} else if (e_state == PAY_STATE.PAY_SUBMIT) {
								onPayUnknown(getOrderID(),
										getPlatformOrderID(), getCustomData());
							}else if(e_state == PAY_STATE.PAY_UNLOGIN) {
								onPayUnLogin(errMsg);
							}
						}
					});
				}else{
					// Same mapping again, called directly on whatever thread delivered the pay
					// result.
					if (e_state == PAY_STATE.PAY_SUCCESS) {
						onPaySuccess(getOrderID(),getPlatformOrderID(),getCustomData());
					} else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
						onPayFailed(errMsg);
					} else if (e_state == PAY_STATE.PAY_SUBMIT) {
						onPayUnknown(getOrderID(),
								getPlatformOrderID(), getCustomData());
					}else if(e_state == PAY_STATE.PAY_UNLOGIN) {
						onPayUnLogin(errMsg);
					}
				}
				
			}
		}

		@Override
		public void onExitResult(EXIT_STATE e_state, String errMsg) {
			Log.e("tag","onExitResult----e_state" + e_state);
			Log.e("tag", "onExitResult----errMsg"+errMsg);
			// Like pay, exit results are dropped while initet is false.
			if(initet){
				if(surfaceView != null){
					surfaceView.queueEvent(new Runnable() {
						
						@Override
						public void run() {
							// Only EXIT maps to onRealExit. Every other exit state goes to
							// onEnterBBS.
							if(e_state == EXIT_STATE.EXIT){
								onRealExit();
							}else{
								onEnterBBS();
							}
						}
					});
					
				}else if(threadEnqueue != null){
					threadEnqueue.enqueue(new Runnable() {
						@Override
						public void run() {
							if(e_state == EXIT_STATE.EXIT){
								onRealExit();
							}else{
								onEnterBBS();
							}
						}
					});
				}else{
					if(e_state == EXIT_STATE.EXIT){
						onRealExit();
					}else{
						onEnterBBS();
					}
				}
				
			}
		}

		@Override
		public void onAntiAddictionResult(ANTI_STATE e_state, String errMsg) {
			Log.e("tag","onAntiAddictionResult----e_state"+e_state);
			Log.e("tag", "onAntiAddictionResult----errMsg"+errMsg);
			// Only logs; no case calls the native onAntiAddictionResult.
			if(initet ){
				switch (e_state) {
				case NOMESSAGE:
					break;
				}
			}
		}

		@Override
		public void onUserState(USER_STATE e_state, final String errMsg) {
			Log.e("tag","onUserState----e_state"+e_state);
			Log.e("tag", "onUserState----errMsg"+errMsg);
			// Unlike the other results, this one ignores surfaceView and threadEnqueue. It is
			// posted to Kinside's mHandler after 500 ms, so the user getters are read half a
			// second after the state arrives.
			if(initet){
				Kinside.getInstance().mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// USERLOGIN_FAILE and USERLOGIN_TIMEOUT both call onLoginFailed(errMsg).
						// USERLOGOUT_FAILE and USERSWITCHACCOUNT_FAILE produce no native call.
						// Login and account-switch success read all six user fields at run time.
						switch (e_state) {
						case USERLOGIN_SUCCESS:
							onLoginSuccess(getUid(), getUserName(),
									getNickName(), getSessionID(),
									getUserAvatar(), getEmail());
							break;
						case USERLOGIN_FAILE:
							onLoginFailed(errMsg);
							break;
						case USERLOGOUT_SUCCESS:
							onLogoutSuccess();
							break;
						case USERLOGOUT_FAILE:
							break;
						case USERSWITCHACCOUNT_SUCCESS:
							onSwitchUsered(getUid(), getUserName(),
									getNickName(), getSessionID(),
									getUserAvatar(), getEmail());
							break;
						case USERSWITCHACCOUNT_FAILE:
							break;
						case USERLOGIN_TIMEOUT:
							onLoginFailed(errMsg);
							break;
						case UESELOGOUT:
							
							onUserLogout();
							break;
						}
					
					}
				}, 500);
			}
		}
	};

	private native static void initSuccess();
	private native static void initFailed(String fail);

	/**
	 * Opens the gate for later results, then reports the stored initResult. Example: if
	 * onInitializeResult has not arrived yet, initResult is still false, so initFailed("") is sent
	 * now. A later success then reaches native code only when surfaceView or threadEnqueue is set;
	 * otherwise it is only stored.
	 */
	public static void init() {
		initet = true;
		if(initResult){
			if(surfaceView != null){
				surfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						initSuccess();
					}
				});
				
			}else if(threadEnqueue != null){
				threadEnqueue.enqueue(new Runnable() {
					@Override
					public void run() {
						initSuccess();
					}
				});
			}else{
				// With no dispatcher, the native call runs on a new thread, never on the caller's
				// thread, so init() returns before initSuccess() does.
				new Thread(){
					public void run() {
						initSuccess();
					};
				}.start();
			}
		}else{
			if(surfaceView != null){
				surfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						initFailed("");
					}
				});
				
			}else if(threadEnqueue != null){
				threadEnqueue.enqueue(new Runnable() {
					@Override
					public void run() {
						initFailed("");
					}
				});
			}else{
				// The failure path also uses a new thread, so init() itself never calls native
				// code directly.
				new Thread(){
					public void run() {
						initFailed("");
						super.run();
					};
				}.start();
			}
		}
	}

	/**
	 * Returns the single static listener that holds all the dispatch logic above. Results reach
	 * native code only from a platform that was handed this object.
	 */
	public static KinsideAdapterListener getKinsideAdapterCallback() {
		return mCallback;
	}

	/**
	 * Like the other static wrappers, forwards to the Kinside singleton and produces no value or
	 * callback here.
	 */
	public static void showBalance() {
		Kinside.getInstance().showBalance();
	}
	public static void exitPage() {
		Kinside.getInstance().exitPage();
	}
	
}
