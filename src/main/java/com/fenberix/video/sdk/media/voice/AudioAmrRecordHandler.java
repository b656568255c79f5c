/*
 * Performs the stop half of a recording for AudioAmrFileRecordService when message 1 arrives on
 * the handler's thread. It returns audio focus, unmutes music, stops and releases the recorder,
 * then measures the duration and decides whether to deliver bytes. Recordings that are too short,
 * unreadable, under five bytes or without the AMR header are deleted and reported as null. The
 * listener is then cleared and the session manager is told recording ended.
 */
package com.fenberix.video.sdk.media.voice;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.interfaces.logic.RecordingSessionManager;

class AudioAmrRecordHandler extends Handler {
	
	final AudioAmrFileRecordService service;  
	
	AudioAmrRecordHandler(AudioAmrFileRecordService service) {
		this.service = service;  
	}  

	@Override  
	public void handleMessage(Message msg) {  
		switch (msg.what) {  
		case 1:  
			Log.d("AudioAmrFileRecordService", "停止录音");
			byte[] sourcebuf = null;
			long duration = 0;
			try {
				try {
					if (service.audioManager != null) {
						service.audioManager.abandonAudioFocus(service);
						service.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
					}
					// 停止录音
					if (service.isRecording.get()) {

						if (service.mMediaRecorder != null) {
							try {
								// stop can throw, for example when nothing was captured; it is
								// swallowed so reset and release still run.
								service.mMediaRecorder.stop();
							} catch (Exception e) {
								// 关闭录音机出错
								e.printStackTrace();
							}
							service.recordEndTime = System.currentTimeMillis();
							service.mMediaRecorder.reset();
							service.mMediaRecorder.release();
							service.mMediaRecorder = null;
							service.isRecording.set(false);
						}
					}
					// 录音时长
					duration = service.recordEndTime - service.recordStartTime;
					if(duration<service.minMilliseconds){//录音时长少于最短时长不提交
						service.deleteAudioTmpFile(service.mRecAudioTmpFile);
						sourcebuf = null;
					} else {
						sourcebuf = service.getAudioData();
						if (sourcebuf == null || sourcebuf.length < 5) {
							// 音频数据无效
							service.deleteAudioTmpFile(service.mRecAudioTmpFile);
							sourcebuf = null;
						} else {
							// The first five bytes, decoded as UTF-8, must equal "#!AMR".
							String amrHeadStr = new String(AudioAmrFileRecordService.copyOfRange(sourcebuf, 0, 5), "UTF-8");
							if (!service.amrHead.equals(amrHeadStr)) {
								// 不是AMR文件头
								service.deleteAudioTmpFile(service.mRecAudioTmpFile);
								sourcebuf = null;
							}
						}
					}
					if (service.listener != null) {
						// The path is passed even when the file was just deleted and the data is
						// null.
						service.listener.onComplete(sourcebuf, duration, service.mRecAudioTmpFile.getAbsolutePath());  
					}
				} catch (Exception e) {
					// Any failure deletes the file and reports null, with an empty path if no file
					// was ever created.
					service.deleteAudioTmpFile(service.mRecAudioTmpFile);
					if (service.listener != null) {
						service.listener.onComplete(null, duration, service.mRecAudioTmpFile != null ? service.mRecAudioTmpFile.getAbsolutePath() : "");  
					}
				}
			} finally {
				// Clearing the listener ensures a later stop message cannot call back into a
				// finished session.
				service.listener = null;
			}
			if(RecordingSessionManager.getInstance() != null){
				RecordingSessionManager.getInstance().afterRecord();
			}
			break;  
		default:  
			break;  
		}  

	}  


}
