/*
 * Drives MirageTencentImpl through TencentGameActivity for login, wake-up, friends, notices,
 * shares, payments, updates, feedback and the activity lifecycle. Each test begins with
 * TencentGameActivity.start, which clears the static fields of WGPlatform, APMidasPayAPI and
 * TssSdk that the tests set and read, and clears ShadowMirageTencentHelper. Engine callbacks are
 * checked with calls, the recorded callback strings, and with waitFor, which returns a recorded
 * callback beginning with the given text, or null when none comes in time. Platform 0 is QQ, 1 is
 * WeChat and 4 means no one is logged in.
 */
package com.dravano.engine.ext.tencent;

import static com.DorvaZo.sdk.tencent.ShadowMirageTencentHelper.calls;
import static com.DorvaZo.sdk.tencent.ShadowMirageTencentHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.weixin.BtnRank;
import com.tencent.qqgamemi.QmiSdkApi;
import com.tencent.tp.TssSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w820dp-h480dp-land")
public class MirageTencentImplTest {

	/**
	 * Starts with QQ signed in as openId and a stored QQ login for the same id, so the game comes
	 * up already logged in through QQ.
	 */
	static MirageTencentImpl startLoggedIn(String openId) {
		return TencentGameActivity.start(openId, TencentGameActivity.storedQQ(openId)).get().impl;
	}

	/**
	 * Each entry of WGPlatform.sent is an Object[] for one send; the tests read the method name at
	 * index 0, the scene at 1 and the rank button at 5.
	 */
	static Object[] lastSent() {
		return WGPlatform.sent.get(WGPlatform.sent.size() - 1);
	}

	@Test
	public void enterGameStartsTencentAndTakesTheStoredLogin() throws Exception {
		MirageTencentImpl impl = startLoggedIn("A");
		assertEquals("1104", WGPlatform.baseInfo.qqAppId);
		// The last id given to init, "1104", reaches TssSdk as the number 1104; gameStatus is 1
		// while the game is in front and turns to 2 on pause.
		assertEquals(1104, TssSdk.initInfo.game_id);
		assertEquals(1, TssSdk.gameStatus);
		assertEquals("A", TssSdk.userInfo.uin_str);
		assertTrue(QmiSdkApi.shown);
		assertEquals(0, impl.getLoginedPlatform());
		JSONObject info = new JSONObject(impl.getAccountInfoJSON());
		assertEquals("A", info.getString("mopenid"));
		assertEquals("pay", info.getString("mqqpaytoken"));
	}

	@Test
	public void loginWithQQOrWeChatAndLogout() throws Exception {
		// No stored login, so the game starts logged out, on platform 4.
		MirageTencentImpl impl = TencentGameActivity.start("A", null).get().impl;
		assertEquals(4, impl.getLoginedPlatform());
		impl.login(0);
		assertTrue(calls.contains("onLoginSuccess()"));
		assertEquals(0, impl.getLoginedPlatform());
		assertEquals("A", new JSONObject(impl.getAccountInfoJSON()).getString("mopenid"));

		assertEquals(1, impl.logout());
		assertEquals(4, impl.getLoginedPlatform());
		assertEquals("", impl.getAccountInfoJSON());
		impl.login(1);
		// start set wxAccount to null, so a WeChat login reports WeChat as not installed.
		assertNotNull(waitFor("onLoginErr(eFlag_WX_NotInstall)", 2000));

		WGPlatform.wxAccount = "W";
		impl.login(1);
		assertEquals(1, impl.getLoginedPlatform());
		JSONObject info = new JSONObject(impl.getAccountInfoJSON());
		assertEquals("W", info.getString("mopenid"));
		assertFalse(info.getString("mwxaccesstoken").isEmpty());
	}

