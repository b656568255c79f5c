/*
 * Bridges calls from the engine into a voice SDK wrapper held behind YaYaVoiceInterface. Each
 * public method reads the current method key from the SDK center and the ArrayList<String> of
 * arguments stored under that key. Calls without arguments drop the entry and forward at once on
 * the caller's thread. The others post a Runnable to the stored Handler, which parses the
 * arguments by position, forwards them and then removes the entry. init must run before any other
 * method, because they use the static fields it sets; every method returns an empty string except
 * the pause-state query, which also stores its int through setIntResult.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.yaya.YaYaVoiceImpl;
import com.dravano.engine.ext.yaya.YaYaVoiceInterface;

import java.util.ArrayList;

public class YaYaVoiceHelper {
	/**
	 * Shared log tag for every message this class writes.
	 */
	public static final Tag tag = Tag.THIRDSDK;
	/**
	 * Stays null when init cannot load the probed class. Every forwarding path checks it, so
	 * without the SDK each call only logs and clears its map entry.
	 */
	private static YaYaVoiceInterface mYaYa = null;
	/**
	 * Source of both the per-call key and the parameter map. Every bridge method reads it before
	 * doing anything else, so a call made before init fails with a NullPointerException at
	 * getMethodMapKey.
	 */
	private static DorvaZoSDKCenter mSdkCenter = null;
	/**
	 * Used only as the context for toasts and as the constructor argument of the implementation.
	 */
	private static DorvaZoBaseGameActivity mActivity = null;
	/**
	 * Handler that receives the posted tasks. Argument parsing and the forwarded calls of the
	 * posting methods run on its thread, not on the caller's.
	 */
	private static Handler mHandler = null;

	/** 设置是否允许 获取声音分贝数据 */
	public static String DorvaZoYWAudioMeteringEnabled() {
		DorvaZoLog.d(tag, "DorvaZoYWAudioMeteringEnabled");

		// The key is read once here into a final local, so the posted task parses and removes the
		// entry for this call rather than whatever key is current when it runs.
		final String mKey = mSdkCenter.getMethodMapKey();
		// The map value is cast without a check. A value that is not an ArrayList throws
		// ClassCastException here on the caller's thread, outside the task's try block.
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		// Posting means this method returns before the interface is called. Nothing the forwarded
		// call does can reach the returned string.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int canMetering;
				try {
					// The first element must be a decimal int. For example, "1" becomes 1, while
					// "yes" throws NumberFormatException and an empty list throws
					// IndexOutOfBoundsException; both land in the catch block and skip the
					// forwarded call.
					canMetering = Integer
							.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					// The entry is dropped on the failure path too, so a call with bad arguments
					// does not stay in the map.
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				// Null when init found no SDK class. In that case the call is skipped, but the
				// entry below is still removed.
				if(mYaYa != null){
					mYaYa.DorvaZoYWAudioMeteringEnabled(canMetering);
				}

				// Removal comes after forwarding, so the entry stays readable from the moment of
				// the call until the task finishes.
				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		// The same empty string is returned whether parsing later succeeds or fails, because
		// parsing has not run yet.
		return "";
	}
	
	/** 设置是否允许 贴近感应的 听筒模式 */
	public static String DorvaZoYWAudioProximityMonitoringEnabled() {
		DorvaZoLog.d(tag, "DorvaZoYWAudioProximityMonitoringEnabled");

		// Same captured-key and posted-task flow as the metering method, with one int argument in
		// position 0.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int canProximity;
				try {
					canProximity = Integer
							.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWAudioProximityMonitoringEnabled(canProximity);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/** 禁麦/解麦 */
	public static String DorvaZoYWChatMic() {
		DorvaZoLog.d(tag, "DorvaZoYWChatMic");

		// Expects two positions: an int at 0 and a string at 1 that is passed on without parsing.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				int chat;
				String backJson;
				
				try {
					// Only position 0 is parsed. A list such as ["0", "{}"] yields chat 0 and
					// backJson "{}", and any elements after position 1 are ignored.
					chat = Integer.parseInt(params.get(0));
					backJson = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWChatMic(chat,backJson);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/** 登录绑定 */
	public static String DorvaZoYWLoginBindingWithTT() {
		DorvaZoLog.d(tag, "DorvaZoYWLoginBindingWithTT");

		// Expects five positions, as described inside the task.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				String fenberixId;
				String tt;
				int boardIsLeader;
				int modeType;
				int enterTroopsSeq;
				
				// Positions are the contract with the caller: fenberixId, then tt, then three
				// decimal ints. Integer.parseInt rejects values outside the int range, such as
				// "2147483648", and padded values, such as " 1".
				try {
					fenberixId = params.get(0);
					tt = params.get(1);
					boardIsLeader = Integer.parseInt(params.get(2));
					modeType = Integer.parseInt(params.get(3));
					enterTroopsSeq = Integer.parseInt(params.get(4));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				// All five values are parsed before this point, so the interface never receives a
				// partly filled set.
				if(mYaYa != null){
					mYaYa.DorvaZoYWLoginBindingWithTT(fenberixId, tt, boardIsLeader,
							modeType, enterTroopsSeq);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/**
	 * 登录
	 */
	public static String DorvaZoYWLoginWithSeq() {
		DorvaZoLog.d(tag, "DorvaZoYWLoginWithSeq");

		// Expects four positions: a string id, then three decimal ints.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				String fenberixId;
				int boardIsLeader;
				int modeType;
				int enterTroopsSeq;
				
				try {
					// For example, ["abc", "1", "2", "3"] gives fenberixId "abc", boardIsLeader 1,
					// modeType 2 and enterTroopsSeq 3. A list of three elements fails at position
					// 3, and no call is made.
					fenberixId = params.get(0);
					boardIsLeader = Integer.parseInt(params.get(1));
					modeType = Integer.parseInt(params.get(2));
					enterTroopsSeq = Integer.parseInt(params.get(3));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWLoginWithSeq(fenberixId, boardIsLeader, modeType, enterTroopsSeq);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/**
	 * 登出
	 */
	public static String DorvaZoYWLogout() {
		DorvaZoLog.d(tag, "DorvaZoYWLogout");

		// Calls without arguments remove the entry first and synchronously, and they forward on
		// the caller's thread instead of posting to the handler.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);
		
		// The entry is already gone, so skipping the call when the SDK is missing leaves nothing
		// behind in the map.
		if(mYaYa != null){
			mYaYa.DorvaZoYWLogout();
		}

		return "";
	}
	
	/** 是否允许获取分贝 */
	public static String DorvaZoYWMeteringEnabled() {
		DorvaZoLog.d(tag, "DorvaZoYWMeteringEnabled");

		// One int argument at position 0, parsed on the handler thread like the other single-flag
		// setters.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				int canMetering;
				
				try {
					canMetering = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWMeteringEnabled(canMetering);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/**
	 * 设置麦模式
	 */
	public static String DorvaZoYWMicModeSettingWithmodeType() {
		DorvaZoLog.d(tag, "DorvaZoYWMicModeSettingWithmodeType");

		// One int argument at position 0, parsed as the mode value.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				int modeType;
				
				try {
					modeType = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWMicModeSettingWithmodeType(modeType);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/** 取消识别 */
	public static String DorvaZoYWcancelRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		// Same synchronous flow without arguments as the logout method: remove the entry, then
		// forward if the implementation exists.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.DorvaZoYWcancelRecognize();
		}

		return "";
	}
	
	/** 取消 语音和语音识别 */
	public static String DorvaZoYWcancelVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		// Synchronous flow without arguments, the same as cancelRecognize.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.DorvaZoYWcancelVoiceAndTextRecognize();
		}

		return "";
	}

	
	/** 结束实时语音识别 */
	public static String DorvaZoYWfinishRealVoiceRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		// Synchronous flow without arguments; the entry is removed before the forwarded call.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.DorvaZoYWfinishRealVoiceRecognize();
		}

		return "";
	}
	
	/** 结束文本识别 */
	public static String DorvaZoYWfinishTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		// Synchronous flow without arguments, forwarding only when the implementation exists.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.DorvaZoYWfinishTextRecognize();
		}

		return "";
	}
	
	/** 结束语音和语音识别 */
	public static String DorvaZoYWfinishVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		// Synchronous flow without arguments; it clears the entry even when nothing is forwarded.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.DorvaZoYWfinishVoiceAndTextRecognize();
		}

		return "";
	}
	
	/** 获取当前麦状态 */
	public static String DorvaZoYWgetCurrentMicState() {
		DorvaZoLog.d(tag, "DorvaZoYWgetCurrentMicState");

		// Posts a task that parses one int and forwards it. Any state the implementation reports
		// is not returned through this method's string.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				int modeType;
				
				try {
					modeType = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWgetCurrentMicState(modeType);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	
	/** 初始化 识别类 */
	public static String DorvaZoYWinitRecognizeManage() {
		DorvaZoLog.d(tag, "DorvaZoYWinitRecognizeManage");

		// Expects five positions, mixing strings and ints.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				String apiKey;
				int appId;
				int ywPath;
				String sceneId;
				String nodeId;
				
				try {
					// Positions 0, 3 and 4 are taken as strings, and only 1 and 2 go through
					// Integer.parseInt. For example, ["k", "7", "0", "s", "n"] gives appId 7 and
					// ywPath 0.
					apiKey = params.get(0);
					appId = Integer.parseInt(params.get(1));
					ywPath = Integer.parseInt(params.get(2));
					sceneId = params.get(3);
					nodeId = params.get(4);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWinitRecognizeManage(apiKey, appId, ywPath, sceneId, nodeId);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/** 使用 appId 初始化 */
	public static String DorvaZoYWinitWithAppId() {
		DorvaZoLog.d(tag, "DorvaZoYWinitWithAppId");

		// Expects four positions: int, string, int, int.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				int eventDispatcher;
				String gameAppId;
				int debugMode;
				int test;
				
				try {
					// Positions 0, 2 and 3 must be decimal ints, and position 1 is kept as a
					// string. If any one of them fails, the whole call is skipped.
					eventDispatcher = Integer.parseInt(params.get(0));
					gameAppId = params.get(1);
					debugMode = Integer.parseInt(params.get(2));
					test = Integer.parseInt(params.get(3));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWinitWithAppId(eventDispatcher, gameAppId, debugMode, test);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/** 是否自动播放语音消息 */
	public static String DorvaZoYWisAutoPlayVoiceMessage() {
		DorvaZoLog.d(tag, "DorvaZoYWisAutoPlayVoiceMessage");

		// One int argument at position 0.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				int autoPlay;
				
				try {
					autoPlay = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWisAutoPlayVoiceMessage(autoPlay);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	
	/**
	 * 判断语音消息是否 处于 暂停播放状态，结果同时写入 setIntResult
	 * */
	public static String DorvaZoYWisPausePlayAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWisPausePlayAudio");

		// Synchronous query: the entry is removed and the value is read on the caller's thread, so
		// a result can be returned directly.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		// Defaults to 0 when no implementation exists, so the caller receives "0" and an int
		// result of 0.
		int pause = 0;
		
		if(mYaYa != null){
			pause = mYaYa.DorvaZoYWisPausePlayAudio();
		}

		// Stored in the center before returning, so the int result and the returned string always
		// carry the same value.
		mSdkCenter.setIntResult(pause);

		// String concatenation turns the int into its decimal text, so 1 becomes "1".
		return pause + "";
	}
	
	/** 播放本地音频文件 */
	public static String DorvaZoYWplayAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWplayAudio");

		// One string argument at position 0, passed as the local audio path.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				String audioPath;
				
				try {
					// Nothing is parsed here, so the only failure is a missing element. A null
					// element would be forwarded as is.
					audioPath = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWplayAudio(audioPath);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/** 播放在线音频文件 */
	public static String DorvaZoYWplayOnlineAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWplayOnlineAudio");

		// Same shape as playAudio: one string at position 0, forwarded to the online-audio call.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				String audioPath;
				
				try {
					audioPath = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWplayOnlineAudio(audioPath);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/** 释放语音实例 */
	public static String DorvaZoYWreleaseInstance() {
		DorvaZoLog.d(tag, "DorvaZoYWreleaseInstance");

		// Synchronous flow without arguments. mYaYa is not cleared afterwards, so later calls
		// still reach the implementation.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.DorvaZoYWreleaseInstance();
		}

		return "";
	}
	
	/**  发送文本消息 */
	public static String DorvaZoYWsendTextMessage() {
		DorvaZoLog.d(tag, "DorvaZoYWsendTextMessage");

		// Expects two strings, the words first and the speaker name second. Neither is parsed.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				String words;
				String speakName;
				
				try {
					words = params.get(0);
					speakName = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWsendTextMessage(words, speakName);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/** 发送语音消息 */
	public static String DorvaZoYWsendVoiceMessage() {
		DorvaZoLog.d(tag, "DorvaZoYWsendVoiceMessage");

		// Expects three positions: a string path, an int time and a string speaker name.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				String voiceFilePath;
				int voiceTime;
				String speakName;
				
				try {
					voiceFilePath = params.get(0);
					// Only the middle position is numeric. For example, ["a.amr", "5", "me"] gives
					// voiceTime 5.
					voiceTime = Integer.parseInt(params.get(1));
					speakName = params.get(2);
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWsendVoiceMessage(voiceFilePath, voiceTime, speakName);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/** 暂停/恢复 正在播放的语音 */
	public static String DorvaZoYWsetPausePlayRealAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWsetPausePlayRealAudio");

		// One int argument at position 0, passed on as the pause flag.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				int canPause;
				
				try {
					canPause = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWsetPausePlayRealAudio(canPause);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/** 开启实时语音识别 */
	public static String DorvaZoYWstartRealVoiceRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		// Synchronous flow without arguments; it forwards directly when the implementation exists.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.DorvaZoYWstartRealVoiceRecognize();
		}

		return "";
	}
	
	/** 开始录音 */
	public static String DorvaZoYWstartRecords() {
		DorvaZoLog.d(tag, "DorvaZoYWstartRecords");

		// Expects a string path at position 0, then two decimal ints at positions 1 and 2.
		final String mKey = mSdkCenter.getMethodMapKey();
		@SuppressWarnings({ "unchecked" })
		final ArrayList<String> params = (ArrayList<String>) mSdkCenter
				.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				String filePath;
				int cacheType;
				int breakFlag;
				
				try {
					// For example, ["/tmp/r", "1", "0"] gives cacheType 1 and breakFlag 0. Extra
					// trailing elements are ignored.
					filePath = params.get(0);
					cacheType = Integer.parseInt(params.get(1));
					breakFlag = Integer.parseInt(params.get(2));
				} catch (Exception e) {
					makeToast("params not matched:" + params.toString());
					DorvaZoLog.e(tag, "e:" + e.toString());
					DorvaZoLog.e(tag, "YaYaVoiceHelper params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
					return;
				}
				
				if(mYaYa != null){
					mYaYa.DorvaZoYWstartRecords(filePath, cacheType, breakFlag);
				}

				mSdkCenter.getMethodParamsMap().remove(mKey);

			}
		});

		return "";
	}
	
	/** 开启文本识别 */
	public static String DorvaZoYWstartTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWstartTextRecognize");

		// Synchronous flow without arguments; the entry is removed before forwarding.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.DorvaZoYWstartTextRecognize();
		}

		return "";
	}
	
	/** 开启语音和语音识别 */
	public static String DorvaZoYWstartVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		// Synchronous flow without arguments, forwarding only when the implementation exists.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.DorvaZoYWstartVoiceAndTextRecognize();
		}

		return "";
	}
	
	/** 停止播放音频 */
	public static String DorvaZoYWstopPlayAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWstopPlayAudio");

		// Synchronous flow without arguments; it runs on the caller's thread.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.DorvaZoYWstopPlayAudio();
		}

		return "";
	}
	
	/** 停止录音 */
	public static String DorvaZoYWstopRecord() {
		DorvaZoLog.d(tag, "DorvaZoYWstopRecord");

		// Synchronous flow without arguments; the entry is removed whether or not the SDK is
		// present.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.DorvaZoYWstopRecord();
		}

		return "";
	}
	
	/** 开始录音识别 */
	public static String MobiMiragestartRecordRecognize() {
		DorvaZoLog.d(tag, "MobiMiragestartRecordRecognize");

		// Synchronous flow without arguments, forwarding to the interface method of the same name.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.MobiMiragestartRecordRecognize();
		}

		return "";
	}
	
	/** 停止录音识别 */
	public static String MobiMiragestopRecordRecognize() {
		DorvaZoLog.d(tag, "MobiMiragestopRecordRecognize");

		// Synchronous flow without arguments, the counterpart of the start call above.
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);// remove 防止重复
		
		if(mYaYa != null){
			mYaYa.MobiMiragestopRecordRecognize();
		}

		return "";
	}

	/**
	 * Must run before any bridge method. It stores the three collaborators and then probes for the
	 * SDK class to decide whether to create the implementation.
	 */
	public static void init(DorvaZoSDKCenter sdkcenter,
			DorvaZoBaseGameActivity activity, Handler handler) {
		
		DorvaZoLog.e(tag, "YaYaVoiceHelper init");
		
		// The fields are assigned before probing, so logging, toasts and map cleanup keep working
		// even when no SDK is found.
		mSdkCenter = sdkcenter;
		mActivity = activity;
		mHandler = handler;

		// 仅当语音 SDK 存在时才创建实现
		try {
			// Class.forName throws ClassNotFoundException when the class is absent. That is caught
			// below, and mYaYa keeps its previous value.
			Class.forName("com.fenberix.video.sdk.FenberixVideoTroops");
			DorvaZoLog.d(Tag.THIRDSDK, "find FenberixVideoTroops");
			// Runs only after a successful lookup. An exception thrown by the constructor is
			// caught by the same handler.
			mYaYa = new YaYaVoiceImpl(activity);
			
		} catch (Exception e) {

			DorvaZoLog.d(Tag.THIRDSDK, "not find FenberixVideoTroops");

		}

		
	}

	/**
	 * Shows the text through the activity stored by init. It is used only from the failure paths
	 * of the posted tasks, so it runs on the handler's thread.
	 */
	public static void makeToast(String s) {
		DorvaZoLog.showToast(mActivity, s);
	}
}
