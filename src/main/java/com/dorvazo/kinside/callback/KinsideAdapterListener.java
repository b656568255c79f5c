/*
 * Defines the states that every platform result is mapped to, and one method per kind of result,
 * each taking a message that Kinside leaves empty on success.
 */
package com.dorvazo.kinside.callback;

/**
 * 平台结果回调，Kinside把各个平台的结果统一转成这些状态
 */
public interface KinsideAdapterListener {
	public static enum INITIALIZE_STATE {
		INIT_SUCCESS, INIT_FAILED
	}

	public static enum USER_STATE {
		/**
		 * Kinside sends UESELOGOUT when the SDK logs out by itself, and USERLOGOUT_SUCCESS when
		 * the game asked for the logout.
		 */
		USERLOGIN_SUCCESS, USERLOGIN_FAILE, USERLOGIN_TIMEOUT, USERLOGOUT_SUCCESS, USERLOGOUT_FAILE,
		USERSWITCHACCOUNT_SUCCESS, USERSWITCHACCOUNT_FAILE, UESELOGOUT
	}

	public static enum PAY_STATE {
		/**
		 * In Kinside, PAY_SUBMIT means the platform accepted the payment but the order status was
		 * not "1".
		 */
		PAY_SUCCESS, PAY_FAILED_ERROR, PAY_SUBMIT, PAY_UNLOGIN
	}

	public static enum EXIT_STATE {
		EXIT, ENTER_BBS
	}

	public static enum ANTI_STATE {
		NOMESSAGE
	}

	public static enum REAL_NAME_SIGNIN_STATE {
		REAL_NAME_SIGNIN_OVER
	}

	public void onInitializeResult(INITIALIZE_STATE e_state, String errMsg);

	public void onUserState(USER_STATE e_state, String errMsg);

	public void onPayResult(PAY_STATE e_state, String errMsg);

	public void onExitResult(EXIT_STATE e_state, String errMsg);

	public void onAntiAddictionResult(ANTI_STATE e_state, String errMsg);

	public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE e_state, String errMsg);
}
