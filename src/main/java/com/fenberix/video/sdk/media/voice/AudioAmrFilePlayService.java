/*
 * Plays one clip at a time: playAudio releases any current player, builds a new MediaPlayer,
 * prepares it asynchronously and starts it in onPrepared. Completion, error and a failed setup all
 * go through finish, which releases the player and clears the listener before calling it. Each
 * listener is therefore told at most once, and stopAudio silences the report.
 */
package com.fenberix.video.sdk.media.voice;

import android.content.Context;
import android.media.MediaPlayer;

import com.github.snowdream.android.util.Log;

/**
 * Plays an AMR file path or an online URL with MediaPlayer and reports the end through the
 * listener: errorCode 0 when played to the end, the MediaPlayer error (or -1 when it cannot
 * start) otherwise.
 */
public class AudioAmrFilePlayService implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	private final String TAG = "AudioAmrFilePlayService";
	private MediaPlayer mMediaPlayer;
	private VoicePlayCompletionListener listener;
	private String path;

	public AudioAmrFilePlayService(Context context) {
	}

	/**
	 * 播放本地文件或在线地址，正在播放的语音先停止
	 */
	public void playAudio(String path, VoicePlayCompletionListener listener) {
		Log.d(TAG, "playAudio:" + path);
		// Stopping first drops the previous listener, so a clip replaced by a new one is never
		// reported.
		stopAudio();
		this.path = path;
		this.listener = listener;
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// A setup failure reports -1 with zero duration at once, on the calling thread.
			finish(-1, 0);
		}
	}

	/**
	 * 停止播放，不回调监听
	 */
	public void stopAudio() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		listener = null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish(0, mp.getDuration());
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.w(TAG, "onError what:" + what + " extra:" + extra);
		finish(what, 0);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	private void finish(int errorCode, int duration) {
		// The listener is read before stopAudio clears it, so it may start a new playback from
		// playCompletion on a fully reset service.
		VoicePlayCompletionListener l = listener;
		stopAudio();
		if (l != null) {
			l.playCompletion(errorCode, path, duration);
		}
	}
}
