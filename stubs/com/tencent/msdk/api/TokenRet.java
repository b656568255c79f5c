// Stand-in for the Tencent MSDK (one token of a login: 1 QQ access, 2 QQ pay, 3 WeChat access, 4 WeChat code, 5 WeChat refresh).
package com.tencent.msdk.api;

public class TokenRet {
	public int type;
	public String value;
	/** seconds since the epoch */
	public long expiration;

	public TokenRet(int type, String value, long expiration) {
		this.type = type;
		this.value = value;
		this.expiration = expiration;
	}
}