	@Test
	public void expiredTokensFailQQLoginAndRefreshWeChat() throws Exception {
		MirageTencentImpl impl = startLoggedIn("A");
		// Expiration 0 expires the stored QQ access token; a QQ login then fails and leaves the
		// platform at 4.
		WGPlatform.loginRecord.token.get(0).expiration = 0;
		impl.login(0);
		assertNotNull(waitFor("onLoginErr(eFlag_QQ_AccessTokenExpired)", 2000));
		assertEquals(4, impl.getLoginedPlatform());

		WGPlatform.wxAccount = "W";
		impl.login(1);
		String token = new JSONObject(impl.getAccountInfoJSON()).getString("mwxaccesstoken");
		// After this token expires, a second WeChat login must still succeed and yield a different
		// access token.
		WGPlatform.loginRecord.token.get(0).expiration = 0;
		// Cleared so that the success checked below can only come from the second login.
		calls.clear();
		impl.login(1);
		assertTrue(calls.contains("onLoginSuccess()"));
		assertNotEquals(token, new JSONObject(impl.getAccountInfoJSON()).getString("mwxaccesstoken"));
	}

	@Test
	public void wakeUpForAnotherAccountWaitsForTheGameThenSwitches() throws Exception {
		ActivityController<TencentGameActivity> c = TencentGameActivity.start("A", TencentGameActivity.storedQQ("A"));
		MirageTencentImpl impl = c.get().impl;
		c.newIntent(new Intent().putExtra("platform", WeGame.QQPLATID).putExtra("openid", "B"));
		shadowOf(Looper.getMainLooper()).idle();
		// Even after the looper runs, no wake-up message reaches the engine within 100 ms, and A
		// stays logged in.
		assertNull(waitFor("onWakeUpMsg", 100));

		assertEquals(0, impl.getLoginedPlatform());
		// The wake-up then asks for an account choice and getWakeUpInfo names B; login(2) takes
		// that account.
		assertNotNull(waitFor("onWakeUpMsg(eFlag_NeedSelectAccount)", 2000));
		assertEquals("B", impl.getWakeUpInfo());
		impl.login(2);
		assertTrue(calls.contains("onLoginSuccess()"));
		assertEquals("B", new JSONObject(impl.getAccountInfoJSON()).getString("mopenid"));
		impl.login(2);
		// A second login(2) ends in onLoginErr instead.
		assertNotNull(waitFor("onLoginErr(没有票据)", 2000));
	}

	static PersonInfo person(String openId, String nick, boolean friend) {
		PersonInfo p = new PersonInfo();
		p.openId = openId;
		p.nickName = nick;
		p.isFriend = friend;
		return p;
	}

	@Test
	public void ownInfoFriendsAndNearbyPeople() throws Exception {
		MirageTencentImpl impl = startLoggedIn("A");
		// A is the player, F the only friend, and N a person who is neither.
		WGPlatform.persons.add(person("A", "Me", false));
		WGPlatform.persons.add(person("F", "Friend", true));
		WGPlatform.persons.add(person("N", "Near", false));
		impl.refreshUserInfo();
		String me = waitFor("onGetUserInfo", 2000);
		// 14 is the length of "onGetUserInfo(", and dropping the last character removes the
		// closing bracket. For friends below, 21 is the length of "onGetGameFriendsInfo(".
		assertEquals("Me", new JSONObject(me.substring(14, me.length() - 1)).getString("nickname"));
		impl.refreshGameFriendsInfo();
		String friends = waitFor("onGetGameFriendsInfo", 2000);
		JSONArray list = new JSONArray(friends.substring(21, friends.length() - 1));
		assertEquals(1, list.length());
		assertEquals("F", new JSONObject(list.getString(0)).getString("openid"));
		impl.getNearbyPersonInfo();
		assertTrue(waitFor("onGetNearbyPersonInfo(1,", 2000).contains("Near"));

		impl.logout();
		calls.clear();
		// Logged out, the user info comes back as {} and the nearby people with the flag 0.
		impl.refreshUserInfo();
		assertNotNull(waitFor("onGetUserInfo({})", 2000));
		impl.getNearbyPersonInfo();
		assertNotNull(waitFor("onGetNearbyPersonInfo(0,", 2000));
	}

