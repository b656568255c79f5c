/*
 * Playback callbacks: the end of a clip with its code and duration, plus loading progress and
 * completion for online voices.
 */
package com.fenberix.video.sdk.media.voice;

/**
 * 语音播放监听回调接口
 */
public interface VoicePlayCompletionListener {

	/** 播放结束：errorCode 为 0 表示正常播完 */
	void playCompletion(int errorCode, String path, int voiceduration);

	void loadOnlineVoiceProgress(int voiceTime, int progress, String path, int fileSize);

	void loadOnlineVoiceFinished(int voiceTime, String path, String voiceUrl, int fileSize);
}
