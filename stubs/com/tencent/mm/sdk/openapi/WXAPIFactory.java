// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): no WeChat is reached. The API asks
// the device whether the WeChat app (com.tencent.mm) is installed and at which version; each request
// sent is kept in WXAPIFactory.sent where a run can read it, and answers come back through
// handleIntent from an intent carrying EXTRA_ERR_CODE / EXTRA_ERR_STR / EXTRA_TRANSACTION.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
	public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	public static final List<BaseReq> sent = new ArrayList<BaseReq>();
	public static String registeredAppId;

	/**
	 * The appId and checkSignature arguments are ignored here. The WeChat SDK uses checkSignature
	 * to decide whether to verify the installed WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, final boolean checkSignature) {
		return new IWXAPI() {

			private PackageInfo wechat() {
				try {
					return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}

			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return wechat() != null;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return getWXAppSupportAPI() > 0;
			}

			@Override
			public int getWXAppSupportAPI() {
				PackageInfo info = wechat();
				return info == null ? 0 : info.versionCode;
			}

			@Override
			public boolean openWXApp() {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
				if (intent == null) {
					return false;
				}
				context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Every request is kept and never checked in this stub. The WeChat SDK first runs
				// the request's own argument check (checkArgs) and refuses to send one that fails.
				synchronized (sent) {
					sent.add(req);
				}
				return registeredAppId != null;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
