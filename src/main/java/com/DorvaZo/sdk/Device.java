/*
 * Gives native game code device and app facts (display metrics, OS, network, free storage,
 * battery, CPU share, a hashed device id), plus clipboard access, alert dialogs and scheduled
 * local notifications, through one instance tied to one activity. getInstance builds it on the
 * first call with a non-null activity. The constructor calls initNativeDevice, caches system
 * services and screen metrics, and registers the shared battery receiver. If the activity is a
 * LifeCycleObservable, the constructor also subscribes to its destroy, where onCallback
 * unregisters the receiver and drops the instance. Notifications live in LocalStorage as a flag
 * list, a flag-to-slot map and one record per slot, each paired with an AlarmManager broadcast to
 * MirageNotificationReceiver whose request code is the slot. Popup button presses go back to
 * native code as button indexes through toNativeEvent.
 */
package com.DorvaZo.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorvaZo.sdk.callback.LifeCycleDestroyListener;
import com.DorvaZo.sdk.callback.LifeCycleObservable;
import com.DorvaZo.sdk.database.LocalStorage;
import com.DorvaZo.sdk.reciver.MirageNotificationReceiver;
import com.DorvaZo.sdk.reciver.DorvaZoBatteryReceiver;
import com.DorvaZo.sdk.utils.Logger;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the activity's destroy listener and supplies a tag for Logger calls.
 */
public class Device implements LifeCycleDestroyListener, Logger.WithTag
{
	private Activity mActivity = null;
	private LocalStorage mLocalStorage;
	private ClipboardManager mClipboard = null;
	private AlarmManager mAlarmManager = null;
	/**
	 * Dialog built by the latest showPopup; it is assigned on the UI thread, and hidePopup
	 * dismisses it and sets it back to null.
	 */
	private Dialog mDialog = null;
	/**
	 * Density and screen size are read once in the constructor and are not refreshed afterwards.
	 */
	public float density;
	public int screenWidth = 0, screenHeight = 0 ;
	
	/**
	 * Values returned by get_networkType; NONE also covers an active network that is neither
	 * mobile nor Wi-Fi.
	 */
	public final static int NET_TYPE_NONE = 0x0;
	public final static int NET_TYPE_WIFI = 0x1;
	public final static int NET_TYPE_GPRS = 0x10;
	
	/* Json storage keys */
	public static final String KEY_EXITS_FLAGS = "key_exits_flags";
	/**
	 * JSON object mapping each flag to the slot number of its stored record.
	 */
	public static final String KEY_EXITS_FLAG_IDS = "key_exits_flag_ids";
	/**
	 * Prefix only: the slot number is appended, so slot 5 is stored under "key_exits_notify_5".
	 */
	public static final String KEY_EXITS_NOTIFY_KEY = "key_exits_notify_";
	/**
	 * Holds the last slot handed out, as a decimal string.
	 */
	public static final String KEY_EXITS_NOTIFY_NUM = "key_exits_notify_num";
	
	/**
	 * Field names inside each per-slot record object.
	 */
	public static final String KEY_JSON_FLAG_KEY = "key_json_flag_key";
	public static final String KEY_JSON_DELAY_KEY = "key_json_delay_key";
	public static final String KEY_JSON_REPEAT_KEY = "key_json_repeat_key";
	public static final String KEY_JSON_TEXT_KEY = "key_json_text_key";
	    

	/**
	 * Cleared in onCallback, so the next getInstance with an activity builds a fresh Device.
	 */
	private static Device mDevice = null;
	/**
	 * Static and created once, so every instance registers and unregisters the same receiver
	 * object; get_batteryLevel reads from it.
	 */
	private static DorvaZoBatteryReceiver batteryReceiver = new DorvaZoBatteryReceiver();

