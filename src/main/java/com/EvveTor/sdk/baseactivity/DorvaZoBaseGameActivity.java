/*
 * Hosts the game inside an Android activity: onCreate loads native libraries, reads
 * config.properties from assets and creates a hidden GL view, and the first onResume moves
 * whatever the activity already shows into a splash container layered above a game layout built in
 * code. enterGame then clears that container, checks the screen size against configured minimums
 * and starts the SDK center with the logo showing. The main-thread handler counts messages with
 * what 0 and 1, and at two it starts the game once the logo has shown for at least one second.
 * Lifecycle and key callbacks are passed on to the SDK center, the GL view, media and registered
 * listeners, and process-wide state is shared through DorvaZoGlobal statics.
 */
package com.EvveTor.sdk.baseactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.DorvaZo.sdk.Device;
import com.DorvaZo.sdk.DorvaZoAnimated;
import com.DorvaZo.sdk.DorvaZoDownload;
import com.DorvaZo.sdk.DorvaZoFont;
import com.DorvaZo.sdk.DorvaZoGLView;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.DorvaZoHttpClient;
import com.DorvaZo.sdk.DorvaZoInput;
import com.DorvaZo.sdk.DorvaZoMediaClient;
import com.DorvaZo.sdk.DorvaZoSocketClient;
import com.DorvaZo.sdk.DorvaZoTools;
import com.DorvaZo.sdk.DorvaZoUnzip;
import com.DorvaZo.sdk.callback.LifeCycleDestroyListener;
import com.DorvaZo.sdk.callback.LifeCycleObservable;
import com.DorvaZo.sdk.callback.LifeCyclePauseListener;
import com.DorvaZo.sdk.callback.LifeCycleResumeListener;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.reciver.DorvaZoHomeAndPhoneWatcher;
import com.DorvaZo.sdk.service.DorvaZoInformationService;
import com.DorvaZo.sdk.share.WXShareHelper;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.view.DorvaZoVideoView;
import com.dravano.engine.rqd.CrashHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Receives home-key and phone-call callbacks from the watcher created in onCreate, and lets other
 * code register lifecycle listeners through the LifeCycleObservable methods at the end of the
 * class.
 */
