/*
 * Calls the Umeng, DataEye and TalkingData helper entry points the way the engine does. Parameters
 * are pushed into a DorvaZoSDKCenter and closed with endAddParams, then the entry point runs on
 * its own thread while the test turns the main looper. Results are read from the records these
 * classes keep, from ShadowDorvaZoSDKCenter.last for answers sent back through the center, and
 * from the latest toast.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.platform.ShadowDorvaZoSDKCenter;
import com.DorvaZo.sdk.umeng.DorvaZoUmengImpl;
import com.DorvaZo.sdk.umeng.MirageGameAnalyticsHelper;
import com.DorvaZo.sdk.umeng.MirageUmengGameAnalyticsImpl;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dataeye.DCAgent;
import com.jalredor.swtx.yijie.NULL;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The analytics bridges as the engine calls them, from its own thread, after handing over the params. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelpersTest {
	/**
	 * Built fresh for each test with a NULL adapter; the entry points take no arguments and read
	 * their values from it.
	 */
	private DorvaZoSDKCenter center;

	@Before
	public void setUp() {
		DorvaZoBaseGameActivity activity = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).setup().get();
		Handler handler = new Handler(Looper.getMainLooper());
		center = new DorvaZoSDKCenter(activity, handler, new NULL(activity, handler), null);
		// Work posted while the center is built runs first, and the recorder is cleared after it
		// so that last() only sees what a test causes.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDorvaZoSDKCenter.clear();
	}

	/** Runs one engine call with its params on another thread while the main looper turns. */
	private void engine(Runnable call, String... values) {
		for (String v : values) {
			center.setStringParam(v);
		}
		center.endAddParams();
		Thread t = new Thread(call);
		t.start();
		// Turning the main looper while the thread lives lets anything the call posts there run
		// even while the call waits. The final idle runs whatever was posted just before the
		// thread ended.
		while (t.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void umengEventsReachMobclick() {
		MobclickAgent.events.clear();
		// Resetting mInited lets startWithAppkey initialise again in this test.
		MirageUmengGameAnalyticsImpl.mInited = false;
		engine(UmengHelper::UMstartWithAppkey, "key1", "0", "ch1");
		engine(UmengHelper::UMeventlabel, "buy", "gold");
		engine(UmengHelper::UMbeginLogPageView, "shop");
		assertTrue(MobclickAgent.events.contains("onEvent:buy,gold"));
		assertTrue(MobclickAgent.events.contains("onPageStart:shop"));
	}

	@Test
	public void umengGameEventUsesTheEventId() {
		MobclickAgent.events.clear();
		DorvaZoUmengImpl.isInited = false;
		assertEquals(1, MirageGameAnalyticsHelper.nativeInit());
		engine(() -> MirageGameAnalyticsHelper.startWithAppkey("key2", 0, "ch2"));
		engine(() -> MirageGameAnalyticsHelper.event("kill", "boss", 3));
		engine(() -> MirageGameAnalyticsHelper.payCoin(6, 2, 60));
		// The event record keeps the id "kill" and the count 3; the label "boss" is not part of
		// it.
		assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.contains("onEvent:kill,3"));
		// payCoin(6, 2, 60) is recorded as 6.0, 60.0 and then 2, so the last argument moves to
		// second place.
		assertTrue(MobclickAgent.events.contains("pay:6.0,60.0,2"));
	}

	@Test
	public void dataEyeReportsAndAnswers() {
		DCAgent.records.clear();
		engine(DataEyeHelper::DataEyelogin, "acc1");
		engine(DataEyeHelper::DataEyepaymentSuccess, "o1", "6.0", "alipay", "CNY");
		// The onChargeOnlySuccess record drops the order id "o2", while paymentSuccess keeps "o1".
		engine(DataEyeHelper::DataEyeonChargeOnlySuccess, "o2", "3.0", "card", "CNY");
		engine(DataEyeHelper::DataEyeonEventCount, "open", "2");
		assertEquals("[DCAccount.login:acc1, DCVirtualCurrency.paymentSuccess:o1,6.0,alipay,CNY, "
				+ "DCVirtualCurrency.onChargeOnlySuccess:3.0,card,CNY, DCEvent.onEventCount:open,2]",
				DCAgent.records.toString());
		engine(DataEyeHelper::DataEyegetParameterInt, "lives", "3");
		// The parameter goes back to the engine through the center as an int result.
		assertEquals("setIntResult(3)", ShadowDorvaZoSDKCenter.last());
	}

	@Test
	public void dataEyeParamsNotMatchingSendNothing() {
		DCAgent.records.clear();
		// Log level 2 makes the mismatch show as a toast; level 100 is set back right after the
		// call.
		DorvaZoLog.LEVEL = 2;
		engine(DataEyeHelper::DataEyeSetLevel, "high");
		DorvaZoLog.LEVEL = 100;
		assertEquals("params not matched:[high]", ShadowToast.getTextOfLatestToast());
		assertTrue(DCAgent.records.isEmpty());
		// After the mismatch, the call's parameters are gone from the center's map.
		assertFalse(center.getMethodParamsMap().containsKey(center.getMethodMapKey()));
	}

	@Test
	public void talkingDataAccountAndEvents() {
		TalkingDataGA.records.clear();
		engine(TalkingDataHelper::DorvaZoTalkingDataGAonStart, "app1", "ch1");
		engine(TalkingDataHelper::DorvaZoTDGAAccountsetAccount, "acc9");
		engine(TalkingDataHelper::DorvaZoTDGAAccountsetLevel, "12");
		engine(TalkingDataHelper::DorvaZoTDGAAccountsetGender, "2");
		engine(TalkingDataHelper::DorvaZoTalkingDataGAonEvent, "win", "{\"stage\":3}");
		assertEquals("app1", TalkingDataGA.appId);
		assertEquals("acc9", TDGAAccount.current.accountId);
		assertEquals(12, TDGAAccount.current.level);
		// Gender "2" becomes FEMALE, and the event JSON reaches TalkingData as a map.
		assertEquals(TDGAAccount.Gender.FEMALE, TDGAAccount.current.gender);
		assertEquals("[onEvent:win,{stage=3}]", TalkingDataGA.records.toString());
	}
}
