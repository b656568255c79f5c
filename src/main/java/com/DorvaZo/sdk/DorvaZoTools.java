/*
 * Connects the native game engine to Android services: device, storage and network queries, MD5
 * hashing, GBK and UTF-16 text conversion, the clipboard, alarms, dialogs, video playback and web
 * pages. Dialog and web results go back to native code through nativeMessage, carrying the object
 * id kept in mObjectPop or mObjectWeb and a code such as POP_BUTTON_CLICK. UI work is posted with
 * runOnUiThread, while native2GLEvent queues work on the GL view's thread. The activity and
 * battery receiver are static, so each constructor call replaces them for every instance and for
 * the static helpers. The isnew flag chooses between the video and web code paths.
 */
package com.DorvaZo.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.DorvaZo.sdk.callback.MirageWebViewCallback;
import com.DorvaZo.sdk.reciver.DorvaZoBatteryReceiver;
import com.DorvaZo.sdk.service.DorvaZoInformationService;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.view.DorvaZoVideoView;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

public class DorvaZoTools {

	/**
	 * getNetworkType returns these codes, while getNetStatus uses its own 0, 1 and 2 scheme.
	 */
	public static final int NET_TYPE_GPRS = 16;
	public static final int NET_TYPE_NONE = 0;
	public static final int NET_TYPE_WIFI = 1;

	/**
	 * Message codes passed to nativeMessage so native code can tell a dialog button click from a
	 * web page that finished, failed, redirected or closed.
	 */
	private static final int POP_BUTTON_CLICK = 200;
	private static final int WEBVIEW_CLOSE = 218;
	private static final int WEBVIEW_FAIL = 216;
	private static final int WEBVIEW_FINISH = 215;
	private static final int WEBVIEW_REDIRECT = 217;
	/**
	 * Only one debug dialog is tracked, and showDebugInfo dismisses the one on screen before it
	 * shows a new one.
	 */
	private static AlertDialog debugDialog = null;
	/**
	 * This field is static, so the latest constructor sets it and static helpers read it;
	 * showDebugInfo only logs while it is null.
	 */
	private static DorvaZoBaseGameActivity mGameActivity;
	private static DorvaZoBatteryReceiver mReceiver = null;

	private byte[] mBytes;

	private ClipboardManager mClipboard;

	private boolean mIsWebViewOpen;

	/**
	 * Holds the native object id of the latest showDialog call; a newer dialog overwrites it, and
	 * button clicks report whatever id is stored when they fire.
	 */
	private int mObjectPop;

	/**
	 * Holds the native object id of the latest openWeb or openUrl fallback, read by the web
	 * callbacks when they fire.
	 */
	private int mObjectWeb;

	private IntentFilter mFilter;
	/**
	 * Tracks whether mReceiver is registered, so registerReceiver and unregisterReceiver each run
	 * only on a change of state.
	 */
	private boolean mRegistered;
	private ViewGroup mViewGroup;
	private boolean mAddedWebview;
	private WebView mWebView;
	private DorvaZoVideoView mVideoView;

	/**
	 * Set true in the constructor and not changed anywhere in this private field's class, so the
	 * isnew branches are the ones taken.
	 */
	private boolean isnew;

	@SuppressLint("SetJavaScriptEnabled")
	public DorvaZoTools(DorvaZoBaseGameActivity activity, ViewGroup viewGroup) {
		mRegistered = false;
		mIsWebViewOpen = false;
		mAddedWebview = false;
		isnew = true;

		mGameActivity = activity;
		mViewGroup = viewGroup;
		mClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

		// Native tool state is set up first; finalize releases it with ToolUninitJni.
		ToolInitJni();
		// The receiver is created here but not registered; registBatteryReceiver registers it, and
		// DorvaZoGetBattery feeds it the sticky broadcast directly.
		mReceiver = new DorvaZoBatteryReceiver();
		mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

	}