public class DorvaZoBaseGameActivity extends Activity implements DorvaZoHomeAndPhoneWatcher.OnHome,
		DorvaZoHomeAndPhoneWatcher.OnPhoneCall, LifeCycleObservable {

	/**
	 * 游戏主布局
	 */
	private FrameLayout mMainLayout;
	/**
	 * Holds the views the activity showed before the first onResume; it sits above the game layout
	 * inside mMainLayout until enterGame hides and empties it.
	 */
	private FrameLayout mSplashContainer;

	/**
	 * 公司 logo 背景层
	 */
	public ImageView mSplash;

	/**
	 * 游戏的 SurfaceView
	 */
	public DorvaZoGLView mView;

	/**
	 * 播放视频的背景层 ; 方便置于整个 Activity 的顶端
	 */
	private FrameLayout mVideoLayout;
	/**
	 * Set only through setVideoView; null until then.
	 */
	private DorvaZoVideoView mVideo;
	/**
	 * 动画层
	 */
	public ImageView mAnimated;
	/**
	 * Built in initClasses around mAnimated and also published as DorvaZoGlobal.ms_c_Animated.
	 */
	private DorvaZoAnimated animated = null;

	/**
	 * 编辑框
	 */
	protected EditText mEdit;

	/**
	 * SDK 下载
	 */
	protected DorvaZoDownload mDownload;

	/**
	 * Java 解压
	 */
	protected DorvaZoUnzip mUnzip;

	/**
	 * 字体
	 */
	protected DorvaZoFont mFont;

	/**
	 * 解析 Music 的类
	 */
	protected DorvaZoMediaClient mMedia;

	/**
	 * 解析用户 Input 的类
	 */
	protected DorvaZoInput mInput;

	/**
	 * SDK 管理
	 */
	protected DorvaZoSDKCenter mSdkCenter;

	/**
	 * 控制 Logo 出现时间和 游戏进入的时间间隔
	 */
	protected long mStartTime;

	/**
	 * 10 * 100 = 1000 ms, the shortest time the logo stays up between splash and goRunGame
	 * starting the game.
	 */
	protected long mLogoMinTime = 10 * 100;

	/** 读取 config. Property */
	protected java.util.Properties mProperties;

	/**
	 * root view
	 */
	protected ViewGroup mViewGroup;

	/**
	 * Created lazily by setWakeLock and reused; acquired in onCreate and onRestart, released in
	 * onStop and forceDestroy.
	 */
	private PowerManager.WakeLock mWakeLock;

	/**
	 * 是否真正的回到前台
	 */
	private boolean mIsAppForeground = true;

	private PowerManager mPowerManager = null;

	/**
	 * Parent of the GL view; mView is added to it in initViews(int) only after getGameLayout has
	 * created this layout.
	 */
	private FrameLayout mGLViewLayout;
	/**
	 * Built by getGameLayout on the first onResume and placed at index 0 of mMainLayout, so it
	 * draws below the splash container.
	 */
	private FrameLayout mGameLayout;
	
	/**
	 * Copies the display's dpi, width and height into DorvaZoGlobal, then either reports the
	 * screen as too small or continues to splash. mProperties must already be loaded, and a
	 * non-numeric MinScreenWidth or MinScreenHeight makes parseInt throw.
	 */
	private  void checkScreenDensityDpiAndScreenSize(DorvaZoSDK sdk) {
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DorvaZoGlobal.ms_i32_Dpi = dm.densityDpi;
		DorvaZoGlobal.ms_i32_ScreenHeight =  dm.heightPixels;
		DorvaZoGlobal.ms_i32_ScreenWidth = dm.widthPixels;
		
		/**
		 *  检查屏幕分辨率, 检查最小分辨率为 800:480
		 */
		
		DorvaZoLog.d( DorvaZoLog.Tag.GAMEACTIVITY, "ScreenSize:"  
				+ DorvaZoGlobal.ms_i32_ScreenWidth + "&"
				+ DorvaZoGlobal.ms_i32_ScreenHeight
				);
		
		// Fails only if both sides are below their minimums (defaults 800 and 480). A 720x1280
		// portrait screen has width 720 < 800 but height 1280 not < 480, so it passes to splash.
		if (DorvaZoGlobal.ms_i32_ScreenWidth < Integer.parseInt(mProperties.getProperty("MinScreenWidth", "800"))
				&& DorvaZoGlobal.ms_i32_ScreenHeight <Integer.parseInt(mProperties.getProperty ("MinScreenHeight", "480" ))) {
			String msgString = MirageUtils.getStringByR(this, "R.string.mirage_screen_size_small");
			// A what value below zero makes the handler show a dialog whose only button kills the
			// process.
			baseGameActivityHandler.sendMessage(baseGameActivityHandler.obtainMessage(-1, msgString));
	
		} else {
			splash(sdk);
		}
		
	
	}

	/**
	 * Keeps the logo up for at least mLogoMinTime after splash set mStartTime. For example, if 300
	 * ms have passed, the same startup steps are posted to run after 1000 - 300 = 700 ms;
	 * otherwise they run at once.
	 */
	private void goRunGame() {

		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "goRunGame");
		long time = System.currentTimeMillis() - mStartTime;

		if (time < mLogoMinTime) {
			baseGameActivityHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initClasses();
					// mMedia is created by initClasses just above, so this check passes unless
					// mView is null. Only then is the logo swapped for the GL view and rendering
					// and music resumed.
					if (mView != null && mMedia != null) {
						mSplash.setVisibility(View.GONE);
						mView.setVisibility(View.VISIBLE);
						mView.onResume();
						mMedia.resumeAllMusic();
					}
				}
			}, (mLogoMinTime - time));

		} else {
			initClasses();
			if (mView != null && mMedia != null) {
				mSplash.setVisibility(View.GONE);
				mView.setVisibility(View.VISIBLE);
				mView.onResume();
				mMedia.resumeAllMusic();
			}
		}

	}

	/**
	 * 初始化各个类
	 */
	private void initClasses() {

		/** 获得设备信息 */
		Device.getInstance(this);

		// initClasses runs from goRunGame, after the SDK center exists; each call replaces these
		// helpers with new instances.
		mDownload = new DorvaZoDownload(this);

		mUnzip = new DorvaZoUnzip(this);

		mFont = new DorvaZoFont();

		mMedia = new DorvaZoMediaClient(this, baseGameActivityHandler);

		animated = new DorvaZoAnimated(this, mAnimated);

		// Published globally so code outside this activity can reach the animation, HTTP, socket
		// and GL view objects.
		DorvaZoGlobal.ms_c_Animated = animated;

		mInput = new DorvaZoInput(this, mEdit);

		mTool = new DorvaZoTools(this, MirageUtils.getRootView(this));

		DorvaZoGlobal.ms_c_HttpClient = new DorvaZoHttpClient();
		DorvaZoGlobal.ms_c_SocketClient = new DorvaZoSocketClient();

		DorvaZoGlobal.ms_c_GLView = mView;

		WXShareHelper.initWXShareHelper(this);
		
		// 启动信息显示服务 和 注册电量监听
		if (mProperties.getProperty("DEBUG", "false").equalsIgnoreCase("true") ) {
			DorvaZoLog.showAllLogs = true;
			mTool.registBatteryReceiver();
			mInformationService = new Intent(this, DorvaZoInformationService.class);
			startService(mInformationService);
			mStartedInformationService = true;
		}

	}

	/**
	 * Static, so it outlives this activity instance; it is never set back to false here.
	 */
	public static boolean mStartedInformationService = false;

	public static Intent mInformationService;

	// 主线程的 Handler
	public Handler baseGameActivityHandler = new Handler(new Handler.Callback() {

		// Runs on the main thread. Besides the error dialog, it counts what 0 and what 1 messages
		// in mCompletePart; the handler is also handed to DorvaZoGlobal.mHandler, DorvaZoSDKCenter
		// and DorvaZoMediaClient, which can post to it.
		@Override
		public boolean handleMessage(Message msg) {

			if (msg.what < 0) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(DorvaZoBaseGameActivity.this);
				if (msg.obj != null) {
					alertDialog.setMessage((String) msg.obj);
				} else {
					alertDialog.setMessage(MirageUtils.getStringByR(
							DorvaZoBaseGameActivity.this, "R.string.mirage_dialog_err_app_content"));
				}
				alertDialog.setTitle(MirageUtils.getStringByR(DorvaZoBaseGameActivity.this,
						"R.string.mirage_dialog_err_title"));
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton(
						MirageUtils.getStringByR(DorvaZoBaseGameActivity.this, "R.string.mirage_dialog_quit"),
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The dialog cannot be cancelled, so quitting ends the whole
								// process rather than just closing the activity.
								Process.killProcess(Process.myPid());
							}
						});
				alertDialog.create().show();
			}

			if (msg.what == 1) {
				mCompletePart++;
			}

			if (msg.what == 0) {
				mCompletePart++;
			}

			// Compared on every message, whatever its what value. Reaching exactly 2 triggers
			// goRunGame, and a third 0 or 1 message raises the count to 3, past the trigger.
			if (mCompletePart == 2) {
				goRunGame();
			}

			return true;
		}
	});

	private int mCompletePart = 0;

	/**
	 * Saved system screen-off timeout; stays 0 until setScreenTimeOut reads it.
	 */
	private int mDefTimeOut;

	/**
	 * True until the first onResume builds the layout tree, so that rebuild happens once per
	 * activity instance.
	 */
	private boolean FIRSTRUN = true;

	/**
	 * Static flag that outside code sets through setServiceStatus; unbindMessageService unbinds
	 * conn only while this is false.
	 */
	private static boolean serviceUnbound = true;

	public static boolean getServiceStatus() {
		return serviceUnbound;
	}

	public static void setServiceStatus(boolean isUnBind) {
		serviceUnbound = isUnBind;
	}

	/**
	 * Shared cleanup for onDestroy and forceDestroy: unbinds conn when marked bound and resets the
	 * flag so a second call skips it, then unregisters the battery receiver and stops the
	 * information service if DEBUG started them.
	 */
	private void unbindMessageService() {

		if (!serviceUnbound && conn != null) {
			DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "unbindMessageService");
			unbindService(conn);
			serviceUnbound = true;
		}

		if (mTool != null) {
			mTool.unRegistBatteryReceiver();
		}
		// stop Information Service
		if (mStartedInformationService) {
			stopService(mInformationService);
		}
	}

	@Override
	public void onPhoneCalling() {

		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onPhoneCalling pause game");

	}

	/**
	 * Each call acquires the same lock again. Pairing a call in onCreate and onRestart with a
	 * release in onStop keeps the screen on only while the activity is visible.
	 */
	public void setWakeLock() {

		if (mPowerManager == null) {
			mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		}

		if (mWakeLock == null) {
			mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "mLock");
		}
		mWakeLock.acquire();

	}

	public void releaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

	/**
	 * Resolves a resource id from its name through MirageUtils before the normal lookup, so
	 * callers can use string ids.
	 */
	private View findViewById(String strId) {
		return findViewById(MirageUtils.getIdByName(this, strId));
	}

	/**
	 * 工具类
	 */
	public DorvaZoTools mTool;

	/**
	 * 视频播放布局设置
	 * 
	 * @param surfaceView
	 */
	public void setVideoView(DorvaZoVideoView surfaceView) {
		mVideo = surfaceView;
		// mVideoLayout exists only after the first onResume has run getGameLayout; the video layer
		// is the last child, so it draws above everything in the game layout.
		mVideoLayout.addView(mVideo);
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the system UI visibility state each time focus changes, since dialogs or the
		// keyboard can bring the system bars back.
		MirageUtils.systemUiVisibility(this, hasFocus);

	}

	public DorvaZoMediaClient getMedia() {
		return mMedia;
	}

	public DorvaZoGLView getGLView() {
		return mView;
	}

	public DorvaZoVideoView getVideoView() {
		return mVideo;
	}

	/**
	 * Checks the static open flag of DorvaZoInput; mInput is created in initClasses, so the flag
	 * is expected to be set only after that.
	 */
	public void closeSoftInput() {
		if (DorvaZoInput.isOpen) {
			mInput.close();
		}
	}

	/**
	 * Stores the current timeout once, then writes 6000000 ms. If the stored value is already
	 * 6000000, it was left by an earlier call, so 3 * 60 * 1000 = 180000 ms is kept as the value
	 * to restore.
	 */
	public void setScreenTimeOut() {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "游戏获得屏幕超时锁");
		if (mDefTimeOut == 0) {
			try {
				mDefTimeOut = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
				if (mDefTimeOut == 6000000) {
					mDefTimeOut = 3 * 60 * 1000;
				}
			} catch (SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 6000000);
	}

	/**
	 * Writes back mDefTimeOut; if setScreenTimeOut was never called this writes 0.
	 */
	public void recoverScreenTimeOut() {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "游戏释放屏幕超时锁");
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, mDefTimeOut);
	}

	/**
	 * Builds a FrameLayout whose later children draw on top: hidden edit box, GL container, hidden
	 * animation layer, visible splash logo, then the video layer.
	 */
	private View getGameLayout() {
		mGameLayout = new FrameLayout(this);
		mGameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mEdit = new EditText(this);
		mEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 40));
		mEdit.setGravity(Gravity.BOTTOM);
		mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		mEdit.setVisibility(View.GONE);
		mGameLayout.addView(mEdit);

		mGLViewLayout = new FrameLayout(this);
		mGLViewLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mGameLayout.addView(mGLViewLayout);

		mAnimated = new ImageView(this);
		mAnimated.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mAnimated.setVisibility(View.GONE);
		mAnimated.setFocusable(true);
		mGameLayout.addView(mAnimated);

		mSplash = new ImageView(this);
		mSplash.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mSplash.setVisibility(View.VISIBLE);
		
		// A result of 0 means no drawable named dorvazo_splash is packaged; a toast reports it and
		// the splash stays blank.
		int id = MirageUtils.getIdByName(getApplicationContext(), "drawable", "dorvazo_splash");
		if(id == 0) {
			DorvaZoLog.showToast(this, "dorvazo_splash not found");
		}else{
			mSplash.setBackgroundResource(id);
		}
		
		mGameLayout.addView(mSplash);

		mVideoLayout = new FrameLayout(this);
		mVideoLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mGameLayout.addView(mVideoLayout);

		return mGameLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Globals are set before super.onCreate so the handler and activity are reachable as early
		// as possible.
		DorvaZoGlobal.setWorkPath(this);
		DorvaZoGlobal.mGameActivity = this;
		DorvaZoGlobal.mHandler = baseGameActivityHandler;
		super.onCreate(savedInstanceState);
		
		System.loadLibrary("kinside");
		System.loadLibrary("DorvaZoPlatform");

		 mProperties = new java.util.Properties();

		try {
			mProperties.load(getAssets().open("config.properties"));
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable config.properties leads to the fatal dialog; mProperties
			// stays empty, so every later lookup uses its default.
			baseGameActivityHandler.sendEmptyMessage(-1);
		}

		String signalHandler = mProperties.getProperty("MIRAGE_RQD", "false");
		String reportToDorvazo = mProperties.getProperty("MIRAGE_RQD_REPORT", "false");
		String reportToRQD = mProperties.getProperty("MIRAGE_RQD_CALL_OLD", "false");

		if (signalHandler.equalsIgnoreCase("true")) {
			Log.i("DEBUG", "registSignalHandler");
			// Passes the last package segment and the version with dots made underscores, so
			// package a.b.game at version 1.2.3 gives game and 1_2_3.
			CrashHandler.registSignalHandler(reportToDorvazo.equalsIgnoreCase("true"),
					reportToRQD.equalsIgnoreCase("true"), getPackageName().substring(getPackageName().lastIndexOf(".") + 1),
					getVersion().replace(".", "_"));
		}

		setWakeLock();

		// Tells onHomeKey and onPhoneCalling.
		new DorvaZoHomeAndPhoneWatcher(this, this, this);

		// Created hidden here so onStart and onPause have a view; it joins the layout only when
		// splash calls initViews(int).
		mView = new DorvaZoGLView(this);
		
		mView.setZOrderOnTop(false);
		
		mView.setVisibility(View.GONE);

	}

	/**
	 * Returns the package versionName, or an empty string when it is null or empty or the lookup
	 * throws.
	 */
	private String getVersion() {
		String value = "";
		try {
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			value = pinfo.versionName;
			if (value == null || (value != null && value.length() <= 0)) {
				value = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "BaseGameActivity onKeyDown");
		
		// Every key press reapplies the system UI visibility one second later.
		baseGameActivityHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MirageUtils.systemUiVisibility(DorvaZoBaseGameActivity.this, true);
			}
		}, 1000);
	
	
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			/**
			 * check webview back
			 */
			if ((mTool == null || !mTool.webViewBack()) ) {
				if(mSdkCenter != null)	 { 
						mSdkCenter.exitApp();
				}

			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Returning false lets the system handle volume keys.
			return false;
		}else {
			if(keyCode == KeyEvent.KEYCODE_HOME ) {
				DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, "KEYCODE_HOME");
			}else {
				if(DorvaZoGlobal.ms_c_GLView != null) {
					// Other keys go to the game with 0 for key down; onKeyUp sends the same code
					// with 1.
					DorvaZoGlobal.ms_c_GLView.onKeyEvent(0, keyCode);
				}
				return true;
			}
			
		}
		return true;
	}
	/**
	 * 强制退出游戏
	 */
	public void forceDestroy() {

		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onDestroy");
		releaseWakeLock();
		unbindMessageService();

		if (mSdkCenter != null) {
			mSdkCenter.onGameActivityStop(this);
		}
		
		if (mSdkCenter != null) {
			mSdkCenter.onGameActivityDestroy(this);
		}
		Process.killProcess(Process.myPid());
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		am.killBackgroundProcesses(getPackageName());

	}

	@Override
	public void onHomeKey() {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onHomeKey pause game");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			ret = false;
		} else {
			if(DorvaZoGlobal.ms_c_GLView != null) {
				DorvaZoGlobal.ms_c_GLView.onKeyEvent(1, keyCode);
			}
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onActivityResult");
		if (mSdkCenter != null) {
			mSdkCenter.onGameActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	};

	@Override
	protected void onNewIntent(Intent intent) {
		if (mSdkCenter != null) {
			mSdkCenter.onGameActivityNewIntent(intent);
		}
		
		if(mFullListenerList != null) {
			for(MirageActivityLifeCysleFullListener listener : mFullListenerList) {
				listener.onNewIntent(intent);
			}
		}
		super.onNewIntent(intent);
	};

	@Override
	protected void onDestroy() {
		// After notifying destroy and full listeners and the SDK center, the whole process exits
		// instead of only this activity ending.
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onDestroy");
		unbindMessageService();
		if (mDestroyListenerList != null) {
			for (LifeCycleDestroyListener l : mDestroyListenerList) {
				l.onCallback(DorvaZoBaseGameActivity.this);
			}
		}
		
		if(mFullListenerList != null) {
			for(MirageActivityLifeCysleFullListener listener : mFullListenerList) {
				listener.onDestroy(this);
			}
		}
		
		if(mSdkCenter != null) {
			mSdkCenter.onGameActivityDestroy(this);
		}
		super.onDestroy();
		System.runFinalizersOnExit(true);  
		System.exit(0);  
	}

	@Override
	protected void onPause() {
		// The GL view is paused only when the activity is not finishing.
		if(mView != null && !isFinishing()) {
			mView.onPause();
		}
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onPause");
		closeSoftInput();
		if( mSdkCenter != null) { 
			mSdkCenter.onGameActivityPause(this);
		}
		// mMedia exists only once initClasses has run, so music is not paused before the game
		// starts.
		if (mView != null && mMedia != null) {
			mMedia.pauseAllMusic();
		}

		if (mPauseListenerList != null) {
			DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "mPauseListenerList size : " + mPauseListenerList.size());
		}

		if(mFullListenerList != null) {
			DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "mFullListenerList size : " + mFullListenerList.size());
		}

		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onPause");

		if (mPauseListenerList != null) {
			for (LifeCyclePauseListener l : mPauseListenerList) {
				l.onCallback(DorvaZoBaseGameActivity.this);
			}
		}
		if (mFullListenerList != null) {
			for (MirageActivityLifeCysleFullListener l : mFullListenerList) {
				l.onPause(DorvaZoBaseGameActivity.this);
			}
		}
		super.onPause();
	};

	@Override
	protected void onRestart() {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onRestart");
		if (mSdkCenter != null) {
			mSdkCenter.onGameActivityRestart(this);
		}
		// Reacquires the wake lock released in onStop.
		setWakeLock();
		if(mFullListenerList != null ) {
			for(MirageActivityLifeCysleFullListener l : mFullListenerList) {
				l.onRestart(DorvaZoBaseGameActivity.this);
			}
		}

		super.onRestart();
	}

	@Override
	protected void onResume() {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onResume");
		// Before the game starts mMedia is null, so nothing resumes here until goRunGame has run.
		if (mView != null && mMedia != null) {
			mMedia.resumeAllMusic();
			mView.onResume();
		}
		if (mIsAppForeground == false) {
			mIsAppForeground = true;
		}
		if (mSdkCenter != null) {
			mSdkCenter.onGameActivityResume(this);
		}
		if (mResumeListenerList != null) {
			for (LifeCycleResumeListener l : mResumeListenerList) {
				l.onCallback(DorvaZoBaseGameActivity.this);
			}
		}
		
		if(mFullListenerList != null ) {
			for(MirageActivityLifeCysleFullListener l : mFullListenerList) {
				l.onResume(DorvaZoBaseGameActivity.this);
			}
		}
		
		// The first resume moves existing content into mSplashContainer, puts the game layout at
		// index 0 under it, and installs mMainLayout as the only content child.
		if (FIRSTRUN) {
			FIRSTRUN = false;
	
			mMainLayout = new FrameLayout(this);
			mMainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// 1.step 接入SDK 的时候 先需要将原来的 view 塞进这个 Container 里面
			mSplashContainer = new FrameLayout(this);
			mSplashContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mMainLayout.addView(mSplashContainer);

			// 2.step
			getLayoutInflater();
			ViewGroup contentView = (ViewGroup) getWindow().findViewById(android.R.id.content);

			// 用于保存原来的 View
			ArrayList<View> saveView = new ArrayList<View>();
			// Children are copied to a list first because removeAllViews clears the parent before
			// they can be re-added elsewhere.
			for (int i = 0; i < contentView.getChildCount(); i++) {
				View child = contentView.getChildAt(i);
				saveView.add(child);
			}

			// 先清空
			contentView.removeAllViews();

			Iterator<View> iterator = saveView.iterator();
			while (iterator.hasNext()) {
				View child = iterator.next();
				mSplashContainer.addView(child, child.getLayoutParams());
			}
			saveView.clear();

			// 3.step 添加游戏的view
			mMainLayout.addView(getGameLayout(), 0);

			// 4.step 将所有的View 添加到 Activity
			contentView.addView(mMainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		super.onResume();
	};

	/**
	 * Reached only when the screen size check passes. It attaches the GL view, starts the logo
	 * timer, and creates the SDK center with this activity's handler.
	 */
	private void splash(DorvaZoSDK sdk) {
		initViews(0);
		mStartTime = System.currentTimeMillis();
		mSplash.setVisibility(View.VISIBLE);
		mSdkCenter = new DorvaZoSDKCenter(this, baseGameActivityHandler, sdk, null);
	};

	/**
	 * Posted to the main thread, so callers on any thread can trigger the switch from splash
	 * container to game. The first onResume must already have created mSplashContainer.
	 */
	protected void enterGame(Activity activity, final DorvaZoSDK sdk) {
		baseGameActivityHandler.post(new Runnable() {

			@Override
			public void run() {
				mSplashContainer.setVisibility(View.GONE);
				for (int i = 0; i < mSplashContainer.getChildCount(); i++) {
					View child = mSplashContainer.getChildAt(i);
					child.setVisibility(View.GONE);
				}

				mSplashContainer.removeAllViews();
				checkScreenDensityDpiAndScreenSize(sdk);

			}
		});
	}

	public static ServiceConnection conn = null;

	/** 初始化视图 */
	private void initViews() {
		// Clears the root view and adds edit box, GL view, animation layer and hidden splash
		// directly to it, replacing mView and republishing it globally.
		DorvaZoLog.d( DorvaZoLog.Tag.GAMEACTIVITY, "initViews start");

		MirageUtils.getRootView(this).removeAllViews();

		// Input
		mEdit = new EditText(this);
		mEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 40));
		mEdit.setGravity(Gravity.BOTTOM);
		mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		mEdit.setVisibility(View.GONE);
		MirageUtils.addRootChildView(this, mEdit);

		mView = new DorvaZoGLView(this);
		mView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mView.setVisibility(View.GONE);
		MirageUtils.addRootChildView(this, mView);

		DorvaZoGlobal.ms_c_GLView = mView;

		// Anim
		mAnimated = new ImageView(this);
		mAnimated.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mAnimated.setVisibility(View.GONE);
		mAnimated.setFocusable(true);
		MirageUtils.addRootChildView(this, mAnimated);

		// Splash
		mSplash = new ImageView(this);
		mSplash.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mSplash.setVisibility(View.GONE);
		MirageUtils.addRootChildView(this, mSplash);

		DorvaZoLog.d( DorvaZoLog.Tag.GAMEACTIVITY, "initViews end");
	}

	/**
	 * 将游戏的 GLView 放入游戏布局
	 */
	private void initViews(int selectedView) {

		DorvaZoLog.d( DorvaZoLog.Tag.GAMEACTIVITY, "initViews start with id");
		
		mGLViewLayout.addView(mView);

		DorvaZoGlobal.ms_c_GLView = mView;

		DorvaZoLog.d( DorvaZoLog.Tag.GAMEACTIVITY, "initViews end");
	}

	@Override
	protected void onStart() {
		DorvaZoLog.d( DorvaZoLog.Tag.GAMEACTIVITY, "onStart");
		if (mSdkCenter != null) {
			mSdkCenter.onGameActivityStart(this);
		}
		if(mView != null) {
			// mView is created in onCreate, so rendering resumes on every start, before or after
			// the game runs.
			mView.onResume();
		}
		if(mFullListenerList != null) {
			for(MirageActivityLifeCysleFullListener listener : mFullListenerList) {
				listener.onStart(this);
			}
		}

		// The floating debug view follows visibility: shown in onStart and hidden in onStop while
		// the information service runs.
		if (mStartedInformationService) {
			DorvaZoInformationService.showFloatView();
		}

	
		super.onStart();
	}

	@Override
	protected void onStop() {
		DorvaZoLog.d( DorvaZoLog.Tag.GAMEACTIVITY, "onStop");
		if (mSdkCenter != null) {
			mSdkCenter.onGameActivityStop(this);
		}
		
		releaseWakeLock();
		if (mStartedInformationService) {
			DorvaZoInformationService.hideFloatView();
		}
		
		if(mFullListenerList != null) {
			for(MirageActivityLifeCysleFullListener listener : mFullListenerList) {
				listener.onStop(this);
			}
		}
		super.onStop();
	}

	/**
	 * Lists are created on first registration; until then every callback loop skips them.
	 */
	private List<LifeCycleResumeListener> mResumeListenerList = null;
	private List<LifeCyclePauseListener> mPauseListenerList = null;
	private List<LifeCycleDestroyListener> mDestroyListenerList = null;

	@Override
	public void addResumeListener(LifeCycleResumeListener l) {
		if (mResumeListenerList == null) {
			mResumeListenerList = new ArrayList<LifeCycleResumeListener>();
		}
		// The contains check keeps each listener once, so a listener registered twice is still
		// called once per event.
		if (!mResumeListenerList.contains(l)) {
			mResumeListenerList.add(l);
		}
	}

	@Override
	public void addPauseListener(LifeCyclePauseListener l) {
		if (mPauseListenerList == null) {
			mPauseListenerList = new ArrayList<LifeCyclePauseListener>();
		}
		if (!mPauseListenerList.contains(l)) {
			mPauseListenerList.add(l);
		}

	}

	@Override
	public void addDestroyListener(LifeCycleDestroyListener l) {
		if (mDestroyListenerList == null) {
			mDestroyListenerList = new ArrayList<LifeCycleDestroyListener>();
		}

		if (!mDestroyListenerList.contains(l)) {
			mDestroyListenerList.add(l);
		}
	}

	/**
	 * Full listeners receive start, stop, pause, resume, restart, new-intent and destroy
	 * callbacks.
	 */
	private List<MirageActivityLifeCysleFullListener> mFullListenerList = null;
	
	@Override
	public void addFullLifeCycleListener(MirageActivityLifeCysleFullListener l) {
		if(mFullListenerList == null) {
			mFullListenerList = new ArrayList<MirageActivityLifeCysleFullListener>();
		}
		
		if(!mFullListenerList.contains(l)) {
			mFullListenerList.add(l);
		}
		
	}

}
