/*
 * Each unzip call runs on its own thread and reports through the GL view's nativeMessage, with the
 * caller's object as the message type, so the result is queued to the engine on the GL thread. The
 * native side is set up in the constructor and released in finalize, whenever the collector
 * reaches the object.
 */
package com.DorvaZo.sdk;

import android.app.Activity;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a directory on its own thread and tells the engine when it is done. A
 * zip that is not on the file system is read from the assets (its path without WORKPATH).
 */
public class DorvaZoUnzip {

	/**
	 * Sent as the code argument of nativeMessage.
	 */
	private static final int UNZIP_ERROR = 311;
	private static final int UNZIP_FINISH = 313;

	private Activity mActivity;

	public DorvaZoUnzip(Activity activity) {
		mActivity = activity;
		UnzipInitJni();
	}

	@Override
	protected void finalize() {
		UnzipUninitJni();
	}

	/**
	 * dstPath gets the entries under their names in the zip. The engine then gets UNZIP_FINISH with
	 * the number of files written, or UNZIP_ERROR.
	 */
	public void unzip(final int object, final String zipFile, final String dstPath) {
		new Thread() {
			@Override
			public void run() {
				int files = 0;
				// One 64 KB buffer is reused for every entry of this run.
				byte[] buffer = new byte[64 * 1024];
				ZipInputStream in = null;
				try {
					InputStream src;
					// A file on disk takes precedence over an asset. For example, a missing
					// WORKPATH + "a.zip" opens the asset "a.zip"; replace removes every occurrence
					// of WORKPATH.
					if (new File(zipFile).exists()) {
						src = new FileInputStream(zipFile);
					} else {
						src = mActivity.getAssets().open(zipFile.replace(DorvaZoGlobal.WORKPATH, ""));
					}
					in = new ZipInputStream(src);
					ZipEntry entry;
					while ((entry = in.getNextEntry()) != null) {
						// The entry name is joined to dstPath as it stands, sub-folders included.
						File out = new File(dstPath, entry.getName());
						if (entry.isDirectory()) {
							out.mkdirs();
							continue;
						}
						// Creates the folders for entries whose directory entry is absent or comes
						// later in the zip.
						out.getParentFile().mkdirs();
						FileOutputStream os = new FileOutputStream(out);
						// The finally block closes each output even when the copy throws, before
						// the error leaves the loop.
						try {
							int len;
							// read returns -1 at the end of the current entry, which ends this
							// copy but not the zip.
							while ((len = in.read(buffer)) > 0) {
								os.write(buffer, 0, len);
							}
						} finally {
							os.close();
						}
						// Counts files only; directory entries are not in the total.
						files++;
					}
				} catch (IOException e) {
					e.printStackTrace();
					DorvaZoLog.e(DorvaZoLog.Tag.DOWNLOAD, "unzip failed: " + zipFile);
					DorvaZoGlobal.ms_c_GLView.nativeMessage(object, UNZIP_ERROR, null);
					// return skips the finish message; the finally block below still runs.
					return;
				} finally {
					// Closing the ZipInputStream also closes src.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
				}
				// The count goes as decimal text, for example "12". A zip with no entries or only
				// folders gives "0".
				DorvaZoGlobal.ms_c_GLView.nativeMessage(object, UNZIP_FINISH, String.valueOf(files));
			}
		}.start();
	}

	public native void UnzipInitJni();

	public native void UnzipUninitJni();
}