	public static DorvaZoBatteryReceiver getBatteryReceiver() {
		return mReceiver;
	}

	/**
	 * Hashes the string's bytes in the platform default charset and writes each of the 16 digest
	 * bytes as two lowercase hex digits, high nibble first, so 0xA3 becomes "a3". Returns null if
	 * MD5 is unavailable.
	 */
	public static String getMD5(String val) {
		byte[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(val.getBytes());
			byte messageDigest[] = md5.digest();
			char str[] = new char[2 * 16];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte b = messageDigest[i];
				// The byte is widened to int before the shift, so the & 0xf mask is what keeps
				// only the high nibble: 0xA3 (-93) is 0xFFFFFFA3, shifting gives 0x0FFFFFFA, and
				// masking gives 10, which is 'a'.
				str[k++] = (char) hexDigits[b >>> 4 & 0xf];
				str[k++] = (char) hexDigits[b & 0xf];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("DefaultLocale")
	public static int getNetworkType(Context context) {
		int netType = NET_TYPE_NONE;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		if (info != null) {
			int nType = info.getType();

			if (nType == ConnectivityManager.TYPE_MOBILE) {
				netType = NET_TYPE_GPRS;
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = NET_TYPE_WIFI;
			}
		}

		return netType;
	}

	/**
	 * Gives the same kind of hex digest as getMD5, but from UTF-8 bytes, and pads bytes below 0x10
	 * with a leading zero, so 0x0B becomes "0b" and not "b". Any exception returns the string "0".
	 */
	public static String md5(String info) {
		try {
			byte[] byteBuff = info.getBytes("UTF-8");
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] md5Result = md5.digest(byteBuff);
			StringBuilder md5Str = new StringBuilder(md5Result.length * 2);
			for (byte bt : md5Result) {
				if ((0xFF & bt) < 0x10) {
					md5Str.append("0");
				}
				md5Str.append(Integer.toHexString(0xFF & bt));
			}
			return md5Str.toString();
		} catch (Exception e) {
		}
		return "0";
	}

	/**
	 * Always logs. When an activity exists, it also shows a dialog with the message and a red bold
	 * title; the dialog is built on the caller's thread but created and shown on the UI thread.
	 */
	public static void showDebugInfo(final String _head, final String _msg) {
		Log.e("mobi2sns", "--AS Bug--\n \t" + _head + "\n\t" + _msg);
		if (mGameActivity != null) {
			// The dismiss runnable is posted before the one that shows the new dialog, so the old
			// dialog is closed first.
			if (debugDialog != null && debugDialog.isShowing()) {
				mGameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						debugDialog.dismiss();
						debugDialog = null;
					}
				});
			}
			final String head = new String(_head);
			final String msg = new String(_msg);
 
