/*
 * Connects the game engine's platform SDK interface to the WGPlatform social SDK for QQ and WeChat
 * and to APMidasPayAPI for payments. The seven-argument init configures both and registers
 * MsdkCallback and SaveUpdateObserver. After that, engine calls for login, sharing, friend
 * queries, notices, updates and payments become SDK calls. Their results arrive later through
 * those two observers, which turn the SDK return objects into JSON strings or result codes and
 * pass them to MirageTencentHelper. The session is held in shared mutable fields (mPlatform, open
 * id, pf values, per-platform tokens). getLoginInfo and the login and wakeup callbacks write them,
 * and pay requests and getAccountInfoJSON read them. Boolean flags carry state from a request to
 * its later reply, and wakeup results that arrive before the engine first calls getLoginedPlatform
 * are held back in mFirstEvent.
 */
package com.dravano.engine.ext.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.share.ToByteUtil;
import com.DorvaZo.sdk.tencent.MirageTencentHelper;
import com.DorvaZo.sdk.tencent.MirageTencentInterface;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.nativehelper.TencentHelper;
import com.dravano.engine.rqd.CrashHandler;
import com.pay.AndroidPay;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.weixin.BtnApp;
import com.tencent.msdk.weixin.BtnBase;
import com.tencent.msdk.weixin.BtnRank;
import com.tencent.msdk.weixin.BtnWeb;
import com.tencent.msdk.weixin.MsgImage;
import com.tencent.msdk.weixin.MsgLink;
import com.tencent.msdk.weixin.MsgText;
import com.tencent.msdk.weixin.MsgVideo;
import com.tencent.qqgamemi.QmiSdkApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MirageTencentImpl extends DorvaZoSDK implements MirageTencentInterface {
	/**
	 * Chunk size for reading share images into memory in sendToWeChatWithPhoto and
	 * sendToWeChatWithMusic: 128 * 1024 = 131072 bytes per read. A larger file takes several
	 * reads, which the ByteArrayOutputStream joins into one array.
	 */
	public final static int BUF_LENGTH = 128 * 1024;
	public final static DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	/**
	 * Handler given to the constructor. OnLoginNotify sends it message 1 exactly once, on the
	 * first login notification, whether the local login succeeded or failed.
	 */
	private Handler mHandler;
	/**
	 * The session fields below are filled from the stored login record (getLoginInfo) or from a
	 * login callback, and are read when pay requests and getAccountInfoJSON are built. logout
	 * resets only mPlatform, so these keep their last values after logging out.
	 */
	private String mOpenId;
	private String mPf;
	private String mPfKey;
	/**
	 * QQ tokens with their expirations: token type 1 fills the access token and type 2 the pay
	 * token. The pay token is the openKey of QQ pay requests, while pay callbacks report the
	 * access token as "openkey" and the pay token as "pay_token".
	 */
	public String mQQAccessToken;
	public long mQQAccessTokenExpire;
	public String mQQPayToken;	
	public long mQQPayTokenExpire;
	/**
	 * Stored by init and used only to build the composite QQ pf string in saveGameCoinsWithNum.
	 */
	private String mQQAppID;
	
	/**
	 * WeChat values: token type 3 is the access token (also the openKey of WeChat pay requests),
	 * type 4 the code and type 5 the refresh token, each with its expiration.
	 */
	private String mWxAccessToken;
	private long mWxAccessTokenExpire;
	private String mWxRefreshToken;
	private long mWxRefreshTokenExpire;
	private String mWxCode;
	private long mWxCodeExpire;
	/**
	 * Filled lazily by getAsm from mActivity. Do not read it directly before getAsm has run.
	 */
	private AssetManager mAsm;
	/**
	 * Set only by the seven-argument init. getAsm, login, the pay launches, hideQMi, showQMi and
	 * the crash handler setup all dereference it, so that init must run before them. onResume
	 * checks it for null to skip WGPlatform.onResume before init.
	 */
	private Activity mActivity;
	/**
	 * Static offer id copied from init into every game-coin and monthly pay request.
	 */
	public static String mOfferId;
	/**
	 * Set by login and by the share calls that leave the game. onResume clears it and briefly
	 * hides then shows the game view; no share result is taken from it.
	 */
	private boolean isShared = false;
	// 0 = QQ, 1 = WeChat, 4 = not logged in
	public int mPlatform = 4;
	private String mWxAppID;
	/**
	 * Open id from a wakeup with flag 3003. getWakeUpInfo returns it unless mPlatform is 4.
	 */
	private String mWakeUpOpenID = "";
	/**
	 * Set by refreshGameFriendsInfo and cleared by OnRelationNotify. While true, the next relation
	 * reply is treated as the game-friends list; otherwise it is treated as the user's own info.
	 */
	public boolean mGetGameFriendsInfo = false;
	public boolean mGetUserInfo = false;
	/**
	 * Deferred wakeup result, stored by OnWakeupNotify before the engine has asked for the
	 * platform. getLoginedPlatform runs it on a new thread, and the runnable sets this back to
	 * null when it finishes. Only the latest deferred event is kept.
	 */
	private Runnable mFirstEvent = null;
	/**
	 * Becomes true on the first getLoginedPlatform call. From then on wakeup results are reported
	 * at once instead of being stored in mFirstEvent.
	 */
	private boolean mGotLoginedPlatform = false;
	/**
	 * False until the first OnLoginNotify. That first notification is handled as the reply to the
	 * local login started by init(), and later ones as replies to explicit logins.
	 */
	public boolean mSendEmptyMessage = false;
	/**
	 * Pending flags for addGameFriendToQQ, joinQQGroup and bindQQGroup. Each is cleared by
	 * onResume, which reports the matching result callback once, without any result data from the
	 * SDK.
	 */
	private boolean addGameFriendToQQ = false;
	private boolean joinQQGroup = false;
	private boolean bindQQGroup = false;

	/**
	 * Creates the asset manager on first use from mActivity, so it throws if called before init
	 * has set the activity.
	 */
	private AssetManager getAsm() {
		if (mAsm == null) {
			mAsm = mActivity.getAssets();
		}
		return mAsm;
	}

	/**
	 * Only stores the handler; mActivity stays null until the seven-argument init runs.
	 */
	public MirageTencentImpl(Activity activity, Handler handler) {
		super(activity, handler);
		mHandler = handler;
	}

	/**
	 * Copies the stored login record into the session fields. QQ uses token types 1 and 2, WeChat
	 * uses 3, 4 and 5, and other types are ignored. On a QQ or WeChat record it also passes the
	 * open id to the matching TSS login hook of TencentHelper. Called by the first OnLoginNotify
	 * on success and by every successful wakeup.
	 */
	private void getLoginInfo() {
		DorvaZoLog.d(tag, "getLoginInfo start");
		
		final LoginRet ret = new LoginRet();
		// WGGetLoginRecord fills ret and returns the platform id of the record; only a record with
		// flag 0 is used.
		int platformId = WGPlatform.WGGetLoginRecord(ret);
		if (ret.flag == 0) {
			if (platformId == WeGame.QQPLATID) {
				DorvaZoLog.d(tag, "getLoginInfo WeGame.QQPLATID");
				// An open id that is null or only whitespace counts as no login. mPlatform becomes
				// 4 and the method returns before the token loop, the TSS hook and the log lines.
				if (ret.open_id == null || ret.open_id.trim()
						.equalsIgnoreCase("")) {
					mPlatform = 4;
					return;
				}
				mPlatform = 0;
				mOpenId = ret.open_id;
				mPf = ret.pf;
				mPfKey = ret.pf_key;

				// A record can hold several tokens; each is matched by its type, so their order
				// does not matter, and a missing type leaves the previous field value in place.
				for (TokenRet r : ret.token) {
					switch (r.type) {
					case 1:
						mQQAccessToken = r.value;
						mQQAccessTokenExpire = r.expiration;
						break;
					case 2:
						mQQPayToken = r.value;
						mQQPayTokenExpire = r.expiration;
						break;
					}
				}
				TencentHelper.tencentTssQQLogin(mOpenId);
			} else if (platformId == WeGame.WXPLATID) {
				DorvaZoLog.d(tag, "getLoginInfo WeGame.WXPLATID");
				if (ret.open_id == null || ret.open_id.trim()
						.equalsIgnoreCase("")) {
					mPlatform = 4;
					return;
				}
				mPlatform = 1;
				mOpenId = ret.open_id;
				mPf = ret.pf;
				mPfKey = ret.pf_key;

				for (TokenRet r : ret.token) {
					switch (r.type) {
					case 3:
						mWxAccessToken = r.value;
						mWxAccessTokenExpire = r.expiration;
						break;
					case 5:
						mWxRefreshToken = r.value;
						mWxRefreshTokenExpire = r.expiration;
						break;
					case 4:
						mWxCode = r.value;
						mWxCodeExpire = r.expiration;
						break;
					}
				}
				TencentHelper.tencentTssWeChatLogin(mOpenId);
			}
		}
		// When the record's flag is not 0, or its platform is neither QQ nor WeChat, no field is
		// changed and mPlatform keeps its previous value, so the lines below log the old session.
		DorvaZoLog.e(tag, "OnLoginNotify: mPlatform = " + mPlatform);
		DorvaZoLog.d(tag, "OnLoginNotify: mOpenId = " + mOpenId);
		DorvaZoLog.d(tag, "OnLoginNotify: mPf = " + mPf);
		DorvaZoLog.d(tag, "OnLoginNotify: mPfKey = " + maskSecret(mPfKey));
		DorvaZoLog.d(tag, "OnLoginNotify: mQQAccessToken = " + maskSecret(mQQAccessToken));
		DorvaZoLog.d(tag, "OnLoginNotify: mQQPayToken = " + maskSecret(mQQPayToken));
		DorvaZoLog.d(tag, "OnLoginNotify: mWxAccessToken = " + maskSecret(mWxAccessToken));
		DorvaZoLog.d(tag, "OnLoginNotify: mWxRefreshToken = " + maskSecret(mWxRefreshToken));
		DorvaZoLog.d(tag, "getLoginInfo end");

	}

	// Keeps secret values out of the log
	private static String maskSecret(String secret) {
		// Any non-null value, even an empty one, is logged as *** and only null is logged as null,
		// so the log still tells a missing token from a present one.
		return secret == null ? "null" : "***";
	}

	/**
	 * Target length, in pixels, of the shorter side of a WeChat share thumbnail.
	 */
	public static final int THUMB_MIN = 200;

	/**
	 * Makes a thumbnail by encoding the bitmap to bytes and decoding those bytes again with a
	 * sample size, instead of scaling the bitmap. The shorter side is aimed at THUMB_MIN and the
	 * other side keeps the aspect ratio.
	 */
	private Bitmap getThumbFromBitmap(Bitmap bitmap) {
		int w, h;
		double rate = 1.0 * bitmap.getWidth() / bitmap.getHeight();

		// the shorter side is scaled to THUMB_MIN
		if (bitmap.getWidth() >= bitmap.getHeight()) {
			h = THUMB_MIN;
			w = (int) (h * rate);
		} else {
			w = THUMB_MIN;
			h = (int) (w / rate);
		}
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = false;

		// Integer ratio of source width to target width. For an 800x400 source: rate 2.0, h = 200,
		// w = 400, sample 800/400 = 2, giving a 400x200 result. Sources narrower than about twice
		// the target get 1 (full size), and the decoder rounds other values down to a power of
		// two.
		op.inSampleSize = bitmap.getWidth() / w;

		// The bitmap is turned back into encoded bytes because BitmapFactory applies inSampleSize
		// only while decoding.
		byte[] b = ToByteUtil.bmpToByteArray(bitmap, false);

		return BitmapFactory
				.decodeStream(new ByteArrayInputStream(b), null, op);
	}

	/**
	 * Two-pass decode of an image file: the first pass reads only its size, the second decodes it
	 * at a reduced sample size, so the full-size image is never held in memory.
	 */
	private Bitmap getThumbFromPath(String path) {

		int w, h;
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		// With inJustDecodeBounds true this returns no bitmap and only fills outWidth and
		// outHeight in op.
		BitmapFactory.decodeFile(path, op);

		double rate = 1.0 * op.outWidth / op.outHeight;

		// the shorter side is scaled to THUMB_MIN
		if (op.outWidth >= op.outHeight) {
			h = THUMB_MIN;
			w = (int) (h * rate);
		} else {
			w = THUMB_MIN;
			h = (int) (w / rate);
		}
		op.inJustDecodeBounds = false;

		// For a 600x1200 file: rate 0.5, w = 200, h = 400, sample 600/200 = 3, which the decoder
		// rounds down to 2, giving 300x600. The same Options object is reused, so
		// inJustDecodeBounds has to be reset first, as done above.
		op.inSampleSize = op.outWidth / w;
		return BitmapFactory.decodeFile(path, op);
	}

	/**
	 * Decodes an asset, downsampling it when its estimated decoded size exceeds 10 MiB. The asset
	 * is opened twice: once for a bounds-only read and once for the real decode, because the first
	 * stream is closed after the bounds pass.
	 */
	private Bitmap getValidImgAssets(String assetFile) throws IOException {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;

		InputStream is = getAsm().open(assetFile);

		BitmapFactory.decodeStream(is, null, opt);
		is.close();

		// inPreferredConfig is the config requested for decoding, not one read from the file. This
		// method never sets it, so the estimate below uses the Options default.
		Bitmap.Config cfg = opt.inPreferredConfig;

		int orgsize = -1;
		double rate = 1.0 * opt.outWidth / opt.outHeight;

		// Bytes per pixel per config: ALPHA_8 uses 1, ARGB_4444 and RGB_565 use 2, ARGB_8888 uses
		// 4. Any other config leaves orgsize at -1, which falls through to a plain full-size
		// decode.
		switch (cfg) {

		case ALPHA_8:
			orgsize = opt.outWidth * opt.outHeight;
			break;
		case ARGB_4444:
			orgsize = opt.outWidth * opt.outHeight * 2;
			break;
		case ARGB_8888:
			orgsize = opt.outWidth * opt.outHeight * 4;

			break;
		case RGB_565:
			orgsize = opt.outWidth * opt.outHeight * 2;

			break;
		}

		Bitmap bmp = null;

		// images above 10 MB are decoded downsampled
		if (orgsize > 10 * 1024 * 1024) {
			// The division is integer division before sqrt. For a 2048x2048 ARGB_8888 asset:
			// orgsize = 16,777,216, 10 * orgsize / 10,485,760 = 16, sqrt = 4.0, plus 1 = 5.0, so
			// inSampleSize is 5 and the decoder rounds it down to 4.
			double tisize = Math.sqrt(10 * orgsize
					/ (10 * 1024 * 1024)) + 1;

			// Any image over the threshold is sampled by at least 2, so it never decodes at full
			// size.
			if (tisize < 2.0) {
				tisize = 2.0;
			}

			opt.inSampleSize = (int) tisize;

			opt.inJustDecodeBounds = false;

			is = getAsm().open(assetFile);

			bmp = BitmapFactory.decodeStream(is, null, opt);
			is.close();

		} else {

			is = getAsm().open(assetFile);

			// Small images decode at full size with default options.
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		}
		return bmp;

	}

	/**
	 * Returns the app's versionName, or an empty string when it is null or empty or the package
	 * lookup throws. The first OnLoginNotify uses the result, with dots replaced by underscores,
	 * for the crash handler.
	 */
	private String getVersion() {
		String version = "";
		try {
			version = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), 0).versionName;
			if (version != null && version.length() > 0) {
				return version;
			}
			version = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Shows a non-cancelable exit confirmation. The message is the exit text resource followed by
	 * the app label and a full-width question mark. Confirming finishes the game activity after a
	 * delay; declining only closes the dialog.
	 */
	@Override
	public void exitApp() {
		PackageInfo info = null;
		try {
			info = getGameActivity().getPackageManager().getPackageInfo(
					getGameActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		CharSequence appName = info.applicationInfo
				.loadLabel(getGameActivity().getPackageManager());
		AlertDialog.Builder builder = new AlertDialog.Builder(getGameActivity());
		builder.setMessage(MirageUtils.getStringByR(getGameActivity(),
				"R.string.mirage_exit_msg")
				+ appName + "？");
		builder.setTitle(MirageUtils.getStringByR(getGameActivity(),
				"R.string.mirage_exit_title"));
		// With cancelable false the back key and outside taps cannot close the dialog; only the
		// two buttons do.
		builder.setCancelable(false);
		builder.setPositiveButton(
				MirageUtils.getStringByR(getGameActivity(),
						"R.string.mirage_exit_true"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						final Runnable r = new Runnable() {
							public void run() {
								if (!getGameActivity().isFinishing()) {
									getGameActivity().finish();
								}
							}
						};
						// The dialog is dismissed first and finish runs 200 ms later on the game
						// handler. The isFinishing check skips finish when the activity is already
						// finishing by then.
						getGameHandler().postDelayed(r, 200);

					}
				});

		builder.setNegativeButton( MirageUtils.getStringByR(getGameActivity(),"R.string.mirage_exit_false"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void hideScrollNotice() {
		WGPlatform.WGHideScrollNotice();
	}

	/**
	 * The OtherPlatform hooks below do nothing here, and the three getters return empty strings;
	 * login, pay and the rest go through the dedicated methods of this class.
	 */
	@Override
	public void OtherPlatformLogin(DorvaZoCommonBean bean) {
	}

	@Override
	public String OtherPlatformSessionID(DorvaZoCommonBean bean) {
		return "";
	}

	@Override
	public String OtherPlatformGetUID(DorvaZoCommonBean bean) {
		return "";
	}

	@Override
	public String OtherPlatformGetUserName(DorvaZoCommonBean bean) {
		return "";
	}

	@Override
	public void OtherPlatformLogout(DorvaZoCommonBean bean) {
	}

	@Override
	public void OtherPlatformPay(DorvaZoPayInfoBean bean) {
	}

	@Override
	public void OtherPlatformPersonalCenter(DorvaZoCommonBean bean) {
	}

	@Override
	public void OtherPlatformPostEnterApp(DorvaZoCommonBean bean) {
	}

	@Override
	public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean bean) {
	}

	@Override
	public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean bean) {
	}

	@Override
	public void OtherPlatformPostSrever(DorvaZoServerInfoBean bean) {
	}

	@Override
	public void OtherPlatformBBS(DorvaZoCommonBean bean) {
	}

	@Override
	public void OtherPlatformFeedBack(DorvaZoCommonBean bean) {
	}

	@Override
	public void OtherPlatformExpandNative(DorvaZoCustomMethodBean bean) {
	}
	
	/**
	 * Platform 0 checks QQ and any other value checks WeChat. The boolean is returned as 1 or 0 to
	 * fit the int interface.
	 */
	@Override
	public int isPlatformSupportApi(int platform) {
		DorvaZoLog.d(tag, "isPlatformSupportApi:" + platform);
		boolean exist = false;
		if (platform == 0) {
			exist = WGPlatform
					.WGIsPlatformSupportApi(EPlatform.ePlatform_QQ);
		} else {
			exist = WGPlatform
					.WGIsPlatformSupportApi(EPlatform.ePlatform_Weixin);
		}
		return exist ? 1 : 0;
	}

	/**
	 * Same mapping as isPlatformSupportApi: 0 means QQ, every other value WeChat, and the result
	 * is 1 when installed, else 0.
	 */
	@Override
	public int isPlatformInstalled(int platform) {
		DorvaZoLog.d(tag, "isPlatformInstalled:" + platform);
		boolean exist = false;
		if (platform == 0) {
			exist = WGPlatform
					.WGIsPlatformInstalled(EPlatform.ePlatform_QQ);
		} else {
			exist = WGPlatform
					.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin);
		}
		return exist ? 1 : 0;
	}

	/**
	 * Only platform 0 reports; other values do nothing. A nonzero
	 * getMgrFromcfg is passed as true.
	 */
	@Override
	public void reportEvent(String name, String param, int platform,
			int getMgrFromcfg) {
		DorvaZoLog.d(tag, "reportEvent");
		if (platform == 0) {
			WGPlatform.WGReportEvent(name, param, getMgrFromcfg != 0);
		}
	}

	/**
	 * Starts a login from locally stored info. Its answer is the first OnLoginNotify, handled as
	 * the local-login reply that sends handler message 1. The answer reaches MsdkCallback only if
	 * the seven-argument init has already registered it as observer.
	 */
	@Override
	public void init() {
		WGPlatform.WGLoginWithLocalInfo();
	}

	/**
	 * Must run before the other calls: it stores the activity and app ids, initializes WGPlatform
	 * with them, sets permissions and the two observers, then initializes the pay API. qqAppId
	 * must be a decimal number, since Integer.parseInt on it throws NumberFormatException
	 * otherwise.
	 */
	@Override
	public void init(Activity activity, String qqAppId, String qqAppKey,
			String wxAppId, String wxAppKey, String offerId, boolean debugEvn) {
		mActivity = activity;

		MsdkBaseInfo msdkInfo = new MsdkBaseInfo();
		this.mQQAppID = qqAppId;
		msdkInfo.qqAppId = qqAppId;
		msdkInfo.qqAppKey = qqAppKey;
		msdkInfo.wxAppId = wxAppId;
		mWxAppID = wxAppId;
		msdkInfo.wxAppKey = wxAppKey;
		MirageTencentImpl.mOfferId = offerId;
		msdkInfo.offerId = offerId;

		// WGPlatform is initialized before the permission and observer calls that follow.
		WGPlatform.Initialized(activity, msdkInfo);

		WGPlatform.WGSetPermission(16777215);

		// Every later WGPlatform result (login, wakeup, relation, share, location, feedback)
		// arrives in this observer, and update results arrive in SaveUpdateObserver.
		WGPlatform.WGSetObserver(new MsdkCallback());
		WGPlatform.WGSetSaveUpdateObserver(new SaveUpdateObserver());

		APMidasPayAPI.init(getGameActivity());
		// In debug mode the pay API is switched to its test environment with logging on; otherwise
		// its defaults are kept.
		if (debugEvn) {
			APMidasPayAPI.setEnv("test");
			APMidasPayAPI.setLogEnable(true);
		}
		// Starts Tss and the Midas bridge with the game's ids; the QQ app id is the Tss game id.
		TencentHelper.tencentTssJavaInit((DorvaZoBaseGameActivity) activity, Integer.parseInt(qqAppId), qqAppId, wxAppId);
	}

	@Override
	public void getNearbyPersonInfo() {
		DorvaZoLog.d(tag, "getNearbyPersonInfo");
		WGPlatform.WGGetNearbyPersonInfo();
	}

	@Override
	public void cleanLocation() {
		DorvaZoLog.d(tag, "cleanLocation");
		WGPlatform.WGCleanLocation();
	}

	/**
	 * Sets the pending flag before the SDK call. onResume then reports onAddQQFriendResultWapper
	 * once the user returns, since no SDK result is read here.
	 */
	@Override
	public void addGameFriendToQQ(String openid, String msgtitle, String msg) {
		DorvaZoLog.d(tag, "addGameFriendToQQ fopenid:" + openid + ", desc:" + msgtitle +", message:" + msg);
		addGameFriendToQQ = true;
		WGPlatform.WGAddGameFriendToQQ(openid, msgtitle, msg);
	}
	
	/**
	 * Like addGameFriendToQQ, the outcome is reported only by onResume through
	 * onJoinGroupResultWapper.
	 */
	@Override
	public void joinQQGroup(String groupKey) {
		DorvaZoLog.d(tag, "joinQQGroup qqGroupKey:" + groupKey);
		joinQQGroup = true;
		WGPlatform.WGJoinQQGroup(groupKey);
	}

	/**
	 * The outcome is reported only by onResume through onBindGroupResultWapper.
	 */
	@Override
	public void bindQQGroup(String type, String unionid, String zoneid, String unionSig) {
		DorvaZoLog.d(tag, "bindQQGroup type:" + type+ ", unionName:" + unionid
				+ ", zoneid:" + zoneid + ", signature:" + unionSig);
		bindQQGroup = true;
		WGPlatform.WGBindQQGroup(type, unionid, zoneid, unionSig);
	}
	/**
	 * Joins three parts with underscores: the SDK version, then the installed QQ and WeChat app
	 * versions, in that order.
	 */
	@Override
	public String getMSdkVersion() {
		return WGPlatform.WGGetVersion() + "_"
				+ WGPlatform.WGGetPlatformAPPVersion(EPlatform.ePlatform_QQ)
				+ "_"
				+ WGPlatform.WGGetPlatformAPPVersion(EPlatform.ePlatform_Weixin);
	}

	/**
	 * Types 1 and 2 both fetch the notices for locationId; any other type leaves the list null and
	 * returns "[]". Each notice is serialized to its own JSON object string.
	 */
	@Override
	public String getNoticeData(int type, String locationId) {
		DorvaZoLog.d(tag, "getNoticeData:type " + type + ", " + locationId);
		Vector<NoticeInfo> noticeInfos = null;
		switch (type) {
		case 1:
			noticeInfos = WGPlatform.WGGetNoticeData(locationId);
			break;
		case 2:
			noticeInfos = WGPlatform.WGGetNoticeData(locationId);
			break;
		}

		ArrayList<String> list = new ArrayList<String>();

		if (noticeInfos != null && noticeInfos.size() > 0) {
			for (NoticeInfo info : noticeInfos) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("describecontents", info.describeContents());
					obj.put("mappid", info.mAppId);
					obj.put("mnoticecontent", info.mNoticeContent);
					obj.put("mnoticecontenttype", info.mNoticeContentType);
					obj.put("mnoticecontentweburl", info.mNoticeContentWebUrl);
					obj.put("mnoticeendtime", info.mNoticeEndTime);
					obj.put("mnoticehimghash", info.mNoticeHImgHash);
					obj.put("mnoticehimgurl", info.mNoticeHImgUrl);
					obj.put("mnoticeid", info.mNoticeId);
					obj.put("mnoticepics", info.mNoticePics);
					obj.put("mnoticescene", info.mNoticeScene);
					obj.put("mnoticestarttime", info.mNoticeStartTime);
					obj.put("mnoticetitle", info.mNoticeTitle);
					obj.put("mnoticetype", info.mNoticeType);
					obj.put("mnoticeurl", info.mNoticeUrl);
					obj.put("mnoticevimghash", info.mNoticeVImgHash);
					obj.put("mnoticevimgurl", info.mNoticeVImgUrl);
					obj.put("mopenid", info.mOpenId);

				} catch (JSONException e) {
					// A failed put leaves a partly filled object, which is still added to the
					// list.
					e.printStackTrace();
				}
				list.add(obj.toString());

			}
		}
		// The list holds strings, so the array contains JSON strings rather than nested objects.
		// For example, a single notice gives ["{\"mnoticeid\":...}"], and callers must parse each
		// element again.
		JSONArray jsonArray = new JSONArray(list);

		DorvaZoLog.d(tag, "getNoticeData: "
				+ jsonArray.toString());
		return jsonArray.toString();
	}

	/**
	 * Every type, including unknown ones, shows the notices for locationId in the same way.
	 */
	@Override
	public void showNotice(int type, String locationId) {
		DorvaZoLog.d(tag, "showNotice:type " + type + ", " + locationId);
		switch (type) {
		case 1:
			WGPlatform.WGShowNotice(locationId);
			break;
		case 2:
			WGPlatform.WGShowNotice(locationId);
			break;
		case 3:
		default:
		      WGPlatform.WGShowNotice(locationId);
			break;
		}
	}

	@Override
	public void openAmsCenter(String param) {
		DorvaZoLog.d(tag, "openAmsCenter:" + param);
		WGPlatform.WGOpenAmsCenter(param);
	}

	@Override
	public void openUrl(String url) {
		DorvaZoLog.d(tag, "openUrl");
		WGPlatform.WGOpenUrl(url);
	}

	@Override
	public void feedBack(String feedbackContent, String contact) {
		DorvaZoLog.d(tag, "feedBack:" + feedbackContent + ", "
				+ contact);
		WGPlatform.WGFeedback(feedbackContent, contact);
	}

	@Override
	public void checkYYBUpdate() {
		DorvaZoLog.d(tag, "checkYYBUpdate");
		WGPlatform.WGCheckNeedUpdate();
	}

	/**
	 * 0 starts the common update and any other value the save update. Progress and state come back
	 * through SaveUpdateObserver.
	 */
	@Override
	public void yybUpdate(int updateType) {
		DorvaZoLog.d(tag, "yybUpdate " + updateType);
		if (updateType == 0) {
			WGPlatform.WGStartCommonUpdate();
		} else {
			WGPlatform.WGStartSaveUpdate();
		}
	}

	/**
	 * Runs on the UI thread. 0 logs in with QQ and 1 with WeChat. 2 switches to the account from a
	 * wakeup and reports a login error at once when the switch returns false. Any other value
	 * calls WGSwitchUser(false). The outcome of 0 and 1 arrives later in OnLoginNotify.
	 */
	@Override
	public void login(final int platform) {
		DorvaZoLog.d(tag, "login: " + platform);
		// Also marks that the app may leave to another app, so onResume does its hide-and-show of
		// the game view on return.
		isShared = true;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (platform == 0) {
					WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
				} else if (platform == 1) {
					WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
				} else if (platform == 2) {
					boolean ret = WGPlatform.WGSwitchUser(true);
					DorvaZoLog.d(tag, "WGSwitchUser(true): " + ret);
					if (!ret) {
						MirageTencentHelper.onLoginErrWapper("没有票据");
					}
				} else {
					boolean ret = WGPlatform.WGSwitchUser(false);
					DorvaZoLog.d(tag, "WGSwitchUser(false): " + ret);
				}
			}
		});

	}

	/**
	 * Resets mPlatform locally without waiting for a callback and always returns 1. Tokens and the
	 * open id keep their old values.
	 */
	@Override
	public int logout() {
		DorvaZoLog.d(tag, "logout");
		WGPlatform.WGLogout();
		this.mPlatform = 4;
		return 1;
	}

	/**
	 * mPlatform 0 queries QQ and any other value, including 4, queries WeChat. The reply arrives
	 * in OnRelationNotify and is handled as user info only while mGetGameFriendsInfo is false.
	 */
	@Override
	public void refreshUserInfo() {
		DorvaZoLog.d(tag, "refreshUserInfo: " + mPlatform);
		if (mPlatform == 0) {
			WGPlatform.WGQueryQQMyInfo();
		} else {
			WGPlatform.WGQueryWXMyInfo();
		}
	}

	/**
	 * Sets the flag before querying, so OnRelationNotify treats the next relation reply as the
	 * friend list, including a failed one, which becomes "[]".
	 */
	@Override
	public void refreshGameFriendsInfo() {
		mGetGameFriendsInfo = true;
		DorvaZoLog.d(tag, "refreshGameFriendsInfo: " + mPlatform);
		if (mPlatform == 0) {
			WGPlatform.WGQueryQQGameFriendsInfo();
		} else {
			WGPlatform.WGQueryWXGameFriendsInfo();
		}
	}

	/**
	 * scene 0 shares to the QZone scene and any other value to a QQ session. The image argument is
	 * passed together with its character length, so imgUrl must not be null.
	 */
	@Override
	public void sendToQQ(int scene, String title, String desc, String url,
			String imgUrl) {
		isShared = true;
		DorvaZoLog.d(tag, "sendToQQ:" + ", scene:" + scene
				 + ", title:" + title + ", desc:" + desc
				+ ", url:" + url + ", imgUrl:" + imgUrl);
		if (scene == 0) {
			WGPlatform.WGSendToQQ(eQQScene.QQScene_QZone, title, desc, url,
					imgUrl, imgUrl.length());
		} else {
			WGPlatform.WGSendToQQ(eQQScene.QQScene_Session, title,
					desc, url, imgUrl, imgUrl.length());
		}
	}

	@Override
	public void sendToQQWithMusic(int scene, String title, String desc,
			String jumpUrl, String musicUrl, String imgUrl) {
		DorvaZoLog.d(tag, "sendToQQWithMusic:"
				+ ", scene:" + scene + ", title:" + title + ", desc:"
				+ desc + ", url:" + jumpUrl + ", musicUrl:" + musicUrl
				+ ", imgUrl:" + imgUrl);
		isShared = true;
		// Same scene mapping as sendToQQ: 0 means QZone, anything else a session.
		WGPlatform.WGSendToQQWithMusic(scene == 0 ? eQQScene.QQScene_QZone : eQQScene.QQScene_Session, title, desc,
				jumpUrl, musicUrl, imgUrl);
	}

	/**
	 * Shares a local photo. When the file is missing from the app work path, it is first copied
	 * there from the project's asset folder. A failed copy reports share result 0 with the
	 * exception text and returns without sharing.
	 */
	@Override
	public void sendToQQWithPhoto(int scene, String path) {
		DorvaZoLog.d(tag, "sendToQQWithPhoto:" + ", qqScene:"
				+ scene +  ", imgPath:" + path);
		String sdPath = DorvaZoGlobal.getAppWorkPath() + path;
		isShared = true;
		File dstfile = new File(sdPath);
		try {
			if (!dstfile.exists()) {
				// copy the asset to the work path first, via a temporary file
				InputStream is = getGameActivity()
						.getAssets()
						.open(DorvaZoGlobal.ms_str_ProjectPath
								+ File.separator + path);

				int nread;
				byte[] buffer = new byte[100 * 1024];
				// The copy goes to a .tmp file that is renamed only after all bytes are written,
				// so an interrupted copy never leaves a partial file under the name that the
				// exists check tests.
				File tmpfile = new File(sdPath + ".tmp");

				OutputStream os = new FileOutputStream(tmpfile);

				while ((nread = is.read(buffer)) != -1) {

					os.write(buffer, 0, nread);
				}

				is.close();
				os.close();
				tmpfile.renameTo(dstfile);
			}
		} catch (Exception e) {
			MirageTencentHelper.onShareResultWapper(0, e.toString());
			e.printStackTrace();
			return;
		}
		// 0 selects QZone and any other scene a QQ session, as in sendToQQ.
		if (scene == 0) {
			WGPlatform.WGSendToQQWithPhoto(eQQScene.QQScene_QZone, sdPath);
		} else {
			WGPlatform.WGSendToQQWithPhoto(eQQScene.QQScene_Session, sdPath);
		}
	}

	/**
	 * Builds a thumbnail from a file in the work path if one exists, otherwise from the project
	 * asset at the same relative path. Both are shrunk with THUMB_MIN and compressed by
	 * compress32KImage2ByteArray before WGSendToWeixin. A failed asset read reports share result 0
	 * and returns.
	 */
	@Override
	public void sendToWeChat(String title, String desc, String jumpUrl, String imgPath, String mediaTagName) {
		DorvaZoLog.d(tag, "sendToWeChat:" + ", title:"
				+ title + ", desc:" + desc  + ", tag:" + jumpUrl
				+ ", imgPath:" + imgPath + ", wakeupMessage:" + mediaTagName);
		isShared = true;
		Bitmap btm = null;
		byte[] data = null;

		String sdPath = DorvaZoGlobal.getAppWorkPath() + imgPath;

		// The work-path file is decoded directly at reduced size; the asset branch must decode
		// first and shrink afterwards.
		if (new File(sdPath).exists()) {
			btm = getThumbFromPath(sdPath);
			data = ToByteUtil
					.compress32KImage2ByteArray(btm, true);

		} else {
			try {
				btm = getValidImgAssets(DorvaZoGlobal.ms_str_ProjectPath
						+ File.separator + imgPath);

			} catch (IOException e) {

				e.printStackTrace();
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				DorvaZoLog.e(DorvaZoLog.Tag.SHARE, "sendToWeChat: cant create bitmap");
				return;
			}

			// The asset bitmap, possibly already downsampled by getValidImgAssets, is cut down to
			// a thumbnail before compression.
			btm = getThumbFromBitmap(btm);
			data = ToByteUtil
					.compress32KImage2ByteArray(btm, true);

		}

		WGPlatform.WGSendToWeixin(title, desc, jumpUrl, data,
				data.length, mediaTagName);
	}

	/**
	 * Reads the whole image into memory, from the work path when the file exists, otherwise from
	 * an asset. An IOException reports share result 0 and returns. Scene 1 goes to the WeChat
	 * timeline and every other value to a chat session.
	 */
	@Override
	public void sendToWeChatWithPhoto(int scene, String jumpUrl, String imgPath, String mediaTagName, String messageExt) {
		DorvaZoLog.d(tag, "sendToWeChatWithPhoto:"
				+ ", scene:" + scene + ", tag:" + jumpUrl + ", imgPath:"
				+ imgPath + ", wakeupMessage:" + mediaTagName + ", action:" + messageExt);
		isShared = true;

		File file = new File(DorvaZoGlobal.getAppWorkPath() + imgPath);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int nread = -1;
		byte[] imgData = null;

		if (!file.exists()) {
			try {
				// Unlike sendToWeChat, the asset lookup uses imgPath as given, without the project
				// path prefix.
				InputStream is = getAsm().open(imgPath);

				byte[] data = new byte[BUF_LENGTH];

				while ((nread = is.read(data)) != -1) {
					out.write(data, 0, nread);
				}

				is.close();
				out.close();

				imgData = out.toByteArray();
			} catch (IOException e1) {
				e1.printStackTrace();
				DorvaZoLog.e(tag, "sendToWeChatWithPhoto: " + imgPath
						+ " not exists");
				MirageTencentHelper.onShareResultWapper(0, e1.toString());
				return;
			}
		} else {
			try {
				InputStream is = new FileInputStream(file);

				byte[] data = new byte[BUF_LENGTH];

				while ((nread = is.read(data)) != -1) {
					out.write(data, 0, nread);
				}

				is.close();
				out.close();

				imgData = out.toByteArray();
			} catch (IOException e1) {
				e1.printStackTrace();
				DorvaZoLog.e(tag, "sendToWeChatWithPhoto: " + imgPath
						+ " sdcard IOException");
				MirageTencentHelper.onShareResultWapper(0, e1.toString());
				return;
			}
		}

		// Only 1 selects the timeline; 0 and every other value choose a session, which differs
		// from the QQ calls, where 0 is special.
		if (1 == scene) {
			WGPlatform.WGSendToWeixinWithPhoto(eWechatScene.WechatScene_Timeline, jumpUrl, imgData, imgData.length, mediaTagName, messageExt);
		} else {
			WGPlatform.WGSendToWeixinWithPhoto(eWechatScene.WechatScene_Session, jumpUrl, imgData, imgData.length, mediaTagName, messageExt);
		}
	}

	/**
	 * Loads the image exactly as sendToWeChatWithPhoto does, and its log text reuses that method's
	 * name. It then shares music with jumpUrl, musicUrl and jumpUrl1 passed through unchanged.
	 */
	@Override
	public void sendToWeChatWithMusic(int scene, String title, String desc,
			String jumpUrl, String musicUrl, String jumpUrl1, String imgPath, String mediaTagName, String messageExt) {
		DorvaZoLog.d(tag, "sendToWeChatWithMusic:"
				+ ", scene:" + scene + ", title:" + title + ", desc:"
				+ desc + ", url:" + jumpUrl + ", musicUrl:" + musicUrl
				+ ", tag:" + jumpUrl1 + ", imgPath:" + imgPath
				+ ", wakeupMessage:" + mediaTagName + ", action:" + messageExt);
		isShared = true;

		File file = new File(DorvaZoGlobal.getAppWorkPath() + imgPath);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int nread = -1;
		byte[] imgData = null;

		if (!file.exists()) {
			try {
				InputStream is = getAsm().open(imgPath);

				byte[] data = new byte[BUF_LENGTH];

				while ((nread = is.read(data)) != -1) {
					out.write(data, 0, nread);
				}

				is.close();
				out.close();

				imgData = out.toByteArray();
			} catch (IOException e1) {
				e1.printStackTrace();
				DorvaZoLog.e(tag, "sendToWeChatWithPhoto: " + imgPath
						+ " not exists");
				MirageTencentHelper.onShareResultWapper(0, e1.toString());
				return;
			}
		} else {
			try {
				InputStream is = new FileInputStream(file);

				byte[] data = new byte[BUF_LENGTH];

				while ((nread = is.read(data)) != -1) {
					out.write(data, 0, nread);
				}

				is.close();
				out.close();

				imgData = out.toByteArray();
			} catch (IOException e1) {
				e1.printStackTrace();
				DorvaZoLog.e(tag, "sendToWeChatWithPhoto: " + imgPath
						+ " sdcard IOException");
				MirageTencentHelper.onShareResultWapper(0, e1.toString());
				return;
			}
		}

		// Scene 1 means the timeline and any other value a session.
		if (1 == scene) {
			WGPlatform.WGSendToWeixinWithMusic(
					eWechatScene.WechatScene_Timeline, title, desc, jumpUrl,
					musicUrl, jumpUrl1, imgData, imgData.length, mediaTagName,
					messageExt);
		} else {
			WGPlatform.WGSendToWeixinWithMusic(
					eWechatScene.WechatScene_Session, title, desc, jumpUrl,
					musicUrl, jumpUrl1, imgData, imgData.length, mediaTagName,
					messageExt);
		}
	}

	/**
	 * The engine's first call here also releases a wakeup result held in mFirstEvent. It runs on a
	 * new thread, so the engine may receive it after this method has returned.
	 */
	@Override
	public int getLoginedPlatform() {
		mGotLoginedPlatform = true;
		if (mFirstEvent != null) {
			new Thread(mFirstEvent).start();
		}
		DorvaZoLog.d(tag, "getLoginedPlatform");
		return mPlatform;
	}

	/**
	 * Returns the session as a JSON string for QQ or WeChat, each with its own token keys plus the
	 * channel id. When mPlatform is neither 0 nor 1 it returns an empty string, not an empty
	 * object. Only the length is logged.
	 */
	@Override
	public String getAccountInfoJSON() {
		String json = "";
		if (this.mPlatform == 0) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("mopenid", mOpenId);
				obj.put("mpf", mPf);
				obj.put("mpfkey", mPfKey);
				obj.put("mqqaccesstoken", mQQAccessToken);
				obj.put("mqqaccesstokenexpire", mQQAccessTokenExpire);
				obj.put("mqqpaytoken", mQQPayToken);
				obj.put("mqqpaytokenexpire", mQQPayTokenExpire);
				obj.put("channelid",WGPlatform.WGGetChannelId());

				json = obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (this.mPlatform == 1) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("mopenid", mOpenId);
				obj.put("mpf", mPf);
				obj.put("mpfkey", mPfKey);
				obj.put("mwxaccesstoken", mWxAccessToken);
				obj.put("mwxaccesstokenexpire", mWxAccessTokenExpire);
				obj.put("mwxcode", mWxCode);
				obj.put("mwxcodeexpire", mWxCodeExpire);
				obj.put("mwxrefreshtoken", mWxRefreshToken);
				obj.put("mwxrefreshtokenexpire", mWxRefreshTokenExpire);
				obj.put("channelid", WGPlatform.WGGetChannelId());
				json = obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		DorvaZoLog.d(tag, "getAccountInfoJSON: length " + json.length());
		return json;
	}

	@Override
	public void paySubscibeService(String buyQuantity, String serviceCode,
			String serviceName, String payNum, final int beSavedMoney,
			int isCanChange, String billNo, String payItem) {
	}

	/**
	 * Starts a Midas game-coin purchase of amount coins in zone partitionValue. The result is
	 * reported through MirageTencentHelper as success, unknown or error. The pf is rebuilt from
	 * giftIdentification when that has exactly three dash-separated parts.
	 */
	@Override
	public void saveGameCoinsWithNum(String partitionValue,
			String giftIdentification, int amount, boolean needPay) {
		DorvaZoLog.d(tag, "launchOpenServiceView:"
				+ ", zoneId:" + partitionValue + ", iconName:"
				+ giftIdentification + ", num:" + amount);
		String pfWx = mPf;
		String pfQQ = mPf;
		try {
			// For "12-1-3" the QQ pf becomes mPf + "-" + qqAppId + "*1*" + openId + "*12*" +
			// channelId + "*1*3", and the WeChat pf is the same with the WeChat app id. Any other
			// part count, or an exception such as a null giftIdentification, leaves both pf values
			// equal to mPf.
			String[] str = giftIdentification.split("-");
			if (str.length == 3) {
				String serverid = str[0];
				String platid = str[1];
				String partition = str[2];
				pfQQ = mPf + "-" + mQQAppID + "*" + "1" + "*" + mOpenId + "*"
						+ serverid + "*" + WGPlatform.WGGetChannelId() + "*"
						+ platid + "*" + partition;
				pfWx = mPf + "-" + mWxAppID + "*" + "1" + "*" + mOpenId + "*"
						+ serverid + "*" + WGPlatform.WGGetChannelId() + "*"
						+ platid + "*" + partition;
			}
		} catch (Exception e) {
		}
		// Looks up the drawable resource id by name and passes it to the request as resId.
		int resId = MirageUtils.getIdByName(mActivity, "R.drawable.sample_yuanbao");
		String key;
		String session_id;
		String session_type;
		String pfFinal = null;
		// QQ (mPlatform 0) pays with the pay token and the openid/kp_actoken session. Any other
		// value, including 4, uses the WeChat access token and the hy_gameid/wc_actoken session.
		if (mPlatform == 0) {

			key = mQQPayToken;
			session_id = "openid";
			session_type = "kp_actoken";
			pfFinal = pfQQ;

		} else {
			key = this.mWxAccessToken;
			session_id = "hy_gameid";
			session_type = "wc_actoken";
			pfFinal = pfWx;
		}

		final APMidasGameRequest request = new APMidasGameRequest();

		request.offerId = mOfferId;
		request.openId = mOpenId;
		request.openKey = key;
		request.sessionId = session_id;
		request.sessionType = session_type;
		request.zoneId = partitionValue;
		request.pf = pfFinal;
		request.pfKey = mPfKey;

		request.acctType = "common";
		// The amount is sent as a decimal string, and isCanChange false keeps it fixed.
		request.saveValue = amount + "";
		request.isCanChange = false;

		request.extendInfo.unit = "个";
		request.resId = resId;

		// launchPay runs on the UI thread and its result comes back through the callback below.
		mActivity.runOnUiThread(new Runnable() {

			public void run() {
				APMidasPayAPI.launchPay(getGameActivity(), request,
						new IAPMidasPayCallBack() {

							@Override
							public void MidasPayCallBack(
									APMidasResponse response) {
								DorvaZoLog.d(tag,
										"UnipayCallBack \n\nresultCode = "
												+ response.resultCode
												+ "\npayChannel = "
												+ response.payChannel
												+ "\npayState = "
												+ response.payState
												+ "\nproviderState = "
												+ response.provideState);

								// The callback reads the session fields when it runs, not when the
								// request was made, so a login change while paying changes what is
								// reported.
								String OpenID = mOpenId;
								String AccessToken = mPlatform == 0 ? mQQAccessToken : mWxAccessToken;
								String Pfkey = mPfKey;

								JSONObject obj = new JSONObject();
								try {
									obj.put("session_id", session_id);
									obj.put("session_type", session_type);

									obj.put("openid", OpenID);
									obj.put("openkey", AccessToken);
									obj.put("pay_token", mPlatform == 0 ? mQQPayToken : "");
									obj.put("pf", mPf);
									obj.put("pfkey", Pfkey);
									obj.put("resultmsg", response.resultMsg);
									obj.put("realsavenum",
											response.realSaveNum);
									obj.put("extendinfo", response.extendInfo);
								} catch (JSONException e) {
									e.printStackTrace();
									// When the JSON build fails, an unknown result is reported
									// here. The classification below still runs, so a second
									// result callback follows.
									MirageTencentHelper.onPayUnknowWapper("构建JSONException");
								}
								// resultCode 0 with both states 0 is success. resultCode 0 with
								// either state -1 is unknown, for example paid but not yet
								// delivered. Everything else is an error carrying resultMsg.
								// resultCode 3 is also logged separately.
								if (response.resultCode == 0
										&& response.payState == 0
										&& response.provideState == 0) {
									MirageTencentHelper.onPaySuccWapper(obj.toString());
								} else if (response.resultCode == 0
										&& (response.payState == -1 || response.provideState == -1)) {
									MirageTencentHelper.onPayUnknowWapper(obj.toString());
								} else {
									MirageTencentHelper.onPayErrWapper(response.resultMsg);
								}
								if (response.resultCode == 3) {
									DorvaZoLog.e(tag, "pay 参数错误");
								}
							}

							@Override
							public void MidasPayNeedLogin() {
								DorvaZoLog.e(tag, "MidasPayNeedLogin");
								mPlatform = 4;
								 MirageTencentHelper.onNeedLoginMsg("MidasPayNeedLogin");
							}

						});
			}
		});

	}

	/**
	 * Starts a Midas monthly service purchase. unit is sent as the serviceCode and appName as the
	 * serviceName. Token and session choice and the result handling match saveGameCoinsWithNum,
	 * but pf is mPf unchanged.
	 */
	@Override
	public void launchOpenServiceView(String unit, String appName,
			String giftIdentification, int amount, int onlyMonth, String tips) {
		DorvaZoLog.d(tag, "launchOpenServiceView:"
				+ ", serviceCode:" + unit + ", serviceName:" + appName
				+ ", resName:" + giftIdentification + ", num:" + amount
				+ ", remark:" + tips);
		int id = MirageUtils.getIdByName(mActivity, "R.drawable.mirage_vip");
		String key;
		String session_id;
		String session_type;
		if (mPlatform == 0) {

			key = mQQPayToken;
			session_id = "openid";
			session_type = "kp_actoken";

		} else {
			key = this.mWxAccessToken;
			session_id = "hy_gameid";
			session_type = "wc_actoken";
		}

		final APMidasMonthRequest APMidasmonthRequest = new APMidasMonthRequest();

		APMidasmonthRequest.offerId = mOfferId;
		APMidasmonthRequest.openId = mOpenId;
		APMidasmonthRequest.openKey = key;
		APMidasmonthRequest.sessionId = session_id;
		APMidasmonthRequest.sessionType = session_type;
		// Zone "1" and a saveValue of "3" are fixed for every monthly request.
		APMidasmonthRequest.zoneId = "1";
		APMidasmonthRequest.pf = mPf;
		APMidasmonthRequest.pfKey = mPfKey;

		APMidasmonthRequest.acctType = "common";
		APMidasmonthRequest.saveValue = "3";
		APMidasmonthRequest.extendInfo.unit = "个月";
		// Any nonzero onlyMonth lets the user change the amount, and 0 keeps it fixed.
		APMidasmonthRequest.isCanChange = (onlyMonth != 0);
		APMidasmonthRequest.resId = id;
		APMidasmonthRequest.serviceCode = unit;
		APMidasmonthRequest.serviceName = appName;

		mActivity.runOnUiThread(new Runnable() {

			public void run() {
				APMidasPayAPI.launchPay(getGameActivity(),
						APMidasmonthRequest, new IAPMidasPayCallBack() {

							@Override
							public void MidasPayCallBack(
									APMidasResponse response) {
								DorvaZoLog.d(tag,
										"UnipayCallBack \n\nresultCode = "
												+ response.resultCode
												+ "\npayChannel = "
												+ response.payChannel
												+ "\npayState = "
												+ response.payState
												+ "\nproviderState = "
												+ response.provideState);

								String OpenID = mOpenId;
								String AccessToken = mPlatform == 0 ? mQQAccessToken : mWxAccessToken;
								String Pfkey = mPfKey;

								JSONObject obj = new JSONObject();
								try {
									obj.put("session_id", session_id);
									obj.put("session_type", session_type);

									obj.put("openid", OpenID);
									obj.put("openkey", AccessToken);
									obj.put("pay_token", mPlatform == 0 ? mQQPayToken : "");
									obj.put("pf", mPf);
									obj.put("pfkey", Pfkey);
									obj.put("resultmsg", response.resultMsg);
									obj.put("realsavenum",
											response.realSaveNum);
									obj.put("extendinfo", response.extendInfo);
								} catch (JSONException e) {
									e.printStackTrace();
									MirageTencentHelper.onPayUnknowWapper("构建JSONException");
								}
								if (response.resultCode == 0
										&& response.payState == 0
										&& response.provideState == 0) {
									MirageTencentHelper.onPaySuccWapper(obj.toString());
								} else if (response.resultCode == 0
										&& (response.payState == -1 || response.provideState == -1)) {
									MirageTencentHelper.onPayUnknowWapper(obj.toString());
								} else {
									MirageTencentHelper.onPayErrWapper(response.resultMsg);
								}
								if (response.resultCode == 3) {
									DorvaZoLog.e(tag, "pay 参数错误");
								}
							}

							@Override
							public void MidasPayNeedLogin() {
								DorvaZoLog.e(tag, "MidasPayNeedLogin");
								mPlatform = 4;
								 MirageTencentHelper.onNeedLoginMsg("MidasPayNeedLogin");
							}

						});
			}
		});

	}
	
	/**
	 * Sends a link message to a WeChat game friend with a button built from messType and the JSON
	 * in messExt. desc is used both as the description and as the last argument. Invalid JSON or a
	 * missing key reports share result 0 and sends nothing.
	 */
	@Override
	public void sendLinkToWeChatGameFriend(String openid, String title, String desc, String messType, String messExt, String imgPath, String targetUrl) {
		DorvaZoLog.d(tag, "sendLinkToWeChatGameFriend:, fopenid:" + openid + ", title:" + title + ", content:" + desc + ", buttonType:" + messType + ", buttonJson:" + messExt + ", imgUrl:" + imgPath + ", targetUrl:" + targetUrl);

		MsgLink msgAdapter = new MsgLink(imgPath, targetUrl);

		BtnBase btnInfo;

		// "rank" (any letter case) needs the keys name, title, rankViewButtonName and messageExt.
		// "webView" needs name and webViewUrl. Every other type, null included, builds an app
		// button from name and messageExt.
		if ("rank".equalsIgnoreCase(messType)) {
			String name;
			String title_s;
			String data;
			String text;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				title_s = obj.getString("title");
				data = obj.getString("rankViewButtonName");
				text = obj.getString("messageExt");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnRank(name,title_s, data, text);
		} else if ("webView".equalsIgnoreCase(messType)) {
			String name;
			String url;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				url = obj.getString("webViewUrl");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnWeb(name, url);
		} else {
			String name;
			String ext;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				ext = obj.getString("messageExt");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnApp(name, ext);
		}
		WGPlatform.WGSendMessageToWechatGameCenter(openid, title,
				desc, msgAdapter, btnInfo,
				desc);
	}

	/**
	 * Same button parsing and failure handling as sendLinkToWeChatGameFriend, whose name also
	 * appears in the error logs; only the message body is a video.
	 */
	@Override
	public void sendVideoToWeChatGameFriend(String openid, String title, String desc, String messType, String messExt, String imgPath, int videoWidth, int videoHeight, String targetUrl) {
		DorvaZoLog.d(tag, "sendVideoToWeChatGameFriend:, fopenid:" + openid + ", title:" + title + ", content:" + desc + ", buttonType:" + messType + ", buttonJson:" + messExt + ", imgUrl:" + imgPath + ", width:" + videoWidth + ", height:" + videoHeight + ", videoUrl:" + targetUrl);

		// The MsgVideo constructor receives videoHeight before videoWidth.
		MsgVideo msgAdapter = new MsgVideo(imgPath, targetUrl,
				videoHeight, videoWidth);

		BtnBase btnInfo;

		if ("rank".equalsIgnoreCase(messType)) {
			String name;
			String title_s;
			String data;
			String text;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				title_s = obj.getString("title");
				data = obj.getString("rankViewButtonName");
				text = obj.getString("messageExt");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnRank(name,title_s, data, text);
		} else if ("webView".equalsIgnoreCase(messType)) {
			String name;
			String url;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				url = obj.getString("webViewUrl");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnWeb(name, url);
		} else {
			String name;
			String ext;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				ext = obj.getString("messageExt");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnApp(name, ext);
		}
		WGPlatform.WGSendMessageToWechatGameCenter(openid, title,
				desc, msgAdapter, btnInfo, desc);
	}

	/**
	 * Same button parsing as sendLinkToWeChatGameFriend; the message body is an image. Height is
	 * passed before width to MsgImage.
	 */
	@Override
	public void sendImgToWeChatGameFriend(String openid, String title, String desc, String messType, String messExt, String imgUrl, int imgWidth, int imgHeight) {
		DorvaZoLog.d(tag, "sendImgToWeChatGameFriend:, fopenid:" + openid + ", title:" + title + ", content:" + desc + ", buttonType:" + messType + ", buttonJson:" + messExt + ", imgUrl:" + imgUrl + ", width:" + imgWidth + ", height:" + imgHeight);

		MsgImage msgAdapter = new MsgImage(imgUrl,
				imgHeight, imgWidth);

		BtnBase btnInfo;

		if ("rank".equalsIgnoreCase(messType)) {
			String name;
			String title_s;
			String data;
			String text;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				title_s = obj.getString("title");
				data = obj.getString("rankViewButtonName");
				text = obj.getString("messageExt");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnRank(name,title_s, data, text);
		} else if ("webView".equalsIgnoreCase(messType)) {
			String name;
			String url;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				url = obj.getString("webViewUrl");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnWeb(name, url);
		} else {
			String name;
			String ext;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				ext = obj.getString("messageExt");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnApp(name, ext);
		}

		WGPlatform.WGSendMessageToWechatGameCenter(openid, title,
				desc, msgAdapter, btnInfo, desc);
	}

	/**
	 * Same button parsing as the other game-friend sends. The MsgText is created with no
	 * arguments, so the text itself is not put into the message body here.
	 */
	@Override
	public void sendTextToWeChatGameFriend(String openid, String title, String desc, String messType, String messExt, String content) {
		DorvaZoLog.d(tag, "sendTextToWeChatGameFriend:, fopenid:" + openid + ", title:" + title + ", content:" + desc + ", buttonType:" + messType + ", buttonJson:" + messExt + ", text:" + content);

		MsgText msgAdapter = new MsgText();

		BtnBase btnInfo;

		if ("rank".equalsIgnoreCase(messType)) {
			String name;
			String title_s;
			String data;
			String text;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				title_s = obj.getString("title");
				data = obj.getString("rankViewButtonName");
				text = obj.getString("messageExt");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnRank(name,title_s, data, text);
		} else if ("webView".equalsIgnoreCase(messType)) {
			String name;
			String url;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				url = obj.getString("webViewUrl");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnWeb(name, url);
		} else {
			String name;
			String ext;
			try {
				JSONObject obj = new JSONObject(messExt);
				name = obj.getString("name");
				ext = obj.getString("messageExt");
			} catch (JSONException e) {
				e.printStackTrace();
				DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + messExt);
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
			btnInfo = new BtnApp(name, ext);
		}
		WGPlatform.WGSendMessageToWechatGameCenter(openid, title,
				desc, msgAdapter, btnInfo, desc);
	}

	/**
	 * Passes content, messExt and messType to WGSendToWXGameFriend in that order. Note that this
	 * signature takes messExt before messType, unlike the overridden methods.
	 */
	public void sendTextToWeChatGameFriend1(String openid, String title, String desc, String messExt, String messType, String content) {
		WGPlatform.WGSendToWXGameFriend(openid, title, desc, content, messExt, messType);
	}

	/**
	 * All arguments go to WGSendToQQGameFriend unchanged; the log labels some of them with other
	 * names.
	 */
	@Override
	public void sendToQQGameFriend(int sceneType, String fopenid, String title, String desc, String messageExt, String imgUrl, String targetUrl, String gameTag) {
		DorvaZoLog.d(tag, "sendToQQGameFriend:, action:" + sceneType + ", fopenid:" + fopenid + ", title:" + title + ", summary:" + desc + ", url:"
                + messageExt + ", imgUrl:" + imgUrl + ", previewText:" + targetUrl + ", gameTag:" + gameTag);
		WGPlatform.WGSendToQQGameFriend(sceneType,
				fopenid, title, desc, messageExt, imgUrl, targetUrl, gameTag);
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
		WGPlatform.onPause();
	}

	@Override
	public void onResume(Activity activity) {
		
		// this.mActivity is set only by init, so
		// WGPlatform.onResume is skipped before init.
		if (this.mActivity != null) {
			WGPlatform.onResume();
		}
		
		// Runs when the game returns from another app after a login, a share or a QQ friend or
		// group call. Each set pending flag produces its result callback exactly once and is then
		// cleared.
		if (isShared || addGameFriendToQQ || joinQQGroup || bindQQGroup) {
			isShared = false;
			if (addGameFriendToQQ) {
				addGameFriendToQQ = false;
				MirageTencentHelper.onAddQQFriendResultWapper();
			}
			if (joinQQGroup) {
				joinQQGroup = false;
				MirageTencentHelper.onJoinGroupResultWapper();
			}
			if (bindQQGroup) {
				bindQQGroup = false;
				MirageTencentHelper.onBindGroupResultWapper();
			}		
			// hide and re-show the game view after returning from another app
			getGameHandler().post(new Runnable() {
				public void run() {
					((DorvaZoBaseGameActivity)getGameActivity()).mView.setVisibility(View.INVISIBLE);
				}
			});

			// The cast requires the game activity to be a DorvaZoBaseGameActivity. The view
			// becomes visible again 100 ms after the hide is posted.
			final Runnable r = new Runnable() {
				public void run() {
					((DorvaZoBaseGameActivity)getGameActivity()).mView.setVisibility(View.VISIBLE);
				}
			};
			// Posted after the hide, so on the same handler the view is invisible for about 100 ms
			// before it is shown again.
			getGameHandler().postDelayed(r, 100);
			
		}
	}

	/**
	 * Paired with onRestart: the floating QMi view is hidden when the activity stops and shown
	 * again on restart.
	 */
	@Override
	public void onStop(Activity activity) {
		 QmiSdkApi.hideQMi(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		WGPlatform.onDestory(activity);
	    AndroidPay.Destory();
	}

	@Override
	public void onRestart(Activity activity) {
		// Uses the stored mActivity, not the argument, with the same "NPEngine_mirage" label used
		// by showQMi.
		QmiSdkApi.showQMi(mActivity, "NPEngine_mirage");
	}

	/**
	 * New intents delivered to the game activity are handed to the SDK, so results coming back
	 * through an intent can reach MsdkCallback.
	 */
	@Override
	public void onGameActivityNewIntent(Intent intent) {
		WGPlatform.handleCallback(intent);

	}

	@Override
	public void onGameActivityResult(int requestCode, int resultCode,
			Intent results) {

	}

	/**
	 * WGPlatform observer registered by init. Every callback turns the SDK result into a code or
	 * JSON string for MirageTencentHelper, and some also update the session fields of the outer
	 * class.
	 */
	class MsdkCallback implements WGPlatformObserver {
		
		/**
		 * Returns a fixed text followed by the current local time formatted as yyyy-MM-dd
		 * hh:mm:ss.
		 */
		public String OnCrashExtMessageNotify() {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			return "new Upload extra crashing message for rqd1.7.8 on "
					+ sdf.format(date);
		}

		/**
		 * Flag 0 is reported as 1 (success); any other flag is reported as 0.
		 */
		@Override
		public void OnFeedbackNotify(int flag, String strMsg) {
			DorvaZoLog.d(tag, "OnFeedbackNotify: " + flag
					+ ", " + strMsg);
			if (flag == 0) {
				MirageTencentHelper.onFeedBackResultWapper(1);
			} else {
				MirageTencentHelper.onFeedBackResultWapper(0);
			}
		}

		@Override
		public void OnLocationGotNotify(LocationRet locationRet) {

		}

		/**
		 * Flags -1, -5 and -4 report failure (0) with a message, and flag 0 reports the nearby
		 * people as a JSON array string. Any other flag produces no callback.
		 */
		@Override
		public void OnLocationNotify(RelationRet relationRet) {
			DorvaZoLog.d(tag, "OnLocationNotify: " + relationRet.toString());
			switch(relationRet.flag){
			case -1:{
				 MirageTencentHelper.onGetNearbyPersonInfoWapper(0,"定位成功, 但是请求附近的人失败, 可重试");
				 break;
			}
			case -5:{
				 MirageTencentHelper.onGetNearbyPersonInfoWapper(0,"定位失败, 可以重试");
				 break;
			}
			case -4:{
				MirageTencentHelper.onGetNearbyPersonInfoWapper(0, "需要引导用户开启定位服务");
				break;
			}
			// Each person becomes one JSON object string with null text fields replaced by "" and
			// isfriend and distance written as strings. As in getNoticeData, the array holds
			// strings, not objects.
			case 0: {
				Vector<PersonInfo> personsInfo = relationRet.persons;

				ArrayList<String> list = new ArrayList<String>();
				for (PersonInfo personInfo : personsInfo) {
					JSONObject obj = new JSONObject();
					try {
						obj.put("isfriend",
								new StringBuilder().append(personInfo.isFriend)
										.toString());
						obj.put("city", personInfo.city == null ? "" : personInfo.city);
						obj.put("country", personInfo.country == null ? ""
								: personInfo.country);
						obj.put("distance",  new StringBuilder().append(personInfo.distance)
										.toString());
						obj.put("gender", personInfo.gender == null ? ""
								: personInfo.gender);
						obj.put("lang",
								personInfo.lang == null ? "" : personInfo.lang);
						obj.put("nickname",
								personInfo.nickName == null ? ""
										: personInfo.nickName);
						obj.put("openid", personInfo.openId == null ? "" : personInfo.openId);
						obj.put("picturelarge",
								personInfo.pictureLarge == null ? ""
										: personInfo.pictureLarge);
						obj.put("picturemiddle",
								personInfo.pictureMiddle == null ? ""
										: personInfo.pictureMiddle);
						obj.put("picturesmall",
								personInfo.pictureSmall == null ? ""
										: personInfo.pictureSmall);
						obj.put("province",
								personInfo.province == null ? "" : personInfo.province);
					} catch (JSONException e) {
						e.printStackTrace();
						// A person whose object cannot be built is skipped and the rest are still
						// reported.
						continue;
					}
					list.add(obj.toString());
				}

				JSONArray jsonArray = new JSONArray(list);
				DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "jsonArray:" + jsonArray.toString());
				MirageTencentHelper.onGetNearbyPersonInfoWapper(1, jsonArray.toString());
			
				break;
			}
			
			}

		}

		/**
		 * The first notification (mSendEmptyMessage false) answers the local login. It fills the
		 * session from the login record on success or sets mPlatform 4 on failure, sends handler
		 * message 1, sets up the crash handler and shows QMi. Later notifications are
		 * explicit-login results, mapped per platform to onLoginSuccess or onLoginErrWapper with
		 * an error name.
		 */
		@Override
		public void OnLoginNotify(LoginRet loginRet) {
			DorvaZoLog.d(tag,"OnLoginNotify: " + loginRet.toString());
			// the first notification answers the automatic local login
			if(!mSendEmptyMessage){
				// On the first path the session comes from getLoginInfo, which reads the stored
				// record, not from loginRet.
				if(loginRet.flag == 0){
					DorvaZoLog.d(tag,"WGLoginWithLocalInfo: eFlag_Succ");
					mSendEmptyMessage = true;
					getLoginInfo();
					mHandler.sendEmptyMessage(1);
				}else{
					DorvaZoLog.d(tag,"WGLoginWithLocalInfo: eFlag_error");
					mSendEmptyMessage = true;
					mPlatform = 4;
					mHandler.sendEmptyMessage(1);
				}
				
				// Arguments: true, then a random true about one time in five (nextInt(5) is 1 for
				// one of its five values), then the last segment of the package name, then the
				// version with dots as underscores. For example, package a.b.game with version
				// 1.2.3 gives "game" and "1_2_3".
				CrashHandler.registSignalHandler(true,
						new Random().nextInt(5) == 1,
						mActivity.getPackageName().substring(
								mActivity.getPackageName()
										.lastIndexOf(".") + 1),
						getVersion().replace(".", "_")
				);
				
				QmiSdkApi.showQMi(mActivity, "NPEngine_mirage");
				
			}else{
			
				// On later notifications, a platform that is neither QQ nor WeChat matches no
				// branch and changes nothing, though the session is still logged.
				if (loginRet.platform == WeGame.QQPLATID) {
					switch (loginRet.flag) {
					case -2: {
						DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "OnLoginNotify: eFlag_Local_Invalid" + loginRet.flag);
						MirageTencentHelper.onLoginErrWapper("eFlag_Local_Invalid");
						mPlatform = 4;
						break;
					}
					case -1: {
						MirageTencentHelper.onLoginErrWapper("eFlag_Error");
						mPlatform = 4;
						break;
					}
					// QQ success reads the session from loginRet itself, with token types 1 and 2
					// as in getLoginInfo.
					case 0: {
						// 登录成功，获取必须的信息
						mOpenId = loginRet.open_id;
						mPf = loginRet.pf; 
						mPfKey = loginRet.pf_key;
						for (TokenRet token : loginRet.token) {
							switch (token.type) {
							case 1:
								mQQAccessToken = token.value; 
								mQQAccessTokenExpire = token.expiration;
								break;
							case 2:
								mQQPayToken = token.value;
								mQQPayTokenExpire = token.expiration;
								break;
							}
						}
						mPlatform = 0;
						DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "OnLoginNotify: eFlag_Succ" + loginRet.flag);
						MirageTencentHelper.onLoginSuccess();
						break;
					}
					case 1000: {
						MirageTencentHelper.onLoginErrWapper("eFlag_WX_UserCancel");
						mPlatform = 4;
						break;
					}
					case 1004: {
						// 尚未安装QQ
						MirageTencentHelper.onLoginErrWapper("eFlag_QQ_NotInstall");
						mPlatform = 4;
						break;
					}
					case 1001: {
						DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "OnLoginNotify: eFlag_WX_UserCancel" + loginRet.flag);
						// QQ登录失败：用户取消
						MirageTencentHelper.onLoginErrWapper("eFlag_QQ_UserCancel");
						mPlatform = 4;
						break;
					}
					case 1002: {
						DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "OnLoginNotify: eFlag_WX_LoginFail" + loginRet.flag);
						// QQ登录失败
						MirageTencentHelper.onLoginErrWapper("eFlag_QQ_LoginFail");
						mPlatform = 4;
						break;
					}
					case 1003: {
						// 网络连接失败
						MirageTencentHelper.onLoginErrWapper("eFlag_QQ_NetworkErr");
						mPlatform = 4;
						break;
					}
					case 1005: {
						MirageTencentHelper.onLoginErrWapper("eFlag_QQ_NoAcessToken");
						mPlatform = 4;
						break;
					}
					case 1006: {
						// AccessToken失效，登录失败
						MirageTencentHelper.onLoginErrWapper("eFlag_QQ_AccessTokenExpired");
						mPlatform = 4;
						break;
					}
					case 1007: {
						// PayToken过期，登录失败
						MirageTencentHelper.onLoginErrWapper("eFlag_QQ_PayTokenExpired");
						mPlatform = 4;
						break;
					}
					// An unlisted QQ flag reports loginRet.desc, or "default" when desc is null.
					default: {
						// 登录失败原因信息，用loginRet.desc获取
						MirageTencentHelper.onLoginErrWapper(loginRet.desc == null ? "default" : loginRet.desc);
						mPlatform = 4;
						break;
					}
					}
				} else if (loginRet.platform == WeGame.WXPLATID) {
					switch (loginRet.flag) {
					case -2: {
						MirageTencentHelper.onLoginErrWapper("eFlag_Local_Invalid");
						mPlatform = 4;
						break;
					}
					case -1: {
						MirageTencentHelper.onLoginErrWapper("eFlag_Error");
						mPlatform = 4;
						break;
					}
					// For WeChat, flag 2005 is handled exactly like 0 and fills the session from
					// token types 3, 4 and 5.
					case 2005:
					case 0:  {
						// 登录成功,获取必须的票据信息
						mOpenId = loginRet.open_id;
						mPf = loginRet.pf;
						mPfKey = loginRet.pf_key;
						for (TokenRet token : loginRet.token) {
							switch (token.type) {
							case 3:
								mWxAccessToken = token.value; 
								mWxAccessTokenExpire = token.expiration;
								break;
							case 4:
								mWxCode = token.value;
								mWxCodeExpire = token.expiration;
								break;
							case 5:
								mWxRefreshToken = token.value;
								mWxRefreshTokenExpire = token.expiration;
								break;
							}
						}
						mPlatform = 1;
						DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "OnLoginNotify: eFlag_Succ" + loginRet.flag);
						MirageTencentHelper.onLoginSuccess();
						break;
					}
					case 2000: {
						// 尚未安装微信
						MirageTencentHelper.onLoginErrWapper("eFlag_WX_NotInstall");
						mPlatform = 4;
						break;
					}
					case 2002: {
						// 用户点击取消并返回微信聊天界面返回
						MirageTencentHelper.onLoginErrWapper("eFlag_WX_UserCancel");
						mPlatform = 4;
						break;
					}
					case 2003: {
						// 用户拒绝
						MirageTencentHelper.onLoginErrWapper("eFlag_WX_UserDeny");
						mPlatform = 4;
						break;
					}
					case 2004: {
						// WX登录失败
						MirageTencentHelper.onLoginErrWapper("eFlag_WX_LoginFail");
						mPlatform = 4;
						break;
					}
					case 2001: {
						// 微信版本不支持
						MirageTencentHelper.onLoginErrWapper("eFlag_WX_NotSupportApi");
						mPlatform = 4;
						break;
					}
					case 2006: {
						// RefreshToken刷新失败，登录失败
						MirageTencentHelper.onLoginErrWapper("eFlag_WX_RefreshTokenFail");
						mPlatform = 4;
						break;
					}
					case 2007: {
						// AccessToken失效，登录失败
						MirageTencentHelper.onLoginErrWapper("eFlag_WX_AccessTokenExpired");
						mPlatform = 4;
						break;
					}
					case 2008: {
						// RefreshToken失败失效，登录失败
						MirageTencentHelper.onLoginErrWapper("eFlag_WX_RefreshTokenExpired");
						mPlatform = 4;
						break;
					}
					default: {
						// 登录失败原因信息，用loginRet.desc获取
						MirageTencentHelper.onLoginErrWapper(loginRet.desc == null ? "default" : loginRet.desc);
						mPlatform = 4;
						break;
					}
					}
				}
				// Logged for every later notification, success or failure; secrets go through
				// maskSecret, including the SDK's own pf key.
				DorvaZoLog.d(tag,"OnLoginNotify: mOpenId = " + mOpenId);
				DorvaZoLog.d(tag,"OnLoginNotify: mPf = " + mPf);
				DorvaZoLog.d(tag,"OnLoginNotify: mPfKey = " + maskSecret(mPfKey));
				DorvaZoLog.d(tag,"OnLoginNotify: mQQAccessToken = " + maskSecret(mQQAccessToken));
				DorvaZoLog.d(tag,"OnLoginNotify: mQQPayToken = " + maskSecret(mQQPayToken));
				DorvaZoLog.d(tag,"OnLoginNotify: mWxAccessToken = " + maskSecret(mWxAccessToken));
				DorvaZoLog.d(tag,"OnLoginNotify: mWxRefreshToken = " + maskSecret(mWxRefreshToken));
				DorvaZoLog.d(tag,"OnLoginNotify: WGPlatform.WGGetPf() = " + WGPlatform.WGGetPf(""));
				DorvaZoLog.d(tag,"OnLoginNotify: WGPlatform.WGGetPfKey() = " + maskSecret(WGPlatform.WGGetPfKey()));
			}
		}

		/**
		 * Answers both relation queries. mGetGameFriendsInfo decides whether the reply is the
		 * friend list (a JSON array of strings) or the user's own info (a single JSON object), and
		 * the flag is cleared once a friend-list reply is handled.
		 */
		@Override
		public void OnRelationNotify(RelationRet relationRet) {
			DorvaZoLog.d(tag, "OnRelationNotify: " + relationRet.toString());
			// On failure the friend-list request gets "[]" and the user-info request "{}", so
			// callers always receive parseable JSON.
			if(relationRet.flag != 0) {
				if (mGetGameFriendsInfo) {
					mGetGameFriendsInfo = false;
					MirageTencentHelper.onGetGameFriendsInfoWapper("[]");
				} else {
					MirageTencentHelper.onGetUserInfoWapper("{}");
				}
				
			} else {
				Vector<PersonInfo> personsInfo = relationRet.persons;
				DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "同玩persons size:" + personsInfo.size());
				DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "同玩:" + personsInfo);
				if (mGetGameFriendsInfo) {
					mGetGameFriendsInfo = false;
					ArrayList<String> list = new ArrayList<String>();
					// Friends are serialized like nearby people: one JSON object string each,
					// nulls as "", and a friend whose object fails is skipped.
					for (PersonInfo personInfo : personsInfo) {
						JSONObject obj = new JSONObject(); 
						try {
							obj.put("isfriend",
									new StringBuilder().append(personInfo.isFriend)
											.toString());
							obj.put("city", personInfo.city == null ? "" : personInfo.city);
							obj.put("country", personInfo.country == null ? ""
									: personInfo.country);
							obj.put("distance",  new StringBuilder().append(personInfo.distance)
											.toString());
							obj.put("gender", personInfo.gender == null ? ""
									: personInfo.gender);
							obj.put("lang",
									personInfo.lang == null ? "" : personInfo.lang);
							obj.put("nickname",
									personInfo.nickName == null ? ""
											: personInfo.nickName);
							obj.put("openid", personInfo.openId == null ? "" : personInfo.openId);
							obj.put("picturelarge",
									personInfo.pictureLarge == null ? ""
											: personInfo.pictureLarge);
							obj.put("picturemiddle",
									personInfo.pictureMiddle == null ? ""
											: personInfo.pictureMiddle);
							obj.put("picturesmall",
									personInfo.pictureSmall == null ? ""
											: personInfo.pictureSmall);
							obj.put("province",
									personInfo.province == null ? "" : personInfo.province);
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}

						list.add(obj.toString());
					}

					JSONArray jsonArray = new JSONArray(list);
					DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "jsonArray:" + jsonArray.toString());
					MirageTencentHelper.onGetGameFriendsInfoWapper(jsonArray.toString());
				} else {
					// For user info only the first person in the reply is used.
					PersonInfo personInfo = personsInfo.get(0);
					JSONObject obj = new JSONObject();
					try {
						obj.put("isfriend",
								new StringBuilder().append(personInfo.isFriend)
										.toString());
						obj.put("city",
								personInfo.city == null ? "" : personInfo.city);
						obj.put("country", personInfo.country == null ? ""
								: personInfo.country);
						obj.put("distance",
								new StringBuilder().append(personInfo.distance)
										.toString());
						obj.put("gender", personInfo.gender == null ? ""
								: personInfo.gender);
						obj.put("lang",
								personInfo.lang == null ? "" : personInfo.lang);
						obj.put("nickname",
								personInfo.nickName == null ? ""
										: personInfo.nickName);
						obj.put("openid", personInfo.openId == null ? "" : personInfo.openId);
						obj.put("picturelarge",
								personInfo.pictureLarge == null ? ""
										: personInfo.pictureLarge);
						obj.put("picturemiddle",
								personInfo.pictureMiddle == null ? ""
										: personInfo.pictureMiddle);
						obj.put("picturesmall",
								personInfo.pictureSmall == null ? ""
										: personInfo.pictureSmall);
						obj.put("province", personInfo.province == null ? "" : personInfo.province);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A put failure still sends the partly filled object.
					MirageTencentHelper.onGetUserInfoWapper(obj.toString());
				}

			}
		}

		/**
		 * Flag 0 reports success (1); every other flag reports 0 with a name. 1001 and 2002 both
		 * map to eFlag_UserCancel, and unlisted flags report "unknown".
		 */
		@Override
		public void OnShareNotify(ShareRet shareRet) {
			DorvaZoLog.d(tag, "OnShareNotify: " + shareRet.toString());
			switch(shareRet.flag){
				case 2000:
					MirageTencentHelper.onShareResultWapper(0, "eFlag_WX_NotInstall");
 					break;
				case 1003: {
					MirageTencentHelper.onShareResultWapper(0, "eFlag_NetworkErr");
 					break;
				}
				case 1001: 
				case 2002: {
					MirageTencentHelper.onShareResultWapper(0, "eFlag_UserCancel");
					break;
				}
				case 2001:{
					MirageTencentHelper.onShareResultWapper(0, "eFlag_WX_NotSupportApi");
					break;
				}
				case 0:{
					MirageTencentHelper.onShareResultWapper(1, "eFlag_Succ");
					break;
				}
				default:{
					MirageTencentHelper.onShareResultWapper(0, "unknown");
					break;
				}
			}	
		}

		/**
		 * Flags 0, 3002 and 3004 count as a login, 3003 asks the user to choose an account, and
		 * 3001 and all other flags require a new login and reset mPlatform to 4. Until the engine
		 * has called getLoginedPlatform, each result is stored in mFirstEvent instead of being
		 * sent, and a later wakeup replaces an earlier stored one.
		 */
		@Override
		public void OnWakeupNotify(WakeupRet wakeupRet) {
			DorvaZoLog.d(tag, "OnWakeupNotify: " + wakeupRet.toString());
			// events that arrive before getLoginedPlatform() are deferred to mFirstEvent
			if (wakeupRet.flag == 0
					|| 3002 == wakeupRet.flag
					|| 3004 == wakeupRet.flag) {
				// mPlatform is set from the wakeup's platform first, then getLoginInfo re-reads
				// the stored login record and may set it again, to 4 if the record's open id is
				// empty.
				if (wakeupRet.platform == WeGame.QQPLATID) {
					mPlatform = 0;
				} else {
					mPlatform = 1;
				}
				// 登录成功
				getLoginInfo();
				DorvaZoLog.e(tag, "OnWakeupNotify: onLoginSuccess");
				if (!mGotLoginedPlatform){
					mFirstEvent = new Runnable(){
						@Override
						public void run() {
							MirageTencentHelper.onLoginSuccess();
							mFirstEvent = null;
						}
					};
				} else {
					MirageTencentHelper.onLoginSuccess();
				}
			} else if (wakeupRet.flag == 3003) {
				// 需要选择账户
				DorvaZoLog.e(tag, "OnWakeupNotify: eFlag_NeedSelectAccount : " + wakeupRet.open_id);
				// The open id is kept for getWakeUpInfo and is returned only while mPlatform is
				// not 4.
				mWakeUpOpenID = wakeupRet.open_id;
				if (!mGotLoginedPlatform){
					mFirstEvent = new Runnable(){
						@Override
						public void run() {
							MirageTencentHelper.onWakeUpMsg("eFlag_NeedSelectAccount");
							mFirstEvent = null;
						}
					};
				} else {
					MirageTencentHelper.onWakeUpMsg("eFlag_NeedSelectAccount");
				}
			} else if (wakeupRet.flag == 3001) {
				// Before getLoginedPlatform, mPlatform is reset only when the deferred runnable
				// runs, so getLoginedPlatform still returns the earlier value on that call.
				DorvaZoLog.e(tag, "OnWakeupNotify: eFlag_NeedLogin");
				// 需要重新登录
				if (!mGotLoginedPlatform){
					mFirstEvent = new Runnable(){
						@Override
						public void run() {
							MirageTencentHelper.onNeedLoginMsg("eFlag_NeedLogin");
							mPlatform = 4;
							mFirstEvent = null;
						}
					};
				} else {
					MirageTencentHelper.onNeedLoginMsg("eFlag_NeedLogin");
					mPlatform = 4;
				}
			} else {
				DorvaZoLog.e(tag, "OnWakeupNotify: else ");
				if (!mGotLoginedPlatform){
					mFirstEvent = new Runnable(){
						@Override
						public void run() {
							MirageTencentHelper.onNeedLoginMsg("else");
							mPlatform = 4;
							mFirstEvent = null;
						}
					};
				} else {
					MirageTencentHelper.onNeedLoginMsg("else");
					mPlatform = 4;
				}
			}
		}
	}

	/**
	 * Turns update-check and download events into JSON for MirageTencentHelper.
	 * onUpdateProgressWapper receives code 0 for app download progress, 1 for app download state,
	 * 2 for yyb download progress and 3 for yyb download state. A failed put still sends the
	 * partly filled object.
	 */
	class SaveUpdateObserver extends WGSaveUpdateObserver {
		@Override
		public void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize, int status,
				String downloadUrl, int updateMethod) {
			DorvaZoLog.d(tag, "OnCheckNeedUpdateInfo:status " + status
					+ ", " + newApkSize);
			JSONObject obj = new JSONObject();
			try {
				obj.put("newapksize", newApkSize);
				obj.put("newFeature", newFeature);
				obj.put("patchsize", patchSize);
				obj.put("status", status);
				obj.put("updatedownloadurl", downloadUrl);
				obj.put("updatemethod", updateMethod);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MirageTencentHelper.onCheckUpdateResultWapper(obj.toString());
		}

		@Override
		public void OnDownloadAppProgressChanged(long receiveDataLen,
				long totalDataLen) {
			DorvaZoLog.d(tag, "OnDownloadAppProgressChanged");
			JSONObject obj = new JSONObject();
			try {
				obj.put("receivedatalen", receiveDataLen);
				obj.put("totaldatalen", totalDataLen);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MirageTencentHelper.onUpdateProgressWapper(0, obj.toString());
		}

		@Override
		public void OnDownloadAppStateChanged(int state, int errorCode,
				String errorMsg) {
			DorvaZoLog.d(tag, "OnDownloadAppStateChanged");
			JSONObject obj = new JSONObject();
			try {
				obj.put("state", state);
				obj.put("errorcode", errorCode);
				obj.put("errormsg", errorMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MirageTencentHelper.onUpdateProgressWapper(1, obj.toString());
		}

		@Override
		public void OnDownloadYYBProgressChanged(String url,
				long receiveDataLen, long totalDataLen) {
			DorvaZoLog.d(tag, "OnDownloadYYBProgressChanged");
			JSONObject obj = new JSONObject();
			try {
				obj.put("url", url);
				obj.put("receivedatalen", receiveDataLen);
				obj.put("totaldatalen", totalDataLen);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MirageTencentHelper.onUpdateProgressWapper(2, obj.toString());
		}

		@Override
		public void OnDownloadYYBStateChanged(String url, int state,
				int errorCode, String errorMsg) {
			DorvaZoLog.d(tag, "OnDownloadYYBStateChanged");
			JSONObject obj = new JSONObject();
			try {
				obj.put("url", url);
				obj.put("state", state);
				obj.put("errorcode", errorCode);
				obj.put("errormsg", errorMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MirageTencentHelper.onUpdateProgressWapper(3, obj.toString());
		}

	}

	/**
	 * platformid is ignored; the same constant is returned for every input.
	 */
	@Override
	public String getPlatformFlag(String platformid) {
		return "TENCENTMSDK:ANDROID";
	}

	@Override
	public String getPlatformVersion() {
		return "1.3.5&1.0";
	}

	/**
	 * Empty while mPlatform is 4, otherwise the open id from the last wakeup with flag 3003, which
	 * is "" if there has been none.
	 */
	@Override
	public String getWakeUpInfo() {
		return mPlatform == 4 ? "" : mWakeUpOpenID;
	}

	@Override
	public void hideQMi() {
		DorvaZoLog.d(tag, "hideQMi");
		// QMi calls are posted to the UI thread, so this returns before the view is hidden;
		// showQMi below does the same.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				 QmiSdkApi.hideQMi(mActivity);
			}
		});
	}

	@Override
	public void showQMi() {
		DorvaZoLog.d(tag, "showQMi");
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				 QmiSdkApi.showQMi(mActivity, "NPEngine_mirage");
			}
		});
	}

}
