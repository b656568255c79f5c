/*
 * Tests DorvaZoTools against a built game activity: MD5 and GBK text conversion, the clipboard,
 * the network type under a Turkish default locale, the battery level, a long-delay notification,
 * dialogs, the web page activity and cut-scene video. Results bound for the engine are awaited as
 * strings in ShadowDorvaZoGlobal's call list, and UI work is run by idling the main looper.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.view.DorvaZoVideoView;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DorvaZoToolsTest {

	private DorvaZoBaseGameActivity activity;
	private DorvaZoTools tools;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).setup().get();
		DorvaZoGlobal.ms_c_GLView = activity.getGLView();
		tools = new DorvaZoTools(activity, MirageUtils.getRootView(activity));
		ShadowDorvaZoGlobal.clear();
	}

	@Test
	public void hashesAndGbkConversions() throws Exception {
		// The MD5 of "abc" is a well-known test vector; both methods must return it as lower-case
		// hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DorvaZoTools.md5("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DorvaZoTools.getMD5("abc"));
		// In GBK "中" takes two bytes and "a" takes one, so 3 bytes map to 2 UTF-16 chars and back.
		byte[] gbk = "中a".getBytes("GBK");
		assertArrayEquals("中a".toCharArray(), tools.multiByteToU16(gbk));
		assertEquals(2, tools.multiByteToU16Len(gbk));
		assertArrayEquals(gbk, tools.u16ToMultiByte("中a".toCharArray(), 2));
		assertEquals(3, tools.u16ToMultiByteLen("中a".toCharArray(), 2));
		assertEquals("1.0", tools.getVersion());
		tools.writeClipboard("x");
		assertEquals("x", tools.readClipboard());
	}

	@Test
	public void wifiReportedInTurkishLocale() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, true);
		// the name a device gives Wi-Fi; Robolectric's NetworkInfo leaves it out
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		Locale locale = Locale.getDefault();
		// Under Turkish rules "wifi".toUpperCase() gives dotted capitals rather than "WIFI", so a
		// locale-dependent comparison would miss the Wi-Fi type that the test expects as 1.
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			assertEquals(1, tools.getNetStatus());
		} finally {
			// Restored in finally, so a failed assertion does not leave Turkish rules in place for
			// later tests.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void batteryLevelFromReceiver() {
		// Sent sticky so the level can be read by code that registers after the broadcast; 64 is
		// expected back as 0.64.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 64));
		assertEquals(0.64f, tools.DorvaZoGetBattery(), 0.001f);
	}

	@Test
	public void notificationFiresAfterLongDelay() {
		// A delay of 3,000,000 must trigger no earlier than 3,000,000,000 ms, which is past the
		// int range.
		tools.Notification(3000000, "come back");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() >= 3000000000L);
		// The alarm's saved intent is handed to the receiver directly, as the alarm would deliver
		// it on firing.
		new DorvaZoNotiRecevier().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void dialogReportsPressedButton() {
		tools.showDialog(4, "t", "c", new String[] { "a", "b", "c" });
		// showDialog posts to the UI thread, so the dialog exists only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDorvaZoGlobal.waitFor("nativeMessage(4,200,2)", 2000));
	}

	@Test
	public void webPageReportsToEngineAndClosesByBroadcast() {
		// Opening the page sets stopSwapBuffer, which DorvaZoGLViewTest shows stops engine steps
		// while it is set.
		tools.openWeb("http://127.0.0.1:9/page", 9);
		assertTrue(DorvaZoBaseGLView.stopSwapBuffer);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MirageWebVieActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://127.0.0.1:9/page", intent.getStringExtra("EXTRAS_URL"));

		// The page activity is built from the intent that was actually started, so it receives the
		// URL extra.
		ActivityController<MirageWebVieActivity> web = Robolectric.buildActivity(MirageWebVieActivity.class, intent).setup();
		WebView view = (WebView) shadowOf(web.get()).getContentView();
		// Robolectric's WebView loads nothing, so onPageFinished is called directly to get the
		// loaded report.
		shadowOf(view).getWebViewClient().onPageFinished(view, "http://127.0.0.1:9/page");
		assertTrue(ShadowDorvaZoGlobal.waitFor("nativeMessage(9,215,null)", 2000));

		tools.closeWeb();
		// The close arrives through a broadcast handled on the main looper, so the page is
		// finishing only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(web.get().isFinishing());
		// Destroying the page must report the close and clear stopSwapBuffer.
		web.destroy();
		assertTrue(ShadowDorvaZoGlobal.waitFor("nativeMessage(9,218,null)", 2000));
		assertFalse(DorvaZoBaseGLView.stopSwapBuffer);
	}

	@Test
	public void cutSceneVideoShowsAndHides() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Each MediaPlayer that is created has its shadow recorded, so the first player's state
		// can be checked later.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		tools.MobiFunPlayMovie(3, "/nowhere/intro.mp4", 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.view.View.VISIBLE, activity.getVideoView().getVisibility());
		// Robolectric makes no surface, so surfaceCreated is called by hand; the missing file is
		// expected to end with 230 for id 3.
		activity.getVideoView().surfaceCreated(activity.getVideoView().getHolder());
		assertTrue(ShadowDorvaZoGlobal.waitFor("nativeMessage(3,230,null)", 2000));
		tools.MobiFunStopMovie();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.view.View.INVISIBLE, activity.getVideoView().getVisibility());

		// the next cut-scene plays on the same view; a tap skips it and reports its own obj
		File cut = new File(DorvaZoGlobal.getAppWorkPath() + "cut.mp4");
		cut.getParentFile().mkdirs();
		cut.createNewFile();
		// Media info of 1000 ms registered for the file lets ShadowMediaPlayer accept it as a data
		// source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cut.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		DorvaZoVideoView view = activity.getVideoView();
		// Destroying the surface must release the first player, leaving it in state END.
		view.surfaceDestroyed(view.getHolder());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		// A relative name, expected to resolve under the app work path where cut.mp4 was created.
		tools.MobiFunPlayMovie(4, "cut.mp4", 0);
		shadowOf(Looper.getMainLooper()).idle();
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, 800, 480);
		shadowOf(Looper.getMainLooper()).idle();
		// A tap must skip the clip and report id 4, not the earlier id 3.
		view.performClick();
		assertTrue(ShadowDorvaZoGlobal.waitFor("nativeMessage(4,230,null)", 2000));
	}
}
