/*
 * Forwards SDK events to the game side. send2AsMsg logs the event code and message, then hands
 * them with the bean's AsCallBack to the global GL view's nativeMessage. EventType holds the codes
 * that the platform implementations send.
 */
package com.DorvaZo.sdk.platform.impl;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.bean.DorvaZoPlatformBeanInterface;
import com.DorvaZo.sdk.utils.DorvaZoLog;

/**
 * 向as发消息
 * 
 */
public class DorvaZo2AsMsg {

	public static interface EventType {

		public final static int LOGIN_SUCCESS = 9000;// 登陆成功
		public final static int LOGIN_CANCEL = 9001;// 登陆取消
		public final static int LOGIN_ERROR = 9002;// 登陆失败
		public final static int LOGOUT_SUCCESS = 9003;// 登出成功
		public final static int LOGOUT_ERROR = 9004;// 登出失败
		public final static int PLATFORM_BACKGROUND = 9005;// 平台暂停
		public final static int PAY_UNLOGINI = 9006;// 没有登陆
		/**
		 * Shares 9006 with PAY_UNLOGINI, so the receiver gets the same code for both.
		 */
		public final static int PERSONCENTER_UNLOGIN = 9006;// 个人中心时候没有登陆
		public final static int PAY_SUCCESS = 9007;// 支付成功的校验
		public final static int PAY_ORDERS_SUBMIT = 9008;// 支付订单提交
		public final static int PAY_CANCEL = 9009;// 点击了取消购买
		public final static int PAY_ERROR = 9010;// 支付失败
		
	}
	
	/**
	 * 发送信息到as
	 * 
	 * @param uiBean
	 * @param eventType
	 *            消息类型
	 * @param msg
	 *            消息
	 */
	public static void send2AsMsg(DorvaZoPlatformBeanInterface uiBean,
			int eventType, String msg) {

		// A null msg is logged as the text null and still passed on as null.
		DorvaZoLog.d(DorvaZoLog.Tag.NATIVEMSG, "EventType : " + eventType
				+ " msg : " + (null != msg ? msg : "null"));
		DorvaZoGlobal.ms_c_GLView.nativeMessage(uiBean.getAsCallBack(),
				eventType, msg);
	}

}
