/*
 * Error listener that releases the failed player and removes it from all four of the client's
 * player collections. It returns true, which tells MediaPlayer the error was handled, so no
 * completion callback follows.
 */
package com.DorvaZo.sdk;

import android.media.MediaPlayer;

import com.DorvaZo.sdk.utils.DorvaZoLog;

class MediaErrorListener  implements MediaPlayer.OnErrorListener{
	final DorvaZoMediaClient mediaClient;
	MediaErrorListener(DorvaZoMediaClient mediaClient) {
		this.mediaClient = mediaClient;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "media on error");
		// 媒体播放错误，释放资源，删除列表中的播放器引用
		mp.release();
		mediaClient.handleMap.remove(mp);
		mediaClient.oldPlayers.remove(mp);
		mediaClient.playingPlayers.remove(mp);
		mediaClient.loopPlayer.remove(mp);
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "setOnErrorListener playingPlayers size:" + mediaClient.playingPlayers.size());
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "Close handleMap size:" + mediaClient.handleMap.size());
		return true;
	}
}
