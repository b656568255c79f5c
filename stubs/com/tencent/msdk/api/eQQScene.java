// Stand-in for the Tencent MSDK (QQ share scenes).
package com.tencent.msdk.api;

public enum eQQScene {
	QQScene_QZone, QQScene_Session
}
