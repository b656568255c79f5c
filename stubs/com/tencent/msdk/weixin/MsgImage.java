// Stand-in for the Tencent MSDK (an image body).
package com.tencent.msdk.weixin;

public class MsgImage extends MsgBase {
	public String imgUrl;
	public int height;
	public int width;

	public MsgImage(String imgUrl, int height, int width) {
		this.imgUrl = imgUrl;
		this.height = height;
		this.width = width;
	}
}
