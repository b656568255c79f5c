/*
 * Records microphone audio into an AMR-NB file with a MediaRecorder, capped at a maximum duration,
 * and passes the bytes to a listener once stopping finishes. startRecord claims the recording
 * flag, takes transient audio focus, mutes music, builds a fresh recorder and writes to a randomly
 * named .amr file. stopRecord only posts a delayed message to the companion handler, which does
 * the real stop, checks and callback. Reaching the maximum duration through onInfo notifies the
 * listener and then goes through the same stop path. Most fields are package-visible because the
 * handler reads and writes them directly.
 */
package com.fenberix.video.sdk.media.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.interfaces.logic.RecordingSessionManager;
import com.fenberix.video.sdk.interfaces.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioAmrFileRecordService implements AudioManager.OnAudioFocusChangeListener, MediaRecorder.OnInfoListener {

	private final String TAG = "AudioAmrFileRecordService";
	/** 录音对象 */
	MediaRecorder mMediaRecorder;
	/**
	 * Holds the latest recording's file after stop so the handler can read it, delete it or report
	 * its path.
	 */
	File mRecAudioTmpFile;
	/** 是否正在录音 */
	AtomicBoolean isRecording = new AtomicBoolean(false);
	/** 录音开始时间 */
	long recordStartTime;
	/** 录音结束时间 */
	long recordEndTime;
	/** 录音监听回调接口 */
	RecordOnCompleteListener listener;
	/**
	 * Compared with the first five bytes of the recorded file to accept it as AMR.
	 */
	String amrHead = "#!AMR";
	/** 小米手机需要特殊设置 */
	private boolean isMI2 = false;
	/**
	 * Handler binds to the Looper of the constructing thread, so the service must be built on a
	 * thread with a Looper, and stop processing runs there.
	 */
	private Handler handler = new AudioAmrRecordHandler(this);
	/** 音频管理器 */
	AudioManager audioManager;

	/**
	 * Recordings shorter than this are deleted by the handler instead of being delivered.
	 */
	int minMilliseconds;

	private int maxMilliseconds;

	/**
	 * 构造录音对象
	 * 
	 */
	public AudioAmrFileRecordService(Context context) {
		// On these models, with API 11 or later, startRecord uses the VOICE_COMMUNICATION source
		// instead of MIC.
		if (android.os.Build.MODEL != null && ((android.os.Build.MODEL.contains("MI 2")) || (android.os.Build.MODEL.contains("HM 1SC")))) {
			isMI2 = true;
		} else {
			isMI2 = false;
		}
		if (context != null) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
	}

	/**
	 * Copies original[start, end) into a new array of length end - start, zero-filling past the
	 * source end; for a 3-byte source with start 0 and end 5, the result has 5 bytes and the last
	 * two are zero.
	 */
	static byte[] copyOfRange(byte[] original, int start, int end) {
		if (start > end) {
			throw new IllegalArgumentException();
		}
		int originalLength = original.length;
		if (start < 0 || start > originalLength) {
			throw new ArrayIndexOutOfBoundsException();
		}

		int resultLength = end - start;
		int copyLength = Math.min(resultLength, originalLength - start);
		byte[] result = new byte[resultLength];
		System.arraycopy(original, start, result, 0, copyLength);
		return result;
	}

	/**
	 * 开始录音
	 * 
	 * @param onCompleteListener
	 *            录音监听回调接口
	 */
	public boolean startRecord(String saveTmpPath, RecordOnCompleteListener onCompleteListener, int minMilliseconds, int maxMilliseconds) {
		Log.d(TAG, "开始录音");
		if(RecordingSessionManager.getInstance() != null){
			RecordingSessionManager.getInstance().beforeRecord();
		}
		
		try {
			// Only one start can win while the flag is set; a second call returns false without
			// touching the current recorder.
			if (isRecording.compareAndSet(false, true)) {
				File saveTmpFileDir = new File(saveTmpPath);
				if (!saveTmpFileDir.exists()) {
					saveTmpFileDir.mkdirs();
				}
				if (audioManager != null) {
					// Focus and the music mute are undone both in the catch below and by the
					// handler on stop.
					audioManager.requestAudioFocus(this  , AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				}
				// Any previous recorder is reset and released before a new one is made, so only
				// one native recorder is held.
				if (mMediaRecorder == null) {
					mMediaRecorder = new MediaRecorder();
				} else {
					mMediaRecorder.reset();
					mMediaRecorder.release();
					mMediaRecorder = null;
					mMediaRecorder = new MediaRecorder();
				}
				listener = onCompleteListener;
				// 设置录音为麦克风
				mMediaRecorder.reset();
				if (isMI2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
				} else {
					mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				}
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				// When this limit is reached, onInfo stops the recording.
				mMediaRecorder.setMaxDuration(maxMilliseconds);
				mMediaRecorder.setOnInfoListener(this);
				// 设置录音文件保存路径
				mRecAudioTmpFile = FileUtil.createFile(UUID.randomUUID().toString().toUpperCase().replaceAll("-", "").trim(), ".amr", saveTmpFileDir);
				mMediaRecorder.setOutputFile(mRecAudioTmpFile.getAbsolutePath());
				// 开始录音
				mMediaRecorder.prepare();
				mMediaRecorder.start();
				// Taken after start succeeds; the handler subtracts it from recordEndTime to get
				// the duration.
				recordStartTime = System.currentTimeMillis();
				this.maxMilliseconds = maxMilliseconds;
				this.minMilliseconds = minMilliseconds;
				return true;
			}
			return false;
		} catch (Exception e) {
			// Rolls back a failed start: release the recorder, clear the flag, return focus and
			// unmute, so a later start can try again.
			if (mMediaRecorder != null) {
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
			isRecording.set(false);
			if (audioManager != null) {
				audioManager.abandonAudioFocus(this);
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			}
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 停止录音
	 */
	public void stopRecord() {
		if (handler != null) {
			// Message 1 is handled by AudioAmrRecordHandler about 500 ms later, so capture runs on
			// for that time.
			handler.sendEmptyMessageDelayed(1, 500);
		}
	}

	/**
	 * 删除临时的录音文件
	 * 
	 * @param tmpFile
	 *            临时的录音文件
	 */
	final void deleteAudioTmpFile(File tmpFile) {
		if (tmpFile != null && tmpFile.exists()) {
			tmpFile.delete();
		}
	}

	/**
	 * 获取录音的音频数据字节数组
	 * 
	 * @return 音频数据字节数组
	 */
	final byte[] getAudioData() {
		// Stays null when there is no file or reading fails, which the handler treats as invalid
		// audio.
		byte[] audioData = null;
		try {
			if (mRecAudioTmpFile != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				InputStream bis = new FileInputStream(mRecAudioTmpFile);
				try {
					byte[] buffer = new byte[512];
					int len;
					while ((len = bis.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
					}
				} finally {
					bis.close();
				}
				audioData = baos.toByteArray();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return audioData;
	}

	/**
	 * Focus changes are ignored; recording continues regardless.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
	}
	
	
	/**
	 * The listener hears onMaxDuration before the normal stop is scheduled, and later gets
	 * onComplete from the handler.
	 */
	private void recordingTimeEnd(RecordOnCompleteListener listener){
		Log.d(TAG, "录音完成");
		try {
			if (listener != null) {
				listener.onMaxDuration();
			}
			stopRecord();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		Log.d(TAG, "what:" + what + " extra:" + extra);
		// Other info codes are only logged.
		if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
			recordingTimeEnd(this.listener);
		}
	}

	public boolean isRecording() {
		return isRecording.get();
	}
}
