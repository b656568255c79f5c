// Stand-in for the Tencent MSDK (a text body).
package com.tencent.msdk.weixin;

public class MsgText extends MsgBase {
}
