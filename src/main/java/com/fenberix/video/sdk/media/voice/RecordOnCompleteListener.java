package com.fenberix.video.sdk.media.voice;

/**
 * 录音监听回调接口
 */
public interface RecordOnCompleteListener {

	/**
	 * 录音结束：data 为 AMR 数据（无效或过短时为 null），duration 为录音毫秒数
	 */
	void onComplete(byte[] data, long duration, String filePath);

	/** 达到最长录音时长 */
	void onMaxDuration();
}
