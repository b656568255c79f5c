/*
 * Groups payment and security-component calls behind one interface. The two init methods take the
 * native object as an int rather than a reference, and Tss data is read through two calls, a byte
 * array and a separate length. The Java-side Tss init is the only method that needs the game
 * activity.
 */
package com.dravano.engine.ext.tencent;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

/**
 * 腾讯米大师支付与 Tss 安全组件接口，TencentHelper 通过它调用
 */
public interface Tencent {

	public void tencentMidasASInit(int nativeObj);

	public String tencentMidasGetVersion();

	public void tencentMidasLaunchMPSaveCurrencyView(String saveValueJson, String zoneId, String pf, String userChannel,
			String discountType, String discountUrl, String payChannelList);

	public void tencentTssAsInit(int nativeObj);

	public void tencentTssGamePause();

	public void tencentTssGameResume();

	public byte[] tencentTssGetData();

	public int tencentTssGetDataLength();

	public void tencentTssJavaInit(DorvaZoBaseGameActivity activity, int game_id, String qq_id, String wx_id);

	public void tencentTssQQLogin(String qq_id);

	public void tencentTssWeChatLogin(String wx_id);
}
