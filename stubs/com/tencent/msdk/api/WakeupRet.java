// Stand-in for the Tencent MSDK (a wake-up from QQ or WeChat).
package com.tencent.msdk.api;

public class WakeupRet {
	public int flag;
	public int platform;
	public String open_id;

	@Override
	public String toString() {
		return "WakeupRet flag=" + flag + " platform=" + platform + " open_id=" + open_id;
	}
}
