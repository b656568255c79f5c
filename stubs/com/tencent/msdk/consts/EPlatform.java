// Stand-in for the Tencent MSDK (platforms a call names).
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_Weixin, ePlatform_QQ
}
