/*
 * Connects the game's native layer to a voice-chat SDK. Each public method turns an int or String
 * call from native code into a call on the FenberixVideoTroops instance, on the
 * RecognitionVoiceService, or on a local AMR recorder or player. Results come back later through
 * listeners, which pack fields into a JSONObject and post its string with
 * DorvaZoGlobal.nativeMessage. DorvaZoYWinitWithAppId has to run before most other calls: it
 * stores the dispatcher id that every event carries and creates mYaYa, which many methods use
 * directly. Recognition calls do nothing until DorvaZoYWinitRecognizeManage has created
 * recognitionVoiceService. Init also registers this object for activity lifecycle events, and
 * destroying the activity logs out and tears down the SDK instance.
 */
package com.dravano.engine.ext.yaya;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.fenberix.video.sdk.VideoTroopsRespondListener;
import com.fenberix.video.sdk.FenberixVideoTroops;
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
import com.fenberix.video.sdk.media.voice.AudioAmrFilePlayService;
import com.fenberix.video.sdk.media.voice.AudioAmrFileRecordService;
import com.fenberix.video.sdk.media.voice.RecordOnCompleteListener;
import com.fenberix.video.sdk.media.voice.VoicePlayCompletionListener;
import com.fenberix.video.sdk.recognition.AudioRecordListener;
import com.fenberix.video.sdk.recognition.ErrorUntils;
import com.fenberix.video.sdk.recognition.OnClientVoiceStatusChangeListener;
import com.fenberix.video.sdk.recognition.RecognitionVoiceService;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the FenberixVideoTroops voice SDK to the native game side. Every result is sent through
 * DorvaZoGlobal.nativeMessage with the dispatcher given at init and a fixed event id: 10000
 * recording finished, 10001 playback finished, 10005 login, 10006 logout, 10008 text message,
 * 10009 mic, 10010 real-time voice send, 10012 voice message, 10013 voice upload, 10016 kicked
 * out, 10017 mode setting, 10018 user state, 10019 mode change, 10020 own recognised text, 10021
 * upload with text, 10023 recognition status.
 */
