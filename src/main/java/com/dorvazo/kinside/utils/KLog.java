/*
 * Logging wrapper whose output depends on a config file on external storage. The static
 * initializer looks for that file; if it exists, showAllLogs is set true and a flag for each Tag
 * is loaded from it as properties. d and e log when their tag's flag or showAllLogs is true, while
 * w and showToast need showAllLogs. Because an existing config file always sets showAllLogs, the
 * per-tag flags change output only if showAllLogs is set false at run time.
 */
package com.dorvazo.kinside.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class KLog {
	public static final String TAG = "Kinside";
	/**
	 * Resolves to the external storage root followed by Android/.Kinside/, fixed when the class
	 * loads.
	 */
	public static final String PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "Android" + File.separator + ".Kinside"
			+ File.separator;
	public static final String LOG_FILE = PATH + "kinsideLog.txt";
	public static final String LOG_CONFIG = PATH + "kinsideLog.property";

	public static enum Tag {
		KINSIDE("KINSIDE", false), KLOGIN("KLOGIN", false), KLOGOUT("KLOGOUT",
				false), KPAY("KPAY", false), KSECURITY("KSECURITY", false), KUSERCENTER(
				"KUSERCENTER", false), KHTTPCLIENT("KHTTPCLIENT", false), KACTIVITY(
				"KACTIVITY", false), KPLATFORM("KPLATFORM", false);
		public final String name;
		/**
		 * Mutable and public on a shared enum constant, so a change affects logging for the whole
		 * process.
		 */
		public boolean flag = false;

		private Tag(String name, boolean flag) {
			this.name = name;
			this.flag = flag;
		}

		public String getName() {
			return name;
		}
	}

	private static File config = null;
	private static File logFile = null;
	private static SimpleDateFormat format;
	public static boolean showAllLogs = false;

	private static Boolean getProperty(Properties p, String key) {
		// A missing key reads as "false". parseBoolean is already case-insensitive, so only "true"
		// in any case gives true.
		return Boolean.parseBoolean(p.getProperty(key, "false").toLowerCase());
	}

	static {
		config = new File(LOG_CONFIG);
		if (config.exists()) {
			showAllLogs = true;
			Log.i(KLog.TAG, "LogConfig exists");
			logFile = new File(LOG_FILE);
			// "hh" is the 12-hour clock, so 1 PM and 1 AM format alike.
			format = new SimpleDateFormat("hh:mm:ss--SSS");
			try {
				Properties properties = new Properties();
				properties.load(new FileInputStream(config));
				// Property keys are the tag names, so a line KPAY=true enables KPAY.
				Tag.KINSIDE.flag = getProperty(properties, Tag.KINSIDE.getName());
				Tag.KLOGIN.flag = getProperty(properties, Tag.KLOGIN.getName());
				Tag.KLOGOUT.flag = getProperty(properties,
						Tag.KLOGOUT.getName());
				Tag.KPAY.flag = getProperty(properties, Tag.KPAY.getName());
				Tag.KSECURITY.flag = getProperty(properties,
						Tag.KSECURITY.getName());
				Tag.KUSERCENTER.flag = getProperty(properties,
						Tag.KUSERCENTER.getName());
				Tag.KHTTPCLIENT.flag = getProperty(properties,
						Tag.KHTTPCLIENT.getName());
				Tag.KACTIVITY.flag = getProperty(properties,
						Tag.KACTIVITY.getName());
				Tag.KPLATFORM.flag = getProperty(properties,
						Tag.KPLATFORM.getName());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.i(KLog.TAG, "LogConfig not exists");
		}
	}

	public static void w(Throwable e) {
		if (KLog.showAllLogs) {
			Log.w(KLog.TAG, e.toString());
		}
	}

	public static void d(Tag tag, String string) {
		if (tag.flag || KLog.showAllLogs) {
			// The Android log tag combines both names, giving for example "Kinside-KPAY".
			Log.d(KLog.TAG + "-" + tag.name, string);
		}
	}

	public static void e(Tag tag, String string) {
		if (tag.flag || KLog.showAllLogs) {
			Log.e(KLog.TAG + "-" + tag.name, string);
		}
	}

	public static void showToast(Context context, String string) {
		if (KLog.showAllLogs) {
			Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs logcat with -d, which dumps the buffer and exits, so the read loop ends. Each line is
	 * collected into a local buffer with the system line separator.
	 */
	public void readAndWriteLogs() {
		BufferedReader br = null;
		try {
			Process process = Runtime
					.getRuntime()
					.exec(new String[] { "logcat", "-d",
							"AndroidRuntime:E [Your Log Tag Here]:V *:S" });

			br = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			String line;
			final StringBuilder log = new StringBuilder();
			final String separator = System.getProperty("line.separator");

			// 读取内容
			while ((line = br.readLine()) != null) {
				log.append(line);
				log.append(separator);
			}
		} catch (IOException e) {

		} finally {
			// Closed in finally so the reader is released even after an IOException; failures on
			// close are ignored.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}

	}

}
