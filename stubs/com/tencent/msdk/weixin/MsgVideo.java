// Stand-in for the Tencent MSDK (a video body).
package com.tencent.msdk.weixin;

public class MsgVideo extends MsgBase {
	public String imgUrl;
	public String videoUrl;
	public int height;
	public int width;

	public MsgVideo(String imgUrl, String videoUrl, int height, int width) {
		this.imgUrl = imgUrl;
		this.videoUrl = videoUrl;
		this.height = height;
		this.width = width;
	}
}