			final AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);
			builder.setMessage(msg);
			builder.setTitle(Html.fromHtml("<font color='red'}><B>" + head + "<B/><font/>"));
			builder.setPositiveButton("OK", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					debugDialog = null;
				}
			});
			mGameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					debugDialog = builder.create();
					debugDialog.show();
				}
			});
		}
	}

	/**
	 * 同步cookies到Android系统cookie中以用于其他webview
	 * 
	 * @param context
	 * @param url
	 */
	public static void synCookies(Context context, String url) {
		// Session cookies are removed and an empty cookie is set for url before the sync;
		// removeCookies relies on this.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(url, "");
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * With isnew, reuses the activity's video view, creating and storing one if none exists. It
	 * updates the view with the file and native object id and shows it above other surfaces.
	 * Otherwise a new full-screen view is added to the root on each call.
	 */
	public void MobiFunPlayMovie(final int objVideo, final String _szVideoFile, final int scaleType) {
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video path:" + _szVideoFile);
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isnew) {
					mVideoView = mGameActivity.getVideoView();
					if (mVideoView == null) {
						mVideoView = new DorvaZoVideoView(mGameActivity, _szVideoFile, objVideo);
						mGameActivity.setVideoView(mVideoView);
					}
					mVideoView.setInfo(_szVideoFile, objVideo);
					SurfaceHolder holder = mVideoView.getHolder();
					holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					// The view is registered as its own surface callback so it hears when its
					// surface is created, changed or destroyed.
					holder.addCallback(mVideoView);
					holder.setFormat(PixelFormat.TRANSPARENT);
					mVideoView.setZOrderOnTop(true);
					mVideoView.setVisibility(View.VISIBLE);
					mVideoView.invalidate();
				} else {
					mVideoView = new DorvaZoVideoView(mGameActivity, _szVideoFile, objVideo);
					mVideoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
					SurfaceHolder holder = mVideoView.getHolder();
					holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					holder.addCallback(mVideoView);
					holder.setFormat(PixelFormat.TRANSPARENT);
					mVideoView.setZOrderOnTop(true);
					MirageUtils.addRootChildView(mGameActivity, mVideoView);
					mVideoView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * With isnew, the shared view is hidden and kept for later plays. Otherwise a visible view is
	 * set to GONE and removed from the root.
	 */
	public void MobiFunStopMovie() {
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video MobiFunStopMovie");
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isnew) {
					mVideoView = mGameActivity.getVideoView();
					if (mVideoView != null) {
						mVideoView.setZOrderOnTop(false);
						mVideoView.setVisibility(View.INVISIBLE);

					}
				} else {
					if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
						mVideoView.setVisibility(View.GONE);
						MirageUtils.removeChildView(mGameActivity, mVideoView);
					}
				}
			}
		});
	}

	public float DorvaZoGetBattery() {
		// The level is taken as a percentage, so 75 becomes 0.75. The sticky battery broadcast is
		// read here, since the receiver is registered only while the overlay shows.
		mReceiver.onReceive(mGameActivity, mGameActivity.registerReceiver(null, mFilter));
		return mReceiver.getBatteryLevel() / 100.0F;
	}

	/**
	 * The getCpuUsage value is divided by 100, so 40 becomes 0.4.
	 */
	public float DorvaZoGetCPUUtilization() {
		return MirageUtils.getCpuUsage() / 100.0F;
	}

	/**
	 * The started flag lives on the activity class, so every DorvaZoTools instance sees the same
	 * value.
	 */
	public void DorvaZoHideSystemInformation() {
		if (DorvaZoBaseGameActivity.mStartedInformationService) {
			mGameActivity.stopService(DorvaZoBaseGameActivity.mInformationService);
		}
		DorvaZoBaseGameActivity.mStartedInformationService = false;

		unRegistBatteryReceiver();
	}

	/**
	 * Starts the information service only once. The battery receiver is registered first, and the
	 * service Intent is created only when missing; calls made while the service runs do nothing.
	 */
	public void DorvaZoShowSystemInformation() {
		if (!DorvaZoBaseGameActivity.mStartedInformationService) {
			registBatteryReceiver();
			if (DorvaZoBaseGameActivity.mInformationService == null) {
				DorvaZoBaseGameActivity.mInformationService = new Intent(mGameActivity,
						DorvaZoInformationService.class);
			}
			mGameActivity.startService(DorvaZoBaseGameActivity.mInformationService);
			DorvaZoBaseGameActivity.mStartedInformationService = true;
		}
	}

	/**
	 * Schedules a broadcast to DorvaZoNotiRecevier carrying text, set for time seconds from now,
	 * that wakes the device.
	 */
	public void Notification(int time, String text) {
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "Notification time+: " + time + " text: " + text);
		AlarmManager alarmManager = (AlarmManager) mGameActivity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mGameActivity, DorvaZoNotiRecevier.class);
		Bundle bundle = new Bundle();
		bundle.putString(DorvaZoNotiRecevier.TEXT, text);
		intent.putExtras(bundle);
		// Each call gets a random request code from 0 to 999, so PendingIntents with different
		// codes do not replace one another.
		PendingIntent sender = PendingIntent.getBroadcast(mGameActivity, new Random().nextInt(1000), intent, 0);
		// time is in seconds; the long multiply keeps large delays from overflowing int.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000L, sender);
	}

	public native void ToolInitJni();

	public native void ToolUninitJni();

	/**
	 * With isnew, sends the close action as a broadcast for the web activity to handle. Otherwise
	 * it only clears mIsWebViewOpen.
	 */
	public void closeWeb() {
		if (isnew) {
			Intent intent = new Intent(MirageWebVieActivity.ACTION_CLOSE);
			mGameActivity.sendBroadcast(intent);
		} else {
			mIsWebViewOpen = false;
			return;
		}
	}

	/**
	 * This and the next event methods only log; getConfigParams returns "".
	 */
	public void customBeginEvent(String arg1) {
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "tool customBeginEvent");
	}

	public void customEndEvent(String arg1) {
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "tool customEndEvent");
	}

	public void customEvent(String arg1, String arg2) {
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "tool customEvent");
	}

	public void exit() {
		mGameActivity.finish();
	}

	/**
	 * Releases the native state set up by ToolInitJni in the constructor.
	 */
	protected void finalize() {
		ToolUninitJni();
	}

	public String getConfigParams(String arg1) {
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "tool getConfigParams");
		return "";
	}

	/**
	 * Returns free external storage in KiB, worked out as available blocks times block size
	 * divided by 1024; for example, 1000 blocks of 4096 bytes give 4000.
	 */
	@SuppressLint("SdCardPath")
	public int getDeviceLeft() {
		@SuppressWarnings("deprecation")
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory() + File.separator);
		long blockSize = statFs.getBlockSize();
		long blocks = statFs.getAvailableBlocks();
		return (int) (blocks * blockSize / 1024);
	}

	/**
	 * Builds "DEVICE:<imei>;_wifi:<mac>;_android:<id>;_serial:<serial>", writing "0" for any
	 * missing value. It returns the md5 hex of that string, so the result is a hashed device
	 * fingerprint, not a MAC address.
	 */
	public String getMacAddress() {
		TelephonyManager tm = (TelephonyManager) mGameActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		WifiManager wifi = (WifiManager) mGameActivity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String wifi_address = info.getMacAddress();
		tm.getSimSerialNumber();
		String android_id = Settings.System.getString(mGameActivity.getContentResolver(), "android_id");
		String serial_id = android.os.Build.SERIAL;
		String ret;
		if (imei != null)
			ret = "DEVICE:" + imei;
		else
			ret = "DEVICE:" + "0";
		if (wifi_address != null)
			ret += ";_wifi:" + wifi_address;
		else
			ret += ";_wifi:" + "0";
		if (android_id != null)
			ret += ";_android:" + android_id;
		else
			ret += ";_android:" + "0";
		if (serial_id != null)
			ret += ";_serial:" + serial_id;
		else
			ret += ";_serial:" + "0";

		String md5Ret = md5(ret);
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "MacAddress:" + ret + " md5:" + md5Ret);
		return md5Ret;
	}

	@SuppressLint("NewApi")
	public int getMemoryLeft() {
		return (int) MirageUtils.getMemoryLeft(mGameActivity);
	}

	@SuppressLint("NewApi")
	public int getMemoryUse() {
		return (int) MirageUtils.getMemoryUse();
	}

	/**
	 * Returns 0 with no active network, 1 when the type name is "wifi" in any letter case, and 2
	 * for any other network.
	 */
	public int getNetStatus() {
		ConnectivityManager connectionManager = (ConnectivityManager) mGameActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return 0;
		} else if (networkInfo.getTypeName().toLowerCase(Locale.US).equals("wifi")) {
			return 1;
		} else
			return 2;
	}

	/**
	 * Returns this package's versionName, or "" when it is null or empty or the lookup throws.
	 */
	public String getVersion() {
		String ret = "";
		PackageManager manager = mGameActivity.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(mGameActivity.getPackageName(), 0);
			ret = info.versionName;
			if (ret != null && ret.length() > 0) {
				return ret;
			} else {
				ret = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public String localLanguage() {
		// The result joins language and country with an underscore, such as "en_US". It gives
		// "en_" when no country is set.
		String lang = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		return lang + "_" + country;
	}

	/*
	 * 将多字节转为UTF-16字符
	 * @param bs
	 *            传过来的字符串，按多字节计算，如GBK中文编码
	 */
	public char[] multiByteToU16(byte[] bs) {

		// Bytes that are not valid GBK become replacement characters; the UTF-16 encode and decode
		// step on the next line does not change the text.
		String _szTxt = new String(bs, Charset.forName("GBK"));	//将bytes[]数组转为字符串
		_szTxt = new String(_szTxt.getBytes(Charset.forName("UTF-16")), Charset.forName("UTF-16"));
		char[] ret = _szTxt.toCharArray();
		System.gc();
		return ret;
	}

	/**
	 * Runs the same conversion as multiByteToU16 but returns only the char count; for example,
	 * four GBK bytes for two Chinese characters give 2.
	 */
	public int multiByteToU16Len(byte[] bs) {
		String _szTxt = new String(bs, Charset.forName("GBK"));
		_szTxt = new String(_szTxt.getBytes(Charset.forName("UTF-16")), Charset.forName("UTF-16"));
		char[] ret = _szTxt.toCharArray();
		System.gc();
		return ret.length;
	}

	/**
	 * Runs toNativeGLEvent with the same arguments on the GL view's thread, not the caller's.
	 */
	public void native2GLEvent(final int objAsEvent, final int type, final String msg) {
		mGameActivity.getGLView().queueEvent(new Runnable() {
			@Override
			public void run() {
				toNativeGLEvent(objAsEvent, type, msg);
			}
		});
	}

	public void openUrl(String url) {
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "openUrl:" + url);
		// A null URL or one made of a single space is ignored.
		if (url != null && !url.equalsIgnoreCase(" ")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				mGameActivity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				DorvaZoLog.e(DorvaZoLog.Tag.TOOL, "android.content.ActivityNotFoundException");
				openWeb(url, 0);
			}
		}

	}

	/**
	 * With isnew, stops GL buffer swapping and opens MirageWebVieActivity on url. Page events
	 * reach native code only when obj is nonzero, because an id of 0 skips setWebViewCallback.
	 * Without isnew it only records obj.
	 */
	public void openWeb(final String url, int obj) {
		mObjectWeb = obj;
		if (isnew) {
			DorvaZoBaseGLView.stopSwapBuffer = true;
			MirageWebViewCallback webViewCallback = new MirageWebViewCallback() {

				@TargetApi(Build.VERSION_CODES.CUPCAKE)
				@Override
				public void onPageFinished(WebView view, String url) {
					DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "onPageFinished:" + url);
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FINISH, null);
				}

				@TargetApi(Build.VERSION_CODES.CUPCAKE)
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "onReceivedError:" + errorCode + "" + description + ""
							+ failingUrl);
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FAIL, "ErrorCode=" + errorCode
							+ ",Error=" + description);
				}

				@Override
				public void onViewClose() {
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_CLOSE, null);
				}

				@TargetApi(Build.VERSION_CODES.CUPCAKE)
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "shouldOverrideUrlLoading:" + url);
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_REDIRECT, url);
					// Native code is told of the redirect first; the view then loads the URL
					// itself, and returning true keeps the navigation inside this view.
					view.loadUrl(url);
					return true;
				}

			};
			if (mObjectWeb != 0) {
				MirageWebVieActivity.setWebViewCallback(webViewCallback);
			}
			Intent intent = new Intent(mGameActivity, MirageWebVieActivity.class);
			intent.putExtra(MirageWebVieActivity.EXTRAS_URL, url);
			mGameActivity.startActivity(intent);
		}
	}

	/**
	 * Returns "" when the clipboard holds no text.
	 */
	public String readClipboard() {
		CharSequence text = mClipboard.getText();
		if (text != null) {
			return text.toString();
		} else {
			return "";
		}
	}

	/**
	 * Calling this again while registered does nothing, since mRegistered blocks a second
	 * registerReceiver.
	 */
	public void registBatteryReceiver() {
		if (!mRegistered) {
			mGameActivity.registerReceiver(mReceiver, mFilter);
		}
		mRegistered = true;
	}

	public void removeCookies(String url) {
		synCookies(mGameActivity, url);
	}

	/**
	 * Builds a dialog with up to three buttons: positive, neutral and negative, reported as index
	 * 0, 1 and 2. Each click sends POP_BUTTON_CLICK with the index as a string. Extra buttons are
	 * ignored, and an empty array gives a dialog with no buttons.
	 */
	public void showDialog(int obj, String title, String content, String[] buttons) {
		mObjectPop = obj;
		final AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);

		builder.setMessage(content);
		builder.setTitle(title);
		// The back key cannot close the dialog, so native code hears about it only through a
		// button click.
		builder.setCancelable(false);
		if (buttons.length >= 1) {
			builder.setPositiveButton(buttons[0], new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectPop, POP_BUTTON_CLICK, "" + 0);
				}
			});
		}
		if (buttons.length >= 2) {
			builder.setNeutralButton(buttons[1], new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectPop, POP_BUTTON_CLICK, "" + 1);
				}
			});
		}
		if (buttons.length >= 3) {
			builder.setNegativeButton(buttons[2], new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectPop, POP_BUTTON_CLICK, "" + 2);
				}
			});
		}

		mGameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}

	public native void toNativeGLEvent(int objAsEvent, int type, String msg);

	/**
	 * UTF-16字符数组转为多字节
	 * @param charArray
	 *            合成好的UTF-16字符数组
	 * @param length
	 *            长度
	 */
	public byte[] u16ToMultiByte(char[] charArray, int length) {
		// Only the first length chars are encoded as GBK, and characters GBK cannot represent
		// become the charset's replacement bytes.
		String _szText = new String(charArray, 0, length);
		byte[] ret = _szText.getBytes(Charset.forName("GBK"));
		System.gc();
		return ret;
	}

	/**
	 * Returns the GBK byte count of the same text; for example, "a中" gives 3, which is 1 byte plus
	 * 2.
	 */
	public int u16ToMultiByteLen(char[] charArray, int length) {
		String _szText = new String(charArray, 0, length);
		byte[] ret = _szText.getBytes(Charset.forName("GBK"));
		System.gc();
		return ret.length;
	}

	/**
	 * Unregisters only while registered, because unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	public void unRegistBatteryReceiver() {
		if (mRegistered) {
			mGameActivity.unregisterReceiver(mReceiver);
		}
		mRegistered = false;
	}

	/**
	 * Always returns false.
	 */
	public boolean webViewBack() {
		return false;
	}

	public void writeClipboard(String _str) {
		mClipboard.setText(_str);
	}

	/**
	 * Reports page finish, failure and redirect with mObjectWeb, like the openWeb callback, but
	 * has no close event.
	 */
	class MyWebViewClient extends WebViewClient {

		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		@Override
		public void onPageFinished(WebView view, String url) {
			DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "onPageFinished:" + url);
			DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FINISH, null);
		}

		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "onReceivedError:" + errorCode + "" + description + ""
					+ failingUrl);
			DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FAIL, "ErrorCode=" + errorCode + ",Error="
					+ description);
		}

		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "shouldOverrideUrlLoading:" + url);
			DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_REDIRECT, url);
			view.loadUrl(url);
			return true;
		}

	}

}
