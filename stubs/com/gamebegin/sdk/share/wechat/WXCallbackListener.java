// Stand-in for gamebegin's WeChat share result listener.
package com.gamebegin.sdk.share.wechat;

public interface WXCallbackListener {

	void call(int code, String msg);
}
