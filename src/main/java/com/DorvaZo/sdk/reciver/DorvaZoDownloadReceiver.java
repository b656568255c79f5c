/*
 * Reacts to download-manager broadcasts for one tracked download whose id is kept under the
 * "download" key of a properties file on external storage. When the download's notification is
 * clicked, it shows a system-level dialog that either just closes or cancels that download. For
 * any other action it compares the broadcast id with the stored id, launches the package installer
 * on the downloaded file, and writes the file's path under "downloaded" in the same properties
 * file. The properties are loaded once per broadcast and are reused later by the dialog's cancel
 * listener.
 */
package com.DorvaZo.sdk.reciver;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class DorvaZoDownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.i("mobi2sns", intent.getAction());

		File proFile = null;
		final Properties properties = new Properties();
		// The lock is this receiver instance, so it only serializes reads and rewrites of the
		// properties file between calls on the same instance.
		synchronized (this) {
			proFile = new File(Environment.getExternalStorageDirectory() + "/Android/download.property");
			// Without the properties file there is no tracked download, so the broadcast is
			// ignored.
			if (!proFile.exists()) {
				Log.i("mobi2sns", "proFile not exists");
				return;
			} else {
				try {
					FileInputStream in = new FileInputStream(proFile);
					properties.load(in);
					in.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			// 0 is used when the broadcast carries no download id.
			final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {

				// An application context has no activity window, so the dialog is given a
				// system-alert window type before it is shown.
				AlertDialog.Builder builder = new AlertDialog.Builder(context.getApplicationContext());
				builder.setTitle("下载中...");
				builder.setMessage("\"" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "\"更新下载中...");
				builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.setNegativeButton("取消下载", new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// A single space is the default meaning "no tracked download"; otherwise
						// the stored id is parsed and removed from the download manager, which
						// cancels that download.
						String downloading = properties.getProperty("download", " ");
						Log.i("mobi2sns", "longExtra : " + downloadId + " downloading : " + downloading);
						if (!downloading.equals(" ")) {
							DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
							dm.remove(Long.parseLong(downloading));
						}
					}
				});

				final AlertDialog dialog = builder.create();
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
			} else {
				DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				String downloaded = properties.getProperty("download", " ");
				if (downloaded.equals(" ")) {
					return;
				}

				// Only the tracked download is acted on; for example, a stored "42" proceeds for
				// broadcast id 42, while id 43 does nothing.
				if (downloadId == Long.parseLong(downloaded)) {
					try {
						dm.openDownloadedFile(downloadId);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					String filePath = getDownloadedFilePath(dm, downloadId);
					if (filePath != null) {
						File apkFile = new File(filePath);
						if (apkFile.exists()) {
							Intent pkgInstIntent = new Intent(Intent.ACTION_VIEW);
							pkgInstIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// A file URI with the APK MIME type routes the view intent to the
							// package installer; NEW_TASK is needed because a receiver context is
							// not an activity.
							pkgInstIntent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
							context.startActivity(pkgInstIntent);

							// Adds the path next to the existing "download" id and rewrites the
							// whole file.
							properties.setProperty("downloaded", filePath);
							try {
								properties.store(new FileOutputStream(proFile), "receiver");
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Queries the download manager for this id and returns the local filename column, or null when
	 * the query returns no cursor, no row matches or the column is absent; the cursor is closed on
	 * every path.
	 */
	private static String getDownloadedFilePath(DownloadManager dm, long id) {
		Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
				if (index != -1) {
					return cursor.getString(index);
				}
			}
			return null;
		} finally {
			cursor.close();
		}
	}

}
