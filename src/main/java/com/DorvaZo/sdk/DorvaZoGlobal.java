/*
 * Holds process-wide static state shared by the game activity, the GL view and the native engine,
 * and declares the JNI entry points into that engine. Java code calls native code either directly
 * or, through send2StageWapper and send2GL, by queuing work onto the GL view's thread; both do
 * nothing while ms_c_GLView is null. setWorkPath chooses the base directory that getAppWorkPath
 * builds on, so it should run, with ms_str_ProjectPath set, before paths are derived. stepDraw
 * wraps the native frame step and counts frames to flag when drawing has started.
 */
package com.DorvaZo.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.util.Log;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;
import java.lang.reflect.Method;

@SuppressLint("SdCardPath")
public class DorvaZoGlobal {
	public static DorvaZoBaseGameActivity mGameActivity;
	public static DorvaZoGLView ms_c_GLView;
	public static DorvaZoAnimated ms_c_Animated;
	public static final boolean ms_b_MustPause = true;
	public static int ms_i32_StageWidth = 0;
	public static int ms_i32_StageHeight = 0;
	public static int ms_i32_MinStageWidth = 0;
	public static int ms_i32_MinStageHeight = 0;
	public static int ms_i32_ScreenWidth;
	public static int ms_i32_ScreenHeight;
	public static int ms_i32_ScreenOrientation;
	public static DorvaZoHttpClient ms_c_HttpClient;
	public static DorvaZoSocketClient ms_c_SocketClient;

	public static int ms_i32_Dpi;

	public static String ms_str_MainFileName;
	public static String ms_str_ProjectPath;

	/**
	 * Defaults to the external storage root with a trailing separator; setWorkPath may replace it
	 * with the internal files directory or a writable storage volume.
	 */
	public static String WORKPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator;

	private static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;

	/**
	 * Appends the project folder and a separator, e.g. "/sdcard/" plus "game" gives
	 * "/sdcard/game/"; if ms_str_ProjectPath is still null the segment becomes the text "null".
	 */
	static public String getAppWorkPath() {
		return WORKPATH + ms_str_ProjectPath + File.separator;
	}

	/**
	 * The native GL environment is set up before init receives the surface size.
	 */
	static public void initGLJni(int w, int h) {
		initGLEnv();
		init(w, h);
	}

	static public native void initGLEnv();

	static public native void onPause();

	static public native void onResume();

	static public native void resume();

	static public native void init(int w, int h);

	static public native void nativeMessage(int type, int code, String Body);

	public static int stepNum = 0;

	static public native void step();

	static public native void touchEvent(int type, int x, int y, int pid);

	static public native void keyEvent(int type, int keyCode);

	private static native void send2Stage(final int type, final int code,
			final String msg);

	public static Handler mHandler;

	/**
	 * Runs send2Stage on the GL view's thread rather than the caller's; with no view the message
	 * is dropped.
	 */
	static public void send2StageWapper(final int type, final int code,
			final String msg) {
		if (ms_c_GLView != null) {
			ms_c_GLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					send2Stage(type, code, msg);
				}
			});
		}
	}

	static public void setWorkPath(Context context) {
		// Falls back only when external storage is not mounted writable; otherwise WORKPATH keeps
		// its default.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_BAD_REMOVAL)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_UNMOUNTED)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_UNKNOWN)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_REMOVED)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_NOFS)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED_READ_ONLY)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_BAD_REMOVAL)) {
			// The internal files directory stays as WORKPATH if no volume probe below succeeds.
			WORKPATH = context.getFilesDir().getAbsolutePath() + File.separator;
			DorvaZoLog.init(ms_str_ProjectPath);
			DorvaZoLog.d(tag, " MEDIA_BAD_REMOVAL : "
					+ Environment.getExternalStorageState().equals(
							Environment.MEDIA_BAD_REMOVAL)
					+ "\n MEDIA_UNMOUNTED : "
					+ Environment.getExternalStorageState().equals(
							Environment.MEDIA_UNMOUNTED)
					+ "\n MEDIA_UNKNOWN : "
					+ Environment.getExternalStorageState().equals(
							Environment.MEDIA_UNKNOWN)
					+ "\n MEDIA_REMOVED : "
					+ Environment.getExternalStorageState().equals(
							Environment.MEDIA_REMOVED)
					+ "\n MEDIA_NOFS : "
					+ Environment.getExternalStorageState().equals(
							Environment.MEDIA_NOFS)
					+ "\n MEDIA_MOUNTED_READ_ONLY : "
					+ Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED_READ_ONLY)
					+ "\n MEDIA_BAD_REMOVAL : "
					+ Environment.getExternalStorageState().equals(
							Environment.MEDIA_BAD_REMOVAL));
			Log.e("mobi2sns", "WORKPATH:" + WORKPATH);
			// 外部存储不可用时，在各存储卷中查找可写入的路径作为工作路径
			StorageManager sm = (StorageManager) context
					.getSystemService(Context.STORAGE_SERVICE);
			// 使用getMethod()方法获得getVolumePaths方法
			try {
				// Any reflection failure lands in the empty catch and leaves the
				// internal-directory fallback in place.
				Method method = StorageManager.class
						.getMethod("getVolumePaths");
				// 允许访问隐藏方法
				method.setAccessible(true);
				// 通过invoke调用该方法
				String[] paths = (String[]) method.invoke(sm);

				// Each volume with an Android folder is tested by creating and deleting a probe
				// file; the loop never stops early, so the last writable volume in list order
				// wins.
				for (int i = 0; i < paths.length; i++) {
					Log.e("mobi2sns", paths[i]);
					if (new File(paths[i] + File.separator + "Android")
							.exists()) {
						File probeFile = new File(paths[i] + File.separator
								+ "Android" + File.separator + "log.txt");
						if (probeFile.exists()) {
							probeFile.delete();
						}
						if (probeFile.createNewFile()) {
							WORKPATH = paths[i] + File.separator;
							Log.e("mobi2sns", "WORKPATH:" + WORKPATH);
							probeFile.delete();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static boolean mIsStartedDraw = false;

	/**
	 * The native step runs on every call; stepNum goes 1, 2, 3 over the first three calls, and
	 * mIsStartedDraw turns true on the fourth call and is not reset here.
	 */
	public static void stepDraw() {
		DorvaZoGlobal.step();
		if (stepNum > 2) {
			mIsStartedDraw = true;
		} else {
			stepNum++;
		}
	}

	public static void send2GL(Runnable event) {
		if (ms_c_GLView != null) {
			ms_c_GLView.queueEvent(event);
		}
	}

	public static String preferencesName = "";

	public static final int TYPE_WXSHARE = 0;
	// 微信分享结果码
	public static final int WXSHARE_ERR_OK = 0;
	public static final int WXSHARE_ERR_USER_CANCEL = 1;
	public static final int WXSHARE_ERR_AUTH_DENIED = 2;
	public static final int WXSHARE_ERR_UNSUPPORT = 3;
	public static final int WXSHARE_ERR_SENT_FAILED = 4;
	public static final int WXSHARE_ERR_COMM = 5;
}
