/*
 * Broadcast receiver that posts a notification titled with the app name, with the intent's "text"
 * extra as its body. It uses the ic_launcher drawable and the default sound, and cancels itself
 * when tapped. Tapping it opens the package's launch intent.
 */
package com.DorvaZo.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.DorvaZo.sdk.utils.MirageUtils;

import java.util.Random;

public class DorvaZoNotiRecevier extends BroadcastReceiver{
	public static final String TEXT = "text";
	public static final String ICON = "icon";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String appName = MirageUtils.getApplicationName(context);
			Bundle data = intent.getExtras();
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(MirageUtils.getIdByName(context, "drawable", "ic_launcher"), appName,
					System.currentTimeMillis());
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent , 0);
			notification.setLatestEventInfo(context, appName, data.getString(TEXT), contentIntent);
			// A random id below 1000 lets successive notifications stand side by side instead of
			// replacing each other, unless two draws happen to match.
			nm.notify(new Random().nextInt(1000), notification);
		}
	}
}
