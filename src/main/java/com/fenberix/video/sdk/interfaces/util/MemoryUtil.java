/*
 * Tells whether external storage is mounted and how many bytes are free on it.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 外部存储空间工具
 */
public class MemoryUtil {

	/** 外部存储是否可用 */
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 外部存储可用字节数 */
	@SuppressWarnings("deprecation")
	public static long getAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Widened to long first: 3,000,000 blocks times 4096 bytes would overflow an int.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
}
