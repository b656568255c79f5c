/*
 * Checks that clicking a download notification lets the player cancel the update download. The id
 * that DownloadManager returns is written into Android/download.property on external storage, the
 * click is broadcast, and the receiver's dialog is answered with its negative button. The request
 * must then be gone from the shadow DownloadManager.
 */
package com.DorvaZo.sdk.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DorvaZoDownloadReceiverTest {

	@Test
	public void clickedUpdateNotificationCanCancelTheDownload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Enqueued only to get a real download id; the URL is never fetched under the shadow.
		long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:9/game.apk")));
		File property = new File(Environment.getExternalStorageDirectory(), "Android/download.property");
		property.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(property);
		// One key=value line; the receiver finds the download by this id.
		writer.write("download=" + id + "\n");
		writer.close();

		// The broadcast is delivered only when the main looper is idled on the next line.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A count of 0 means the negative button removed the enqueued request.
		assertEquals(0, shadowOf(dm).getRequestCount());
	}
}
