/*
 * Drives DorvaZoSDKCenter the way the native engine does. Each call's arguments are pushed with
 * setStringParam and sealed by endAddParams under a key from getMethodMapKey, and then the
 * matching method runs. Answers come back either through set*Result, which ShadowDorvaZoSDKCenter
 * records, or as nativeMessage calls on the GL thread, which ShadowDorvaZoGlobal records. start()
 * clears both recorders after construction, so each test sees only its own calls. Work posted to
 * the main looper runs only when idle() is called, and GL-thread deliveries are polled for with a
 * timeout.
 */
package com.DorvaZo.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.ShadowDorvaZoGlobal;
import com.DorvaZo.sdk.platform.impl.DorvaZoDefaultImplSDK;
import com.DorvaZo.sdk.platform.impl.DorvaZoNdSDK;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.platform.impl.DorvaZoUCSdkImpl;
import com.DorvaZo.sdk.umeng.DorvaZoUmeng;
import com.DorvaZo.sdk.umeng.DorvaZoUmengImpl;
import com.DorvaZo.sdk.umeng.MirageGameAnalyticsHelper;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.yyd.YYDDeviceInfoHelper;
import com.dravano.engine.nativehelper.CpuAndMenInfoHelper;
import com.dravano.engine.nativehelper.DataEyeHelper;
import com.dravano.engine.nativehelper.DeleteFileHelper;
import com.dravano.engine.nativehelper.FacebookHelper;
import com.dravano.engine.nativehelper.GTVoiceHelper;
import com.dravano.engine.nativehelper.TalkingDataHelper;
import com.dravano.engine.nativehelper.TencentHelper;
import com.dravano.engine.nativehelper.UmengHelper;
import com.dravano.engine.nativehelper.WeChatShareHelper;
import com.dravano.engine.nativehelper.YaYaVoiceHelper;
import com.jalredor.swtx.yijie.NULL;

