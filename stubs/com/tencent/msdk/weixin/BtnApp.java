// Stand-in for the Tencent MSDK (a button that wakes the game with messageExt).
package com.tencent.msdk.weixin;

public class BtnApp extends BtnBase {
	public String messageExt;

	public BtnApp(String name, String messageExt) {
		super(name);
		this.messageExt = messageExt;
	}
}
