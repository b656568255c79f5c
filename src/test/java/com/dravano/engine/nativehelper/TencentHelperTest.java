/*
 * Drives TencentHelper the way the engine does: each call's arguments go into the DorvaZoSDKCenter
 * through params, then a TencentHelper static runs and reads them. Results come back either as a
 * result call seen through ShadowDorvaZoSDKCenter.last(), or as nativeMessage entries recorded in
 * ShadowDorvaZoGlobal whose first argument is the handle given to the init call. The tests cover
 * the TSS packet and pause flow and the Midas save-currency view, including a handle that is not a
 * number and a missing login.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.DorvaZo.sdk.ShadowDorvaZoGlobal;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.platform.ShadowDorvaZoSDKCenter;
import com.dravano.engine.ext.tencent.TencentGameActivity;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.tp.TssSdk;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w820dp-h480dp-land")
public class TencentHelperTest {

	/** The engine hands a call's arguments over before it calls the helper. */
	static void params(DorvaZoSDKCenter center, String... values) {
		// The values are queued in order, and endAddParams closes the list that the next
		// TencentHelper call reads.
		for (String v : values) {
			center.setStringParam(v);
		}
		center.endAddParams();
	}

	static final String[] VIEW = { "60", "1", "7-3-Gold", "ch", "dt", "http://d", "bank" };

	@Test
	public void tssPacketsReachTheEngineAndFollowPauseAndResume() {
		// Passing null as the second argument starts with no stored QQ login; the contains check
		// confirms that the SDK center registered TencentHelper as a plugin.
		DorvaZoSDKCenter center = TencentGameActivity.start("A", null).get().center();
		assertTrue(ShadowDorvaZoSDKCenter.plugins.contains(TencentHelper.class));
		ShadowDorvaZoGlobal.clear();
		params(center, "77");
		TencentHelper.tencentTssAsInit();
		TencentHelper.tencentTssQQLogin("A");
		// 11000 is the code expected once TSS init and the QQ login have both run, and waitFor is
		// given 2000 as its limit.
		assertTrue(ShadowDorvaZoGlobal.waitFor("nativeMessage(77,11000,null)", 2000));
		TencentHelper.tencentTssGetData();
		// The packet comes back through setByteArrayResult, and the pattern expects its text to
		// end in "|A", the logged-in user, followed by a number.
		assertTrue(ShadowDorvaZoSDKCenter.last().matches("setByteArrayResult\\(.*\\|A,\\d+\\)"));
		TencentHelper.tencentTssGamePause();
		// Pause sets TssSdk.gameStatus to 2 and resume sets it back to 1.
		assertEquals(2, TssSdk.gameStatus);
		TencentHelper.tencentTssGameResume();
		assertEquals(1, TssSdk.gameStatus);
	}

	@Test
	public void saveCurrencyViewPaysForTheLoggedInUser() throws Exception {
		// storedQQ("A") supplies a stored login for user A, which the pay request needs; the last
		// test starts without one.
		DorvaZoSDKCenter center = TencentGameActivity.start("A", TencentGameActivity.storedQQ("A")).get().center();
		TencentHelper.tencentMidasGetVersion();
		assertEquals("setStringResult(stand-in)", ShadowDorvaZoSDKCenter.last());
		ShadowDorvaZoGlobal.clear();
		// 55 is the handle, so unpaid results arrive as nativeMessage(55,11002,…) and paid ones as
		// 11001.
		params(center, "55");
		TencentHelper.tencentMidasASInit();
		params(center, VIEW);
		TencentHelper.tencentMidasLaunchMPSaveCurrencyView();
		assertEquals("qq-1104*1*A*7**3*Gold", APMidasPayAPI.lastRequest.pf);
		assertEquals("1", APMidasPayAPI.lastRequest.zoneId);
		assertEquals("60", APMidasPayAPI.lastRequest.saveValue);
		assertEquals("http://d", APMidasPayAPI.lastRequest.mpInfo.discountUrl);
		assertEquals(Arrays.asList("nativeMessage(55,11002,unpaid)"), ShadowDorvaZoGlobal.calls);

		// With paid set, the same request reports 11001; calls.get(1) is that second message,
		// because clear ran before init and the unpaid message is entry 0.
		APMidasPayAPI.paid = true;
		params(center, VIEW);
		TencentHelper.tencentMidasLaunchMPSaveCurrencyView();
		String paid = ShadowDorvaZoGlobal.calls.get(1);
		assertTrue(paid.startsWith("nativeMessage(55,11001,"));
		// substring(23, length - 1) drops the 23-character prefix "nativeMessage(55,11001," and
		// the closing parenthesis, which leaves the JSON body.
		assertEquals(60, new JSONObject(paid.substring(23, paid.length() - 1)).getInt("realsavenum"));
	}

	@Test
	public void saveCurrencyViewNeedsAHandleAndALogin() {
		DorvaZoSDKCenter center = TencentGameActivity.start("A", null).get().center();
		ShadowDorvaZoGlobal.clear();
		// A handle that does not parse as a number, such as abc, leaves the launch with nothing to
		// report to, so no message is sent.
		params(center, "abc");
		TencentHelper.tencentMidasASInit();
		params(center, VIEW);
		TencentHelper.tencentMidasLaunchMPSaveCurrencyView();
		assertTrue(ShadowDorvaZoGlobal.calls.isEmpty());

		params(center, "55");
		TencentHelper.tencentMidasASInit();
		params(center, VIEW);
		TencentHelper.tencentMidasLaunchMPSaveCurrencyView();
		// With a handle but no login, the helper reports 11004 and never builds a pay request, so
		// lastRequest stays null.
		assertEquals(Arrays.asList("nativeMessage(55,11004,null)"), ShadowDorvaZoGlobal.calls);
		assertNull(APMidasPayAPI.lastRequest);
	}
}
