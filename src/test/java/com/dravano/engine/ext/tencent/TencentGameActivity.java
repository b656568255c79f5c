/*
 * Provides the activity the Tencent tests run in. start resets the recorded static state, then
 * builds and resumes the activity. startGame then creates MirageTencentImpl, initialises it and
 * enters the game, and the main looper is run once so that posted work finishes before a test
 * looks.
 */
package com.dravano.engine.ext.tencent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.tencent.ShadowMirageTencentHelper;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tp.TssSdk;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A game activity of a Tencent build: it starts the game the way MainActivity does, with the
 * Tencent adapter given its ids and passed to enterGame.
 */
public class TencentGameActivity extends DorvaZoBaseGameActivity {
	/**
	 * The adapter made by startGame; it stays null until start has called startGame.
	 */
	public MirageTencentImpl impl;

	/** A login QQ remembers from an earlier run of the game. */
	public static LoginRet storedQQ(String openId) {
		LoginRet r = new LoginRet();
		r.flag = 0;
		r.platform = WeGame.QQPLATID;
		r.open_id = openId;
		r.pf = "qq";
		r.pf_key = "pfkey";
		// Type 1 is the access token and type 2 the pay token; a Long.MAX_VALUE expiration keeps
		// both valid until a test lowers it.
		r.token.add(new TokenRet(1, "access", Long.MAX_VALUE));
		r.token.add(new TokenRet(2, "pay", Long.MAX_VALUE));
		return r;
	}

	void startGame() {
		impl = new MirageTencentImpl(this, baseGameActivityHandler);
		// "1104" serves as the QQ app id and as the last id, which the tests read back as TssSdk's
		// game_id.
		impl.init(this, "1104", "qqkey", "wx55", "wxkey", "1104", false);
		enterGame(this, impl);
	}

	public DorvaZoSDKCenter center() {
		return mSdkCenter;
	}

	/**
	 * Forgets what the stand-ins were told, then starts the game; qqAccount is signed in to QQ and
	 * MSDK holds the stored login record (null: none).
	 */
	public static ActivityController<TencentGameActivity> start(String qqAccount, LoginRet record) {
		WGPlatform.qqAccount = qqAccount;
		WGPlatform.wxAccount = null;
		WGPlatform.loginRecord = record;
		WGPlatform.persons.clear();
		WGPlatform.notices.clear();
		WGPlatform.sent.clear();
		WGPlatform.newApkSize = 0;
		APMidasPayAPI.paid = false;
		APMidasPayAPI.lastRequest = null;
		TssSdk.userInfo = null;
		ShadowMirageTencentHelper.clear();
		// setup() creates, starts and resumes the activity, so the game is entered into an
		// activity that is already resumed.
		ActivityController<TencentGameActivity> c = Robolectric.buildActivity(TencentGameActivity.class).setup();
		c.get().startGame();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}
}
