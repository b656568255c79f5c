/*
 * Video size listener that keeps a client reference but ignores size changes.
 */
package com.DorvaZo.sdk;

import android.media.MediaPlayer;

class MediaVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener{
	final DorvaZoMediaClient mediaClient;
	MediaVideoSizeListener(DorvaZoMediaClient mediaClient) {
		this.mediaClient = mediaClient;
	}
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		
	}
}
