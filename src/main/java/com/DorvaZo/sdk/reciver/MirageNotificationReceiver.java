/*
 * Posts a local notification when its broadcast arrives, using the app's name and icon, the
 * message from the "text" extra, and a tap action that launches the app. The "flag" extra serves
 * as the notification's tag and, through its hash, its id, so a later broadcast with the same flag
 * replaces the earlier notification. When "repeat" is 0, the stored entry for that flag is removed
 * through Device using a LocalStorage opened on the "recevier" table. A separate public method
 * builds a custom content view from layout resources looked up by name.
 */
package com.DorvaZo.sdk.reciver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.DorvaZo.sdk.Device;
import com.DorvaZo.sdk.database.LocalStorage;
import com.DorvaZo.sdk.utils.Logger;
import com.DorvaZo.sdk.utils.MirageUtils;

public class MirageNotificationReceiver extends BroadcastReceiver implements Logger.WithTag {
	/**
	 * Table passed to LocalStorage.init when a one-shot entry is removed after posting.
	 */
	public static final String TABLE_NAME = "recevier";

	public static final String FLAG = "flag";
	public static final String TEXT = "text";
	public static final String REPEAT = "repeat";
	public static final String KEY_VALID = "key_valid";

	@Override
	public Logger.TAG getTag() {
		return Logger.TAG.DEVICE;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		Bundle bundle = intent.getExtras();
		String msgFlag = bundle.getString(FLAG);
		// getInt returns 0 when the extra is absent, so a broadcast without "repeat" is handled as
		// one-shot and its stored entry is removed.
		int repeat = bundle.getInt(REPEAT);
		Device.getInstance(null);

		String appName = MirageUtils.getApplicationName(context);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int appIcon = 0;
		try {
			// The icon normally comes from the package's application info; if the package lookup
			// fails, a drawable named ic_launcher is looked up by name, and 0 from either path
			// means no icon, so nothing is posted.
			appIcon = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			appIcon = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
		}
		if (appIcon == 0) {
			Log.e("mobi2sns", "本地通知未找到图标");
		} else {
			Notification notify;
			// The notification's timestamp is set 100 ms after the current time.
			long notiTime = System.currentTimeMillis() + 100;
			notify = new Notification(appIcon, appName, notiTime);
			notify.defaults |= Notification.DEFAULT_SOUND;
			notify.flags |= Notification.FLAG_AUTO_CANCEL;
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), 0);
			notify.setLatestEventInfo(context, appName, bundle.getString(TEXT), contentIntent);
			// With the tag "promo", for example, the id is "promo".hashCode(), so reposting the
			// same flag replaces rather than stacks.
			nm.notify(msgFlag, msgFlag.hashCode(), notify);
			if (repeat == 0) {
				LocalStorage ls = new LocalStorage();
				ls.init(context, TABLE_NAME);
				Device.removeNotify(context, ls, repeat, msgFlag);
			}
		}
	}

	// Builds the notification's content view from the status_bar_latest_event_content layout
	public void setLatestEventInfo(Context context, Notification notification, CharSequence contentTitle, CharSequence contentText,
			PendingIntent contentIntent, long when) {
		// getIdentifier returns 0 when no layout with this name exists in the package's resources.
		RemoteViews contentView = new RemoteViews(context.getPackageName(), context.getResources().getIdentifier("status_bar_latest_event_content",
				"layout", context.getPackageName()));

		PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If package info is unavailable, it falls back to the platform's standard event
			// layout and leaves the custom view unset.
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			return;
		}
		Drawable drawable = pi.applicationInfo.loadIcon(context.getPackageManager());
		Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
		contentView.setImageViewBitmap(context.getResources()
				.getIdentifier("icon", "id", context.getPackageName()), bm);

		if (contentTitle != null) {
			contentView.setTextViewText(context.getResources().getIdentifier("title", "id",
					context.getPackageName()), contentTitle);
		}
		if (contentText != null) {
			contentView.setTextViewText(context.getResources().getIdentifier("text", "id", context.getPackageName()), contentText);
		}
		// A when of 0 leaves the time view as the layout defines it; otherwise the view is made
		// visible and its setTime method is invoked with the timestamp through RemoteViews.
		if (when != 0) {
			contentView.setViewVisibility(context.getResources().getIdentifier("time", "id",
					context.getPackageName()), View.VISIBLE);
			contentView.setLong(context.getResources().getIdentifier("time", "id",
					context.getPackageName()), "setTime", when);
		}

		// Only the content view and tap intent are set on the given notification; its icon, ticker
		// and flags are left to the caller.
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		Logger.e(this, "use new method");
	}

}
