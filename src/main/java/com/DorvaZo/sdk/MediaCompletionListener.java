/*
 * Completion listener that counts down loop plays for a player and tells the GL view when a player
 * registered in handleMap finishes.
 */
package com.DorvaZo.sdk;

import android.media.MediaPlayer;

import com.DorvaZo.sdk.utils.DorvaZoLog;

class MediaCompletionListener  implements MediaPlayer.OnCompletionListener{
	final DorvaZoMediaClient mediaClient;
	MediaCompletionListener(DorvaZoMediaClient mediaClient) {
		this.mediaClient = mediaClient;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		mediaClient.playingPlayers.remove(mp);
		if (mediaClient.loopPlayer.containsKey(mp)) {
			// A stored count of 3 becomes 2 and the player restarts; a count of 1 becomes 0, and
			// the entry is removed and completion reported.
			Integer loop =  mediaClient.loopPlayer.get(mp) - 1;
			if (loop > 0) {
				mp.start();
				mediaClient.playingPlayers.add(mp);
				mediaClient.loopPlayer.put(mp,loop);
				DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "Completion player:"+mp.toString()+"loop:"+loop);
				return;
			}else {
				mediaClient.loopPlayer.remove(mp);
			}
		}
		// Only players registered in handleMap produce a completion message.
		if (mediaClient.handleMap.get(mp) != null) {
			DorvaZoGlobal.ms_c_GLView.mediaMessage(mp);
		}
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "setOnCompletionListener playingPlayers size:" + mediaClient.playingPlayers.size());
		
	}
}
