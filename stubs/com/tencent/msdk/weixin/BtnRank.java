// Stand-in for the Tencent MSDK (a button that opens the ranking).
package com.tencent.msdk.weixin;

public class BtnRank extends BtnBase {
	public String title;
	public String rankViewButtonName;
	public String messageExt;

	public BtnRank(String name, String title, String rankViewButtonName, String messageExt) {
		super(name);
		this.title = title;
		this.rankViewButtonName = rankViewButtonName;
		this.messageExt = messageExt;
	}
}
