/*
 * Calls the WeChat share, GT voice, file delete, device id, crash test, Facebook and Gamebegin
 * helper entry points after pushing their parameters into a DorvaZoSDKCenter. Unlike the analytics
 * tests, each entry point runs on the test thread, and idle is called wherever its work is posted
 * to the main looper. Effects are read from the records kept by WXAPIFactory, GTSDK,
 * ShadowCrashHandler and the center recorder, from files on disk, and from dialogs and toasts.
 */
package com.dravano.engine.nativehelper;

import static com.DorvaZo.sdk.platform.DorvaZoSDKCenterTest.assertArrived;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.ShadowDorvaZoGlobal;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.platform.ShadowDorvaZoSDKCenter;
import com.DorvaZo.sdk.wxapi.WXEntryActivity;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.changyou.rc_sdk.GTSDK;
import com.dravano.engine.ext.yyd.YYDDeviceInfoHelper;
import com.dravano.engine.rqd.ShadowCrashHandler;
import com.jalredor.swtx.yijie.NULL;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Share, voice and tool bridges as the engine calls them after handing over the params. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndToolsHelpersTest {
	private DorvaZoBaseGameActivity activity;
	private Handler handler;
	private DorvaZoSDKCenter center;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).setup().get();
		// The GL view and the project path are global values the helpers read; the delete test
		// relies on the path "game".
		DorvaZoGlobal.ms_c_GLView = activity.getGLView();
		DorvaZoGlobal.ms_str_ProjectPath = "game";
		handler = new Handler(Looper.getMainLooper());
		center = new DorvaZoSDKCenter(activity, handler, new NULL(activity, handler), null);
		idle();
		// Both recorders are cleared after setup, so a test only sees what it causes.
		ShadowDorvaZoSDKCenter.clear();
		ShadowDorvaZoGlobal.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void params(String... values) {
		for (String v : values) {
			center.setStringParam(v);
		}
		// With no values this still closes an empty list, which the calls below use before entry
		// points that take nothing.
		center.endAddParams();
	}

	private static SendMessageToWX.Req lastSent() {
		return (SendMessageToWX.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
	}

	@Test
	public void weChatShareReachesTheApiInItsOrder() {
		params("wx1");
		WeChatShareHelper.DorvaZoWXregisterApp();
		assertEquals("wx1", WXAPIFactory.registeredAppId);
		// isWXAppInstalled answers 0 until a package named WECHAT_PACKAGE is installed, and 1
		// after.
		params();
		WeChatShareHelper.DorvaZoWXisWXAppInstalled();
		assertEquals("setIntResult(0)", ShadowDorvaZoSDKCenter.last());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		params();
		WeChatShareHelper.DorvaZoWXisWXAppInstalled();
		assertEquals("setIntResult(1)", ShadowDorvaZoSDKCenter.last());

		// Scene "0" is sent as WXSceneSession, and the link, title and description go into the
		// message unchanged.
		params("0", "Title", "Desc", "http://x/page", "icon.png");
		WeChatShareHelper.DorvaZoWXsendLinkContent();
		SendMessageToWX.Req req = lastSent();
		assertEquals("http://x/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("Title", req.message.title);
		assertEquals("Desc", req.message.description);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		params("1", "Song", "Sing", "http://m/page", "http://m/data", "icon.png");
		WeChatShareHelper.DorvaZoWXsendMusicContent();
		// For music, the fourth value is the music page and the fifth the data URL.
		WXMusicObject music = (WXMusicObject) lastSent().message.mediaObject;
		assertEquals("http://m/page", music.musicUrl);
		assertEquals("http://m/data", music.musicDataUrl);
		assertEquals("Song", lastSent().message.title);
	}

	@Test
	public void weChatSharesKeepHttpsLinks() {
		params("wx1");
		WeChatShareHelper.DorvaZoWXregisterApp();
		// Every media type keeps its https address as given.
		params("0", "Clip", "Watch", "https://v/clip", "icon.png");
		WeChatShareHelper.DorvaZoWXsendVideoContent();
		assertEquals("https://v/clip", ((WXVideoObject) lastSent().message.mediaObject).videoUrl);
		params("0", "Song", "Sing", "https://m/page", "https://m/data", "icon.png");
		WeChatShareHelper.DorvaZoWXsendMusicContent();
		assertEquals("https://m/page", ((WXMusicObject) lastSent().message.mediaObject).musicUrl);
		params("0", "Title", "Desc", "https://x/page", "icon.png");
		WeChatShareHelper.DorvaZoWXsendLinkContent();
		assertEquals("https://x/page", ((WXWebpageObject) lastSent().message.mediaObject).webpageUrl);
		params("0", "https://x/pic.png");
		WeChatShareHelper.DorvaZoWXsendImageContent();
		assertEquals("https://x/pic.png", ((WXImageObject) lastSent().message.mediaObject).imageUrl);
	}

	@Test
	public void weChatAnswerReachesTheEngine() {
		params("wx1");
		WeChatShareHelper.DorvaZoWXregisterApp();
		// Error code -2 in the intent reaches the engine as send2Stage(0,1,null), and the entry
		// activity finishes at once.
		Intent answer = new Intent(activity, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
		assertTrue(entry.isFinishing());
		assertArrived("send2Stage(0,1,null)");
	}

	@Test
	public void gtVoiceFollowsTheEngine() {
		params("1", "gtkey");
		GTVoiceHelper.MobiMiragecyGTSDKSetupWithAppKey();
		params("u1", "nick", "icon", "ext", "s1", "srv", "role");
		// idle runs the work posted by the setup and the activation before the key and the player
		// are checked.
		GTVoiceHelper.MobiMiragecyGTSDKActivateWithNickName();
		idle();
		assertEquals("gtkey", GTSDK.appKey);
		assertEquals("u1", GTSDK.player[0]);
		params();
		GTVoiceHelper.MobiMirageshowCYGTSDK();
		assertTrue(GTSDK.shown);
		params("t", "12:00", "hello");
		GTVoiceHelper.MobiMiragesendSpecialMsgWithTitle();
		idle();
		// The three values are joined with "|" into one message.
		assertTrue(GTSDK.messages.contains("t|12:00|hello"));
		params();
		GTVoiceHelper.MobiMiragecyGTSDKDeActivate();
		assertFalse(GTSDK.shown);
		// Deactivating hides the view and clears the player.
		assertNull(GTSDK.player);
	}

	@Test
	public void deleteFileEmptiesTheProjectAndTellsTheEngine() throws Exception {
		// WORKPATH/game holds a subfolder with a file and one file at its top level.
		File project = new File(DorvaZoGlobal.WORKPATH, "game");
		File sub = new File(project, "res");
		sub.mkdirs();
		new File(sub, "a.png").createNewFile();
		new File(project, "main.lua").createNewFile();
		params("9");
		DeleteFileHelper.MobiMiragecyDeleteFile();
		assertArrived("nativeMessage(9,10200,ok)");
		// The folder stays but is left empty, and the value passed comes back as the first field
		// of the answer.
		assertEquals(0, project.listFiles().length);
		// With the folder removed, the call still answers ok.
		project.delete();
		params("10");
		DeleteFileHelper.MobiMiragecyDeleteFile();
		assertArrived("nativeMessage(10,10200,ok)");
	}

	@Test
	public void deviceIdsAnswerWithoutThePhonePermission() throws Exception {
		// Without the phone-state permission the ids come back as "0" instead of failing, and the
		// same JSON is sent to the engine.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		params();
		JSONObject ids = new JSONObject(YYDDeviceInfoHelper.getDeviceIDsJson());
		assertEquals("setStringResult(" + ids + ")", ShadowDorvaZoSDKCenter.last());
		assertEquals("0", ids.getString("IMEI"));
		assertEquals("0", ids.getString("SIM_SERIAL"));
	}

	@Test
	public void testHelperCrashesTheEngine() {
		ShadowCrashHandler.clear();
		TestHelper.init(center, activity, handler);
		params();
		// postResult ends in exactly one testCrash call on the crash handler.
		TestHelper.postResult();
		assertEquals("[testCrash()]", ShadowCrashHandler.calls.toString());
	}

	@Test
	public void facebookAndGamebeginSharesTellTheUser() {
		params("http://x", "t", "a.png");
		FacebookHelper.DorvaZoGBShare();
		idle();
		// Without Facebook installed the share shows this dialog, and the WeChat text share shows
		// a toast with code -1.
		assertEquals("Facebook is not installed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		params("hi");
		FacebookHelper.DorvaZoGBWXShareText();
		idle();
		assertEquals("微信分享(code:-1, msg:WeChat is not installed)", ShadowToast.getTextOfLatestToast());
	}
}
