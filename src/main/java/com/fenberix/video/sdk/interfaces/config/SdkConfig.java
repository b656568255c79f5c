/*
 * Holds process-wide SDK settings in one eagerly created singleton: init reads the update address
 * from the application's manifest meta-data, and the download directory is rebuilt from the
 * external storage root on every call.
 */
package com.fenberix.video.sdk.interfaces.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * SDK 配置：更新地址来自 AndroidManifest 的 meta-data FENBERIX_UPDATE_URL，下载目录在外部存储下
 */
public class SdkConfig {
	private static final SdkConfig instance = new SdkConfig();
	private String updateUrl;

	public static SdkConfig getInstance() {
		return instance;
	}

	public void init(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// With no meta-data block, or when the package lookup fails, the address stays unset
			// and getUpdateUrl returns null.
			if (info.metaData != null) {
				updateUrl = info.metaData.getString("FENBERIX_UPDATE_URL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getDownloadDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fenberix" + File.separator + "download";
	}
}
