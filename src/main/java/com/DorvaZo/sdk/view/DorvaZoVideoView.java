/*
 * Plays one video on a SurfaceView and reports its end to the native layer by sending VIDEOEND
 * with the stored event pointer through DorvaZoGlobal.ms_c_GLView. surfaceCreated builds the
 * player from a file under the app work path if that file exists, or else from the asset under the
 * project path. surfaceChanged prepares it, and the prepared listener starts it. Completion, a
 * click or surfaceDestroyed tears it down. firstCompletion and isSetData carry state between these
 * callbacks, and surfaceDestroyed resets both so the next surface starts over.
 */
package com.DorvaZo.sdk.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

/**
 * MobiMirage视频播放VideoView
 */
public class DorvaZoVideoView extends SurfaceView implements SurfaceHolder.Callback {

	private Context mContext;
	private String videoPath;
	private MediaPlayer mPlayer;
	/**
	 * Stays true until the first completion releases the player. While it is false, surfaceCreated
	 * builds no player and a later completion sends no second VIDEOEND.
	 */
	private boolean firstCompletion = true;

	/**
	 * Opaque value passed back unchanged with every VIDEOEND message.
	 */
	private int eventPointer = 0;
	/**
	 * Cleared when loading the data source fails, so surfaceChanged hides the view instead of
	 * calling prepare.
	 */
	private boolean isSetData = true;
	private static final int VIDEOEND = 230;

	public DorvaZoVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Only a playing player is stopped and reported, but in this constructor the view
				// hides on any click, even when nothing is playing.
				if (mPlayer != null && mPlayer.isPlaying()){
						mPlayer.stop();
						mPlayer.release();
						mPlayer = null;
						DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer, VIDEOEND, null);
				} 
				setVisibility(View.GONE);
			}
		});
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "VedioView");
	}

	public DorvaZoVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Unlike the two-argument constructor, this one hides the view only when a playing
				// player was stopped.
				if (mPlayer != null && mPlayer.isPlaying()){
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
					setVisibility(View.GONE);
					DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer, VIDEOEND, null);
				}
			}
		});
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "VedioView");
	}

	public DorvaZoVideoView(Context context, String videoPath,
			int eventPointer) {
		super(context);
		mContext = context;
		this.videoPath = videoPath;
		this.eventPointer = eventPointer;
		setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (mPlayer != null && mPlayer.isPlaying()){
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
					setVisibility(View.GONE);
					// Reads the field rather than the constructor parameter, so a later setInfo
					// changes the pointer that is reported.
					DorvaZoGlobal.ms_c_GLView.nativeMessage(DorvaZoVideoView.this.eventPointer, VIDEOEND, null);
				}
			}
		});
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "VedioView");
	}

	/**
	 * Sets the path and pointer that surfaceCreated and the end messages read. It must come before
	 * surfaceCreated when the constructor took no path.
	 */
	public void setInfo(String videoPath, int eventPointer) {
		this.videoPath = videoPath;
		this.eventPointer = eventPointer;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video surfaceChanged");
		if (isSetData) {
			try {
				// prepare blocks until loading is done; on success the prepared listener starts
				// playback. On failure VIDEOEND is still sent, so the native side gets an end even
				// when playback never starts.
				mPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer, VIDEOEND, null);
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video surfaceCreated");
		if (mPlayer == null && firstCompletion) {
			mPlayer = new MediaPlayer();
			// The work path and videoPath are joined with no separator, while the asset path below
			// puts File.separator between them.
			File file = new File(DorvaZoGlobal.getAppWorkPath()+videoPath);
			if (file.exists()) {
				DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video set data sdcard getExternalStorageDirectory:"+ DorvaZoGlobal.getAppWorkPath());
				try {
					mPlayer.setDataSource(file.getAbsolutePath());
				} catch (Exception e) {
					DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer, VIDEOEND, null);
					setVisibility(View.GONE);
					e.printStackTrace();
					isSetData = false;
				}
			} else {
				try {
					// openFd gives a byte range inside the package, so its start offset and length
					// are passed to setDataSource.
					AssetFileDescriptor afd = mContext.getAssets().openFd(DorvaZoGlobal.ms_str_ProjectPath + File.separator + videoPath);
					FileDescriptor fd = afd.getFileDescriptor();
					mPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
					afd.close();
					DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video set data AssetFileDescriptor()");
				} catch (IOException e) {
					e.printStackTrace();
					isSetData = false;
					DorvaZoLog.showToast(mContext, "动画文件丢失...");
					DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer, VIDEOEND, null);
					// Returns before setDisplay; surfaceChanged then sees isSetData false and
					// hides the view.
					return;
				}
			}

			if (isSetData) {
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// These sizes are read before prepare and are only logged.
				int vWidth = mPlayer.getVideoWidth();
				int vHeight = mPlayer.getVideoHeight();
				DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video width:height= "+ vWidth + " : " + vHeight);
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video onPrepared");
						mp.start();						
						Toast.makeText(mContext, 
								MirageUtils.getStringByR(mContext, "R.string.mirage_toast_click_to_jump"),
								Toast.LENGTH_SHORT).show();
					}
				});
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "media onCompletion");
						// firstCompletion keeps a repeated completion from releasing twice or
						// sending a second VIDEOEND.
						if (mPlayer != null && firstCompletion) {
							mPlayer.release();
							mPlayer = null;
							DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "vedio mPlayer.release");
							firstCompletion = false;
							DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer, VIDEOEND, null);
						}
						setVisibility(View.GONE);
					}
				});
			}
			// The surface is attached here, before surfaceChanged calls prepare.
			mPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video surfaceDestroyed");
		// Only playback stopped partway is reported as ended here.
		if (mPlayer != null && mPlayer.isPlaying()) {
			DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video Destroyed with isPlaying");						
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
			setVisibility(View.GONE);
			DorvaZoGlobal.ms_c_GLView.nativeMessage(eventPointer, VIDEOEND, null);
		}
		// Reset so the next surfaceCreated builds and loads a new player. A player that was not
		// playing (prepared, or failed to load) is released too.
		firstCompletion = true;
		isSetData = true;
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = null;
	}

}