public class YaYaVoiceImpl implements YaYaVoiceInterface,
		MirageActivityLifeCysleFullListener {
	/**
	 * Log category used by every DorvaZoLog call here, including those inside the listener
	 * classes.
	 */
	private static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	/**
	 * Handle passed back with every native event. It stays 0 until DorvaZoYWinitWithAppId stores
	 * the value from native code.
	 */
	private int mEventDispatcher;
	/**
	 * Set once by the constructor. It is the context for the SDK services, the source of the
	 * Application for DorvaZoYWinitApplication, and the target of lifecycle registration.
	 */
	private DorvaZoBaseGameActivity mActivity;
	/**
	 * Null until DorvaZoYWinitRecognizeManage runs. Each method that uses it checks for null first
	 * and does nothing while it is unset.
	 */
	private RecognitionVoiceService recognitionVoiceService;
	/**
	 * Created in DorvaZoYWinitWithAppId. Apart from the recording-complete callback, the methods
	 * here call it without a null check, so they depend on init having run.
	 */
	private FenberixVideoTroops mYaYa;
	/**
	 * Replaced on every DorvaZoYWplayAudio call. DorvaZoYWplayOnlineAudio reuses whatever player
	 * is already here and only creates one when the field is null.
	 */
	private AudioAmrFilePlayService mAudioAmrFilePlayService;
	/**
	 * Replaced on every DorvaZoYWstartRecords call. It is the recorder that DorvaZoYWstopRecord
	 * acts on.
	 */
	private AudioAmrFileRecordService mAudioAmrFileRecordService;

	/**
	 * Only stores the activity. No SDK object exists until the init methods are called.
	 */
	public YaYaVoiceImpl(DorvaZoBaseGameActivity activity) {
		mActivity = activity;
	}

	/**
	 * Of the lifecycle callbacks this object receives after DorvaZoYWinitWithAppId registers it,
	 * only onDestroy does any work. The start, stop, pause, resume, restart and new-intent hooks
	 * are empty.
	 */
	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		DorvaZoLog.d(tag, "mYaYa.onDestroy");
		// Logout runs before onDestroy, so the session ends while the SDK instance still exists.
		mYaYa.logout();
		mYaYa.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	/**
	 * DorvaZoYWLogout
	 */
	@Override
	public void DorvaZoYWLogout() {
		DorvaZoLog.d(tag, "DorvaZoYWLogout");
		// Nothing is posted from here. The SDK's answer is turned into event 10006 by
		// onLogoutResp.
		mYaYa.logout();
	}

	/**
	 * initWithAppId
	 * 
	 * @param gameAppId
	 */
	@Override
	public void DorvaZoYWinitWithAppId(int eventDispatcher,
			String gameAppId, int debugMode, int test) {
		DorvaZoLog.d(tag, "DorvaZoYWinitWithAppId");
		Log.e("yayadebug", "DorvaZoYWinitWithAppId");
		// The dispatcher is stored before the SDK instance is built, so any callback raised during
		// or after creation already posts with the right handle.
		mEventDispatcher = eventDispatcher;
		// Both flags count as true only when they equal 1. For example, debugMode 2 turns debug
		// off. A single VideoRespondListenerImpl receives every SDK response for this instance.
		mYaYa = FenberixVideoTroops.getInstance(mActivity, gameAppId,
				new VideoRespondListenerImpl(), debugMode == 1, test == 1);
		// The record mode is set to 0 right after the instance is created, before any recording
		// call can use it.
		mYaYa.setCurrentVoiceRecordMode((byte) 0);
		// Registration comes last, so lifecycle callbacks such as onDestroy only reach this object
		// once mYaYa exists.
		mActivity.addFullLifeCycleListener(this);
	}

	/**
	 * 初始化资源
	 * 
	 * @param appId
	 */
	@Override
	public void DorvaZoYWinitApplication(String appId) {
		// Application-level setup, keyed by appId and run against the activity's Application. It
		// is separate from the per-instance setup in DorvaZoYWinitWithAppId.
		FenberixVideoTroops.initApplicationOnCreate(mActivity.getApplication(),
				appId);
	}

	/**
	 * DorvaZoYWinitRecognizeManage
	 */
	@Override
	public void DorvaZoYWinitRecognizeManage(String game_appid,
			int game_userid, int game_troopid, String language, String grade) {
		// The service is taken from a getInstance call with the activity. Its status listener is
		// attached here, so status events flow only after this method has run.
		recognitionVoiceService = RecognitionVoiceService
				.getInstance(mActivity);
		recognitionVoiceService
				.setOnClientVoiceStatusChangeListener(new OnClientVoiceStatusChangeListener() {
					@Override
					public void onClientStatusChange(int status, Object obj) {
						// Only statuses 0, 2, 4, 5 and 61440 are forwarded. Each one posts event
						// 10023 with a fixed text, and obj is never included in the payload. Any
						// other status is silently ignored.
						switch (status) {
						case 0:
							DorvaZoLog.d(tag, "当前状态:请说话");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "请说话");
							break;
						case 2:
							DorvaZoLog.d(tag, "当前状态:说话中");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "说话中");
							break;
						case 4:
							DorvaZoLog.d(tag, "当前状态:正在识别....");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "正在识别");
							break;
						case 5:
							DorvaZoLog.d(tag, "语音识别完成，显示obj中的结果");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "语音识别完成");
							break;
						case 61440:
							DorvaZoLog.d(tag, "用户取消");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "用户取消");
							break;
						}
					}

					@Override
					public void onNetworkStatusChange(int status, Object obj) {
						// Network status changes are only logged, and only when ErrorUntils
						// returns a message for the code. Nothing reaches native code.
						String errorMsg = ErrorUntils
								.getErrorMsgs(status);
						if (null != errorMsg) {
							DorvaZoLog.d(tag, "onClientStatusChange:" + errorMsg);
						}
					}

					@Override
					public void onError(int type, int errorCode) {
						// Errors are handled the same way: logged when ErrorUntils maps errorCode
						// to a message, never posted to native code.
						String errorMsgs = ErrorUntils.getErrorMsgs(errorCode);
						if (errorMsgs != null) {
							DorvaZoLog.d(tag, "onError:" + errorMsgs);
						}
					}
				});

	}

	/**
	 * DorvaZoYWstartVoiceAndTextRecognize
	 */
	@Override
	public void DorvaZoYWstartVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWstartVoiceAndTextRecognize");
		// The no-argument getInstance relies on the instance built in DorvaZoYWinitWithAppId,
		// so init must run first.
		FenberixVideoTroops.getInstance().setSupportVoiceAndTxt(true);
		// setSupportVoiceAndTxt(true) has already been applied even when the service is missing
		// and no recognition starts.
		if (recognitionVoiceService != null) {
			recognitionVoiceService.startVoiceRecognition(0, 0, "开始语音识别");
		}
	}

	/**
	 * DorvaZoYWfinishVoiceAndTextRecognize
	 */
	@Override
	public void DorvaZoYWfinishVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishVoiceAndTextRecognize");
		if (recognitionVoiceService != null) {
			// Ends the capture started by DorvaZoYWstartVoiceAndTextRecognize. Nothing is posted
			// from this method itself.
			recognitionVoiceService.speakFinish();
		}
	}

	/**
	 * DorvaZoYWcancelVoiceAndTextRecognize
	 */
	@Override
	public void DorvaZoYWcancelVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWcancelVoiceAndTextRecognize");
	}

	/**
	 * DorvaZoYWstartTextRecognize
	 */
	@Override
	public void DorvaZoYWstartTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWstartTextRecognize");
		// Switches the SDK to the text-only setting before recording. This is the one difference
		// from MobiMiragestartRecordRecognize, which leaves that setting unchanged.
		FenberixVideoTroops.getInstance().setSupportVoiceAndTxt(false);
		if (recognitionVoiceService != null) {
			// The timeout callback is empty, so a recording timeout sends no event to native code.
			recognitionVoiceService.startRecord(new AudioRecordListener() {

				@Override
				public void onRecordTimeOut() {
				}
			});

		}
	}

	/**
	 * DorvaZoYWfinishTextRecognize
	 */
	@Override
	public void DorvaZoYWfinishTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");
		if (recognitionVoiceService != null) {
			// Stops whichever recording the shared service is running, whether
			// DorvaZoYWstartTextRecognize or MobiMiragestartRecordRecognize started it.
			recognitionVoiceService.stopRecord();
		}
	}

	/**
	 * DorvaZoYWstartRealVoiceRecognize
	 */
	@Override
	public void DorvaZoYWstartRealVoiceRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWstartRealVoiceRecognize");
	}

	/**
	 * DorvaZoYWfinishRealVoiceRecognize
	 */
	@Override
	public void DorvaZoYWfinishRealVoiceRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishRealVoiceRecognize");
	}

	/**
	 * 语音麦功能
	 */

	/**
	 * DorvaZoYWgetCurrentMicState
	 */
	@Override
	public void DorvaZoYWgetCurrentMicState(int mic) {

	}

	/**
	 * DorvaZoYWisAutoPlayVoiceMessage
	 * 
	 * @param flag
	 */
	@Override
	public void DorvaZoYWisAutoPlayVoiceMessage(int flag) {
		DorvaZoLog.d(tag, "DorvaZoYWisAutoPlayVoiceMessage");
		// Only 1 enables auto-play. Any other value, such as 2 or -1, disables it.
		mYaYa.setAutoPlayVoiceMessage(flag == 1 ? true : false);
	}

	@Override
	public int DorvaZoYWisPausePlayAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWisPausePlayAudio");
		// 1 while audio is paused, 0 while it plays.
		return mYaYa.isPausePlayAudio() ? 1 : 0;
	}

	/**
	 * DorvaZoYWcancelRecognize
	 */
	@Override
	public void DorvaZoYWcancelRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWcancelRecognize");
	}

	@Override
	public void DorvaZoYWsetPausePlayRealAudio(int pause) {
		DorvaZoLog.d(tag, "DorvaZoYWsetPausePlayRealAudio");
		// Any nonzero value pauses, unlike the flag == 1 tests elsewhere. For example, 2 pauses
		// here but would switch auto-play off in DorvaZoYWisAutoPlayVoiceMessage.
		mYaYa.setPausePlayAudio(pause != 0);
	}

	/**
	 * startRecordRecognize
	 */
	@Override
	public void MobiMiragestartRecordRecognize() {

		if (recognitionVoiceService != null) {
			// Same recording call as DorvaZoYWstartTextRecognize, but without logging and without
			// changing setSupportVoiceAndTxt, so the previous setting stays in force.
			recognitionVoiceService.startRecord(new AudioRecordListener() {

				@Override
				public void onRecordTimeOut() {
				}
			});

		}
	}

	/**
	 * stopRecordRecognize
	 */
	@Override
	public void MobiMiragestopRecordRecognize() {
		if (recognitionVoiceService != null) {
			recognitionVoiceService.stopRecord();
		}
	}

	/**
	 * DorvaZoYWreleaseResource
	 */
	@Override
	public void DorvaZoYWreleaseInstance() {
		DorvaZoLog.d(tag, "DorvaZoYWreleaseResource");
		if (recognitionVoiceService != null) {
			// The field is not reset after release, so later null checks still pass.
			recognitionVoiceService.realseRecognitionService();
		}
	}

	/**
	 * DorvaZoYWstartRecords
	 * 
	 * @param path
	 *            路径
	 * @param quality
	 * @param duration
	 *            录制时长
	 */
	@Override
	public void DorvaZoYWstartRecords(final String path, int quality,
			final int duration) {
		DorvaZoLog.d(tag, "DorvaZoYWstartRecords");
		// The full file path is the app work path followed by the path from native code. The
		// recorder gets the same concatenation.
		Log.e("yaya", "DorvaZoYWstartRecords路径："
				+ DorvaZoGlobal.getAppWorkPath() + path);
		// A new recorder is made on every call and the field keeps only the latest, so
		// DorvaZoYWstopRecord stops only the most recent recording.
		mAudioAmrFileRecordService = new AudioAmrFileRecordService(mActivity);
		// The listener reports the outcome in one of two ways: onComplete with the recorded data,
		// or onMaxDuration when the length limit passed as duration is reached.
		mAudioAmrFileRecordService.startRecord(DorvaZoGlobal
				.getAppWorkPath() + path, new RecordOnCompleteListener() {

			@Override
			public void onComplete(byte[] data, long duration, String filePath) {
				DorvaZoLog.d(tag, "DorvaZoYWstartRecords onComplete");
				Log.e("yaya", "DorvaZoYWstartRecords onComplete");
				// A null or empty recording returns early. No recognition request is sent and
				// event 10000 is not posted.
				if (data == null || data.length == 0) {
					Log.e("yaya", "语音数据为空");
					return;
				}
				Log.e("yaya", "语音识别 ：voiceData size：" + data.length);
				Log.e("yaya", "语音识别 ：filePath：" + filePath);

				JSONObject json = new JSONObject();
				try {
					// This duration is the callback's own long parameter. It hides the outer
					// duration argument, so the reported length is the one the recorder measured.
					json.put("voiceDuration", duration);
					json.put("filePath", filePath);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 是否上传语音识别
				if (mYaYa != null) {
					// Recognition is requested before event 10000 is posted, with fixed arguments
					// and a fresh request id. The id is a random UUID with its hyphens removed,
					// which leaves 32 hex characters.
					mYaYa.httpVoiceRecognizeReq("zh", "0", filePath, duration,
							"6", null, UUID.randomUUID().toString()
									.replaceAll("-", "").trim());
				}

				String jsonString = json.toString();

				DorvaZoGlobal.nativeMessage(mEventDispatcher, 10000,
						jsonString);

			}

			@Override
			public void onMaxDuration() {
				DorvaZoLog.d(tag, "DorvaZoYWstartRecords onMaxDuration");
				Log.e("yaya", "DorvaZoYWstartRecords onMaxDuration");
				JSONObject json = new JSONObject();
				try {
					// Unlike onComplete, this payload uses the method's duration argument and the
					// path exactly as native code passed it, without the work-path prefix.
					json.put("voiceDuration", duration);
					json.put("filePath", path);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String jsonString = json.toString();
				Log.e("yaya", "json:" + jsonString);
				DorvaZoGlobal.nativeMessage(mEventDispatcher, 10000,
						jsonString);
			}
		}, quality, duration);
	}

	/**
	 * DorvaZoYWstopRecord
	 */
	@Override
	public void DorvaZoYWstopRecord() {
		DorvaZoLog.d(tag, "DorvaZoYWstopRecord");
		// The null check only matters before the first DorvaZoYWstartRecords call. After that, the
		// field always holds the latest recorder.
		if (mAudioAmrFileRecordService != null) {
			mAudioAmrFileRecordService.stopRecord();
		}
	}

	/**
	 * DorvaZoYWplayAudio
	 * 
	 * @param fileName
	 */
	@Override
	public void DorvaZoYWplayAudio(String fileName) {
		DorvaZoLog.d(tag, "DorvaZoYWplayAudio");
		// Each call replaces the previous player reference, so DorvaZoYWstopPlayAudio reaches
		// only the latest local player.
		mAudioAmrFilePlayService = new AudioAmrFilePlayService(mActivity);
		// The file name is resolved against the app work path, the same way DorvaZoYWstartRecords
		// builds its paths.
		mAudioAmrFilePlayService.playAudio(DorvaZoGlobal.getAppWorkPath()
				+ fileName, new VoicePlayCompletionListener() {
			@Override
			public void playCompletion(int errorCode, String path,
					int voiceduration) {
				DorvaZoLog.d(tag, "DorvaZoYWplayAudio playCompletion");

				// Event 10001 has an empty payload. errorCode, path and voiceduration are not
				// forwarded, so native code learns only that playback ended.
				DorvaZoGlobal.nativeMessage(mEventDispatcher, 10001, "");
			}

			@Override
			public void loadOnlineVoiceProgress(int voiceTime, int progress,
					String path, int fileSize) {

			}

			@Override
			public void loadOnlineVoiceFinished(int voiceTime, String path,
					String voiceUrl, int fileSize) {

			}
		});
	}

	/**
	 * DorvaZoYWstopPlayAudio
	 */
	@Override
	public void DorvaZoYWstopPlayAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWstopPlayAudio");
		if (mAudioAmrFilePlayService != null) {
			mAudioAmrFilePlayService.stopAudio();
		}
	}

	/**
	 * DorvaZoYWplayOnlineAudio
	 * 
	 * @param url
	 */
	@Override
	public void DorvaZoYWplayOnlineAudio(String url) {
		DorvaZoLog.d(tag, "DorvaZoYWplayOnlineAudio");
		// Reusing the existing player means DorvaZoYWstopPlayAudio also reaches online playback. A
		// new player is created only when none exists yet.
		if (mAudioAmrFilePlayService == null) {
			mAudioAmrFilePlayService = new AudioAmrFilePlayService(mActivity);
		}
		// The URL goes to the player unchanged, with no work-path prefix, unlike local playback.
		mAudioAmrFilePlayService.playAudio(url,
				new VoicePlayCompletionListener() {
					@Override
					public void playCompletion(int errorCode, String path,
							int voiceduration) {
						// Posts the same empty 10001 event as local playback, so native code
						// cannot tell the two endings apart.
						DorvaZoGlobal.nativeMessage(mEventDispatcher, 10001,
								"");
					}

					@Override
					public void loadOnlineVoiceProgress(int voiceTime,
							int progress, String path, int fileSize) {

					}

					@Override
					public void loadOnlineVoiceFinished(int voiceTime,
							String path, String voiceUrl, int fileSize) {

					}
				});
	}

	/**
	 * DorvaZoYWsendVoiceMessage
	 * 
	 * @param path
	 * @param duration
	 * @param expand
	 */
	@Override
	public void DorvaZoYWsendVoiceMessage(String path, int duration,
			String expand) {
		DorvaZoLog.d(tag, "DorvaZoYWsendVoiceMessage");
		// The relative path gets the work-path prefix. duration and expand are passed through as
		// given.
		mYaYa.uploadVoiceMessage(DorvaZoGlobal.getAppWorkPath() + path,
				duration, expand);
	}

	/**
	 * 通用方法
	 */

	/**
	 * DorvaZoYWMeteringEnabled
	 * 
	 * @param isCanMetering
	 */
	@Override
	public void DorvaZoYWMeteringEnabled(int isCanMetering) {
		// Only logs. No metering setting reaches the SDK.
		DorvaZoLog.d(tag, "DorvaZoYWMeteringEnabled");
	}

	/**
	 * DorvaZoYWAudioMeteringEnabled
	 * 
	 * @param isCanMetering
	 */
	@Override
	public void DorvaZoYWAudioMeteringEnabled(int isCanMetering) {
		// Only logs, like DorvaZoYWMeteringEnabled.
		DorvaZoLog.d(tag, "DorvaZoYWAudioMeteringEnabled");
	}

	/**
	 * DorvaZoYWAudioProximityMonitoringEnabled
	 * 
	 * @param isCanIsReceiver
	 */
	@Override
	public void DorvaZoYWAudioProximityMonitoringEnabled(int isCanIsReceiver) {
		DorvaZoLog.d(tag, "DorvaZoYWAudioProximityMonitoringEnabled");
		// Only 1 turns auto-mute on. Any other value turns it off.
		mYaYa.setAutoMute(isCanIsReceiver == 1 ? true : false);
	}

	/**
	 * DorvaZoYWLoginWithSeq 登陆
	 */
	@Override
	public void DorvaZoYWLoginWithSeq(String fenberixId, int boardIsLeader,
			int modeType, int enterTroopsSeq) {
		DorvaZoLog.d(tag, "DorvaZoYWLoginWithSeq");
		Log.e("yayadebug", "DorvaZoYWLoginWithSeq");
		// The cast keeps only the low 8 bits of modeType. For example, 300 becomes 44 and 256
		// becomes 0.
		mYaYa.login(fenberixId, boardIsLeader == 1 ? true : false,
				(byte) modeType, enterTroopsSeq);
	}

	/**
	 * DorvaZoYWLoginBindingWithTT 登陆
	 */
	@Override
	public void DorvaZoYWLoginBindingWithTT(String fenberixId, String tt,
			int boardIsLeader, int modeType, int enterTroopsSeq) {
		DorvaZoLog.d(tag, "DorvaZoYWLoginBindingWithTT");
		// Only 1 logs in as leader. modeType is narrowed to a byte, as in
		// DorvaZoYWLoginWithSeq.
		mYaYa.loginBinding(fenberixId, tt, boardIsLeader == 1 ? true
				: false, (byte) modeType, enterTroopsSeq);
	}

	/**
	 * DorvaZoYWMicModeSettingWithmodeType
	 */
	@Override
	public void DorvaZoYWMicModeSettingWithmodeType(int updateType) {
		DorvaZoLog.d(tag,
				"DorvaZoYWMicModeSettingWithmodeType : " + updateType);
		// Maps updateType 0 to (0,0), 1 to (1,0) and 2 to (1,1). The three checks are exclusive,
		// and any other value sends no request.
		if (updateType == 0) {
			mYaYa.modeSettingReq((byte) 0, (byte) 0);
		}
		if (updateType == 1) {
			mYaYa.modeSettingReq((byte) 1, (byte) 0);
		}

		if (updateType == 2) {
			mYaYa.modeSettingReq((byte) 1, (byte) 1);
		}
	}

	/**
	 * DorvaZoYWChatMic
	 */
	@Override
	public void DorvaZoYWChatMic(int chat, String backJson) {
		DorvaZoLog.d(tag, "DorvaZoYWChatMic : " + chat);
		// chat 1 sends "1" and any other value sends "0". backJson is not passed on. onMicResp
		// turns the reply's value back into the onoff field of event 10009.
		String onOff = chat == 1 ? "1" : "0";
		mYaYa.mic(onOff, "");
	}

	/**
	 * DorvaZoYWsendTextMessage
	 */
	@Override
	public void DorvaZoYWsendTextMessage(String troopId, String text) {
		DorvaZoLog.d(tag, "DorvaZoYWsendTextMessage");
		// troopId and text go to the SDK unchanged, and nothing is posted here.
		mYaYa.sendTextMessage(troopId, text);
	}

	/**
	 * 回调接口
	 */
	public class VideoRespondListenerImpl implements VideoTroopsRespondListener {

		@Override
		public void onLoginResp(LoginResp resp) {
			// Result and id come back as boxed Long values and go into the JSON as they are. The
			// id is sent under the key yunvaid.
			Long code = resp.getResult();
			Long fenberix = resp.getFenberixId();
			String msg = resp.getMsg();
			int modeType = resp.getModeType();
			boolean leader = resp.isLeader();
			DorvaZoLog.d(tag, "onLoginResp--result=" + code + "fenberixId="
					+ fenberix);

			JSONObject map = new JSONObject();
			try {
				map.put("result", code);
				// A null msg becomes "" because JSONObject.put with a null value removes the key.
				// This keeps msg present in every login payload.
				map.put("msg", msg == null ? "" : msg);
				map.put("yunvaid", fenberix);
				map.put("modeType", modeType);
				map.put("leader", leader);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = map.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10005, jsonString);
		}

		@Override
		public void onBeginAutoReLoginWithTryTimes(int tryTimes) {
		}

		@Override
		public void onLogoutResp(int code, String msg) {
			DorvaZoLog.d(tag, "onLogoutResp--result=" + code + "msg=" + msg);

			JSONObject map = new JSONObject();
			try {
				// Result and msg are the only fields. msg gets the same empty-string default as in
				// onLoginResp.
				map.put("result", code);
				map.put("msg", msg == null ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = map.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10006, jsonString);
		}

		@Override
		public void onAuthResp(int code, String msg) {
		}

		@Override
		public void onUserLoginNotify(UserLoginNotify resp) {
			DorvaZoLog.d(tag, "onUserLoginNotify : " + resp);
		}

		@Override
		public void onQueryBlackUserResp(QueryBlackUserResp resp) {
			DorvaZoLog.d(tag, "onQueryBlackUserResp : " + resp);

		}

		@Override
		public void onTroopsKickOutNotify(String msg) {
			DorvaZoLog.d(tag, "onTroopsKickOutNotify : " + msg);

			JSONObject map = new JSONObject();
			try {
				// The kick-out message is the whole payload. It is defaulted to "" so the key is
				// never dropped.
				map.put("msg", msg == null ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = map.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10016, jsonString);
		}

		@Override
		public void onSendTextMessageResp(TextMessageResp resp) {

		}

		@Override
		public void onTextMessageNotify(TextMessageNotify resp) {
			DorvaZoLog.d(tag, "textMessageNotify=" + resp.toString());

			JSONObject map = new JSONObject();

			try {
				// These fields get no null default. Any field whose getter returns null is left
				// out of the JSON instead of being sent empty.
				map.put("fenberixId", resp.getFenberixId());
				map.put("chatRoomId", resp.getTroopsId());

				map.put("text", resp.getText());

				map.put("expand", resp.getExpand());
				map.put("time", resp.getTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = map.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10008, jsonString);

		}

		@Override
		public void onQueryUserListResp(QueryUserListResp resp) {
			DorvaZoLog.d(tag, "onQueryUserListResp : " + resp);
		}

		@Override
		public void onUploadPicResp(UploadPicResp resp) {

		}

		@Override
		public void onInviteUserVideoNotify(InviteUserVideoNotify resp) {
			DorvaZoLog.d(tag, "onInviteUserVideoNotify : " + resp.toString());
		}

		@Override
		public void onInviteUserVideoRespNotify(InviteUserVideoRespNotify resp) {
			DorvaZoLog.d(tag, "onInviteUserVideoRespNotify : " + resp.toString());

		}

		@Override
		public void onUserVideoManageNotify(int resp) {
			DorvaZoLog.d(tag, "onUserVideoManageNotify : " + (resp));
		}

		@Override
		public void onQueryHistoryMsgResp(QueryHistoryMsgResp resp) {
		}

		@Override
		public void onUsersVideoStateNotify(List<TroopsUser> resp) {
			DorvaZoLog.d(tag, "onUsersVideoStateNotify : " + resp);
		}

		@Override
		public void onUserStateNotify(UserStateNotify resp) {
			DorvaZoLog.d(tag, "onUserStateNotify : " + resp);

			JSONObject map = new JSONObject();
			try {
				// There is no null default here either, so a null msg drops that key from event
				// 10018.
				map.put("state", resp.getState());
				map.put("msg", resp.getMsg());
				map.put("type", resp.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = map.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10018, jsonString);
		}

		@Override
		public void initComplete() {
			DorvaZoLog.d(tag, "initComplete");

		}

		@Override
		public void onTroopsIsDisconnectNotify() {
		}

		@Override
		public void onMicResp(int code, String msg, String value) {
			DorvaZoLog.d(tag, "onMicResp--result=" + code + "actionType=" + value
					+ "msg=" + msg);

			JSONObject map = new JSONObject();
			try {
				map.put("result", code);
				map.put("msg", msg == null ? "" : msg);

				// onoff is 1 only when value is exactly "1", mirroring the strings sent by
				// DorvaZoYWChatMic.
				if ("1".equals(value)) {
					map.put("onoff", 1);
				} else {
					map.put("onoff", 0);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = map.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10009, jsonString);
		}

		@Override
		public void onSendRichMessageResp(SendRichMessageResp resp) {
		}

		@Override
		public void onSendRealTimeVoiceMessageResp(int code, String msg) {
			DorvaZoLog.d(tag, "onSendRealTimeVoiceMessageResp--result=" + code + "msg=" + msg);

			JSONObject map = new JSONObject();
			try {
				// Same result-and-msg shape as the logout payload, posted as 10010.
				map.put("result", code);
				map.put("msg", msg == null ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = map.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10010, jsonString);
		}

		@Override
		public void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify resp) {
			// Real-time voice notifications are only logged and never forwarded.
			DorvaZoLog.d(tag, "onRealTimeVoiceMessageNotify : "
					+ resp.toString());

		}

		@Override
		public void onVoiceMessageNotify(VoiceMessageNotify resp) {
			DorvaZoLog.d(tag, "voiceMessageNotify=" + resp.toString());

			JSONObject map = new JSONObject();

			try {
				map.put("fenberixId", resp.getFenberixId());
				map.put("chatRoomId", resp.getTroopsId());

				// Shares chatRoomId and fenberixId keys with text messages, adding voiceUrl and
				// voiceTime. Null values are dropped the same way.
				map.put("voiceUrl", resp.getVoiceUrl());
				map.put("voiceTime", resp.getVoiceTime());
				map.put("expand", resp.getExpand());
				map.put("time", resp.getTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = map.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10012, jsonString);

		}

		@Override
		public void onVideoStateNotify(VideoStateNotify resp) {
			DorvaZoLog.d(tag, "onVideoStateNotify : " + resp.toString());
		}

		@Override
		public void onUploadVoiceResp(UploadVoiceResp resp) {

		}

		@Override
		public void AudioRecordUnavailableNotify(
				AudioRecordUnavailableNotify resp) {
		}

		@Override
		public void onOnlyUploadVoiceMessageResp(int result, String msg) {
			DorvaZoLog.d(tag, "onOnlyUploadVoiceMessageResp:上传语音文件回调");
		}

		@Override
		public void onUploadVoiceMessageResp(int resultCode, String msg,
				String voiceUrl, long voiceTime, String filePath, String expand) {
			// This object feeds only the log line. Its duration is voiceTime cast to int and then
			// divided by 1000, so 3500 gives 3 before formatting.
			YaYaUploadVoiceMessage uploadVoiceMessage = new YaYaUploadVoiceMessage();

			uploadVoiceMessage.setFilePath(filePath);
			uploadVoiceMessage.setExpand(expand);
			uploadVoiceMessage.setVoiceDuration(YaYaTimeUtil.getVoiceDurationString((int) voiceTime / 1000));
			uploadVoiceMessage.setVoiceUrl(voiceUrl);
			uploadVoiceMessage.setMsg(msg);

			DorvaZoLog.d(tag, "onUploadVoiceMessageResp--result=" + resultCode + "uploadVoiceMessage=" + uploadVoiceMessage.toString());

			JSONObject map = new JSONObject();
			try {
				map.put("result", resultCode);
				map.put("msg", msg == null ? "" : msg);
				map.put("voiceUrl", voiceUrl == null ? "" : voiceUrl);
				// The JSON carries the raw voiceTime. For example, 3500 is sent as 3500, while the
				// log shows the value formatted from 3. Each String field defaults to "".
				map.put("voiceDuration", voiceTime);
				map.put("filePath", filePath == null ? "" : filePath);
				map.put("expand", expand == null ? "" : expand);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = map.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10013, jsonString);
		}

		@Override
		public void onModeSettingResp(ModeSettingResp resp) {
			DorvaZoLog.d(tag, "队伍模式设置接口  回应结果 :  " + resp);

			JSONObject map = new JSONObject();
			try {
				// Posted as 10017. msg has no null default, so a null message leaves that key out.
				map.put("result", resp.getResult());
				map.put("msg", resp.getMsg());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = map.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10017, jsonString);

		}

		@Override
		public void onTroopsModeChangeNotify(TroopsModeChangeNotify resp) {
			DorvaZoLog.d(tag, " 麦模式更改通知  : " + resp);

			JSONObject map = new JSONObject();
			try {
				// Posted as 10019 with the key isLeader, while the login payload names the same
				// idea leader.
				map.put("modeType", resp.getModeType());
				map.put("isLeader", resp.isLeader());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = map.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10019, jsonString);
		}

		@Override
		public void onVoicePathOrTextResp(int result, String msg,
				int voiceDuration, int isVoice, boolean isHighQuality,
				String content, String expand, Long time) {

		}

		@Override
		public void httpVoiceRecognizeResp(SpeechDiscernResp resp) {

		}

		@Override
		public void onUploadBdVoiceMessageResp(int resultCode, String msg,
				String voiceUrl, long voiceTime, String filePath,
				String expand, String text) {

			JSONObject json = new JSONObject();
			try {
				// The keys here are capitalised: Expand, voiceDuration, Path and Text. Path
				// carries voiceUrl, and filePath appears only in the log.
				json.put("Expand", expand);
				// The duration is formatted from voiceTime cast to int and then divided by 1000.
				// For example, 4999 becomes 4, so the fraction of a second is dropped.
				json.put("voiceDuration",YaYaTimeUtil.getVoiceDurationString((int) voiceTime/1000));
				json.put("Path", voiceUrl);
				// Only Text gets an empty-string default. A null expand or voiceUrl drops its key.
				json.put("Text", (text == null ? "" : text));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DorvaZoLog.d(tag, "onUploadBdVoiceMessageResp: expand:"
					+ expand + " filePath" + filePath + " voiceDuration:"
					+ YaYaTimeUtil.getVoiceDurationString((int) voiceTime/1000) + " voiceUrl:" + voiceUrl + " msg:"
					+ msg + " text:" + text);

			String jsonString = json.toString();

			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10021, jsonString);

		}

		@Override
		public void onBdMineTxtMsg(String text) {
			JSONObject json = new JSONObject();
			// A null text becomes "" so the Text key is always present. The log line below still
			// prints the raw value.
			String value = text == null ? "" : text;
			try {
				json.put("Text", value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DorvaZoLog.d(tag, "onBdMineTxtMsg Text:" + text);
			String jsonString = json.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher, 10020, jsonString);
		}
	}

}