	@Test
	public void noticesOfALocationAreReadAndShown() throws Exception {
		MirageTencentImpl impl = TencentGameActivity.start("A", null).get().impl;
		NoticeInfo n = new NoticeInfo();
		n.mNoticeScene = "10";
		n.mNoticeTitle = "Update";
		WGPlatform.notices.add(n);
		JSONArray data = new JSONArray(impl.getNoticeData(1, "10"));
		assertEquals("Update", new JSONObject(data.getString(0)).getString("mnoticetitle"));
		// Another scene, or type 3, gives an empty array.
		assertEquals("[]", impl.getNoticeData(1, "11"));
		assertEquals("[]", impl.getNoticeData(3, "10"));
		impl.showNotice(2, "10");
		assertEquals("10", WGPlatform.shownNotice);
		impl.hideScrollNotice();
		assertNull(WGPlatform.shownNotice);
	}

	@Test
	public void sharesGoToTheSceneAskedAndAnswerTheEngine() throws Exception {
		MirageTencentImpl impl = startLoggedIn("A");
		impl.sendToQQ(0, "t", "d", "http://u", "img");
		// Scene 0 goes to QZone, and scene 1 below goes to a QQ session.
		assertEquals(eQQScene.QQScene_QZone, lastSent()[1]);
		assertNotNull(waitFor("onShareResult(1,eFlag_Succ)", 2000));
		impl.sendToQQWithMusic(1, "t", "d", "http://u", "http://m", "img");
		assertEquals("WGSendToQQWithMusic", lastSent()[0]);
		assertEquals(eQQScene.QQScene_Session, lastSent()[1]);

		calls.clear();
		// The ext "{bad" is not JSON, so the engine gets a failed share and nothing new is sent;
		// the last send is still the music one.
		impl.sendLinkToWeChatGameFriend("F", "t", "d", "rank", "{bad", "img", "http://t");
		assertNotNull(waitFor("onShareResult(0,", 2000));
		assertEquals("WGSendToQQWithMusic", lastSent()[0]);
		// org.json accepts unquoted keys and values. rankViewButtonName reaches the BtnRank passed
		// to the send, and the failure reported after it is WeChat not installed.
		impl.sendLinkToWeChatGameFriend("F", "t", "d", "rank",
				"{name:n,title:ti,rankViewButtonName:r,messageExt:x}", "img", "http://t");
		assertEquals("r", ((BtnRank) lastSent()[5]).rankViewButtonName);
		assertNotNull(waitFor("onShareResult(0,eFlag_WX_NotInstall)", 2000));
	}

	@Test
	public void gameCoinsAndMonthlyServiceArePaidOnlyWhenPaymentSucceeds() throws Exception {
		MirageTencentImpl impl = startLoggedIn("A");
		impl.saveGameCoinsWithNum("1", "s1-2-3", 60, true);
		// The expected pf is built from the login pf "qq", the app id "1104", the first argument
		// "1", the open id "A" and the parts of "s1-2-3"; openKey is the QQ pay token.
		assertEquals("qq-1104*1*A*s1**2*3", APMidasPayAPI.lastRequest.pf);
		assertEquals("pay", APMidasPayAPI.lastRequest.openKey);
		assertEquals("60", APMidasPayAPI.lastRequest.saveValue);
		// Payments fail until APMidasPayAPI.paid is set, and the engine is told unpaid.
		assertNotNull(waitFor("onPayErr(unpaid)", 2000));
		APMidasPayAPI.paid = true;
		impl.saveGameCoinsWithNum("1", "s1-2-3", 60, true);
		// 10 skips "onPaySucc(" and the regex strips the closing bracket, leaving JSON whose
		// realsavenum is the 60 asked.
		assertEquals(60, new JSONObject(waitFor("onPaySucc", 2000).substring(10).replaceAll("\\)$", ""))
				.getInt("realsavenum"));

		impl.launchOpenServiceView("svc", "VIP", "x", 1, 1, "tip");
		APMidasMonthRequest month = (APMidasMonthRequest) APMidasPayAPI.lastRequest;
		assertEquals("svc", month.serviceCode);
		assertTrue(month.isCanChange);

		impl.logout();
		impl.saveGameCoinsWithNum("1", "s1-2-3", 60, true);
		// Logged out, a payment asks the engine for a login instead of paying.
		assertTrue(calls.contains("onNeedLoginMsg(MidasPayNeedLogin)"));
	}