	private Device(Activity activity)
	{
		mActivity = activity;
		// Native initialisation runs before any service or metric is cached.
		initNativeDevice();
		mClipboard = (android.text.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		
		mAlarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Only onCallback unregisters this receiver, and onCallback is reached only when the
		// activity below is a LifeCycleObservable.
		mActivity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		if (mActivity instanceof LifeCycleObservable)
		{
			((LifeCycleObservable) mActivity).addDestroyListener(this);
		}
		// This storage holds the notification records; getDatabase hands out the same object.
		mLocalStorage = new LocalStorage();
		mLocalStorage.init(mActivity, "recevier"); 
	}

	/**
	 * Joins the IMEI, Wi-Fi MAC and Build.SERIAL with a fourth part using "&", with each null part
	 * replaced by "", and returns the MD5 hex of that string. getDeviceId needs the phone-state
	 * permission on Android.
	 */
	public static String getDeviceID(Context context) 
	{  
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		String imei = telephonyManager.getDeviceId();
		String mac = wifi.getConnectionInfo().getMacAddress();
		String serial = Build.SERIAL;
		String androidID = "android_id";

		if (imei == null)
			imei = "";
		if (mac == null)
			mac = "";
		if (serial == null)
			serial = "";
		if (androidID == null)
			androidID = "";
		return getMD5Str(imei + "&" + mac + "&" + serial + "&" + androidID,
				null);
	}

	/**
	 * Returns null only when no instance exists and act is null. Until its activity is destroyed,
	 * later act arguments are ignored.
	 */
	public static Device getInstance(Activity act)
	{
		if (mDevice == null && act == null)
		{
			return null;
		}
		else if (mDevice == null)
		{
			mDevice = new Device(act);
		}
		return mDevice;
	}

	/**
	 * Returns the build display id, not the model; get_model and get_deviceNickName give the
	 * model.
	 */
	public String 
	get_deviceName()
	{
		return Build.DISPLAY;
	}
	public String 
	get_deviceNickName() 
	{
		return get_model();
	}
	public String 
	get_systemName()
	{
		return "ANDROID";
	}
	public String 
	get_systemVrseion()
	{
		return Build.VERSION.RELEASE;
	}
	/**
	 * Returns the label from the package's application info, or "" if the package lookup fails.
	 */
	public String 
	get_appName()
	{
		String appName = "";
		try
		{
			CharSequence sequence = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).applicationInfo
					.loadLabel(mActivity.getPackageManager());
			appName = (sequence == null ? "" : sequence.toString());
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return appName;
	}
	public String 
	get_bundleID()
	{
		return mActivity.getPackageName();
	}
	public String 
	get_engineVersion()
	{
		return "2.00.165";
	}
	public String 
	get_model()
	{
		return Build.MODEL;
	}
	/**
	 * Returns the hashed id from getDeviceID, a 32-character hex string, rather than a raw MAC,
	 * and logs it.
	 */
	public String 
	get_macAddress()
	{

		String address = getDeviceID(mActivity) == null ? "" : getDeviceID(mActivity);
		Log.e("AVM", "address=" + address);
		return address;
	}
	public String	
	get_language()
	{
		String language = Locale.getDefault().getLanguage();
		return (language == null ? "" : language);
	}
	/**
	 * Scales the receiver's level to a fraction: 85 gives 0.85.
	 */
	public double	
	get_batteryLevel()
	{
		return (double) batteryReceiver.getBatteryLevel() / 100;
	}
	public int		
	get_networkType()
	{
		int type = NET_TYPE_NONE;
		NetworkInfo info = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null)
		{
			if (info.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				type = NET_TYPE_GPRS;
			}
			else if (info.getType() == ConnectivityManager.TYPE_WIFI)
			{
				type = NET_TYPE_WIFI;
			}
		}
		return type;
	}
	/**
	 * Result is in kilobytes. Only MEDIA_REMOVED short-circuits to 0; every other state goes on to
	 * query StatFs.
	 */
	public int			
	get_storeSpaceAvailable()
	{ 
		int result = 0;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED))
		{
			result = 0;
		}
		else
		{
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path + File.separator);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// A block size of 4096 with 1000 free blocks gives 4096000 / 1024 = 4000 KB; the int
			// cast cuts off results above Integer.MAX_VALUE KB.
			result = (int) (blockSize * availableBlocks / 1024);
		}
		return result;
	}

	/**
	 * Reads the aggregate "cpu" line of /proc/stat. That line has two spaces after "cpu", so index
	 * 1 is empty and indexes 2 to 8 are user, nice, system, idle, iowait, irq and softirq jiffies,
	 * all of which are summed. An IOException gives 0.
	 */
	private static long getTotalCpuTime()
	{ // 获取系统总CPU使用时间  
		String[] cpuInfos = null;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return 0;
		}
		long totalCpu = Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4]) + Long.parseLong(cpuInfos[6])
				+ Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
		Log.e("AVM", "totalCpu=" + totalCpu);
		return totalCpu;
	}

	/**
	 * Per-process stat fields 14 to 17 (indexes 13 to 16) are utime, stime, cutime and cstime.
	 * Their sum is this process's jiffies, including waited-for children, and an IOException gives
	 * 0.
	 */
	private static long getAppCpuTime()
	{ // 获取应用占用的CPU时间  
		String[] cpuInfos = null;
		try
		{
			int pid = android.os.Process.myPid();
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return 0;
		}
		long appCpuTime = Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15]) + Long.parseLong(cpuInfos[16]);
		Log.e("AVM", "appCpuTime=" + appCpuTime);
		return appCpuTime;
	}

	/**
	 * Package-private. With app time 500 and total 100000 it returns 0.005.
	 */
	double
	get_cpuUtility()
	{
		// 获取应用占用的CPU时间  
		long appCpuTime = getAppCpuTime();
		// 获取系统总CPU使用时间  
		long totalCpuTime = getTotalCpuTime();

		// Both values are cumulative counters, so this is a share over the whole uptime rather
		// than a current load.
		// An unreadable stat file gives 0 (as /proc/stat is on recent Android), and then so does this.
		double cpuUtility = totalCpuTime == 0 ? 0 : (double) appCpuTime / (double) totalCpuTime;
		Log.e("AVM", "get_cpuUtility=" + cpuUtility);
		return cpuUtility;
	}
	/**
	 * Walks the flag list in stored order, maps each flag to its slot, parses that slot's record
	 * and returns the records as a JSON array string. Any flag whose slot or record fails to parse
	 * turns the whole result into "[]".
	 */
	public String
	get_localNotificationListJSON() 
	{
		String flags = mLocalStorage.getItem(KEY_EXITS_FLAGS);
		if(flags.equals(""))
			return "[]";
		
		JSONArray jsonArray = new JSONArray(); 
		try 
		{
			JSONArray flagArray = new JSONArray(flags);
			JSONObject ids = new JSONObject(mLocalStorage.getItem(KEY_EXITS_FLAG_IDS));
			for(int i=0; i<flagArray.length(); ++i)
			{
				String json_num = ids.getString(flagArray.getString(i));
				JSONObject json = new JSONObject(mLocalStorage.getItem(KEY_EXITS_NOTIFY_KEY+json_num));
				jsonArray.put(i, json);
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			return "[]";
		}

		return jsonArray.toString();
	}
	
	/**
	 * Time is a delay in seconds from now. Repeat 0 fires once; 0x80, 0x40, 0x20, 0x10 and 0x100
	 * repeat every second, minute, hour, day and week. Any other repeat value stores the record
	 * but sets no alarm. For example, time 30 with repeat 0x20 first fires 30000 ms from now, then
	 * every 3600000 ms.
	 */
	public void
	addLocalNotification(String flag, int time, int repeat, String text)
	{
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL,"Notification time+: " + time + " text: " + text);
		/* every flag count only once */
		removeLocalNotification(flag);
		// Must run after removeLocalNotification. The returned slot keys the stored record and the
		// request code.
		int num = updateLocalStorage(flag, time, repeat, text);
		/* activity->notification */
		Intent intent = new Intent(mActivity, MirageNotificationReceiver.class);
		// These extras reach MirageNotificationReceiver. They play no part in PendingIntent
		// matching, so removeNotify can cancel with a bare intent.
		Bundle bundle = new Bundle();
		bundle.putString("flag",flag);
		bundle.putString("text",text);
		bundle.putInt("repeat",repeat);
		intent.putExtras(bundle);
		// The slot is the request code. removeNotify rebuilds an intent with the same component
		// and code to find and cancel this alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, num, intent, 0);

		if (repeat == 0x0)
		{
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time *1000L,pendingIntent);
		}

		if (repeat == 0x80)
		{
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time *1000L, 1000, pendingIntent);
		}
		if (repeat == 0x40)
		{
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time *1000L, 60000, pendingIntent);
		}
		if (repeat == 0x20)
		{
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time *1000L, 60 * 60 * 1000, pendingIntent);
		}
		if (repeat == 0x10)
		{
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time *1000L, 24 * 60 * 60 * 1000, pendingIntent);
		}
		if (repeat == 0x100)
		{
			// 7 * 24 * 60 * 60 * 1000 = 604800000 still fits in an int, so this product does not
			// overflow.
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time *1000L, 7 * 24 * 60 * 60 * 1000, pendingIntent);
		}

	}
	
	/**
	 * Passes 1 so the alarm is cancelled as well as the stored record.
	 */
	public void 
	removeLocalNotification(String flag)
	{
		removeNotify(mActivity, mLocalStorage, 1, flag);
	}
	/**
	 * Loops over its own parsed copy of the flag list, so the storage rewrites done by each
	 * removal don't shift the iteration.
	 */
	public void 
	removeAllLocalNotification()
	{
		String flags = mLocalStorage.getItem(KEY_EXITS_FLAGS);
		if(!flags.equals(""))
		{
			try
			{
				JSONArray flagArray = new JSONArray(flags);
				for(int i=0; i< flagArray.length(); ++i)
				{
					removeLocalNotification(flagArray.getString(i));
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Appends the flag to the list, takes the next slot from the counter, maps the flag to that
	 * slot and stores the record, then returns the slot. It does not dedupe, so callers remove the
	 * flag first. If a JSONException occurs partway, the writes already made stay and the count
	 * reached so far is returned.
	 */
	private int 
	updateLocalStorage(String flag, int time, int repeat, String text)
	{
		int count = 0;
		try
		{
			String flags_str = mLocalStorage.getItem(KEY_EXITS_FLAGS);
			JSONArray
					flags = flags_str.equals("") ? new JSONArray() : new JSONArray(flags_str);
			count = flags.length();
			// Putting at index length appends at the end.
			flags.put(count, flag);
			// The slot comes from a counter that only grows, so no two stored flags share one.
			String num_str = mLocalStorage.getItem(KEY_EXITS_NOTIFY_NUM);
			// An empty counter starts at slot 0; a stored "4" gives slot 5.
			count = num_str.equals("") ? 0 : Integer.parseInt(num_str) + 1;
			mLocalStorage.setItem(KEY_EXITS_NOTIFY_NUM, String.valueOf(count));
			Logger.e(this, "updateLocalStorage: flags = " + flags + ";");
			mLocalStorage.setItem(KEY_EXITS_FLAGS, flags.toString());

			String flag_str = mLocalStorage.getItem(KEY_EXITS_FLAG_IDS);
			JSONObject flag_ids = flag_str.equals("") ? new JSONObject() : new JSONObject(flag_str);
			// A flag already present in the map gets its slot overwritten.
			flag_ids.put(flag, count);
			mLocalStorage.setItem(KEY_EXITS_FLAG_IDS, flag_ids.toString());
			JSONObject json = new JSONObject();
			json.put(KEY_JSON_FLAG_KEY, flag);
			json.put(KEY_JSON_DELAY_KEY, time);
			json.put(KEY_JSON_REPEAT_KEY, repeat);
			json.put(KEY_JSON_TEXT_KEY, text);
			mLocalStorage.setItem(KEY_EXITS_NOTIFY_KEY+count, json.toString()); 

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Storage layout: KEY_EXITS_FLAGS holds a JSON array of flags, KEY_EXITS_FLAG_IDS maps each
	 * flag to its slot number, and KEY_EXITS_NOTIFY_KEY + slot holds the record. A nonzero
	 * cancelAlarm also cancels the alarm; 0 only clears storage.
	 */
	public static void 
	removeNotify(Context context, LocalStorage storage, int cancelAlarm, String id)
	{
		/* Remove flag from storage */
		String flag_str = storage.getItem(KEY_EXITS_FLAGS);
		if(flag_str.equals(""))
		{
			return;
		}
		int count = 0;
		JSONArray
				new_array = new JSONArray();
		JSONArray array;
		try
		{
			array = new JSONArray(flag_str); 
			// Copies every entry except id into a new array, so duplicate entries of id are all
			// dropped.
			for (int i = 0; i < array.length(); ++i)
			{
				String storedFlag = array.getString(i);
				if (!storedFlag.equals(id)) 
				{ 
					new_array.put(count, storedFlag);
					count = count + 1;
				}
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		// Storage is rewritten only when at least one entry was removed; an unknown id leaves
		// everything untouched.
		if (array.length() != new_array.length()) 
		{
			storage.setItem(KEY_EXITS_FLAGS, new_array.toString()); 
			/* Remove flag from IDS and notify */
			String ids_str = storage.getItem(KEY_EXITS_FLAG_IDS);
			JSONObject new_ids;
			try
			{
				if(!ids_str.equals(""))
				{
					new_ids = new JSONObject(ids_str);
					// getInt throws if id has no slot. The catch then leaves the flag list already
					// rewritten, with the map and record unchanged.
					int num = new_ids.getInt(id);
					new_ids.remove(id);
					storage.setItem(KEY_EXITS_FLAG_IDS, new_ids.toString());
					storage.removeItem(KEY_EXITS_NOTIFY_KEY + num); 
					if (cancelAlarm != 0) 
					{

						AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						Intent intent = new Intent(context, MirageNotificationReceiver.class);
						// Same component and request code as addLocalNotification, so this yields
						// the matching PendingIntent. Cancelling it and the alarm stops further
						// deliveries.
						PendingIntent pendingIntent = PendingIntent.getBroadcast(context,num, intent, 0);
						pendingIntent.cancel();
						alarmManager.cancel(pendingIntent);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * A clipboard with no text gives "" rather than null.
	 */
	public String clipboardGetString()
	{
		CharSequence text = mClipboard.getText();
		return text != null ? text.toString() : "";
	}
	public void clipboardSetString(String text)
	{
		mClipboard.setText(text);
	}

	/**
	 * Dismisses any earlier popup, then lays out buttons by count. With none, the dialog cannot be
	 * cancelled and only hidePopup closes it. With one, it sends 0; with two, positive sends 0 and
	 * neutral sends 1. With three or more, a custom title with a list sends the chosen index. The
	 * builder is filled on the calling thread, and the dialog is created and shown on the UI
	 * thread.
	 */
	public void showPopup(final String title, final String message, String[] buttons)
	{
		hidePopup();
		DorvaZoLog.e(DorvaZoLog.Tag.TOOL," showPopup title: " + title + " msg:" + message + " buttons" + Arrays.toString(buttons));
		if (buttons.length == 0)
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setMessage(message);
			builder.setTitle(title);
			builder.setCancelable(false);
			mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					mDialog = builder.create();
					mDialog.show();
				}
			});
		}
		else if (buttons.length == 1)
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setMessage(message);
			builder.setTitle(title);
			builder.setCancelable(false);
			builder.setPositiveButton(buttons[0], new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					toGLNativeEvent(0);
				}
			});
			mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					mDialog = builder.create();
					mDialog.show();
				}
			});
		}
		else if (buttons.length == 2)
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setMessage(message);
			builder.setTitle(title);
			builder.setCancelable(false);
			builder.setPositiveButton(buttons[0], new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					toGLNativeEvent(0);
				}
			});
			builder.setNeutralButton(buttons[1], new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					toGLNativeEvent(1);
				}
			});
			mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					mDialog = builder.create();
					mDialog.show();
				}
			});
		}
		else
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			// Title and message go into a custom title view because setItems takes the body area
			// of the dialog.
			LinearLayout viewGroup = new LinearLayout(mActivity);
			viewGroup.setOrientation(LinearLayout.VERTICAL);
			viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView titleView = new TextView(mActivity);
			titleView.setText(title);
			titleView.setTextColor(Color.WHITE);
			titleView.setTextSize(22);
			titleView.setGravity(Gravity.CENTER);
			TextView messageView = new TextView(mActivity);
			messageView.setBackgroundColor(Color.GRAY);
			messageView.setText(message);
			messageView.setTextSize(18);
			messageView.setTextColor(Color.WHITE);
			viewGroup.addView(titleView);
			viewGroup.addView(messageView);
			builder.setCustomTitle(viewGroup);
			builder.setCancelable(false);
			builder.setItems(buttons, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					toGLNativeEvent(which);
				}
			});
			mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					mDialog = builder.create();
					mDialog.show();
				}
			});
		}
	}

	/**
	 * Dismissal is posted to the UI thread using a local copy, since mDialog is set to null right
	 * away on the calling thread.
	 */
	public void hidePopup()
	{
		if (mDialog != null && mDialog.isShowing())
		{
			final Dialog dialog = mDialog;
			mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					dialog.dismiss();
				}
			});
			mDialog = null;
		}
	} 
	
	/**
	 * Returns the lower-case hex MD5 of str, 32 characters long, or "" if the digest or encoding
	 * fails.
	 */
	public static String getMD5Str(String str, String charsetName) 
	{
		MessageDigest messageDigest = null;
		try 
		{
			// charsetName is the charset used to encode str. An unknown charset makes the
			// method return "".
			if(charsetName==null)
			{
				charsetName  = "UTF-8";
			}
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes(charsetName));
		} 
		catch (Exception e) 
		{
			e.printStackTrace(); 
			return "";
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer(); 
		for (byte digestByte : byteArray) 
		{
			// Pads single-digit bytes so every byte gives two characters: 0x0a gives "0a", not
			// "a".
			if (Integer.toHexString(0xFF & digestByte).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & digestByte));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & digestByte));
		}
		return md5StrBuff.toString();
	}

	public void 
	set_performanceViewOverlayerVisible(int visible)
	{
		// Only 1 shows the overlay; any other value hides it. The activity must be a
		// DorvaZoBaseGameActivity.
		if(visible == 1)
		{
			((DorvaZoBaseGameActivity) mActivity).mTool.DorvaZoShowSystemInformation();
		}
		else
		{
			((DorvaZoBaseGameActivity) mActivity).mTool.DorvaZoHideSystemInformation();
		}
	}
	
	/**
	 * Forwards the pressed button index to native code and logs it.
	 */
	private void	
	toGLNativeEvent(int num)
	{
		toNativeEvent(num);
		DorvaZoLog.e(DorvaZoLog.Tag.TOOL," status: " + num);
	}
	/**
	 * Implemented in native code; receives the popup button index.
	 */
	private native void
	toNativeEvent(int num);
	
	/**
	 * Implemented in native code; the constructor calls it first.
	 */
	private native void
	initNativeDevice();

	@Override
	public void onCallback(Activity activity)
	{
		// Matches the registerReceiver call in the constructor. The instance goes with its activity,
		// so a recreated activity gets its own Device.
		activity.unregisterReceiver(batteryReceiver);
		mDevice = null;
	}

	/**
	 * Tag used by Logger calls made with this instance, such as the one in updateLocalStorage.
	 */
	@Override
	public Logger.TAG
	getTag()
	{
		return Logger.TAG.DEVICE;
	}

	/**
	 * Returns the storage that holds the notification records, for example to pass to the static
	 * removeNotify.
	 */
	public LocalStorage
	getDatabase()
	{
		return mLocalStorage;
	}
}
