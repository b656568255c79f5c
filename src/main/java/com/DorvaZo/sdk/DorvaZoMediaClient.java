/*
 * Java side of a native audio player layer that also records from the microphone and copies
 * bundled assets to a working path. Open sets currentHandle and calls the native createPlayer. It
 * succeeds only if setPlayerObjectAndPlayerItf has run in between and left currentPlayObject set.
 * Open then binds the handle to that object and returns it as the token for the later calls.
 * Playback calls go to native code only while the token is still in playerItfAndObject, and
 * playingObject lists the tokens being played. Close drops both mappings, stops the player and
 * destroys it 200 ms later on a background thread. A missing external file is opened from assets
 * and queued on CopyThread for copying out.
 */
package com.DorvaZo.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DorvaZoMediaClient {
	private AssetManager am;
	public ConcurrentHashMap<Handle, PlayerObject> handleAndObject = new ConcurrentHashMap<Handle, PlayerObject>();// 存放open时设置的句柄和player对象
	private ConcurrentHashMap<PlayerItf, PlayerObject> playerItfAndObject = new ConcurrentHashMap<PlayerItf, PlayerObject>();// 存放播放时的playeritf和playerobj
	private Vector<PlayerObject> playingObject = new Vector<PlayerObject>();// 判断属于它的playerobj是否在播放
	/**
	 * Set by setPlayerObjectAndPlayerItf and read and cleared by Open, so it only carries a value
	 * between those two steps of one Open.
	 */
	private PlayerObject currentPlayObject = null;
	/**
	 * Set at the start of Open and cleared on each of its return paths;
	 * setPlayerObjectAndPlayerItf reads it to find an earlier object bound to the same handle.
	 */
	private Handle currentHandle = null;
	private boolean isPauseAllMusic = false;// 是否是暂停
	private HandlerThread handleThread = new HandlerThread("destroyPlayerObject");
	/**
	 * Runs on handleThread; msg.what carries the native object value to destroy.
	 */
	private Handler destroyPlayerObjectHandler;// 延迟销毁playerobj
	private Handler mainHandler;
	/**
	 * Incremented on each successful Open, decremented on the destroy thread after
	 * destroyPlayerObject runs; atomic, as the two threads update it.
	 */
	protected AtomicInteger existPlayerObjectNum = new AtomicInteger();// 创建了多少个playerObjec

	/**
	 * Guards against starting the recorder twice and against stopping one that never started.
	 */
	private boolean recording = false;
	private MediaRecorder mediaRecorder;


	public static final boolean isNew = true;

	/**
	 * Keyed by MediaPlayer and read and pruned by the completion and error listeners.
	 */
	public HashMap<MediaPlayer, Integer> handleMap = new HashMap<MediaPlayer,Integer >();
	/**
	 * Loop counts still to play per player; MediaCompletionListener decrements them.
	 */
	HashMap<MediaPlayer,Integer> loopPlayer = new HashMap<MediaPlayer,Integer>();
	public static native void MediaCompletJni(int handle);
	List<MediaPlayer>playingPlayers = new ArrayList<MediaPlayer>();
	List<MediaPlayer>oldPlayers = new ArrayList<MediaPlayer>();

	/**
	 * containsValue scans every entry, so this costs time linear in the map size.
	 */
	private boolean existHandle (int handle){
		return handleMap.containsValue(handle);
	}
	/**
	 * Doubles as getter and setter under one lock: null only reads the flag, while true or false
	 * stores it first and returns it.
	 */
	private boolean isPauseAllMusic(Boolean isPauseAllMusic) {
		synchronized (this) {
			if (isPauseAllMusic != null) {
				this.isPauseAllMusic = isPauseAllMusic;
			}
			return this.isPauseAllMusic;
		}
	}
	/** 检测指定的player是否在播放队列中 */
	private boolean  playingListIsContain(MediaPlayer player){
		if (player != null && playingPlayers.contains(player)) {
			return true;
		}
		return false;
	}
	/**
	 * False while pauseAllMusic or resumeAllMusic walk playingObject; Play polls it every 10 ms
	 * before starting a player.
	 */
	private boolean mCanOptionPlayingObject = true;
	Context context;
	/**
	 * The native engine and media layer are set up before any player can be made. handleThread
	 * must be started before getLooper is called, so that a looper exists to bind the destroy
	 * handler to.
	 */
	public DorvaZoMediaClient(Context context, Handler handler) {
		/** 创建音频引擎 */
		createEngine();
		/** 初始化native媒体层 */
		MediaInitJni();
		this.context =  context;
		am = context.getAssets();
		mainHandler = handler;
		copyThread = new CopyThread(am);
		copyThread.start();
		handleThread.start();
		destroyPlayerObjectHandler = new Handler(handleThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				destroyPlayerObject(msg.what);
				// The count drops only once the destroy has run, so Open's throttle sees objects
				// that are closed but not yet destroyed.
				existPlayerObjectNum.decrementAndGet();
				return true;
			}
		});
	}
	public native void MediaInitJni();
	public native void MediaUninitJni();
	/** 创建音频引擎 */
	public native boolean createEngine();

	public native boolean createPlayer(AssetManager mgr, String name);

	public native boolean destroyPlayerObject(int value);

	@Override
	protected void finalize() {
		// Native teardown is tied to garbage collection of the client, with the media layer
		// uninitialised before shutdown runs.
		MediaUninitJni();
		shutdown();
	}

	/** 释放所有与音乐相关的资源 */
	public native void shutdown();

	/** 把assets中的媒体文件拷贝到外部路径的线程 */
	class CopyThread extends Thread {
		/**
		 * Pending paths, index-aligned with forces; both are changed together so each path keeps
		 * its own force flag.
		 */
		private List<String> paths = new ArrayList<String>();
		/**
		 * Paths copied successfully in this process; addCopyPath rejects them, even with force
		 * set.
		 */
		private List<String> over = new ArrayList<String>();
		private List<Boolean> forces = new ArrayList<Boolean>();
		/**
		 * Path being copied now, checked so it is not queued a second time while in progress.
		 */
		private String mCurrent = "";
		private AssetManager am;

		public CopyThread(AssetManager am) {
			super("CopyMediaThread");
			this.am = am;
		}

		/**
		 * A path already queued, in progress or copied is ignored. Otherwise it is appended and
		 * the waiting copy loop is woken.
		 */
		public void addCopyPath(String path, boolean force) {
			synchronized (this) {
				if (paths.contains(path) || path.equals(mCurrent) || over.contains(path)) {
					return;
				}
				paths.add(path);
				forces.add(force);
				notifyAll();
			}
		}

		@Override
		public void run() {
			while (true) {
				// With an empty queue the thread sleeps until addCopyPath notifies, then rechecks
				// the queue.
				if (paths.size() == 0) {
					try {
						synchronized (this) {
							wait();
						}
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
					}
				}
				InputStream in = null;
				FileOutputStream out = null;
				// Head removed from both lists in the same step so paths and forces stay aligned.
				mCurrent = paths.remove(0);
				boolean force = forces.remove(0);
				File file = new File(mCurrent);
				// An existing, unforced path that was already copied is skipped rather than
				// overwritten.
				if (file.exists() && !force) {
					if (over.contains(mCurrent)) {
						continue;
					}
				}
				try {
					// The asset name is the path with the work path prefix stripped, so the work
					// path followed by sound/a.ogg opens asset sound/a.ogg.
					String name = mCurrent.replace(DorvaZoGlobal.WORKPATH, "");
					in = am.open(name, AssetManager.ACCESS_BUFFER);
					File parent = file.getParentFile();
					// 创建所有路径
					parent.mkdirs();
					// Opened with append false, so a forced copy replaces any partial or stale
					// file.
					out = new FileOutputStream(file, false);
					byte[] buffer = new byte[65536];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					out.flush();
					// Recorded only after the whole stream is written; an IOException leaves the
					// path out, so it can be queued again.
					over.add(mCurrent);
				} catch (IOException e) {
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
						}
					}
					DorvaZoLog.e(DorvaZoLog.Tag.MEDIA, "copy media : " + mCurrent + "; success");
				}
			}
		}
	}

	private CopyThread copyThread;

	// 使用句柄关联唯一的playerObj
	class Handle {
		/**
		 * The caller's int handle. Handle has no equals or hashCode, so maps compare instances,
		 * and Open scans the keys to reuse the instance already stored for a value.
		 */
		private int value;

		public Handle(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	// 使用playerItf关联唯一的playerObj
	class PlayerItf {
		private int value;

		public PlayerItf(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	/**
	 * Carries the native player object value and is the token Open returns. It has no equals or
	 * hashCode, so containsValue and the loops in Close match only the same instance.
	 */
	class PlayerObject {
		private int value;

		public PlayerObject(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	public Object Open(int handle, final String path) {
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "Open");
		// The existing Handle instance is reused so setPlayerObjectAndPlayerItf can find the
		// object already bound to this handle and replace it.
		for (Handle h : handleAndObject.keySet()) {
			if (h.getValue() == handle) {
				currentHandle = h;
				break;
			}
		}
		
		if (currentHandle == null) {
			currentHandle = new Handle(handle);
		}
		// With more than 30 undestroyed objects, Open waits up to 300 ms (delayed destroys run 200
		// ms after Close) for the count to come down, then opens all the same.
		if (existPlayerObjectNum.get() > 30) {
			mainHandler.post(new Runnable() {
				public void run() {
					DorvaZoLog.showToast(context,"too many media object without release, waitting!");
				}
			});
			for (int i = 0; i < 3 && existPlayerObjectNum.get() > 30; i++) {
				SystemClock.sleep(100);
			}
		}
		File file = new File(path);
		boolean success = false;
		// An existing external file is opened by path with no asset manager; otherwise the asset
		// name is derived from the path.
		if (file.exists()) {
			success = createPlayer(null, path);
		} else {
			String assetName = path.replace(DorvaZoGlobal.WORKPATH, "");
			success = createPlayer(am, assetName);
			DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "createAssetPlayer:" + success);
		}
		
		// Failure covers both a false return and a create that never reported its object through
		// setPlayerObjectAndPlayerItf.
		if (!success || currentPlayObject == null) {
			if (file.exists()) {
				// 外部文件无法播放时改用assets中的文件，并强制重新拷贝
				String assetName = path.replace(DorvaZoGlobal.WORKPATH, "");
				success = createPlayer(am, assetName);
				DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "createAssetPlayer:" + success);
				if (success && currentPlayObject != null) {
					handleAndObject.put(currentHandle, currentPlayObject);
					PlayerObject obj = currentPlayObject;
					currentPlayObject = null;
					currentHandle = null;
					existPlayerObjectNum.incrementAndGet();
					// The external copy failed to open, so it is copied again from assets with
					// force set.
					copyThread.addCopyPath(path, true);
					return obj;
				}
			}
			// The toast is posted through mainHandler, so it is shown on that handler's thread
			// rather than the caller's.
			mainHandler.post(new Runnable() {
				public void run() {
					DorvaZoLog.showToast(context,path + " not found");
				}
			});
			currentPlayObject = null;
			currentHandle = null;
			return null;
		} else {
			handleAndObject.put(currentHandle, currentPlayObject);
			PlayerObject obj = currentPlayObject;
			currentPlayObject = null;
			currentHandle = null;
			existPlayerObjectNum.incrementAndGet();
			// An asset-backed open queues a copy so later opens of the same path can use the
			// external file.
			if (!file.exists()) {
				copyThread.addCopyPath(path, false);
			}
			return obj;
		}
	}

	/**
	 * Records a new native player and its interface as the pending object for Open. If the current
	 * handle already maps to an object that still has an interface, that older player is stopped
	 * and dropped from the playing list. It is destroyed 200 ms later, its interface entry is
	 * removed, and Open's put then overwrites its handle entry.
	 */
	public void setPlayerObjectAndPlayerItf(int playerObject, int playerItf) {
		if (currentHandle != null && handleAndObject.containsKey(currentHandle)) {
			PlayerObject obj = handleAndObject.get(currentHandle);
			DorvaZoLog.d(DorvaZoLog.Tag.MEDIA,"plobj : " + obj);
			PlayerItf key = null;
			for (PlayerItf entry : playerItfAndObject.keySet()) {
				// Compared with ==, because PlayerObject keys and values match only by instance.
				if (playerItfAndObject.get(entry) == obj) {
					key = entry;
					break;
				}
			}
			if (key != null) {
				DorvaZoLog.d(DorvaZoLog.Tag.MEDIA,"handle is exist, destroy current playerObject");
				playingObject.remove(obj);
				STOP(obj.getValue());
				destroyPlayerObjectHandler.sendMessageDelayed(destroyPlayerObjectHandler.obtainMessage(obj.getValue()),
						200);
				playerItfAndObject.remove(key);
			}
		}
		PlayerItf key = new PlayerItf(playerItf);
		PlayerObject value = new PlayerObject(playerObject);
		playerItfAndObject.put(key, value);
		currentPlayObject = value;
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA,
				"playerItfAndObject.put(" + key.getValue() + ", " + value.getValue() + ");");
	}

	/**
	 * Linear scan on the int value, returning null when no interface has that value.
	 */
	public PlayerObject usePlayerItfValueGetPlayerObject(int playerItfValue) {
		Iterator<Map.Entry<PlayerItf, PlayerObject>> it = playerItfAndObject.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<PlayerItf, PlayerObject> entry = it.next();
			if (entry.getKey().getValue() == playerItfValue) {
				return entry.getValue();
			}
		}
		return null;
	}

	public native void STOP(int playerObject);

	public native void PLAY(int playerObject, boolean isLoop, int volume);

	/**
	 * Receives the volume already reduced by 1000 in SetVolume.
	 */
	public native void SETVOLUME(int playerObject, int volume);

	/** 是否正在播放 */
	public native boolean ISPLAYING(int playerObject);

	/** 毫秒 */
	public native long GETPOSITION(int playerObject);

	/** 毫秒 */
	public native long GETDURITON(int playerObject);

	public native void PAUSE(int playerObject);

	public native void RESUME(int playerObject);

	public native void REWIND(int playerObject);

	public void DorvaZoRecord(int arg1, String path, int sampleRate, int bitRate) {
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "Record name:" + path);
		// Created lazily and kept for reuse; setMediaRecorder resets it before each recording.
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		}
		if (recording) {
			mainHandler.post(new Runnable() {
				public void run() {
					DorvaZoLog.showToast(DorvaZoMediaClient.this.context.getApplicationContext(), "recorder is recording");
				}
			});
		} else {
			setMediaRecorder(path, sampleRate, bitRate);
			mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					// Recorder errors are only logged; the recording flag is left as it is.
					Log.e("AVM", "MediaRecorder onError");
				}
			});
			// Recording starts only once prepare has succeeded; start throws on an unprepared recorder.
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
				recording = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void setMediaRecorder(String path, int sampleRate, int bitRate) {
		// reset returns the recorder to its initial state, so it can be set up again after an
		// earlier recording. The calls follow MediaRecorder's required order: source before output
		// format, and format before encoder, bit rate, sample rate and output file.
		mediaRecorder.reset();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setAudioChannels(1);// 设置录制的声道，1为单声道，2为立体声。
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置要合并到输出媒体中的音频文件编码器。
		mediaRecorder.setAudioEncodingBitRate(bitRate);// 设置将被合并到输出媒体文件中的音频编码位率(单位bps)。
		mediaRecorder.setAudioSamplingRate(sampleRate);// 设置输出媒体文件的采样率,单位Hz。
		mediaRecorder.setOutputFile(path);// 设置输出文件的绝对路径。
	}

	public void DorvaZoStopRecord() {
		if (mediaRecorder != null) {
			// stop is skipped unless start succeeded, since the recording flag is set only after
			// start.
			if (recording) {
				mediaRecorder.stop();
				recording = false;
			}
		}
	}

	/** 将在当前的播放列表播放 */
	public void Play(Object obj, int loop, int volume) {
		// A loop value of 0 or 1 plays once; any other value, such as 2 or -1, asks native code to
		// loop.
		if (obj != null) {
			DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "Play:" + ((PlayerObject) obj).getValue());
			final PlayerObject pl = (PlayerObject) obj;
			if (playerItfAndObject.containsValue(pl)) {
				while (!mCanOptionPlayingObject) {
					SystemClock.sleep(10);
				}
				PLAY(pl.getValue(), (loop == 0 || loop == 1) ? false : true, volume);
				// A player started while all music is paused is paused again at once on a separate
				// thread, so it stays silent until resumeAllMusic.
				if (isPauseAllMusic(null)) {
					// 开始播放时处于关闭所有音频状态
					new Thread() {
						public void run() {
							PAUSE(pl.getValue());
						}
					}.start();
				}
				if (!playingObject.contains(pl)) {
					playingObject.add(pl);
				}
			}
		}
	}

	/** 调整音量，传给native前减去1000 */
	public void SetVolume(Object obj, int volume) {
		if (obj != null) {
			PlayerObject pl = (PlayerObject) obj;
			DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "set volume : " + volume);
			if (playerItfAndObject.containsValue(pl)) {
				// For example, a volume of 1000 reaches native code as 0, and 500 as -500.
				SETVOLUME(pl.getValue(), volume - 1000);
			}
		}
	}

	public void pauseAllMusic() {
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "pauseAllMusic");
		// Blocks Play until every playing object has been handled.
		mCanOptionPlayingObject = false;
		isPauseAllMusic(true);
		List<PlayerObject> tmpPauseObj = new ArrayList<PlayerObject>();
		for (int i = 0; i < playingObject.size(); i++) {
			PlayerObject obj = playingObject.get(i);
			if (playerItfAndObject.containsValue(obj)) {
				PAUSE(obj.getValue());
			} else {
				// Objects already closed are collected and removed after the loop, since removing
				// while indexing would shift and skip entries.
				tmpPauseObj.add(obj);
			}
		}
		for (PlayerObject obj : tmpPauseObj) {
			playingObject.remove(obj);
		}
		tmpPauseObj.clear();
		mCanOptionPlayingObject = true;
	}

	public void resumeAllMusic() {
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "resumeAllMusic");
		mCanOptionPlayingObject = false;
		isPauseAllMusic(false);
		// Unlike pauseAllMusic, there is no registration check here, so this relies on the pruning
		// done when pausing.
		for (int i = 0; i < playingObject.size(); i++) {
			RESUME(playingObject.get(i).getValue());
		}
		mCanOptionPlayingObject = true;
	}

	public void Pause(Object obj) {
		if (obj != null) {
			PlayerObject pl = (PlayerObject) obj;
			// Only objects in the playing list are paused; one that has been closed is dropped
			// from the list instead.
			if (playingObject.contains(pl)) {
				if (playerItfAndObject.containsValue(pl)) {
					PAUSE(pl.getValue());
				} else {
					playingObject.remove(pl);
				}
			}
		}
	}

	public void Resume(Object obj) {
		if (obj != null) {
			PlayerObject pl = (PlayerObject) obj;
			// Only objects in the playing list are resumed; one that has been closed is dropped
			// from the list instead.
			if (playingObject.contains(pl)) {
				if (playerItfAndObject.containsValue(pl)) {
					RESUME(pl.getValue());
				} else {
					playingObject.remove(pl);
				}
			}
		}
	}

	public void Rewind(Object obj) {
		if (obj != null) {
			PlayerObject pl = (PlayerObject) obj;
			// Only objects in the playing list are rewound; one that has been closed is dropped
			// from the list instead.
			if (playingObject.contains(pl)) {
				if (playerItfAndObject.containsValue(pl)) {
					REWIND(pl.getValue());
				} else {
					playingObject.remove(pl);
				}
			}
		}
	}

	public void Stop(Object obj) {
		if (obj != null) {
			PlayerObject pl = (PlayerObject) obj;
			// The object leaves the playing list even if it has already been closed; native STOP
			// runs only for a registered object.
			if (playingObject.contains(pl)) {
				playingObject.remove(pl);
				if (playerItfAndObject.containsValue(pl)) {
					STOP(pl.getValue());
				}
			}
		}
	}

	public int GetPosition(Object obj) {
		if (obj != null) {
			PlayerObject pl = (PlayerObject) obj;
			if (playerItfAndObject.containsValue(pl)) {
				// Milliseconds from native code narrowed to int; a null or closed object gives 0.
				return (int) GETPOSITION(pl.getValue());
			}
		}
		return 0;
	}

	public int GetDuration(Object obj) {
		if (obj != null) {
			PlayerObject pl = (PlayerObject) obj;
			if (playerItfAndObject.containsValue(pl)) {
				// Milliseconds narrowed to int; a null or closed object gives 0.
				return (int) GETDURITON(pl.getValue());
			}
		}
		return 0;
	}

	public boolean IsPlaying(Object obj) {
		if (obj != null) {
			PlayerObject pl = (PlayerObject) obj;
			if (playerItfAndObject.containsValue(pl)) {
				return ISPLAYING(pl.getValue());
			}
		}
		return false;
	}

	public void Close(Object obj) {
		if (obj != null) {
			DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "Close:" + ((PlayerObject) obj).getValue());
			final PlayerObject pl = (PlayerObject) obj;
			PlayerItf keyPlayerItf = null;
			Handle keyHandle = null;
			synchronized (this) {
				// Holding the lock, a second Close of the same object finds it unregistered and
				// does nothing.
				if (playerItfAndObject.containsValue(pl)) {
					playingObject.remove(pl);
					for (PlayerItf key : playerItfAndObject.keySet()) {
						if (playerItfAndObject.get(key) == pl) {
							keyPlayerItf = key;
							break;
						}
					}
					if (keyPlayerItf != null) {
						playerItfAndObject.remove(keyPlayerItf);
					}
					for (Handle key : handleAndObject.keySet()) {
						if (handleAndObject.get(key) == pl) {
							keyHandle = key;
							break;
						}
					}
					if (keyHandle != null) {
						handleAndObject.remove(keyHandle);
					}
					STOP(pl.getValue());
					// Destruction is delayed 200 ms after STOP; existPlayerObjectNum drops only
					// when that message runs.
					destroyPlayerObjectHandler
							.sendMessageDelayed(destroyPlayerObjectHandler.obtainMessage(pl.getValue()), 200);
					DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "playerItfAndObject size : " + playerItfAndObject.size());
					DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "handleAndObject size : " + handleAndObject.size());
				}
			}
		}
	}

	/**
	 * Takes an interface value, not a player object. The finished object leaves the playing list
	 * and is rewound so it can be played again, and the GL view is told which object ended.
	 */
	public void endPlay(int playerItf) {
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "endPlay playing num : " + playingObject.size());
		PlayerObject obj = usePlayerItfValueGetPlayerObject(playerItf);
		if (obj != null) {
			playingObject.remove(obj);
			REWIND(obj.getValue());
			DorvaZoGlobal.ms_c_GLView.mediaMessage(obj);
		}
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "endPlay playing num : " + playingObject.size());
	}

	public boolean handleMapIsContain (Object key){
		// Keyed by MediaPlayer; a null or unknown key gives false.
		if (key !=null && handleMap.containsKey(key)) {
			return true;
		}
		return false;
	}
}
