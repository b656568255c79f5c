/*
 * Download outcome codes, distinct ints from 0 to 4 that are compared by value.
 */
package com.fenberix.video.sdk.constant;

/**
 * 更新文件下载结果码
 */
public class ResultCode {
	public static final int DOWNLOAD_SUCCESS = 0;
	public static final int DOWNLOAD_FAIL = 1;
	public static final int DOWNLOAD_NETWORK_ERROR = 2;
	public static final int OUT_RECONNECT_TIMES = 3;
	public static final int NO_HAS_AVAILABLE_MEMORY = 4;
}
