// Stand-in for the Tencent MSDK (WeChat share scenes).
package com.tencent.msdk.api;

public enum eWechatScene {
	WechatScene_Session, WechatScene_Timeline
}
