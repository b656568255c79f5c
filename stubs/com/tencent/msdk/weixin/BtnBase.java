// Stand-in for the Tencent MSDK (the button of a WeChat game-center message).
package com.tencent.msdk.weixin;

public abstract class BtnBase {
	public String name;

	protected BtnBase(String name) {
		this.name = name;
	}
}
