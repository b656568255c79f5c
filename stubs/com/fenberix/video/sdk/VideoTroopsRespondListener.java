package com.fenberix.video.sdk;

import com.fenberix.video.sdk.interfaces.logic.model.AudioRecordUnavailableNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;
import com.fenberix.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryBlackUserResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryHistoryMsgResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryUserListResp;
import com.fenberix.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.SendRichMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsUser;
import com.fenberix.video.sdk.interfaces.logic.model.UploadPicResp;
import com.fenberix.video.sdk.interfaces.logic.model.UploadVoiceResp;
import com.fenberix.video.sdk.interfaces.logic.model.UserLoginNotify;
import com.fenberix.video.sdk.interfaces.logic.model.UserStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VideoStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;

import java.util.List;

/**
 * Stand-in for the voice service's callback interface: the answers FenberixVideoTroops gives to
 * the project's listener.
 */
public interface VideoTroopsRespondListener {

	void initComplete();

	void onLoginResp(LoginResp resp);

	void onBeginAutoReLoginWithTryTimes(int tryTimes);

	void onLogoutResp(int code, String msg);

	void onAuthResp(int code, String msg);

	void onUserLoginNotify(UserLoginNotify resp);

	void onQueryBlackUserResp(QueryBlackUserResp resp);

	void onTroopsKickOutNotify(String msg);

	void onSendTextMessageResp(TextMessageResp resp);

	void onTextMessageNotify(TextMessageNotify resp);

	void onQueryUserListResp(QueryUserListResp resp);

	void onUploadPicResp(UploadPicResp resp);

	void onInviteUserVideoNotify(InviteUserVideoNotify resp);

	void onInviteUserVideoRespNotify(InviteUserVideoRespNotify resp);

	void onUserVideoManageNotify(int resp);

	void onQueryHistoryMsgResp(QueryHistoryMsgResp resp);

	void onUsersVideoStateNotify(List<TroopsUser> resp);

	void onUserStateNotify(UserStateNotify resp);

	void onTroopsIsDisconnectNotify();

	void onMicResp(int code, String msg, String value);

	void onSendRichMessageResp(SendRichMessageResp resp);

	void onSendRealTimeVoiceMessageResp(int code, String msg);

	void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify resp);

	void onVoiceMessageNotify(VoiceMessageNotify resp);

	void onVideoStateNotify(VideoStateNotify resp);

	void onUploadVoiceResp(UploadVoiceResp resp);

	void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify resp);

	void onOnlyUploadVoiceMessageResp(int result, String msg);

	void onUploadVoiceMessageResp(int resultCode, String msg, String voiceUrl, long voiceTime, String filePath,
			String expand);

	void onModeSettingResp(ModeSettingResp resp);

	void onTroopsModeChangeNotify(TroopsModeChangeNotify resp);

	void onVoicePathOrTextResp(int result, String msg, int voiceDuration, int isVoice, boolean isHighQuality,
			String content, String expand, Long time);

	void httpVoiceRecognizeResp(SpeechDiscernResp resp);

	void onUploadBdVoiceMessageResp(int resultCode, String msg, String voiceUrl, long voiceTime, String filePath,
			String expand, String text);

	void onBdMineTxtMsg(String text);
}
