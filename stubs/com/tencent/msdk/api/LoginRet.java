// Stand-in for the Tencent MSDK (a login answer or the stored login record).
package com.tencent.msdk.api;

import java.util.Vector;

public class LoginRet {
	public int flag = -1;
	public String desc;
	public int platform;
	public String open_id;
	public String pf;
	public String pf_key;
	public Vector<TokenRet> token = new Vector<TokenRet>();

	@Override
	public String toString() {
		return "LoginRet flag=" + flag + " platform=" + platform + " open_id=" + open_id + " desc=" + desc;
	}
}
