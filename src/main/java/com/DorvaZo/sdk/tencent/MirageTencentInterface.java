/*
 * init alone takes the activity and the app ids and keys. The other methods cover login and
 * account queries, friends and groups, notices, update checks, sending to QQ and WeChat, and
 * payments and subscriptions. Most return void, so their outcome is not a return value; the int
 * and String returns are status codes, flags or JSON text handed back directly.
 */
package com.DorvaZo.sdk.tencent;

import android.app.Activity;

/**
 * 腾讯平台(MSDK、米大师、QMi)接口，由腾讯平台实现类在 DorvaZoSDK 之外提供
 */
public interface MirageTencentInterface {

	/**
	 * The QQ and WeChat ids and keys, offerId and the debugEvn flag all come in this one call.
	 */
	public void init(Activity activity, String qqAppID, String qqAppKey,
			String wxAppId, String wxAppKey, String offerId, boolean debugEvn);

	/**
	 * Takes the same int platform parameter as isPlatformSupportApi and isPlatformInstalled.
	 */
	public void login(int platform);

	/**
	 * Returns an int, unlike login.
	 */
	public int logout();

	public int getLoginedPlatform();

	public String getAccountInfoJSON();

	public String getWakeUpInfo();

	public int isPlatformSupportApi(int platform);

	public int isPlatformInstalled(int platform);

	public void reportEvent(String name, String param, int platform, int getMgrFromcfg);

	public String getMSdkVersion();

	public void refreshUserInfo();

	public void refreshGameFriendsInfo();

	public void getNearbyPersonInfo();

	public void cleanLocation();

	public void addGameFriendToQQ(String openid, String msgtitle, String msg);

	public void joinQQGroup(String groupKey);

	public void bindQQGroup(String type, String unionid, String zoneid, String unionSig);

	/**
	 * Returns the notice data, while showNotice with the same arguments returns nothing.
	 */
	public String getNoticeData(int type, String locationId);

	public void showNotice(int type, String locationId);

	public void hideScrollNotice();

	public void openAmsCenter(String param);

	public void openUrl(String url);

	public void feedBack(String feedbackContent, String contact);

	public void checkYYBUpdate();

	public void yybUpdate(int updateType);

	public void sendToQQ(int scene, String title, String desc, String url, String imgUrl);

	public void sendToQQWithMusic(int scene, String title, String desc,
			String jumpUrl, String musicUrl, String imgUrl);

	public void sendToQQWithPhoto(int scene, String path);

	public void sendToWeChat(String title, String desc, String jumpUrl, String imgPath, String mediaTagName);

	public void sendToWeChatWithPhoto(int scene, String jumpUrl, String imgPath, String mediaTagName, String messageExt);

	/**
	 * The parameters include both jumpUrl and jumpUrl1, so each value must go in its own position.
	 */
	public void sendToWeChatWithMusic(int scene, String title, String desc,
			String jumpUrl, String musicUrl, String jumpUrl1, String imgPath, String mediaTagName, String messageExt);

	public void sendLinkToWeChatGameFriend(String openid, String title, String desc, String messType, String messExt, String imgPath, String targetUrl);

	/**
	 * Only the video and image variants carry int width and height.
	 */
	public void sendVideoToWeChatGameFriend(String openid, String title, String desc, String messType, String messExt, String imgPath, int videoWidth, int videoHeight, String targetUrl);

	public void sendImgToWeChatGameFriend(String openid, String title, String desc, String messType, String messExt, String imgUrl, int imgWidth, int imgHeight);

	public void sendTextToWeChatGameFriend(String openid, String title, String desc, String messType, String messExt, String content);

	public void sendToQQGameFriend(int sceneType, String fopenid, String title, String desc, String messageExt, String imgUrl, String targetUrl, String gameTag);

	/**
	 * needPay is the only boolean among the payment calls.
	 */
	public void saveGameCoinsWithNum(String partitionValue, String giftIdentification, int amount, boolean needPay);

	public void launchOpenServiceView(String unit, String appName, String giftIdentification, int amount, int onlyMonth, String tips);

	/**
	 * Counts and amounts are Strings here, except beSavedMoney and isCanChange, which are ints.
	 */
	public void paySubscibeService(String buyQuantity, String serviceCode, String serviceName, String payNum,
			int beSavedMoney, int isCanChange, String billNo, String payItem);

	/**
	 * Takes no arguments, as does hideQMi.
	 */
	public void showQMi();

	public void hideQMi();
}
