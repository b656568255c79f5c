/*
 * Static helpers for the game SDK: process and device statistics from /proc, TrafficStats and
 * ActivityManager, package details and meta-data from PackageManager, system UI and window view
 * handling, and resource ids looked up by name or by reflection on the app's R class. Lookups
 * through PackageManager, meta-data, /proc files and reflection catch their failures and return
 * "", 0, false or null instead. getCpuUsage is the only method with shared state: its three static
 * fields carry the previous sample from one call to the next. Memory and traffic figures are
 * returned in kilobytes.
 */
package com.DorvaZo.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;


import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

/**
 * 游戏系统常用工具类
 */
public class MirageUtils {
	/** cpu 占用率 */
	public static float usage = 0;
	/** cpu 总时间 */
	public static float total = 0;
	/** cpu 空闲时间 */
	public static float idle = 0;

	/**
	 * 获取Cpu使用率
	 * 
	 * @return cpu使用率
	 */
	public static float getCpuUsage() {
		// Only the first line, the aggregate cpu line, is read, and the reader is closed before
		// any parsing.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
					"/proc/stat")), 1000);

			String line = reader.readLine();
			reader.close();
			// That line starts with "cpu" and two spaces, so toks[1] is empty and toks[2] to
			// toks[5] are user, nice, system and idle ticks.
			String[] toks = line.split(" ");
			// Ticks after idle, such as iowait and irq, are counted in neither the busy nor the
			// idle sum.
			long busy = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]);
			long idleTicks = Long.parseLong(toks[5]);
			// Percentage over the interval since the previous call, kept in the static fields.
			// Example: previous total=1000 and idle=3000, now busy=1100 and idleTicks=3300 gives
			// 100*100/(100+300)=25. The first call compares against 0, so it averages since boot.
			// With no tick since the previous call, the previous value stays.
			if (busy - total + idleTicks - idle != 0) {
				usage = (100F * (busy - total) / (busy - total + idleTicks - idle));
			}
			// The static fields are shared by all callers, so each call measures from whichever
			// call came last.
			total = busy;
			idle = idleTicks;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// On IOException the previous usage is returned unchanged, which is 0 before any
		// successful read.
		return usage;
	}

	/**
	 * 获取游戏占用的内存总数
	 * 
	 * @return 游戏占用的内存，否则返回0
	 */
	public static long getMemoryUse() {
		Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();

		Debug.getMemoryInfo(memoryInfo);
		// Total proportional set size of this process, in kilobytes.
		return memoryInfo.getTotalPss();
	}

	/**
	 * 获取运行该程序的应用名字
	 * 
	 * @return 应用名，获取失败返回空字符串
	 */
	public static String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			// An unknown package returns "" at once.
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	/**
	 * 获取运行该程序的版本名
	 * 
	 * @return 版本名
	 */
	public static String getAppVersion(Context context) {
		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// versionName can be null and is returned as it is; "" is returned only when the
			// package lookup fails. getVersion handles this differently.
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}

	/**
	 * 获取运行该程序的Icon
	 * 
	 * @return image
	 */
	public static Drawable getApplicationIcon(Context context) {
		Drawable applicationIcon = null;
		try {
			// Stays null when the package is not found.
			applicationIcon = context.getPackageManager().getApplicationIcon(context.getPackageName());
		} catch (PackageManager.NameNotFoundException e) {

		}
		return applicationIcon;
	}

	/**
	 * 获取运行该程序的签名
	 * 
	 * @param context
	 * @return signature
	 */
	public static String getAppSignature(Context context) {
		String DorvaZoSign = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Only the first signer is used; toCharsString gives the certificate as a hex
			// character string.
			Signature signature = packageInfo.signatures[0];
			DorvaZoSign = signature.toCharsString();
		} catch (PackageManager.NameNotFoundException e) {
			DorvaZoSign = "";
		}
		return DorvaZoSign;
	}

	/**
	 * 获取运行该程序的网络下行流量
	 * 
	 * @return
	 */
	public static int getUidRxBytes() {
		// Integer division turns bytes into KB, e.g. 5,000,000 bytes gives 4882. If TrafficStats
		// returns UNSUPPORTED (-1), the division truncates it to 0.
		return (int) (TrafficStats.getUidRxBytes(android.os.Process.myUid()) / 1024);// 转为KB;
	}

	/**
	 * 获取运行该程序的网络上行流量
	 * 
	 * @return
	 */
	public static int getUidTxBytes() {
		return (int) (TrafficStats.getUidTxBytes(android.os.Process.myUid()) / 1024);// 转为KB;
	}

	/**
	 * 获得游戏系统剩余运行内存
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static long getMemoryLeft(Context context) {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存
		return mi.availMem / 1024L;
	}

	/**
	 * 获取MAC地址
	 * 
	 * @return MAC地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 获取游戏程序版本信息
	 * 
	 * @return String 版本
	 */
	public static String getVersion(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
			// A null or empty versionName becomes "", and any exception leaves the initial "", so
			// the caller always gets a non-null string.
			if (version == null || version.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取总内存
	 * 
	 * @return 总内存
	 */
	public static long getTotalMemory() {
		long totalMemory = 0;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			String line = reader.readLine();

			DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK,"totle menory = " + line);

			// The first line looks like "MemTotal:  3809036 kB". Splitting on runs of whitespace
			// puts the KB figure at index 1. On IOException the method returns 0.
			totalMemory = Integer.valueOf(line.split("\\s+")[1]).intValue();
			reader.close();
			fileReader.close();
		} catch (IOException e) {

		}
		return totalMemory;
	}

	/**
	 * 判断程序是否在前台显示
	 * 
	 * @return boolean, true：前台显示，false：转入后台
	 */
	public static boolean isAppOnForeground(Activity activity) {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String packageName = activity.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list is treated as not in the foreground.
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * android 4.4 之后，实现系统全透明状态栏
	 * 
	 * @param activity
	 *            MobiMirage目标Activity
	 * @param isFullScreen
	 */
	@SuppressLint("NewApi")
	public static void systemUiVisibility(Activity activity, boolean isFullScreen) {
		// Does nothing when isFullScreen is false or when the device is below KitKat (API 19); the
		// legacy SDK string is parsed as an int for the check.
		if (isFullScreen) {
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.KITKAT) {
				// The layout flags draw content behind the bars, the hide flags remove both bars,
				// and IMMERSIVE_STICKY shows them only briefly after a swipe from the edge.
				int uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				activity.getWindow().getDecorView().setSystemUiVisibility(uiFlag);

			}
		}

	}

	/**
	 * 支持 android,2.3,4.0的全屏设置 4.4 不适用
	 * 
	 * @param activity
	 */
	@SuppressLint("NewApi")
	public static void systemUiVisibility(Activity activity) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Replaces the window's whole systemUiVisibility value with the hide-navigation flag
		// alone.
		params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		window.setAttributes(params);
	}

	/**
	 * 获取在Meta-data里面设置的布尔值
	 * 
	 * @param context
	 * @param metadataKey
	 *            在meta-data设置的key
	 * @return true 表示开启， false 表示不开启 或者 配置有问题
	 */
	public static boolean getMetaDataBoolean(Context context, String metadataKey) {
		boolean isOpen = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing key gives false. If the app has no meta-data, metaData is null, and the
			// resulting exception is caught and logged, so the method returns false.
			isOpen = ai.metaData.getBoolean(metadataKey);

		} catch (Exception e) {
			DorvaZoLog.d(DorvaZoLog.Tag.UTILS,"请检查meta-data 设置: " + metadataKey);
		}
		return isOpen;
	}

	/**
	 * 获取在Meta-data里面设置的整数值
	 * 
	 * @param context
	 * @param metadataKey
	 *            在meta-data设置的key
	 * @return 设置的整数值，配置有问题时返回 0
	 */
	public static int getMetaDataInt(Context context, String metadataKey) {
		int value = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Same fallback as above: 0 for a missing key or missing meta-data.
			value = ai.metaData.getInt(metadataKey);

		} catch (Exception e) {
			DorvaZoLog.d(DorvaZoLog.Tag.UTILS,"请检查meta-data 设置: " + metadataKey);
		}
		return value;
	}

	/**
	 * 获取在Meta-data里面设置的字符串
	 * 
	 * @param context
	 * @param metadataKey
	 *            在meta-data设置的key
	 * @return string 表示获取到相应的字符串 null 表示未获取到
	 */
	public static String getMetaDataStr(Context context, String metadataKey) {
		String result = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// null for a missing key or missing meta-data.
			result = ai.metaData.getString(metadataKey);

		} catch (Exception e) {
			DorvaZoLog.d(DorvaZoLog.Tag.UTILS,"请检查meta-data 设置: " + metadataKey);
		}
		return result;
	}

	/**
	 * 移除窗口view
	 * 
	 * @param target
	 *            mobimerge 目标Activity
	 * @param view
	 *            目标view
	 */
	public static void removeWindowView(Activity target, View view) {
		WindowManager wm = (WindowManager) target.getSystemService(Context.WINDOW_SERVICE);
		// The view must have been added through a WindowManager of this activity, for example by
		// addWindowView.
		wm.removeView(view);
	}

	/**
	 * 添加到window 窗口
	 * 
	 * @param target
	 * @param view
	 */
	public static void addWindowView(Activity target, View view) {
		WindowManager wm = (WindowManager) target.getSystemService(Context.WINDOW_SERVICE);
		// The view covers the full window; the other layout fields keep their LayoutParams
		// defaults.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		wm.addView(view, params);
	}

	/**
	 * 添加到Window的根视图中
	 * 
	 * @param target
	 *            dorvazo target Activity
	 * @param view
	 * @param params
	 */
	public static void addRootChildView(Activity target, View view, WindowManager.LayoutParams params) {
		if (params == null) {
			// With null params the view is added with the root's default layout params.
			addRootChildView(target, view);
		} else {
			ViewGroup rootView = getRootView(target);
			rootView.addView(view, params);
			// Forces a redraw so the new child appears without waiting for another layout pass.
			rootView.invalidate();
		}
	}
	
	public static void removeChildView(Activity target, View view) {
		//未实现
	}

	/**
	 * 添加到window的根视图中
	 * 
	 * @param target
	 * @param view
	 */
	public static void addRootChildView(Activity target, View view) {
		ViewGroup rootView = getRootView(target);
		rootView.addView(view);
		rootView.invalidate();
	}

	/**
	 * 获取目前Activity的根视图
	 * 
	 * @param activity
	 *            dorvazo 中目标activity
	 * @return view
	 */
	public static ViewGroup getRootView(Activity activity) {
		// android.R.id.content is the frame that holds the layout set by setContentView, so
		// children added here are drawn over the game's own view.
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	/**
	 * 根据R文件名字获取字符串
	 * 
	 * @param name
	 *            :R多文件名
	 * @return
	 */
	public static String getStringByR(Context context, String name) {
		int stringID = getIdByName(context, name);
		return context.getString(stringID);
	}

	/**
	 * 根据Haverster_包名 获取 id值
	 * 
	 * @param context
	 *            MobiMirage目标Activity
	 * @param name
	 *            Haverster_包名
	 * @return id
	 */
	public static int getIdByName(Context context, String name) {
		// For "R.string.app_name", resName is "app_name" and type is "string". The two characters
		// before the type, such as "R.", are skipped without being checked.
		String resName = name.substring(name.lastIndexOf(".") + 1);
		String type = name.substring(2, name.lastIndexOf("."));
		return context.getResources().getIdentifier(resName, type, context.getPackageName());
	}

	/**
	 * 获取mobimerage数组类型
	 * 
	 * @param fieldName
	 *            R文件中数组名字
	 * @param type
	 * @param context
	 * @return
	 */
	public static int[] getIntArrayByName(String fieldName, String type, Context context) {
		String packageName = context.getPackageName();
		Class<?>[] classes = null;
		int[] retval = null;
		try {
			// Loads the app's generated R class by its name and lists its nested classes, one for
			// each resource type.
			classes = Class.forName(packageName + ".R").getClasses();
			Class<?> desireClass = null;
			for (int i = 0; i < classes.length; ++i) {
				// A nested class name such as "pkg.R$styleable" splits on "$" to "styleable",
				// which is compared with type.
				if (classes[i].getName().split("\\$")[1].equals(type)) {
					desireClass = classes[i];
					break;
				}
			}
			// retval stays null when no nested class matches or a reflection step fails.
			if (desireClass != null)
				retval = (int[]) desireClass.getField(fieldName).get(desireClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return retval;
	}

	/**
	 * 获取相应的资源类型
	 * 
	 * @param type
	 *            资源类型
	 * @param fieldName
	 *            resource-type，R文件中资源名字
	 * @param context
	 * @return resource-type的id
	 */
	public static int getIdByName(Context context, String type, String fieldName) {
		int retval = 0;
		String packageName = context.getPackageName();
		Class<?>[] classes = null;
		try {
			classes = Class.forName(packageName + ".R").getClasses();
			Class<?> desireClass = null;
			for (int i = 0; i < classes.length; ++i) {
				if (classes[i].getName().split("\\$")[1].equals(type)) {
					desireClass = classes[i];
					break;
				}
			}
			// Returns 0 when no nested class matches or a reflection step fails.
			if (desireClass != null)
				retval = desireClass.getField(fieldName).getInt(desireClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return retval;
	}

	public long getTotalRxBytes() {
		// Unlike the static helpers, this needs an instance. It returns 0 when the platform
		// reports UNSUPPORTED, otherwise total received bytes in KB; TrafficStats is queried
		// twice.
		return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
	}

	public long getTotalTxBytes() {
		return TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024);
	}
}
