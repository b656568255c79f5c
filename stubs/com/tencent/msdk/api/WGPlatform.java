// Stand-in for the Tencent MSDK platform facade (QQ / WeChat sign-in, relations, shares, notices, updates).
// It answers through the game's WGPlatformObserver and WGSaveUpdateObserver from what it was told, and keeps
// the login record, the people, notices and every call sent in public fields a run can read and set.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.weixin.BtnBase;
import com.tencent.msdk.weixin.MsgBase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

/**
 * Every answer comes at once, on the calling thread, before the call returns, and no QQ or WeChat
 * app, network or server is involved. The real MSDK delivers login, share and relation answers
 * through the observer later, after the other app or its server replies.
 */
public class WGPlatform {
	/** Seconds an access or pay token lives; a WeChat refresh token lives 30 days. */
	public static final long ACCESS_LIFE = 7200;
	public static final long REFRESH_LIFE = 30L * 24 * 3600;

	/** The account signed in to the QQ / WeChat app of the device; null means that app is not installed. */
	public static String qqAccount;
	public static String wxAccount;
	/** The people the platform knows: friends are those marked isFriend, nearby people all others. */
	public static final Vector<PersonInfo> persons = new Vector<PersonInfo>();
	public static final Vector<NoticeInfo> notices = new Vector<NoticeInfo>();
	/** A newer package for the update check; size 0 means none. */
	public static long newApkSize;
	public static String newFeature = "";
	public static String updateUrl = "";
	public static String channelId = "";

	/** The stored login, null when logged out. */
	public static LoginRet loginRecord;
	/** Every share, report and request, one array per call: the method name, then its arguments. */
	public static final List<Object[]> sent = new ArrayList<Object[]>();
	public static String shownNotice;
	public static boolean resumed;
	public static boolean located;
	public static Activity activity;
	public static MsdkBaseInfo baseInfo;
	public static int permission;
	public static WGPlatformObserver observer;
	public static WGSaveUpdateObserver updateObserver;
	/** A wake-up for another account than the logged-in one, waiting for WGSwitchUser. */
	private static WakeupRet pendingWakeup;

	public static void Initialized(Activity act, MsdkBaseInfo info) {
		activity = act;
		baseInfo = info;
	}

	public static void WGSetPermission(int p) {
		permission = p;
	}

	public static void WGSetObserver(WGPlatformObserver o) {
		observer = o;
	}

	public static void WGSetSaveUpdateObserver(WGSaveUpdateObserver o) {
		updateObserver = o;
	}

	public static String WGGetVersion() {
		// This is a fixed text, whereas the real MSDK returns its own version string.
		return "stand-in";
	}

	public static String WGGetPlatformAPPVersion(EPlatform p) {
		return account(p) == null ? "" : WGGetVersion();
	}

	public static boolean WGIsPlatformInstalled(EPlatform p) {
		return account(p) != null;
	}

	public static boolean WGIsPlatformSupportApi(EPlatform p) {
		return account(p) != null;
	}

	public static String WGGetChannelId() {
		return channelId;
	}

	public static String WGGetPf(String gameCustomInfo) {
		return loginRecord == null ? "" : loginRecord.pf;
	}

	public static String WGGetPfKey() {
		return loginRecord == null ? "" : loginRecord.pf_key;
	}

	/** Copies the stored login into ret; flag tells an expired token. Returns its platform, 0 when none. */
	public static int WGGetLoginRecord(LoginRet ret) {
		if (loginRecord == null) {
			ret.flag = -1;
			return 0;
		}
		ret.flag = tokenFlag(loginRecord, false);
		ret.desc = loginRecord.desc;
		ret.platform = loginRecord.platform;
		ret.open_id = loginRecord.open_id;
		ret.pf = loginRecord.pf;
		ret.pf_key = loginRecord.pf_key;
		ret.token = new Vector<TokenRet>();
		for (TokenRet t : loginRecord.token) {
			ret.token.add(new TokenRet(t.type, t.value, t.expiration));
		}
		return ret.platform;
	}

	public static void WGLoginWithLocalInfo() {
		LoginRet ret = new LoginRet();
		if (loginRecord == null) {
			ret.flag = -2;
			ret.desc = "no local login";
		} else {
			answerRecord(ret);
		}
		observer.OnLoginNotify(ret);
	}

