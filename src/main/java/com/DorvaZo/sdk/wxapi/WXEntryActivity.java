/*
 * Brings a WeChat share response back to the game. One static IWXAPI, set through setIWXAPI, is
 * shared by every instance of this activity. Each incoming intent is parsed by that API, which
 * calls onResp on this handler, and onResp maps the SDK error code to the engine's code.
 */
package com.DorvaZo.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Opened by WeChat with the answer to a share. It hands the intent to the API object that
 * WXShareImpl registered, sends the result to the engine as a DorvaZoGlobal.TYPE_WXSHARE message
 * and closes, back to the game.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Static, so the instance WeChat starts can reach an API registered before it existed; it
	 * stays null until setIWXAPI is called.
	 */
	private static IWXAPI mIWXAPI;

	public static void setIWXAPI(IWXAPI api) {
		mIWXAPI = api;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent when the activity is reused
		// instead of recreated.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Without a registered API (the game never called DorvaZoWXregisterApp) there is nobody
		// to read the answer.
		if (mIWXAPI == null || !mIWXAPI.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int code;
		// Any code not listed here becomes WXSHARE_ERR_COMM.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			code = DorvaZoGlobal.WXSHARE_ERR_OK;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			code = DorvaZoGlobal.WXSHARE_ERR_USER_CANCEL;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			code = DorvaZoGlobal.WXSHARE_ERR_AUTH_DENIED;
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			code = DorvaZoGlobal.WXSHARE_ERR_UNSUPPORT;
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			code = DorvaZoGlobal.WXSHARE_ERR_SENT_FAILED;
			break;
		default:
			code = DorvaZoGlobal.WXSHARE_ERR_COMM;
			break;
		}
		DorvaZoLog.d(DorvaZoLog.Tag.SHARE, "onResp " + resp.transaction + " : " + resp.errCode);
		DorvaZoGlobal.send2StageWapper(DorvaZoGlobal.TYPE_WXSHARE, code, resp.errStr);
		finish();
	}
}
