/*
 * Android service that keeps a background HandlerThread for a shutdown message and, on each start,
 * runs a thread that clears logcat and then reads filtered logcat output. Bound clients get the
 * handler through MBinder. setShouldServiceExit posts message -1 with a one-second delay. When
 * that message is handled, the shared shouldExit flag is set, the service is stopped and the
 * process exits. The handler exists only after onCreate, so the binder returns null before that.
 */
package com.dorvazo.kinside.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dorvazo.kinside.utils.KLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class KinsideService extends Service {
	private HandlerThread handlerThread;
	/**
	 * Static and shared between the handler thread, which sets it, and the logcat reader thread,
	 * which polls it.
	 */
	private static boolean shouldExit = false;
	private Handler handler;
	public static final int STARTID_STARTLOGERROR = 100;

	class MBinder extends Binder implements BindServiceInterface {
		@Override
		public Handler getServiceHandler() {
			return handler;
		}

		@Override
		public void setShouldServiceExit() {
			KLog.e(KLog.Tag.KINSIDE, "KinsideService setShouldExit");
			if (handler != null) {
				KLog.e(KLog.Tag.KINSIDE, "KinsideService handler != null");
				// Message -1 is handled one second later on the HandlerThread.
				handler.sendMessageDelayed(handler.obtainMessage(-1), 1000);
			}
		}
	}

	public KinsideService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("Kinside", "onBind");
		return new MBinder();

	}

	@Override
	public void onCreate() {
		handlerThread = new HandlerThread("KinsideService_handler");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// -1 asks the service process to shut down
				if (msg.what == -1) {
					shouldExit = true;
					stopSelf();
					System.exit(0);
				}

			}

		};
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		KLog.e(KLog.Tag.KINSIDE, "KinsideService onCreate");
		// A new reader thread starts on every start command, so repeated starts run several
		// readers at once.
		Thread t = new Thread("KINSIDE_LOGERROR") {
			@Override
			public void run() {
				try {
					Process logcatProcess;

					// Clears the log buffer first so the reader sees only entries written after
					// this point.
					Runtime.getRuntime().exec("logcat -c");
					logcatProcess = Runtime.getRuntime().exec(
							"logcat AndroidRuntime:V Debug:V ActivityManager:W *:S");
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(logcatProcess.getInputStream()));
					// Lines are read and discarded. The flag is checked before each read, so a
					// blocked read waits for the next line. The loop also ends when logcat's
					// output closes.
					while (!shouldExit && reader.readLine() != null)
						;
					Log.e("Kinside", "shouldExit");
					KLog.e(KLog.Tag.KINSIDE, "KinsideService shouldExit");

				} catch (IOException e) {
					e.printStackTrace();
					Log.e("Kinside", "logcat logger is error");
				}
			}
		};
		t.start();

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
