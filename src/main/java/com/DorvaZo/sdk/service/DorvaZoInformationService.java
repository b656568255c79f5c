/*
 * Runs an Android service that floats a small stats panel over the game activity and refreshes it
 * every 500 ms. Callers count frames through the static addFrame or the binder. A Timer started by
 * WorkThread reads and resets the per-tick frame count, samples memory, CPU, battery and traffic
 * counters, writes HTML strings into one information bean and notifies observers added through the
 * binder. Ticks run on the Timer's thread, so view updates are posted to a main-looper Handler.
 * The panel and timer exist only if onCreate finds a game activity; onUnbind and onDestroy stop
 * the timer, and onDestroy also removes the panel.
 */
package com.DorvaZo.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.DorvaZoTools;
import com.DorvaZo.sdk.bean.DorvaZoShowInformationBean;
import com.DorvaZo.sdk.reciver.DorvaZoBatteryReceiver;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class DorvaZoInformationService extends Service
{
	protected static final String TAG = "mobi2sns";
	private WorkThread workThread;
	/**
	 * Taken once when the service is constructed. If it is null, each tick skips the battery row,
	 * all traffic rows, the panel refresh and the observer notification.
	 */
	private DorvaZoBatteryReceiver receiver = DorvaZoTools.getBatteryReceiver();
	/**
	 * Frames counted since the last tick; each tick reads it and sets it back to zero.
	 */
	private static int frames = 0;
	/**
	 * Frames counted since the class was loaded; nothing in this class resets it, and each tick
	 * divides it by the elapsed time to get the average.
	 */
	private static long totalFrames = 0;
	/**
	 * Posts to the main looper, whichever thread first loads this class (the GL thread's
	 * addFrame may).
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Static so the static showFloatView and hideFloatView can reach it; onDestroy clears it so
	 * the next onCreate builds a fresh panel.
	 */
	private static LinearLayout mFloatView;
	private WindowManager windowManager;
	private TextView mDragView;

	private TextView txt_version;
	private TextView txt_frames;
	private TextView txt_occupationmemory;
	private TextView txt_cpu;
	private TextView txt_allowmemory;
	private TextView txt_totaltraffic_down;
	private TextView txt_totaltraffic_up;
	private TextView txt_currenttraffic_down;
	private TextView txt_currenttraffic_up;
	private TextView txt_totaltime;
	private TextView txt_battery;

	/**
	 * When set, the next timer tick calls stopSelf instead of sampling.
	 */
	public static boolean SHOULDEXIT = false;

	/**
	 * Counts one frame in both counters; the binder's addFrame does the same.
	 */
	public static void addFrame()
	{
		frames++;
		totalFrames++;
	}

	/**
	 * Builds the panel only when none exists: a "drag me" strip on top of a ScrollView of eleven
	 * text rows. It also assigns mDragView and the row fields that the timer's posted updates
	 * write to, so it must run before WorkThread is created.
	 */
	private View getFloatView()
	{
		if (mFloatView == null) {
			mFloatView = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mFloatView.setLayoutParams(lp);
			mFloatView.setOrientation(LinearLayout.VERTICAL);
			mFloatView.setBackgroundColor(Color.TRANSPARENT);

			// drag me view
			mDragView = new TextView(this);
			mDragView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mDragView.setText("drag me");
			mDragView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			mDragView.setBackgroundColor(Color.argb(34, 255, 255, 255));
			WindowManager.LayoutParams dragparams = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// info views
			ScrollView scrollView = new ScrollView(this);
			scrollView.setLayoutParams(lp);
			scrollView.setBackgroundColor(Color.argb(17, 255, 255, 255));

			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(lp);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setBackgroundColor(Color.TRANSPARENT);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			WindowManager.LayoutParams tvlp = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// The texts set here stay until the first tick that has a battery receiver replaces
			// them; the version row is never rewritten by the tick.
			txt_version = new TextView(this);
			txt_version.setLayoutParams(tvlp);
			txt_version.setText("Ver:2.00.060");

			txt_frames = new TextView(this);
			txt_frames.setLayoutParams(tvlp);
			txt_frames.setText("fps:30");

			txt_occupationmemory = new TextView(this);
			txt_occupationmemory.setLayoutParams(tvlp);
			txt_occupationmemory.setText("UsM:50M");

			txt_cpu = new TextView(this);
			txt_cpu.setLayoutParams(tvlp);
			txt_cpu.setText("cpu:30%");

			txt_allowmemory = new TextView(this);
			txt_allowmemory.setLayoutParams(tvlp);
			txt_allowmemory.setText("LeM:128M");

			txt_totaltraffic_down = new TextView(this);
			txt_totaltraffic_down.setLayoutParams(tvlp);
			txt_totaltraffic_down.setText("tot下:12M");

			txt_totaltraffic_up = new TextView(this);
			txt_totaltraffic_up.setLayoutParams(tvlp);
			txt_totaltraffic_up.setText("tot上:0.5M");

			txt_currenttraffic_down = new TextView(this);
			txt_currenttraffic_down.setLayoutParams(tvlp);
			txt_currenttraffic_down.setText("spe下:125K/S");

			txt_currenttraffic_up = new TextView(this);
			txt_currenttraffic_up.setLayoutParams(tvlp);
			txt_currenttraffic_up.setText("spe上:12K/S");

			txt_totaltime = new TextView(this);
			txt_totaltime.setLayoutParams(tvlp);
			txt_totaltime.setText("run:12:12");

			txt_battery = new TextView(this);
			txt_battery.setLayoutParams(tvlp);
			txt_battery.setText("bat:90%");

			linearLayout.addView(txt_version);
			linearLayout.addView(txt_frames);
			linearLayout.addView(txt_occupationmemory);
			linearLayout.addView(txt_cpu);
			linearLayout.addView(txt_allowmemory);
			linearLayout.addView(txt_totaltraffic_down);
			linearLayout.addView(txt_totaltraffic_up);
			linearLayout.addView(txt_currenttraffic_down);
			linearLayout.addView(txt_currenttraffic_up);
			linearLayout.addView(txt_totaltime);
			linearLayout.addView(txt_battery);

			scrollView.addView(linearLayout);

			mFloatView.addView(mDragView);
			mFloatView.addView(scrollView);
		}
		return mFloatView;
	}

	/**
	 * Does nothing until the panel has been built; otherwise the visibility change runs later on
	 * the main thread, so it can be called from any thread.
	 */
	public static void showFloatView()
	{
		if (mFloatView != null && mHandler != null) {
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mFloatView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public static void hideFloatView()
	{
		if (mFloatView != null && mHandler != null) {
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mFloatView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Binder handed to clients in onBind. Its addObserver relies on onCreate having built
	 * workThread, which happens only when a game activity was set.
	 */
	class MIbinder extends Binder implements DorvaZoInformationInterface
	{
		@Override
		public void addFrame()
		{
			frames++;
			totalFrames++;
		}

		@Override
		public void addObserver(Observer observer)
		{
			DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "addObserver");
			workThread.addObserver(observer);
		}
	}

	/**
	 * Not a thread itself: an Observable whose constructor starts a Timer that does the sampling.
	 * Observers receive the same bean object on every notification.
	 */
	class WorkThread extends Observable
	{
		private long startTime = System.currentTimeMillis();
		private DorvaZoShowInformationBean information;
		private SimpleDateFormat df = new SimpleDateFormat("mm:ss");
		private boolean mStopped = false;
		/**
		 * Counter totals captured at construction, so each session value is the current total
		 * minus these.
		 */
		private int startTotalTraffic = MirageUtils.getUidRxBytes() + MirageUtils.getUidTxBytes();
		private int startTotalUpload = MirageUtils.getUidTxBytes();
		private int startTotalDownload = MirageUtils.getUidRxBytes();

		/**
		 * Moved forward every tick, so current minus last is the traffic of one 500 ms window.
		 */
		private int lastTotalUpload = MirageUtils.getUidTxBytes();
		private int lastTotalDownload = MirageUtils.getUidRxBytes();

		private Timer timer;

		public WorkThread()
		{
			work();
		}

		/**
		 * setChanged is needed first, or notifyObservers sends nothing.
		 */
		private void notifyMsg()
		{
			this.setChanged();
			this.notifyObservers(this.information);
		}

		private void work()
		{
			DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "work");
			String version = MirageUtils.getVersion(getApplicationContext());
			this.information = new DorvaZoShowInformationBean();
			// The version is set before the first tick, so every later notification still carries
			// it.
			this.information.setVersion("dorvazo version:<font color='#881111'><em><B>" + version + "</B></em></font>");
			this.notifyMsg();
			this.timer = new Timer();
			// Starts after 100 ms and then repeats every 500 ms, so the elapsed time used as a
			// divisor is not zero at the first tick.
			this.timer.scheduleAtFixedRate(new TimerTask()
			{
				@Override
				public void run()
				{
					// stopSelf is called from the Timer thread; the return skips sampling for this
					// tick.
					if (mStopped || SHOULDEXIT) {
						stopSelf();
						return;
					}
					Long end = Long.valueOf(System.currentTimeMillis());
					Date date = new Date(end.longValue() - startTime);
					WorkThread.this.information.setTotleTime("运行时间:<font color='#881111'><B>"
							+ WorkThread.this.df.format(date) + "</B></font>秒");
					// frames holds the frames counted since the previous tick. It is read and
					// reset each tick, so tickFrames covers one 500 ms window and tickFrames * 2 is frames per
					// second.
					int tickFrames = frames;
					frames = 0;
					// The division is done on longs before the cast, so the fraction is lost: 305
					// frames over 10000 ms gives 305000 / 10000 = 30, shown as 30.0.
					float avg = (float) (totalFrames * 1000L / (end.longValue() - startTime));
					WorkThread.this.information
							.setFrames("平均帧频:<font color='#881111'><B>"
									+ avg
									+ "</B></font> 时时帧频:<font color='#881111'><B>"
									+ tickFrames * 2 + "</B></font>");
					final long memoryLeft = MirageUtils
							.getMemoryLeft(DorvaZoInformationService.this);
					WorkThread.this.information.setAllowMemory("系统可用内存:<font color='#881111'><B>"
							+ (float) memoryLeft / 1024.0F + "MB</B></font>");
					final long memoryUse = MirageUtils.getMemoryUse();
					WorkThread.this.information
							.setOccupationMemory("应用程序在用内存:<font color='#881111'><B>"
									+ (float) memoryUse / 1024.0F + "MB</B></font>");
					final float cpuUsage = MirageUtils.getCpuUsage();
					WorkThread.this.information.setCpu("当前占用cpu:<font color='#881111'><B>"
							+ cpuUsage + "%</B></font>");
					// The battery row, the traffic rows, the panel refresh and the notifyMsg call
					// all sit inside this check.
					if (receiver != null) {
						WorkThread.this.information.setBattery("剩余电量:<font color='#881111'><B>"
								+ receiver.getBatteryLevel() + "%</B></font>");

						String _totaltraffic = String.valueOf((MirageUtils
								.getUidRxBytes() + MirageUtils.getUidTxBytes()) / 1024.0F);
						// Cuts the float text to one digit after the dot: 5000000 / 1024 =
						// 4882.8125, the dot is at index 4, so substring(0, 6) gives "4882.8". The
						// same cut is used for each traffic string below.
						if (_totaltraffic.toCharArray().length > _totaltraffic.lastIndexOf(".")) {
							_totaltraffic = _totaltraffic.substring(0, _totaltraffic
									.lastIndexOf(".") + 2);
						}
						String _totalUploadTraffic = String.valueOf((float) MirageUtils.getUidTxBytes() / 1024.0F);
						if (_totalUploadTraffic.toCharArray().length > _totalUploadTraffic.lastIndexOf(".")) {
							_totalUploadTraffic = _totalUploadTraffic.substring(0,
									_totalUploadTraffic.lastIndexOf(".") + 2);
						}
						String _totalDownloadTraffic = String.valueOf((float) MirageUtils.getUidRxBytes() / 1024.0F);
						if (_totalDownloadTraffic.toCharArray().length > _totalDownloadTraffic.lastIndexOf(".")) {
							_totalDownloadTraffic = _totalDownloadTraffic.substring(0,
									_totalDownloadTraffic.lastIndexOf(".") + 2);
						}

						// Session traffic: the current total minus the totals taken when
						// WorkThread was constructed.
						String _thistimetotaltraffic = String.valueOf((MirageUtils.getUidRxBytes()
								+ MirageUtils.getUidTxBytes() - WorkThread.this.startTotalTraffic) / 1024.0F);
						if (_thistimetotaltraffic.toCharArray().length > _thistimetotaltraffic.lastIndexOf(".")) {
							_thistimetotaltraffic = _thistimetotaltraffic.substring(0,
									_thistimetotaltraffic.lastIndexOf(".") + 2);
						}
						String _thistimetotalUploadTraffic = String.valueOf((MirageUtils.getUidTxBytes() - WorkThread.this.startTotalUpload) / 1024.0F);
						if (_thistimetotalUploadTraffic.toCharArray().length > _thistimetotalUploadTraffic.lastIndexOf(".")) {
							_thistimetotalUploadTraffic = _thistimetotalUploadTraffic.substring(0,
									_thistimetotalUploadTraffic.lastIndexOf(".") + 2);
						}
						String _thistimetotalDownloadTraffic = String.valueOf((MirageUtils.getUidRxBytes() - WorkThread.this.startTotalDownload) / 1024.0F);
						if (_thistimetotalDownloadTraffic.toCharArray().length > _thistimetotalDownloadTraffic.lastIndexOf(".")) {
							_thistimetotalDownloadTraffic = _thistimetotalDownloadTraffic.substring(0,
									_thistimetotalDownloadTraffic.lastIndexOf(".") + 2);
						}

						// Difference since the previous tick, after which the last value is moved
						// to the new reading for the next tick.
						float currentUploadTraffic = MirageUtils.getUidTxBytes() - WorkThread.this.lastTotalUpload;
						WorkThread.this.lastTotalUpload = MirageUtils.getUidTxBytes();
						float currentDownloadTraffic = MirageUtils.getUidRxBytes() - WorkThread.this.lastTotalDownload;
						WorkThread.this.lastTotalDownload = MirageUtils.getUidRxBytes();

						final String totaltraffictoshow = _totaltraffic;
						final String totalUploadTrafficToshow = _totalUploadTraffic;
						final String totalDownloadTrafficToshow = _totalDownloadTraffic;
						WorkThread.this.information.setTotalTraffic("总:<font color='#881111'><B>"
								+ _totaltraffic
								+ "MB</B></font>; 上行:<font color='#881111'><B>"
								+ _totalUploadTraffic
								+ "MB</B></font>; 下行:<font color='#881111'><B>"
								+ _totalDownloadTraffic + "MB</B></font>");
						WorkThread.this.information.setThisTimeTraffic("本次总:<font color='#881111'><B>"
								+ _thistimetotaltraffic
								+ "MB</B></font>; 上行:<font color='#881111'><B>"
								+ _thistimetotalUploadTraffic
								+ "MB</B></font>; 下行:<font color='#881111'><B>"
								+ _thistimetotalDownloadTraffic + "MB</B></font>");
						// A 500 ms window times 2 gives a per-second rate: a difference of 60
						// becomes 120.0.
						WorkThread.this.information.setCurrentTraffic("即时网速  上行:<font color='#881111'><B>"
								+ currentUploadTraffic
								* 2.0F
								+ "KB</B></font>; 下行:<font color='#881111'><B>"
								+ currentDownloadTraffic
								* 2.0F
								+ "KB</B></font>");

						// Copies into finals so the posted Runnable shows the values sampled in
						// this tick.
						final int framesThisTick = tickFrames;
						final SimpleDateFormat timeFormat = WorkThread.this.df;
						final Date runningTime = date;
						final float currentUpload = currentUploadTraffic;
						final float currentDownload = currentDownloadTraffic;
						// Text views may only be touched on the main thread, so the refresh is
						// posted there rather than done on the Timer thread.
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								// Long division before the int cast drops the fraction: 524288 /
								// 1024 gives "512M", while the bean shows the float 512.0.
								txt_allowmemory.setText(Html.fromHtml("LeM:<font color='#881111'><B>"
										+ (int) (memoryLeft / 1024) + "M</B></font>"));
								txt_occupationmemory.setText(Html.fromHtml("UsM:<font color='#881111'><B>"
										+ (int) (memoryUse / 1024) + "M</B></font>"));
								txt_cpu.setText(Html.fromHtml("cpu:<font color='#881111'><B>"
										+ (int) cpuUsage + "%</B></font>"));
								txt_battery.setText(Html.fromHtml("bat:<font color='#881111'><B>"
										+ receiver.getBatteryLevel() + "%</B></font>"));
								txt_frames.setText(Html.fromHtml("FPS:<font color='#881111'><B>"
										+ framesThisTick * 2 + "</B></font>"));
								txt_totaltime.setText(Html.fromHtml("run:<font color='#881111'><B>"
										+ timeFormat.format(runningTime) + "</B></font>秒"));
								txt_totaltraffic_down.setText(Html.fromHtml("tot下:<font color='#881111'><B>"
										+ totalDownloadTrafficToshow + "MB</B></font>"));
								txt_totaltraffic_up.setText(Html.fromHtml("tot上:<font color='#881111'><B>"
										+ totalUploadTrafficToshow + "MB</B></font>"));
								txt_currenttraffic_down.setText(Html.fromHtml("spe下:<font color='#881111'><B>"
										+ currentDownload * 2.0F + "KB</B></font>"));
								txt_currenttraffic_up.setText(Html.fromHtml("spe上:<font color='#881111'><B>"
										+ currentUpload * 2.0F + "KB</B></font>"));
							}
						});
						WorkThread.this.notifyMsg();
						System.gc();
					}
				}

			}, 100L, 500L);
		}

		/**
		 * Safe to call twice because of the null check; onUnbind and onDestroy both call it.
		 * Cancelling the Timer ends further ticks, and mStopped makes any tick that still runs
		 * stop the service.
		 */
		public void stop()
		{
			if (this.timer != null) {
				this.timer.cancel();
			}
			this.timer = null;
			this.mStopped = true;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "InformationService onBind");
		// Each bind gets a new binder, but all of them share this service's workThread and the
		// static frame counters.
		return new MIbinder();
	}

	@Override
	public void onCreate()
	{
		DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "InformationService onCreate");

		// Without a game activity no panel, listener or WorkThread is created, which leaves
		// workThread null for onDestroy and onUnbind.
		if (DorvaZoGlobal.mGameActivity != null) {
			windowManager = (WindowManager) DorvaZoGlobal.mGameActivity.getSystemService(WINDOW_SERVICE);
			final WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
			windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			windowManagerParams.format = PixelFormat.RGBA_8888;
			// Not focusable, so key input still reaches the game activity behind the panel.
			windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			windowManagerParams.x = 100;
			windowManagerParams.y = 100;
			windowManagerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			// Height is fixed at 300 pixels; the ScrollView lets the rows scroll inside it.
			windowManagerParams.height = 300;
			windowManager.addView(getFloatView(), windowManagerParams);

			// mDragView is assigned inside getFloatView, so the listener can only be attached
			// after the addView call above.
			mDragView.setOnTouchListener(new View.OnTouchListener()
			{
				float lastX = 0;
				float lastY = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// DOWN records the touch point inside the strip; each MOVE shifts the window
					// by the offset from that point.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						lastX = event.getX();
						lastY = event.getY();
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int newx = (int) (windowManagerParams.x + (event.getX() - lastX));
						// Moves of 2 pixels or less are ignored: x 100, lastX 10, touch at 11
						// gives newx 101, a difference of 1, so x stays 100; a touch at 15 gives
						// 105, which is applied.
						windowManagerParams.x = Math.abs(windowManagerParams.x - newx) <= 2 ? windowManagerParams.x : newx;
						int newy = (int) (windowManagerParams.y + (event.getY() - lastY));
						windowManagerParams.y = Math.abs(windowManagerParams.y - newy) <= 2 ? windowManagerParams.y : newy;
						windowManager.updateViewLayout(mFloatView, windowManagerParams);
					}
					return true;
				}
			});

			// Created last because its constructor starts the timer, whose first tick posts to the
			// text views built above.
			workThread = new WorkThread();

			super.onCreate();
		}
	}

	@Override
	public void onDestroy()
	{
		DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "InformationService onDestroy");
		// The timer is stopped before the view is removed so no further ticks post updates for it.
		// Without a game activity onCreate set up neither.
		if (this.workThread != null) {
			this.workThread.stop();
			windowManager.removeView(mFloatView);
			mFloatView = null;
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "InformationService onStartCommand");
		// Only logs; the start mode comes from the base Service.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "InformationService onUnbind");
		// Stops ticking on unbind while leaving the panel on screen until onDestroy removes it.
		if (this.workThread != null) {
			this.workThread.stop();
		}
		// Returning true asks the system to call onRebind when a client binds again.
		return true;
	}

	public static void stopTimer()
	{

	}
}
