/*
 * getMsg maps request result codes 0 to 3 to Chinese user-facing messages.
 */
package com.fenberix.video.sdk.constant;

/**
 * 请求结果码及其说明
 */
public class VideoTroopsConstants {
	public static final int RESULT_REQ_OK = 0;
	public static final int RESULT_FAIL = 1;
	public static final int RESULT_NETWORK_ERROR = 2;
	public static final int RESULT_OUT_RECONNECT_TIMES = 3;

	public static String getMsg(int result) {
		switch (result) {
		case RESULT_REQ_OK:
			return "请求成功";
		case RESULT_FAIL:
			return "请求失败";
		case RESULT_NETWORK_ERROR:
			return "网络连接错误,请检查网络！";
		case RESULT_OUT_RECONNECT_TIMES:
			return "超过最大重连次数";
		// Any other code, negative or above 3, gets an empty string, so the result is never null.
		default:
			return "";
		}
	}
}
