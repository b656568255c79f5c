// Stand-in for the Tencent Tss anti-cheat SDK. It keeps what it was told in public fields; each user it is told about
// gives one report packet "game_id|entry_id|app_id|uin" for the game to send to its server.
package com.tencent.tp;

import java.nio.charset.Charset;

public class TssSdk {
	public static TssSdkInitInfo initInfo;
	public static int gameStatus;
	public static TssSdkUserInfo userInfo;
	public static ISendDataToSvr sendCallback;

	public interface ISendDataToSvr {
		int sendDataToSvr(byte[] data, int dataLength);
	}

	public static void init(TssSdkInitInfo info) {
		initInfo = info;
	}

	public static void setgamestatus(TssSdkGameStatusInfo info) {
		gameStatus = info.game_status;
	}

	public static void setsenddatatosvrcb(ISendDataToSvr cb) {
		sendCallback = cb;
	}

	public static void setuserinfo(TssSdkUserInfo info) {
		userInfo = info;
		if (sendCallback != null && initInfo != null) {
			// Nothing is scanned here. This text is the only data handed to the callback, unlike
			// the real SDK, which builds its own anti-cheat packets.
			byte[] data = (initInfo.game_id + "|" + info.entry_id + "|" + info.app_id_str + "|" + info.uin_str)
					.getBytes(Charset.forName("UTF-8"));
			sendCallback.sendDataToSvr(data, data.length);
		}
	}
}
