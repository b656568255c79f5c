// Stand-in for the Tencent Tss anti-cheat SDK (the logged-in user).
package com.tencent.tp;

public class TssSdkUserInfo {
	public int entry_id;
	public int uin_type;
	public String uin_str;
	public int app_id_type;
	public String app_id_str;
}
