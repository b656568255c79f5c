/*
 * Robolectric tests for the Device singleton. Each test resets the static instance by reflection
 * and builds a fresh activity, then checks reported facts and the clipboard, the battery level
 * after the activity is recreated, popups answered on the UI thread, and local notifications kept
 * in LocalStorage and fired through alarms. ShadowDevice.calls collects calls such as
 * toNativeEvent, and it is cleared for each test so it holds only that test's calls.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.DorvaZo.sdk.database.LocalStorage;
import com.DorvaZo.sdk.reciver.MirageNotificationReceiver;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	private Activity activity;
	private Device device;

	@Before
	public void setUp() throws Exception {
		// Clearing the private static mDevice makes getInstance build a new Device bound to this
		// test's activity, not one left over from an earlier test.
		Field single = Device.class.getDeclaredField("mDevice");
		single.setAccessible(true);
		single.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		device = Device.getInstance(activity);
		// Cleared after getInstance, so nothing recorded while the Device was built is counted.
		ShadowDevice.clear();
	}

	@Test
	public void factsAndClipboard() {
		assertEquals("ANDROID", device.get_systemName());
		assertEquals(activity.getPackageName(), device.get_bundleID());
		assertEquals(Device.NET_TYPE_GPRS, device.get_networkType());
		assertEquals(32, device.get_macAddress().length());
		device.clipboardSetString("copied");
		assertEquals("copied", device.clipboardGetString());
		// the host gives no stat file for the app's pid, as recent Android shuts /proc/stat
		double cpu = device.get_cpuUtility();
		// Only a range is checked, because the value depends on the host.
		assertTrue(cpu >= 0 && cpu <= 1);
	}

	@Test
	public void recreatedActivityGetsItsOwnDevice() {
		// what the game activity's onDestroy does for its destroy listeners
		device.onCallback(activity);
		// getInstance with a new activity must rebind the singleton; the battery broadcast sent to
		// the new activity then has to reach it.
		Activity again = Robolectric.buildActivity(Activity.class).setup().get();
		Device.getInstance(again);
		again.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40));
		// Idling the main looper delivers the broadcast to registered receivers before the level
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getInstance(null) returns the existing instance, and the extra level 40 is expected back
		// as 0.4.
		assertEquals(0.4, Device.getInstance(null).get_batteryLevel(), 1e-9);
	}

	/** As the engine calls: on its own thread, then the UI thread runs what was posted. */
	private void onEngineThread(Runnable call) throws Exception {
		// join followed by idle lets the UI work that the call posted run before the test inspects
		// any dialog.
		Thread engine = new Thread(call, "GLThread 2");
		engine.start();
		engine.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void popupsReportThePressedButton() throws Exception {
		// With two labels, pressing the neutral button is expected to report toNativeEvent(1).
		onEngineThread(() -> device.showPopup("t", "m", new String[] { "yes", "no" }));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Three labels show as a list; the next popup opened over it must dismiss it without
		// reporting anything, as the final call list proves.
		onEngineThread(() -> device.showPopup("t", "m", new String[] { "a", "b", "c" }));
		AlertDialog earlier = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		onEngineThread(() -> device.showPopup("t", "m", new String[] { "a", "b", "c" }));
		assertFalse(earlier.isShowing());
		// Clicking the third list item, index 2, is expected to report toNativeEvent(2).
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
		assertEquals("[toNativeEvent(1), toNativeEvent(2)]", ShadowDevice.calls.toString());
	}

	@Test
	public void notificationsAreKeptScheduledAndFired() {
		// The second notification, passed 0x10, is the alarm the test later expects to repeat
		// daily.
		device.addLocalNotification("a", 60, 0, "hello");
		device.addLocalNotification("b", 3000000, 0x10, "bye");
		assertTrue(device.get_localNotificationListJSON().contains("\"key_json_text_key\":\"bye\""));

		// A separate LocalStorage opened on the receiver's table shows the keys were written to
		// storage, not only held in memory.
		LocalStorage reopened = new LocalStorage();
		reopened.init(activity, MirageNotificationReceiver.TABLE_NAME);
		// Keys are kept as a JSON array in the order they were added.
		assertEquals("[\"a\",\"b\"]", reopened.getItem(Device.KEY_EXITS_FLAGS));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());
		// Alarms are read in scheduling order: index 0 belongs to a and index 1 to b.
		ShadowAlarmManager.ScheduledAlarm once = alarms.getScheduledAlarms().get(0);
		ShadowAlarmManager.ScheduledAlarm daily = alarms.getScheduledAlarms().get(1);
		assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
		// Delays are in seconds: 3,000,000 × 1000 gives 3,000,000,000 ms, which is past the int
		// range, so the trigger time needs long arithmetic.
		assertTrue(daily.getTriggerAtMs() >= 3000000000L);

		// Handing a's saved intent to the receiver acts as the alarm firing: one notification is
		// posted and a leaves the stored key list.
		new MirageNotificationReceiver().onReceive(activity, shadowOf(once.operation).getSavedIntent());
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals("[\"b\"]", reopened.getItem(Device.KEY_EXITS_FLAGS));
		// a new one after a remove keeps b's record and alarm
		int scheduled = alarms.getScheduledAlarms().size();
		device.addLocalNotification("c", 60, 0, "again");
		String list = device.get_localNotificationListJSON();
		assertTrue(list, list.contains("\"bye\"") && list.contains("\"again\""));
		// Exactly one more alarm: b's was neither cancelled nor scheduled twice.
		assertEquals(scheduled + 1, alarms.getScheduledAlarms().size());

		device.removeAllLocalNotification();
		// After removing all, the list is an empty JSON array, not null or empty text.
		assertEquals("[]", device.get_localNotificationListJSON());
	}
}
