/*
 * Bridges a native game engine to three Tencent SDKs: MSDK login records, Midas in-game currency
 * purchase, and TssSdk security reporting. tencentTssJavaInit must run first, because it stores
 * the activity and the QQ and WeChat app ids that the purchase and TSS login methods read. A
 * purchase re-reads the login record into shared token fields, builds a Midas request, and reports
 * the outcome to the native handle set by tencentMidasASInit. TSS packets arrive on an SDK
 * callback and are queued. The native side is notified through the handle set by tencentTssAsInit
 * and then pulls each packet with the get methods.
 */
package com.dravano.engine.ext.tencent;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tp.TssSdk;
import com.tencent.tp.TssSdkGameStatusInfo;
import com.tencent.tp.TssSdkInitInfo;
import com.tencent.tp.TssSdkUserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MirageTencent implements Tencent {

	public static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	private DorvaZoBaseGameActivity mActivity = null;

	private int mGameId;
	private String mQQAppID = "";
	private String mWxAppID = "";

	private String mOpenId;
	private String mPf;
	private String mPfKey;

	public String mQQAccessToken;
	public long mQQAccessTokenExpire;
	public String mQQPayToken;
	public long mQQPayTokenExpire;

	private String mWxAccessToken;
	private long mWxAccessTokenExpire;
	private String mWxRefreshToken;
	private long mWxRefreshTokenExpire;
	private String mWxCode;
	private long mWxCodeExpire;
	/**
	 * Starts at 4 until getLoginRet reads a record; it becomes 0 for QQ and 1 for WeChat, and the
	 * purchase path uses QQ session fields only when it is 0.
	 */
	public int mPlatform = 4;

	/**
	 * Both native handles use 0 as "not yet set": a purchase is refused while asMidasObj is 0, and
	 * TSS notifications are held back while asTssObj is 0.
	 */
	private int asTssObj = 0;
	private int asMidasObj = 0;
	private boolean isSended = true;
	/**
	 * datas and lens are parallel FIFO queues filled together under the object lock, so the packet
	 * at index 0 of one matches the length at index 0 of the other.
	 */
	private Vector<byte[]> datas = new Vector<byte[]>();
	private Vector<Integer> lens = new Vector<Integer>();
	/**
	 * Notifications for packets that arrived before asTssObj was set; they are flushed only on the
	 * next sendDataToSvr call after the handle becomes nonzero.
	 */
	private List<Runnable> events = new ArrayList<Runnable>(); 

	/**
	 * Copies the current MSDK login record into the platform, openid, pf and token fields and
	 * returns true only for a QQ or WeChat record with flag 0 and a non-blank openid.
	 */
	private boolean getLoginRet() {
		boolean bret = false;
		LoginRet ret = new LoginRet();
		int platId = WGPlatform.WGGetLoginRecord(ret);

		if (0 == ret.flag) {
			if (platId == WeGame.QQPLATID) {
				DorvaZoLog.d(MirageTencentImpl.tag, "getLoginInfo WeGame.QQPLATID");
				// A null or blank openid returns false and leaves every field holding its earlier
				// value.
				if (!(null == ret.open_id || ret.open_id.trim().equalsIgnoreCase(""))) {
					mPlatform = 0;
					mOpenId = ret.open_id;
					mPf = ret.pf;
					mPfKey = ret.pf_key;
					bret = true;
					Vector<TokenRet> token = ret.token;
					Iterator<TokenRet> it = token.iterator();
					while (it.hasNext()) {
						TokenRet tk = it.next();
						// On QQ, type 1 fills the access token and type 2 the pay token; any other
						// type is ignored.
						switch ((int) tk.type) {
						case 1:
							mQQAccessToken = tk.value;
							mQQAccessTokenExpire = tk.expiration;
							break;
						case 2:
							mQQPayToken = tk.value;
							mQQPayTokenExpire = tk.expiration;
							break;
						default:
							break;
						}
					}
				}
				return bret;
			}
			else if (platId == WeGame.WXPLATID) {
				DorvaZoLog.d(MirageTencentImpl.tag, "getLoginInfo WeGame.WXPLATID");

				if (!(null == ret.open_id || ret.open_id.trim().equalsIgnoreCase(""))) {
					mPlatform = 1;
					mOpenId = ret.open_id;
					mPf = ret.pf;
					mPfKey = ret.pf_key;
					bret = true;

					Vector<TokenRet> token = ret.token;
					Iterator<TokenRet> it = token.iterator();
					while (it.hasNext()) {
						TokenRet tk = it.next();
						// On WeChat, types 3, 5 and 4 fill the access, refresh and code fields
						// respectively.
						switch ((int) tk.type) {
						case 3:
							mWxAccessToken = tk.value;
							mWxAccessTokenExpire = tk.expiration;
							break;
						case 5:
							mWxRefreshToken = tk.value;
							mWxRefreshTokenExpire = tk.expiration;
							break;
						case 4:
							mWxCode = tk.value;
							mWxCodeExpire = tk.expiration;
							break;
						default:
							break;
						}
					}
				}
				return bret;
			}
		}

		// Token values are masked so they never end up in the log
		DorvaZoLog.e(tag, "OnLoginNotify: mPlatform = " + mPlatform);
		// Reached only when the flag is nonzero or the platform is neither QQ nor WeChat, so these
		// values are left over from an earlier successful read.
		DorvaZoLog.d(tag, "OnLoginNotify: mOpenId = " + mOpenId);
		DorvaZoLog.d(tag, "OnLoginNotify: mPf = " + mPf);
		DorvaZoLog.d(tag, "OnLoginNotify: mPfKey = " + mPfKey);
		DorvaZoLog.d(tag, "OnLoginNotify: mQQAccessToken = " + (mQQAccessToken == null ? null : "***"));
		DorvaZoLog.d(tag, "OnLoginNotify: mQQPayToken = " + (mQQPayToken == null ? null : "***"));
		DorvaZoLog.d(tag, "OnLoginNotify: mWxAccessToken = " + (mWxAccessToken == null ? null : "***"));
		DorvaZoLog.d(tag, "OnLoginNotify: mWxRefreshToken = " + (mWxRefreshToken == null ? null : "***"));

		DorvaZoLog.d(MirageTencentImpl.tag, "getLoginInfo end");
		return bret;
	}

	@Override
	public void tencentMidasASInit(int nativeObj) {
		asMidasObj = nativeObj;
	}

	@Override
	public String tencentMidasGetVersion() {
		return APMidasPayAPI.getMidasPluginVersion();
	}

	@Override
	public void tencentMidasLaunchMPSaveCurrencyView(String saveValueJson, String zoneId, String pf, String userChannel, String discountType, String discountUrl, String payChannelList) {
		DorvaZoLog.d(MirageTencentImpl.tag, "tencentMidasLaunchMPSaveCurrencyView:" + "saveValue" + saveValueJson + ", zoneId:" + zoneId + ", pfplus:" + pf + ", payChannel:" + userChannel + ", discountType:" + discountType
				+ ", discountUrl:" + discountUrl + ", extras:" + payChannelList);
		DorvaZoLog.e(MirageTencentImpl.tag, "payChannel: APPayGameService.PAY_CHANNEL_BANK:bank");
		DorvaZoLog.e(MirageTencentImpl.tag, "payChannel: APPayGameService.PAY_CHANNEL_BANK:wechat");
		// Without a Midas handle, no result could be delivered, so the request is dropped before
		// any login check.
		if (asMidasObj == 0) {
			DorvaZoLog.e(tag, "asMidasObj == 0");
			return;
		}

		// The login record is read again for every purchase so the request carries the newest
		// tokens; on failure native code receives 11004 with no payload.
		if (!getLoginRet()) {
			DorvaZoLog.e(tag, "UnipayNeedLogin");
			DorvaZoGlobal.nativeMessage(asMidasObj, 11004, null);
			return;
		}

		// Example: mPf "P", app id "Q", openid "O" and pf "7-2-gem" give
		// "P-Q*1*O*7*<channel>*2*gem". Any other part count leaves the login pf unchanged.
		String pfRaw = mPf;
		String pfWx = mPf;
		try {
			String[] parts = pf.split("-");
			if (parts.length == 3) {
				String itemid = parts[0];
				String itemnum = parts[1];
				String itemname = parts[2];
				pfRaw += "-" + mQQAppID + "*1*" + mOpenId + "*" + itemid + "*" + WGPlatform.WGGetChannelId() + "*" + itemnum + "*" + itemname;
				pfWx += "-" + mWxAppID + "*1*" + mOpenId + "*" + itemid + "*" + WGPlatform.WGGetChannelId() + "*" + itemnum + "*" + itemname;
			}
		} catch (Exception e) {
			DorvaZoLog.e(MirageTencentImpl.tag, "没有加入经分");
		}

		final APMidasGameRequest request = new APMidasGameRequest();
		request.offerId = MirageTencentImpl.mOfferId;
		request.openId = mOpenId;
		String sessionId, sessionType, openKey;
		// QQ sessions send the pay token as openKey. Every other platform sends the WeChat access
		// token and switches to the pf built with the WeChat app id.
		if (mPlatform == 0) {
			sessionId = "openid";
			sessionType = "kp_actoken";
			openKey = mQQPayToken;
		} else {
			sessionId = "hy_gameid";
			sessionType = "wc_actoken";
			openKey = mWxAccessToken;
			pfRaw = pfWx;
		}

		request.sessionId = sessionId;
		request.sessionType = sessionType;
		request.zoneId = zoneId;
		request.pf = pfRaw;
		request.pfKey = mPfKey;
		request.openKey = openKey;
		request.acctType = "common";
		// Concatenating with "" turns a null saveValueJson into the text "null" rather than
		// passing null.
		request.saveValue = "" + saveValueJson;
		request.isCanChange = false;
		request.extendInfo.unit = "个";
		// The icon resource id is looked up by name at runtime from the activity's resources.
		int resId = MirageUtils.getIdByName(mActivity,"R.drawable.mirage_vip");
		request.resId = resId;
		request.mpInfo.discountType = discountType;
		request.mpInfo.discountUrl = discountUrl;
		// launchPay is posted to the UI thread; all results come back through the callback below
		// and are forwarded with nativeMessage to asMidasObj.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				APMidasPayAPI.launchPay(mActivity, request, new IAPMidasPayCallBack() {
					@Override
					public void MidasPayCallBack(APMidasResponse response) {
						DorvaZoLog.d(MirageTencentImpl.tag, "UnipayCallBack \n\n" + "resultCode = " + response.resultCode + "\n" + "payChannel = " + response.payChannel + "\n" + "payState = " + response.payState + "\n"
								+ "providerState = " + response.provideState);

						JSONObject obj = new JSONObject();
						try {
							obj.put("session_id", sessionId);
							obj.put("session_type", sessionType);
							obj.put("openid", mOpenId);
							// For QQ the JSON openkey is the access token, while the request
							// itself was sent with the pay token.
							obj.put("openkey", mPlatform == 0 ? mQQAccessToken : mWxAccessToken);
							obj.put("pay_token", mPlatform == 0 ? mQQPayToken : "");
							obj.put("pf", mPf);
							obj.put("pfkey", mPfKey);
							obj.put("resultmsg", response.resultMsg);
							obj.put("realsavenum", response.realSaveNum);
							obj.put("extendinfo", response.extendInfo);
						} catch (JSONException e) {
							e.printStackTrace();
							DorvaZoGlobal.nativeMessage(asMidasObj, 11003, "构建JSONException");
						}

						// Example: resultCode 0 with payState 0 and provideState 0 sends 11001.
						// resultCode 0 with either state -1 sends 11003. Anything else sends 11002
						// with resultMsg.
						if (response.resultCode == 0 && response.payState == 0 && response.provideState == 0) {
							DorvaZoGlobal.nativeMessage(asMidasObj, 11001, obj.toString());
						} else if (response.resultCode == 0 && (response.payState == -1 || response.provideState == -1)) {
							DorvaZoGlobal.nativeMessage(asMidasObj, 11003, obj.toString());
						} else {
							DorvaZoGlobal.nativeMessage(asMidasObj, 11002, response.resultMsg);
						}

						// resultCode 3 already took the 11002 branch above, so native code
						// receives a second 11002 message.
						if (response.resultCode == 3) {
							DorvaZoLog.e(MirageTencentImpl.tag, "pay 参数错误");
							DorvaZoGlobal.nativeMessage(asMidasObj, 11002, "pay 参数错误");
						}
					}

					@Override
					public void MidasPayNeedLogin() {
						DorvaZoLog.e(MirageTencentImpl.tag, "UnipayNeedLogin");
						DorvaZoGlobal.nativeMessage(asMidasObj, 11004, "UnipayNeedLogin");
					}
				});
			}
		});

	}

	@Override
	public void tencentTssAsInit(int nativeObj) {
		asTssObj = nativeObj;
	}

	@Override
	public void tencentTssGamePause() {
		TssSdkGameStatusInfo gameStatusInfo = new TssSdkGameStatusInfo();
		gameStatusInfo.game_status = 2;
		TssSdk.setgamestatus(gameStatusInfo);
	}

	@Override
	public void tencentTssGameResume() {
		TssSdkGameStatusInfo gameStatusInfo = new TssSdkGameStatusInfo();
		gameStatusInfo.game_status = 1;
		TssSdk.setgamestatus(gameStatusInfo);
	}

	/**
	 * Pops the oldest queued packet; on an empty Vector, remove(0) throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public byte[] tencentTssGetData() {
		return datas.remove(0);
	}

	@Override
	public int tencentTssGetDataLength() {
		// Must be called once per tencentTssGetData so that the two queues stay aligned.
		return lens.remove(0);
	}

	/**
	 * Stores the activity and app ids, initialises TssSdk with the game id, and registers the
	 * callback that queues outgoing packets.
	 */
	@Override
	public void tencentTssJavaInit(DorvaZoBaseGameActivity activity, int game_id, String qq_id, String wx_id) {

		mActivity = activity;
		mQQAppID = qq_id;
		mWxAppID = wx_id;
		mGameId = game_id;

		TssSdkInitInfo info = new TssSdkInitInfo();
		info.game_id = mGameId;
		TssSdk.init(info);

		TssSdk.ISendDataToSvr callback = new TssSdk.ISendDataToSvr() {

			@Override
			public int sendDataToSvr(final byte[] data, final int dataLength) {
				DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "sendDataToSvr size: " + dataLength);
				// The lock keeps the three queue additions and the flush together, so a packet and
				// its length are never split apart by another callback.
				synchronized(MirageTencent.this) {
					datas.add(data);
					lens.addElement(dataLength);
					events.add(new Runnable() {

						@Override
						public void run() {
							DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "sendDataToSvr Event size: " + dataLength);
							DorvaZoGlobal.nativeMessage(asTssObj, 11000, null);
						}
					});
					// Once a handle exists, every pending notification is sent in arrival order,
					// including ones queued before the handle was set.
					if (asTssObj != 0) {
						for (Runnable r : events) {
							DorvaZoGlobal.send2GL(r);
						}
						events.clear();
					}
				}

				// Returns 1 for every packet, whether or not it has been delivered yet.
				return 1;
			}
		};
		TssSdk.setsenddatatosvrcb(callback);
	}

	@Override
	public void tencentTssQQLogin(String qq_id) {

		TssSdkUserInfo userInfo = new TssSdkUserInfo();

		// QQ and WeChat logins differ only in the stored app id and entry_id, 1 here and 2 for
		// WeChat; the caller supplies the user string.
		userInfo.app_id_type = 2;
		userInfo.app_id_str = mQQAppID;
		userInfo.entry_id = 1;
		userInfo.uin_type = 2;
		userInfo.uin_str = qq_id;

		TssSdk.setuserinfo(userInfo);
	}

	@Override
	public void tencentTssWeChatLogin(String wx_id) {
		TssSdkUserInfo userInfo = new TssSdkUserInfo();

		userInfo.app_id_type = 2;
		userInfo.app_id_str = mWxAppID;
		userInfo.entry_id = 2;
		userInfo.uin_type = 2;
		userInfo.uin_str = wx_id;

		TssSdk.setuserinfo(userInfo);
	}
}
