/*
 * Downloads an update file from the URL in an UpdateDownReturnInfo into the SDK download directory
 * and reports the outcome by posting a BeginToDownUpdateJarResp on the default EventBus. The name
 * is checked against the directory first, and any old file of that name is deleted. A GET is then
 * issued in a loop that builds a fresh client and request on each pass. Connect and read timeouts
 * are retried, up to three attempts in total. Every other outcome posts one event and returns, so
 * callers learn the result only from that event.
 */
package com.fenberix.video.sdk.interfaces.logic.update;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.constant.ResultCode;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;
import com.fenberix.video.sdk.interfaces.util.FileUtil;
import com.fenberix.video.sdk.interfaces.util.MemoryUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 功能描述:从服务器下载更新文件，并通过EventBus发送下载结果
 */
public class UpdateFileDownloader {
	private static final String TAG = UpdateFileDownloader.class.getSimpleName();

	/**
	 * Compares canonical paths, so ".." segments are resolved. The file is accepted only if its
	 * path starts with the directory path plus a trailing separator. For example, with dir /d and
	 * name ../x the file resolves to /x, which lacks the prefix /d/. The added separator also
	 * rejects a sibling such as /dd/x. An IOException during resolution counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 开始下载Jar文件
	 * @param response
	 */
	public static void download(UpdateDownReturnInfo response) {
		DefaultHttpClient httpClient = null;
		HttpGet getRequest = null;
		InputStream is = null;
		HttpEntity entity = null;
		HttpResponse httpResponse;
		// 防无限循环 重试次数
		int reconnectTimes = 0;
		BeginToDownUpdateJarResp eventResp = null;
		File outputDir = new File(SdkConfig.getInstance().getDownloadDir());
		// 创建文件夹
		if (!outputDir.exists()) {
			outputDir.mkdirs();
		}
		// 保存的文件名
		String pathName = response.getFile_info();
		Log.i(TAG,"下载的文件保存名称为："+response.getFile_info());
		// A null name, or one resolving outside the download directory, posts DOWNLOAD_FAIL before
		// anything is deleted or any request is sent.
		if (pathName == null || !isInsideDir(new File(SdkConfig.getInstance().getDownloadDir() + "/"),
				new File(SdkConfig.getInstance().getDownloadDir() + "/" + pathName))) {
			eventResp = new BeginToDownUpdateJarResp();
			eventResp.setMsg(ResultCode.DOWNLOAD_FAIL);
			EventBus.getDefault().post(eventResp);
			return;
		}
		// 删除同名文件
		FileUtil.deleteFile(SdkConfig.getInstance().getDownloadDir() + "/" + pathName);
		// 文件保存路径
		File outputFile = new File(SdkConfig.getInstance().getDownloadDir() + "/" + pathName);
		FileOutputStream outputFileStream = null;
		// The loop leaves only through a return; only the timeout branch of the catch lets it go
		// round again.
		while (true) {
			reconnectTimes++;
			try {
				Log.i(TAG,"文件下载地址为："+response.getFile_url());
				getRequest = new HttpGet(response.getFile_url());
				// A new client is built on every pass because the finally block shuts down the
				// previous client's connection manager.
				httpClient = new DefaultHttpClient();
				// Both timeouts are 10 seconds, in milliseconds. When one expires, the
				// ConnectTimeoutException or SocketTimeoutException it raises is retried below.
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
				httpResponse = httpClient.execute(getRequest);
				final int statusCode = httpResponse.getStatusLine().getStatusCode();
				Log.d(TAG, "StatusCode = " + statusCode);
				// Any status other than 200 fails at once, with no retry.
				if (statusCode != HttpStatus.SC_OK) {
					eventResp = new BeginToDownUpdateJarResp();
					eventResp.setMsg(ResultCode.DOWNLOAD_FAIL);
					EventBus.getDefault().post(eventResp);
					return;
				} else {
					entity = httpResponse.getEntity();
					if (entity != null) {
						// 可用空间不足时取消下载
						if (MemoryUtil.isAvailable() && (MemoryUtil.getAvailableSize() < entity.getContentLength())) {
							eventResp = new BeginToDownUpdateJarResp();
							eventResp.setMsg(ResultCode.NO_HAS_AVAILABLE_MEMORY);
							EventBus.getDefault().post(eventResp);
							return;
						}
						Log.i(TAG,"实体长度："+entity.getContentLength());
						// The file is created only after every check passes, so a rejected
						// response leaves no file behind.
						outputFileStream = new FileOutputStream(outputFile);
						is = entity.getContent();
						int hasRead = 0;
						byte[] buffer = new byte[1024];
						// Copies in 1024-byte chunks and flushes after each write.
						while ((hasRead = is.read(buffer)) != -1) {
							outputFileStream.write(buffer, 0, hasRead);
							outputFileStream.flush();
						}
						is.close();
						outputFileStream.close();
						// The success event carries the original request info, so a listener knows
						// which update was saved.
						eventResp = new BeginToDownUpdateJarResp();
						eventResp.setMsg(ResultCode.DOWNLOAD_SUCCESS);
						//将有关更新信息返回
						eventResp.setUpdateDownReturnInfo(response);
						EventBus.getDefault().post(eventResp);
						return;
					} else {
						eventResp = new BeginToDownUpdateJarResp();
						eventResp.setMsg(ResultCode.DOWNLOAD_FAIL);
						EventBus.getDefault().post(eventResp);
						return;
					}
				}
			} catch (Exception e) {
				Log.w(TAG,"sendMessageData：000:" + e.toString());
				if (e instanceof ConnectTimeoutException || e instanceof HttpHostConnectException || e instanceof SocketTimeoutException) {
					// Because the counter includes the first attempt, the third timeout posts
					// OUT_RECONNECT_TIMES, so at most three requests are sent.
					if (reconnectTimes >= 3) {
						eventResp = new BeginToDownUpdateJarResp();
						eventResp.setMsg(ResultCode.OUT_RECONNECT_TIMES);
						EventBus.getDefault().post(eventResp);
						return;
					} else {
						Log.d(TAG,"连接超时，第" + reconnectTimes + "次重新连接");
						if (httpClient != null) {
							// Both references are nulled so the finally block of this pass skips
							// them, and the next pass builds new ones.
							httpClient.getConnectionManager().shutdown();
							httpClient = null;
						}
						if (getRequest != null) {
							if (!getRequest.isAborted()) {
								getRequest.abort();
							}
							getRequest = null;
						}
					}
				} else {
					// Any other exception, including an IOException while writing the file, posts
					// DOWNLOAD_NETWORK_ERROR without retrying.
					eventResp = new BeginToDownUpdateJarResp();
					eventResp.setMsg(ResultCode.DOWNLOAD_NETWORK_ERROR);
					EventBus.getDefault().post(eventResp);
					return;
				}
			} finally {
				// Runs after every pass, including those that return. It closes the streams and
				// shuts the client down, and ignores errors from close.
				try {
					if (is != null) {
						is.close();
					}
					if (outputFileStream != null) {
						outputFileStream.close();
					}
				} catch (IOException e) {
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
				if (getRequest != null) {
					if (!getRequest.isAborted()) {
						getRequest.abort();
					}
				}
			}
		}
	}
	
}
