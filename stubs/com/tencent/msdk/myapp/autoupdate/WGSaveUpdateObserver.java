// Stand-in for the Tencent MSDK (the game's observer of update answers).
package com.tencent.msdk.myapp.autoupdate;

/**
 * Five abstract callbacks; a subclass must implement each one.
 */
public abstract class WGSaveUpdateObserver {
	public abstract void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize, int status,
			String downloadUrl, int updateMethod);

	public abstract void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

	public abstract void OnDownloadAppStateChanged(int state, int errorCode, String errorMsg);

	public abstract void OnDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen);

	public abstract void OnDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg);
}