	/** Logs in the account of that platform's app, or answers with the stored login when it is the same. */
	public static void WGLogin(EPlatform p) {
		String account = account(p);
		LoginRet ret = new LoginRet();
		ret.platform = platId(p);
		if (account == null) {
			ret.flag = p == EPlatform.ePlatform_QQ ? 1004 : 2000;
			ret.desc = "app not installed";
		} else {
			if (loginRecord == null || loginRecord.platform != ret.platform || !account.equals(loginRecord.open_id)) {
				loginRecord = newLogin(ret.platform, account);
			}
			answerRecord(ret);
		}
		observer.OnLoginNotify(ret);
	}

	public static boolean WGLogout() {
		loginRecord = null;
		return true;
	}

	/** Answers the waiting wake-up: true logs in its account, false drops it. False when none waits. */
	public static boolean WGSwitchUser(boolean switchToLaunchUser) {
		WakeupRet w = pendingWakeup;
		if (w == null) {
			return false;
		}
		pendingWakeup = null;
		if (switchToLaunchUser) {
			loginRecord = newLogin(w.platform, w.open_id);
			LoginRet ret = new LoginRet();
			WGGetLoginRecord(ret);
			observer.OnLoginNotify(ret);
		}
		return true;
	}

	/** A launch from QQ or WeChat carries the extras "platform" (a WeGame id) and "openid". */
	public static boolean handleCallback(Intent intent) {
		String openId = intent == null ? null : intent.getStringExtra("openid");
		if (openId == null) {
			return false;
		}
		WakeupRet w = new WakeupRet();
		w.platform = intent.getIntExtra("platform", WeGame.QQPLATID);
		w.open_id = openId;
		if (loginRecord == null) {
			loginRecord = newLogin(w.platform, openId);
		}
		if (loginRecord.platform == w.platform && openId.equals(loginRecord.open_id)) {
			w.flag = 0;
		} else {
			w.flag = 3003;
			pendingWakeup = w;
		}
		observer.OnWakeupNotify(w);
		return true;
	}

	public static void WGQueryQQMyInfo() {
		observer.OnRelationNotify(relation(WeGame.QQPLATID, 0));
	}

	public static void WGQueryWXMyInfo() {
		observer.OnRelationNotify(relation(WeGame.WXPLATID, 0));
	}

	public static void WGQueryQQGameFriendsInfo() {
		observer.OnRelationNotify(relation(WeGame.QQPLATID, 1));
	}

	public static void WGQueryWXGameFriendsInfo() {
		observer.OnRelationNotify(relation(WeGame.WXPLATID, 1));
	}

	public static void WGGetNearbyPersonInfo() {
		located = true;
		// No device position is read. The nearby people are the non-friends in persons, with
		// whatever distance a run stored in them, where the real MSDK looks them up by location.
		observer.OnLocationNotify(relation(loginRecord == null ? 0 : loginRecord.platform, 2));
	}

	public static boolean WGCleanLocation() {
		located = false;
		return true;
	}

	public static Vector<NoticeInfo> WGGetNoticeData(String scene) {
		Vector<NoticeInfo> v = new Vector<NoticeInfo>();
		for (NoticeInfo n : notices) {
			if (scene != null && scene.equals(n.mNoticeScene)) {
				v.add(n);
			}
		}
		return v;
	}

	public static void WGShowNotice(String scene) {
		shownNotice = scene;
	}

	public static void WGHideScrollNotice() {
		shownNotice = null;
	}

	public static void WGSendToQQ(eQQScene scene, String title, String desc, String url, String imgUrl, int imgUrlLen) {
		share(EPlatform.ePlatform_QQ, "WGSendToQQ", scene, title, desc, url, imgUrl, imgUrlLen);
	}

	public static void WGSendToQQWithMusic(eQQScene scene, String title, String desc, String jumpUrl, String musicUrl,
			String imgUrl) {
		share(EPlatform.ePlatform_QQ, "WGSendToQQWithMusic", scene, title, desc, jumpUrl, musicUrl, imgUrl);
	}

