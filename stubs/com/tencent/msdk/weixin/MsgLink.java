// Stand-in for the Tencent MSDK (a link body).
package com.tencent.msdk.weixin;

public class MsgLink extends MsgBase {
	public String imgUrl;
	public String targetUrl;

	public MsgLink(String imgUrl, String targetUrl) {
		this.imgUrl = imgUrl;
		this.targetUrl = targetUrl;
	}
}
