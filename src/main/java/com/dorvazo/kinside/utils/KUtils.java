/*
 * Static helpers for MD5 text, the package name, and resource ids looked up by name.
 */
package com.dorvazo.kinside.utils;

import android.app.Activity;
import android.content.Context;

import com.dorvazo.kinside.security.Security;

/**
 * Kinside工具类
 */
public class KUtils {

	/**
	 * MD5 of str as 32 lowercase hex digits; a null charset means the platform default.
	 */
	public static String getMD5Str(String str, String charset) {
		// There are two MD5 paths: KMd5Util when no charset is given, and Security with the given
		// charset.
		if (charset == null) {
			return KMd5Util.md5(str);
		}
		return Security.getMD5(str, charset);
	}

	/**
	 * 应用包名
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static int getIdByName(Activity activity, String type, String name) {
		// Looks up the id through MResource from the resource type and name.
		return MResource.getResourceID(activity, type, name);
	}
}
