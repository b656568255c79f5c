// Stand-in for the Tencent MSDK (a button that opens a web page).
package com.tencent.msdk.weixin;

public class BtnWeb extends BtnBase {
	public String webViewUrl;

	public BtnWeb(String name, String webViewUrl) {
		super(name);
		this.webViewUrl = webViewUrl;
	}
}