import cn.uc.gamesdk.UCGameSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK center as the engine drives it: params through set*Param/endAddParams, answers through set*Result. */
@RunWith(RobolectricTestRunner.class)
public class DorvaZoSDKCenterTest {
	private DorvaZoBaseGameActivity activity;
	/**
	 * Collects the what code of every message the center posts to the test handler; the first test
	 * looks for 1 among them.
	 */
	private final List<Integer> messages = new ArrayList<Integer>();
	private Handler handler;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).setup().get();
		DorvaZoGlobal.ms_c_GLView = activity.getGLView();
		// Bound to the main looper, so its messages are handled only when the test idles that
		// looper.
		handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
		// toasts show at the debug level of a loggerConfig.xml <buglevel>2</buglevel>
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "test");
		// LEVEL is static and shared by every test, and level 2 is what makes the center's error
		// toasts appear for ShadowToast to read back.
		DorvaZoLog.LEVEL = 2;
	}

	@After
	public void tearDown() {
		// Puts the static level back far above 2, so toasts from these tests do not carry into
		// later tests in the same JVM.
		DorvaZoLog.LEVEL = 100;
	}

	private DorvaZoSDKCenter start(DorvaZoSDK sdk) {
		DorvaZoSDKCenter center = new DorvaZoSDKCenter(activity, handler, sdk, null);
		// Runs whatever the constructor posted before the recorders are cleared, so start-up calls
		// never show up in a test's assertions.
		idle();
		ShadowDorvaZoSDKCenter.clear();
		ShadowDorvaZoGlobal.clear();
		return center;
	}

	private static void idle() {
		// Runs only the tasks due now; delayed tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The engine's params of one call; returns the key they were stored under. */
	private static String params(DorvaZoSDKCenter center, String... values) {
		for (String v : values) {
			center.setStringParam(v);
		}
		// After endAddParams the values sit in getMethodParamsMap under the returned key; the
		// tests check that each call removes that entry, even when the call fails.
		center.endAddParams();
		return center.getMethodMapKey();
	}

	/** Waits up to 2 s for the engine to receive this call (they come on the GL thread). */
	public static void assertArrived(String call) {
		// waitFor polls the recorded calls for up to 2000 ms, because GL-thread deliveries are not
		// flushed by idling the main looper.
		assertTrue(call + " not in " + ShadowDorvaZoGlobal.calls, ShadowDorvaZoGlobal.waitFor(call, 2000));
	}

	@Test
	public void startHandsThePluginsToTheEngineAndInitsTheSdk() {
		DorvaZoUmeng umeng = new DorvaZoUmengImpl((Context) activity);
		DorvaZoSDKCenter center = new DorvaZoSDKCenter(activity, handler, new NULL(activity, handler), umeng);
		idle();
		// assertEquals on lists, so both the set and the order of the plugins handed to the engine
		// are fixed.
		assertEquals(Arrays.<Class<?>>asList(UmengHelper.class, MirageGameAnalyticsHelper.class, DataEyeHelper.class,
				WeChatShareHelper.class, YaYaVoiceHelper.class, GTVoiceHelper.class, TencentHelper.class,
				TalkingDataHelper.class, FacebookHelper.class, DeleteFileHelper.class, CpuAndMenInfoHelper.class, YYDDeviceInfoHelper.class),
				ShadowDorvaZoSDKCenter.plugins);
		// The init message, what code 1, reaches the handler only because idle() ran first.
		assertTrue(messages.contains(1));
		// The umeng object passed in is returned as the same instance.
		assertSame(umeng, center.getUmeng());
	}

	@Test
	public void nullBridgeAnswersAndEachCallConsumesItsParams() {
		DorvaZoSDKCenter center = start(new NULL(activity, handler));
		// The flag is both returned and reported to the engine through setStringResult.
		assertEquals("MZW:ANDROID", center.getPlatformFlag());
		assertEquals("setStringResult(MZW:ANDROID)", ShadowDorvaZoSDKCenter.last());
		// The first value is the call's id; the adapter tests below show it as the first field of
		// nativeMessage.
		String key = params(center, "5");
		assertEquals("", center.OtherPlatformGetUID());
		assertEquals("setStringResult()", ShadowDorvaZoSDKCenter.last());
		assertFalse(center.getMethodParamsMap().containsKey(key));
		key = params(center, "5", "s1", "r1", "Bob");
		center.OtherPlatformPostLoginRole();
		assertFalse(center.getMethodParamsMap().containsKey(key));
		key = params(center, "5", "s1", "Server");
		center.OtherPlatformPostSrever();
		assertFalse(center.getMethodParamsMap().containsKey(key));
		key = params(center, "login", "5");
		center.DorvaZoExpandNative();
		assertFalse(center.getMethodParamsMap().containsKey(key));
		// "x" cannot be parsed as a number, so the call throws inside the center. The exception
		// text is toasted on the main looper, hence the idle() before reading the toast.
		key = params(center, "x");
		center.OtherPlatformLogin();
		idle();
		assertFalse(center.getMethodParamsMap().containsKey(key));
		assertEquals("java.lang.NumberFormatException: For input string: \"x\"", ShadowToast.getTextOfLatestToast());
		// An empty argument array and a null second argument still show the exit confirmation
		// dialog.
		center.exitApp(new String[0], null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Do you want to quit YiJie", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void deviceAnswers() throws Exception {
		DorvaZoSDKCenter center = start(new NULL(activity, handler));
		assertEquals(activity.getPackageName(), center.DorvaZoGetBundleID());
		assertEquals("setStringResult(" + activity.getPackageName() + ")", ShadowDorvaZoSDKCenter.last());
		// Only the form is checked: 32 lowercase hex digits.
		assertTrue(center.DorvaZoGetOrderSerial().matches("[0-9a-f]{32}"));
		// Memory is answered as a double, so only the method name of the recorded answer is
		// checked.
		center.MirageGetDeviceMemory();
		assertTrue(ShadowDorvaZoSDKCenter.last().startsWith("setDoubleResult("));
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With an empty operator name, the answer comes from the operator code instead, giving the
		// name asserted below.
		shadowOf(tm).setSimOperatorName("");
		shadowOf(tm).setSimOperator("46003");
		center.MirageGetSimOperatorName();
		assertEquals("setStringResult(中国电信)", ShadowDorvaZoSDKCenter.last());

		// Four values that the method cannot take produce a toast listing them, and the params are
		// still consumed.
		String key = params(center, "key", "pk", "w", "10");
		center.DorvaZoHighLibertyBanner();
		idle();
		assertEquals("params not matched:[key, pk, w, 10]", ShadowToast.getTextOfLatestToast());
		assertFalse(center.getMethodParamsMap().containsKey(key));
		params(center);
		// An unknown method name is toasted as "no method:" followed by the name.
		center.noSuchMethod("foo");
		idle();
		assertEquals("no method:foo", ShadowToast.getTextOfLatestToast());

		// The ANDROID_ID stored here comes back as BOOT_ID in the device-id JSON.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		params(center);
		JSONObject ids = new JSONObject(YYDDeviceInfoHelper.getDeviceIDsJson());
		// The static helper answers through the same center, so its JSON appears as the last
		// setStringResult.
		assertEquals("setStringResult(" + ids + ")", ShadowDorvaZoSDKCenter.last());
		assertEquals("a1b2c3d4e5f60718", ids.getString("BOOT_ID"));
		// All five keys must be present, whatever their values.
		for (String k : new String[] { "IMEI", "MAC", "BOOT_ID", "SIM_SERIAL", "HARDWARE_SERIAL" }) {
			assertTrue(k, ids.has(k));
		}
	}

	@Test
	public void alternativeAdaptersAnswerTheEngine() {
		// The default adapter reports its own platform flag.
		assertEquals("DEFAULT:ANDROID", start(new DorvaZoDefaultImplSDK(activity, handler)).getPlatformFlag());

		DorvaZoSDKCenter nd = start(new DorvaZoNdSDK(activity, handler));
		params(nd, "3");
		nd.OtherPlatformLogin();
		// Pay params for call id 4, with o7 as the order; the adapter reports it back as "o7:o7".
		params(nd, "4", "1", "o7", "gold", "c1,c2", "6", "2");
		nd.OtherPlatformPay();
		idle();
		// Login id 3 and pay id 4 each get their own nativeMessage code on the GL thread.
		assertArrived("nativeMessage(3,9000,null)");
		assertArrived("nativeMessage(4,9009,o7:o7)");

		DorvaZoSDKCenter uc = start(new DorvaZoUCSdkImpl(activity, handler));
		params(uc, "5");
		uc.OtherPlatformLogin();
		idle();
		params(uc, "6");
		// The session id comes from the stubbed UCGameSDK after the login with id 5.
		assertEquals("uc100000_100000_1", uc.OtherPlatformSessionID());
		// logged out from UC's user center, the next login opens the login screen
		UCGameSDK.defaultSDK().userCenterLogout = true;
		params(uc, "10");
		uc.OtherPlatformPersonalCenter();
		idle();
		// Cleared again so the personal-center state does not affect the calls that follow.
		UCGameSDK.defaultSDK().userCenterLogout = false;
		params(uc, "11");
		uc.OtherPlatformLogin();
		idle();
		assertArrived("nativeMessage(11,9000,null)");
		// Logout with id 7 is answered with code 9003 below.
		params(uc, "7");
		uc.OtherPlatformLogout();
		params(uc, "8", "0", "1", "u1", "o8", "gold", "6", "2");
		uc.OtherPlatformPay();
		idle();
		// The stub's pay result is changed, so pay id 9 is answered with 9006 rather than the 9009
		// of pay id 8.
		UCGameSDK.defaultSDK().payCode = -10;
		params(uc, "9", "0", "1", "u1", "o9", "gold", "6", "2");
		uc.OtherPlatformPay();
		idle();
		// The stub is a static singleton, so its pay code is set back to -500 before the checks
		// and any later test.
		UCGameSDK.defaultSDK().payCode = -500;
		assertArrived("nativeMessage(5,9000,null)");
		assertArrived("nativeMessage(7,9003,null)");
		assertArrived("nativeMessage(8,9009,o8)");
		assertArrived("nativeMessage(9,9006,o9)");
		// 12 is the "6" and the "2" of the last pay's params multiplied.
		assertEquals(12f, UCGameSDK.defaultSDK().lastPayment.getAmount(), 0f);
	}
}