	public static void WGSendToQQWithPhoto(eQQScene scene, String imgFilePath) {
		share(EPlatform.ePlatform_QQ, "WGSendToQQWithPhoto", scene, imgFilePath);
	}

	public static void WGSendToQQGameFriend(int act, String fopenid, String title, String summary, String targetUrl,
			String imgUrl, String previewText, String gameTag) {
		share(EPlatform.ePlatform_QQ, "WGSendToQQGameFriend", act, fopenid, title, summary, targetUrl, imgUrl,
				previewText, gameTag);
	}

	public static void WGSendToWeixin(String title, String desc, String mediaTagName, byte[] thumbData, int thumbDataLen,
			String messageExt) {
		share(EPlatform.ePlatform_Weixin, "WGSendToWeixin", title, desc, mediaTagName, thumbData, thumbDataLen,
				messageExt);
	}

	public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData, int imgDataLen,
			String messageExt, String messageAction) {
		share(EPlatform.ePlatform_Weixin, "WGSendToWeixinWithPhoto", scene, mediaTagName, imgData, imgDataLen,
				messageExt, messageAction);
	}

	public static void WGSendToWeixinWithMusic(eWechatScene scene, String title, String desc, String musicUrl,
			String musicDataUrl, String mediaTagName, byte[] imgData, int imgDataLen, String messageExt,
			String messageAction) {
		share(EPlatform.ePlatform_Weixin, "WGSendToWeixinWithMusic", scene, title, desc, musicUrl, musicDataUrl,
				mediaTagName, imgData, imgDataLen, messageExt, messageAction);
	}

	public static void WGSendToWXGameFriend(String fopenid, String title, String desc, String messageExt,
			String mediaTagName, String thumbMediaId) {
		share(EPlatform.ePlatform_Weixin, "WGSendToWXGameFriend", fopenid, title, desc, messageExt, mediaTagName,
				thumbMediaId);
	}

	public static void WGSendMessageToWechatGameCenter(String fopenid, String title, String content, MsgBase msg,
			BtnBase button, String msdkExtInfo) {
		share(EPlatform.ePlatform_Weixin, "WGSendMessageToWechatGameCenter", fopenid, title, content, msg, button,
				msdkExtInfo);
	}

	public static void WGAddGameFriendToQQ(String fopenid, String desc, String message) {
		sent.add(new Object[] { "WGAddGameFriendToQQ", fopenid, desc, message });
	}

	public static void WGJoinQQGroup(String qqGroupKey) {
		sent.add(new Object[] { "WGJoinQQGroup", qqGroupKey });
	}

	public static void WGBindQQGroup(String unionid, String unionName, String zoneid, String signature) {
		sent.add(new Object[] { "WGBindQQGroup", unionid, unionName, zoneid, signature });
	}

	public static void WGReportEvent(String name, String body, boolean isRealTime) {
		sent.add(new Object[] { "WGReportEvent", name, body, isRealTime });
	}

	public static void WGOpenUrl(String url) {
		sent.add(new Object[] { "WGOpenUrl", url });
	}

	public static void WGOpenAmsCenter(String params) {
		sent.add(new Object[] { "WGOpenAmsCenter", params });
	}

	/** Feedback is taken from a logged-in user only. */
	public static void WGFeedback(String content, String contact) {
		sent.add(new Object[] { "WGFeedback", content, contact });
		observer.OnFeedbackNotify(loginRecord == null ? -1 : 0, content);
	}

	public static void WGCheckNeedUpdate() {
		// The answer is built only from newApkSize, newFeature and updateUrl. Patch size and
		// update method are always 0, so a patch update is never offered, where the real MSDK asks
		// its server.
		updateObserver.OnCheckNeedUpdateInfo(newApkSize, newFeature, 0, newApkSize > 0 ? 1 : 0, updateUrl, 0);
	}

	/** Downloads the offered package itself: state 0 when one was offered, -1 when not. */
	public static void WGStartCommonUpdate() {
		// Nothing is downloaded. Progress is reported once, already complete, with received equal
		// to total.
		updateObserver.OnDownloadAppProgressChanged(newApkSize, newApkSize);
		updateObserver.OnDownloadAppStateChanged(newApkSize > 0 ? 0 : -1, 0, "");
	}

	/** Downloads the offered package through the app store at updateUrl. */
	public static void WGStartSaveUpdate() {
		updateObserver.OnDownloadYYBProgressChanged(updateUrl, newApkSize, newApkSize);
		updateObserver.OnDownloadYYBStateChanged(updateUrl, newApkSize > 0 ? 0 : -1, 0, "");
	}

	public static void onPause() {
		resumed = false;
	}

	public static void onResume() {
		resumed = true;
	}

	public static void onDestory(Activity act) {
		observer = null;
		updateObserver = null;
		activity = null;
	}

	private static String account(EPlatform p) {
		return p == EPlatform.ePlatform_QQ ? qqAccount : wxAccount;
	}

	private static int platId(EPlatform p) {
		return p == EPlatform.ePlatform_QQ ? WeGame.QQPLATID : WeGame.WXPLATID;
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static LoginRet newLogin(int platform, String openId) {
		// The tokens are random hex made here, with lifetimes fixed by ACCESS_LIFE and
		// REFRESH_LIFE, rather than tokens issued by the platform's server.
		long now = System.currentTimeMillis() / 1000;
		LoginRet r = new LoginRet();
		r.flag = 0;
		r.platform = platform;
		r.open_id = openId;
		r.pf_key = newToken();
		if (platform == WeGame.QQPLATID) {
			r.pf = "qq";
			r.token.add(new TokenRet(1, newToken(), now + ACCESS_LIFE));
			r.token.add(new TokenRet(2, newToken(), now + ACCESS_LIFE));
		} else {
			r.pf = "wechat";
			r.token.add(new TokenRet(3, newToken(), now + ACCESS_LIFE));
			r.token.add(new TokenRet(5, newToken(), now + REFRESH_LIFE));
		}
		return r;
	}

	/**
	 * 0 while every token is valid; 1006 / 1007 for an expired QQ access / pay token; 2008 for an expired
	 * WeChat refresh token; 2007 for an expired WeChat access token, which refresh renews (answer 2005).
	 */
	private static int tokenFlag(LoginRet r, boolean refresh) {
		long now = System.currentTimeMillis() / 1000;
		int flag = 0;
		for (TokenRet t : r.token) {
			if (t.expiration >= now) {
				continue;
			}
			if (t.type == 1) {
				return 1006;
			} else if (t.type == 2) {
				return 1007;
			} else if (t.type == 5) {
				return 2008;
			} else if (t.type == 3) {
				flag = 2007;
			}
		}
		// An expired WeChat access token is renewed in place with a new random value. The real
		// MSDK renews it by a request to its server.
		if (flag == 2007 && refresh) {
			for (TokenRet t : r.token) {
				if (t.type == 3) {
					t.value = newToken();
					t.expiration = now + ACCESS_LIFE;
				}
			}
			flag = 2005;
		}
		return flag;
	}

	/** Answers with the stored login, renewing an expired WeChat access token; a login that failed is dropped. */
	private static void answerRecord(LoginRet ret) {
		int flag = tokenFlag(loginRecord, true);
		WGGetLoginRecord(ret);
		ret.flag = flag;
		if (flag != 0 && flag != 2005) {
			loginRecord = null;
		}
	}

	/** what 0: the user's own info, 1: the game friends, 2: the people nearby. -1 when not logged in there. */
	private static RelationRet relation(int platform, int what) {
		RelationRet r = new RelationRet();
		if (loginRecord == null || loginRecord.platform != platform) {
			r.flag = -1;
			return r;
		}
		for (PersonInfo p : persons) {
			boolean self = loginRecord.open_id.equals(p.openId);
			if ((what == 0 && self) || (what == 1 && !self && p.isFriend) || (what == 2 && !self && !p.isFriend)) {
				r.persons.add(p);
			}
		}
		if (what == 0 && r.persons.isEmpty()) {
			r.flag = -1;
		}
		return r;
	}

	private static void share(EPlatform p, Object... call) {
		// Nothing is shared. The call is only logged in sent, and success depends only on whether
		// that platform's account field is set.
		sent.add(call);
		ShareRet r = new ShareRet();
		r.flag = account(p) != null ? 0 : (p == EPlatform.ePlatform_QQ ? 1004 : 2000);
		observer.OnShareNotify(r);
	}
}
