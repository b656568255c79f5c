/*
 * Holds no state. Every send call takes the target int first and returns nothing, while the query
 * calls return an int or a String.
 */
package com.DorvaZo.sdk.share;

/**
 * WeChat sharing as WeChatShareHelper hands the engine's calls to it. "to" picks the chat (0) or
 * the moments timeline (1); "res" is the path of the thumbnail image.
 */
public interface WXShare {

	void DorvaZoWXOpenWXApp();

	String DorvaZoWXgetApiVersion();

	String DorvaZoWXgetWXAppInstallUrl();

	/**
	 * Returns an int rather than a boolean, as do the other is- checks.
	 */
	int DorvaZoWXisWXAppInstalled();

	int DorvaZoWXisWXAppSupportApi();

	void DorvaZoWXregisterApp(String appId);

	void DorvaZoWXsendImageContent(int to, String res);

	void DorvaZoWXsendLinkContent(int to, String url, String title, String description, String res);

	void DorvaZoWXsendMusicContent(int to, String musicUrl, String musicDataUrl, String title,
			String description, String res);

	void DorvaZoWXsendTextContent(int to, String text);

	void DorvaZoWXsendVideoContent(int to, String videoUrl, String title, String description, String res);
}
