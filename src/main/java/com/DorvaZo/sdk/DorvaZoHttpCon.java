/*
 * The constructor is the whole request: it starts a thread at once and returns nothing, so the
 * only outcome is the message that send posts later. The thread opens the connection, writes the
 * body if there is one, reads the whole response into memory, writes it to disk, and then reports.
 * A status of 400 or above still ends in HTTP_FINISH: the error body is saved and the status is
 * passed on.
 */
package com.DorvaZo.sdk;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request of DorvaZoHttpClient.Load, run on its own thread. strType is the method
 * ("GET", "POST"); body, when given, is sent as the request body. The response body is saved to
 * the file strId; then the engine gets HTTP_FINISH with the status code, or HTTP_ERROR.
 */
class DorvaZoHttpCon {

	public static final int HTTP_ERROR = 0;
	public static final int HTTP_FINISH = 1;

	private DorvaZoHttpClient mClient;
	private int mHandle;

	public DorvaZoHttpCon(DorvaZoHttpClient client, int handle, final String strUrl, final String strType,
			final String strId, final byte[] body) {
		mClient = client;
		mHandle = handle;
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(strUrl).openConnection();
					// Either timeout throws inside the try, which turns it into HTTP_ERROR.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					// A null or empty type keeps HttpURLConnection's default of GET; lower case is
					// accepted, so "post" becomes "POST".
					if (strType != null && strType.length() > 0) {
						conn.setRequestMethod(strType.toUpperCase());
					}
					// A null or empty array sends no body and leaves doOutput off.
					if (body != null && body.length > 0) {
						conn.setDoOutput(true);
						OutputStream os = conn.getOutputStream();
						os.write(body);
						os.close();
					}
					int status = conn.getResponseCode();
					// getInputStream throws for error statuses, so the error stream is read
					// instead; it can be null when there is no body, which leaves data empty.
					InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buffer = new byte[16 * 1024];
						int len;
						// The whole body is buffered before any file is opened, so the file is
						// written only after a complete read.
						while ((len = in.read(buffer)) > 0) {
							data.write(buffer, 0, len);
						}
						in.close();
					}
					// With a null or empty strId the body is read and dropped, and only the status
					// reaches the engine.
					if (strId != null && strId.length() > 0) {
						File file = new File(strId);
						// A bare file name has no parent, so no folder is made for it.
						if (file.getParentFile() != null) {
							file.getParentFile().mkdirs();
						}
						FileOutputStream out = new FileOutputStream(file);
						data.writeTo(out);
						out.close();
					}
					DorvaZoLog.d(DorvaZoLog.Tag.HTTP, "handle:" + mHandle + " status:" + status + " size:" + data.size());
					send(HTTP_FINISH, status);
				} catch (Exception e) {
					e.printStackTrace();
					send(HTTP_ERROR, 0);
				} finally {
					// Runs after send on both paths, so the connection is freed once the result
					// has been queued.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * Goes to the engine on the GL thread; the client drops it once the handle is closed.
	 */
	private void send(final int code, final int ext) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				mClient.HttpMessage(mHandle, code, ext);
			}
		});
	}
}