	@Test
	public void aWeChatUsersPaymentsReportTheWeChatSession() throws Exception {
		MirageTencentImpl impl = TencentGameActivity.start("A", null).get().impl;
		WGPlatform.wxAccount = "W";
		impl.login(1);
		String token = new JSONObject(impl.getAccountInfoJSON()).getString("mwxaccesstoken");
		// Round 0 buys coins and round 1 opens the monthly service. Both must report the WeChat
		// session type, with the WeChat access token as openkey; clearing calls each round lets
		// waitFor find that round's answer.
		for (int month = 0; month < 2; month++) {
			calls.clear();
			APMidasPayAPI.paid = true;
			if (month == 0) {
				impl.saveGameCoinsWithNum("1", "s1-2-3", 60, true);
			} else {
				impl.launchOpenServiceView("svc", "VIP", "x", 1, 1, "tip");
			}
			String paid = waitFor("onPaySucc", 2000);
			JSONObject obj = new JSONObject(paid.substring(10, paid.length() - 1));
			assertEquals("wc_actoken", obj.getString("session_type"));
			assertEquals(token, obj.getString("openkey"));
		}
	}

	@Test
	public void updateCheckAndDownloads() throws Exception {
		MirageTencentImpl impl = TencentGameActivity.start("A", null).get().impl;
		// A new package size above zero makes the check report status 1; 20 is the length of
		// "onCheckUpdateResult(".
		WGPlatform.newApkSize = 2048;
		impl.checkYYBUpdate();
		String check = waitFor("onCheckUpdateResult", 2000);
		assertEquals(1, new JSONObject(check.substring(20, check.length() - 1)).getInt("status"));
		impl.yybUpdate(0);
		assertNotNull(waitFor("onUpdateProgress(1,{\"state\":0", 2000));
		impl.yybUpdate(1);
		assertNotNull(waitFor("onUpdateProgress(3,", 2000));
	}

	@Test
	public void feedbackIsTakenFromALoggedInUser() {
		MirageTencentImpl impl = startLoggedIn("A");
		impl.feedBack("slow", "a@b");
		assertNotNull(waitFor("onFeedBackResult(1)", 2000));
		impl.logout();
		impl.feedBack("slow", "a@b");
		assertNotNull(waitFor("onFeedBackResult(0)", 2000));
	}

	@Test
	public void lifecycleReachesMsdkTssAndQMi() {
		ActivityController<TencentGameActivity> c = TencentGameActivity.start("A", TencentGameActivity.storedQQ("A"));
		MirageTencentImpl impl = c.get().impl;
		impl.hideQMi();
		assertFalse(QmiSdkApi.shown);
		impl.showQMi();
		assertTrue(QmiSdkApi.shown);

		c.pause();
		assertFalse(WGPlatform.resumed);
		// Pausing leaves MSDK not resumed and sets the Tss game status to 2; stopping then hides
		// QMi.
		assertEquals(2, TssSdk.gameStatus);
		c.stop();
		assertFalse(QmiSdkApi.shown);
		// This add-friend request is made while stopped, and its answer is checked only after the
		// activity has restarted and resumed.
		impl.addGameFriendToQQ("F", "t", "m");
		c.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(QmiSdkApi.shown);
		assertTrue(WGPlatform.resumed);
		assertEquals(1, TssSdk.gameStatus);
		assertNotNull(waitFor("onAddQQFriendResult()", 2000));
	}
}
