package com.fenberix.video.sdk.media.voice;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.interfaces.logic.RecordingSessionManager;

class AudioAmrRecordHandler extends Handler {
	
	final AudioAmrFileRecordService ta;  
	
	AudioAmrRecordHandler(AudioAmrFileRecordService ta) {
		this.ta = ta;  
	}  

	@Override  
	public void handleMessage(Message msg) {  
		switch (msg.what) {  
		case 1:  
			Log.d("AudioAmrFileRecordService", "停止录音");
			byte[] sourcebuf = null;
			long de = 0;
			try {
				try {
					// Focus is released and music unmuted even when nothing was recording.
					if (ta.audioManager != null) {
						ta.audioManager.abandonAudioFocus(ta);
						ta.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
					}
					// 停止录音
					if (ta.isRecording.get()) {

						if (ta.mMediaRecorder != null) {
							try {
								// A failing stop is swallowed so the recorder is still released
								// and the recording flag cleared.
								ta.mMediaRecorder.stop();
							} catch (Exception e) {
								// 关闭录音机出错
								e.printStackTrace();
							}
							ta.recordEndTime = System.currentTimeMillis();
							ta.mMediaRecorder.reset();
							ta.mMediaRecorder.release();
							ta.mMediaRecorder = null;
							ta.isRecording.set(false);
						}
					}
					// 录音时长
					de = ta.recordEndTime - ta.recordStartTime;
					if(de<ta.minMilliseconds){//录音时长少于最短时长不提交
						ta.deleteAudioTmpFile(ta.mRecAudioTmpFile);
						sourcebuf = null;
					} else {
						sourcebuf = ta.getAudioData();
						// Fewer than five bytes cannot hold the header.
						if (sourcebuf == null || sourcebuf.length < 5) {
							// 音频数据无效
							ta.deleteAudioTmpFile(ta.mRecAudioTmpFile);
							sourcebuf = null;
						} else {
							String amrHeadStr = new String(AudioAmrFileRecordService.copyOfRange(sourcebuf, 0, 5), "UTF-8");
							if (!ta.amrHead.equals(amrHeadStr)) {
								// 不是AMR文件头
								ta.deleteAudioTmpFile(ta.mRecAudioTmpFile);
								sourcebuf = null;
							}
						}
					}
					// A null buffer means the clip was rejected and its file deleted, yet the path
					// is still passed.
					if (ta.listener != null) {
						ta.listener.onComplete(sourcebuf, de, ta.mRecAudioTmpFile.getAbsolutePath());  
					}
				} catch (Exception e) {
					ta.deleteAudioTmpFile(ta.mRecAudioTmpFile);
					if (ta.listener != null) {
						ta.listener.onComplete(null, de, ta.mRecAudioTmpFile != null ? ta.mRecAudioTmpFile.getAbsolutePath() : "");  
					}
				}
			} finally {
				// Cleared so a later stop cannot report this recording again.
				ta.listener = null;
			}
			// Pairs with beforeRecord in startRecord.
			if(RecordingSessionManager.getInstance() != null){
				RecordingSessionManager.getInstance().afterRecord();
			}
			break;  
		default:  
			break;  
		}  

	}  


}
