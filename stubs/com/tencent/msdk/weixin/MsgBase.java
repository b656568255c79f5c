// Stand-in for the Tencent MSDK (the body of a WeChat game-center message).
package com.tencent.msdk.weixin;

public abstract class MsgBase {
}
