/*
 * Forwards analytics calls from the engine's native side to a DorvaZoUmeng implementation, which
 * exists only if the class com.umeng.analytics.MobclickAgent loads at init time. Each public UM
 * method takes no arguments and reads them instead from the list that mSdkCenter's method-params
 * map holds under mSdkCenter's current method key. Most methods parse that list inside a Runnable
 * posted to mHandler, then call the matching mUmeng method. Every path removes the map entry, so
 * each call consumes its own parameters. init must run before any other method, because all of
 * them dereference mSdkCenter.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.umeng.DorvaZoUmeng;
import com.DorvaZo.sdk.umeng.DorvaZoUmengImpl;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.util.ArrayList;

public class UmengHelper {
	/**
	 * Stays null when the probe in init fails; every UM method branches on it and, when it is
	 * null, only discards the pending parameters.
	 */
	private static DorvaZoUmeng mUmeng = null;
	/**
	 * Source of the shared parameter map and the current method key that each UM method reads and
	 * then clears.
	 */
	private static DorvaZoSDKCenter mSdkCenter = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	/**
	 * Handler used by most methods to run the parsing and the SDK call on its own thread instead
	 * of the caller's.
	 */
	private static Handler mHandler = null;

	/**
	 * Stores the three collaborators before probing, so they are set even when the probe fails and
	 * the methods fall back to discarding parameters.
	 */
	public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity activity, Handler handler) {
		mSdkCenter = sdkCenter; 
		mActivity = activity;
		mHandler = handler;
		try {
			// Probes by reflection. The implementation is constructed only if this load succeeds,
			// so it never runs when the class is absent.
			Class.forName("com.umeng.analytics.MobclickAgent");
			DorvaZoLog.d(Tag.THIRDSDK, "find umeng");
			mUmeng = new DorvaZoUmengImpl(activity);
		} catch (Exception e) {
			// A missing class and any exception from the DorvaZoUmengImpl constructor both land
			// here and leave mUmeng unset.
			DorvaZoLog.e(Tag.THIRDSDK, "not find umeng");
		}
	}

	/**
	 * Starts an event named by the first string parameter. The work is posted, so this returns ""
	 * before the SDK call happens.
	 */
	public static String UMbeginEvent() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMbeginEvent");
		if (mUmeng == null) {
			// Removing the entry even without an implementation keeps parameters from piling up in
			// the shared map.
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			// The key is read now and captured, so the runnable removes this call's entry rather
			// than asking the center for its key again when it runs.
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String id;
					try {
						// A non-String element or an empty list throws here; the catch turns
						// either case into a toast and a cleanup.
						id = (String) params.get(0);
					} catch (Exception e) {
						// The failure path also removes the entry and returns before the SDK call,
						// so bad input is dropped, not retried.
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMbeginEvent params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMbeginEvent(id);
					// Removal comes after the SDK call, so the entry lasts until the call returns
					// normally.
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		// The empty string is the return convention for methods with no result to give back.
		return "";
	}

	/**
	 * Needs two string parameters, an id and a label; a list with only one element fails at index
	 * 1.
	 */
	public static String UMbeginEventlabel() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMbeginEventlabel");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String id;
					String label;
					try {
						id = (String) params.get(0);
						label = (String) params.get(1);
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMbeginEventlabel params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMbeginEventlabel(id, label);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * Takes the page name from the first parameter and otherwise follows the same post, parse and
	 * remove pattern.
	 */
	public static String UMbeginLogPageView() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMbeginLogPageView");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String pageName;
					try {
						pageName = (String) params.get(0);
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMbeginLogPageView params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMbeginLogPageView(pageName);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * Runs synchronously on the caller's thread and reads no parameters; it only clears the entry
	 * after the SDK call.
	 */
	public static String UMcheckUpdate() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMcheckUpdate");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			String mKey = mSdkCenter.getMethodMapKey();
			mUmeng.UMcheckUpdate();
			mSdkCenter.getMethodParamsMap().remove(mKey);
		}
		return "";
	}
	
	/**
	 * Single-id event, handled exactly like UMbeginEvent.
	 */
	public static String UMevent() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMevent");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String id;
					try {
						id = (String) params.get(0);
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMevent params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMevent(id);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * Ends the event named by the first parameter, using the same posted pattern.
	 */
	public static String UMendEvent() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMendEvent");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String id;
					try {
						id = (String) params.get(0);
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMendEvent params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMendEvent(id);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * Id and label pair, parsed the same way as in UMbeginEventlabel.
	 */
	public static String UMendEventlabel() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMendEventlabel");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String id;
					String label;
					try {
						id = (String) params.get(0);
						label = (String) params.get(1);
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMendEventlabel params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMendEventlabel(id, label);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * Counterpart to UMbeginLogPageView, with the same single page-name parameter.
	 */
	public static String UMendLogPageView() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMendLogPageView");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String pageName;
					try {
						pageName = (String) params.get(0);
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMendLogPageView params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMendLogPageView(pageName);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * The second parameter must be a decimal string. For example, ["coins","5"] gives id "coins"
	 * and accumulation 5, while ["coins","five"] throws NumberFormatException and takes the toast
	 * path.
	 */
	public static String UMeventacc() {
		DorvaZoLog.d(Tag.THIRDSDK, "old Umeventacc");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String id;
					int accumulation;
					try {
						id = (String) params.get(0);
						// Parsed inside the try, so a bad number is handled like a missing
						// element.
						accumulation = Integer.parseInt((String) params.get(1));
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "Umeventacc params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMeventacc(id, accumulation);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * Same shape as UMeventacc; the second parameter is parsed to an int duration.
	 */
	public static String UMeventdurations() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMeventdurations");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String id;
					int durations;
					try {
						id = (String) params.get(0);
						durations = Integer.parseInt((String) params.get(1));
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMeventdurations params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMeventdurations(id, durations);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * Two string parameters, with no numeric parsing.
	 */
	public static String UMeventlabel() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMeventlabel");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String id;
					String label;
					try {
						id = (String) params.get(0);
						label = (String) params.get(1);
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMeventlabel params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMeventlabel(id, label);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * Three parameters. For example, ["buy","sword","2"] calls UMeventlabelacc("buy","sword",2).
	 * If index 2 is missing or not a number, nothing is sent.
	 */
	public static String UMeventlabelacc() {
		DorvaZoLog.d(Tag.THIRDSDK, "old Umeventlabelacc");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String id;
					String label;
					int accumulation;
					try {
						id = (String) params.get(0);
						label = (String) params.get(1);
						accumulation = Integer.parseInt((String) params.get(2));
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "Umeventlabelacc params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMeventlabelacc(id, label, accumulation);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * Same three-part parse as UMeventlabelacc, with the int passed as a duration.
	 */
	public static String UMeventlabeldurations() {
		DorvaZoLog.d(Tag.THIRDSDK, "old Umeventlabeldurations");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					String id;
					String label;
					int durations;
					try {
						id = (String) params.get(0);
						label = (String) params.get(1);
						durations = Integer.parseInt((String) params.get(2));
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "Umeventlabeldurations params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMeventlabeldurations(id, label, durations);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * Runs synchronously because it must return a value. The result goes back through the return
	 * value and through mSdkCenter.setStringResult.
	 */
	public static String UMgetConfigParams() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMgetConfigParams");
		String result = "";
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			String mKey = mSdkCenter.getMethodMapKey();
			ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			String param_key;
			try {
				// Unlike the posted methods, this parse runs on the caller's thread and shows the
				// toast directly.
				param_key = (String) params.get(0);
			} catch (Exception e) {
				DorvaZoLog.showToast(mActivity,"params not matched:" + params.toString());
				DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
				DorvaZoLog.e(Tag.THIRDSDK, "UMgetConfigParams params not matched");
				mSdkCenter.getMethodParamsMap().remove(mKey);
				return "";
			}
			result = mUmeng.UMgetConfigParams(param_key);
			mSdkCenter.getMethodParamsMap().remove(mKey);
			// The center receives the raw result before the null check. A null from the SDK
			// therefore reaches setStringResult as null, while the caller gets "".
			mSdkCenter.setStringResult(result);
			if (result == null) {
				result = "";
			}
		}
		return result;
	}

	/**
	 * Only logs. It reads no parameters and leaves the map untouched.
	 */
	public static String UMlogPageView() {
		DorvaZoLog.d(Tag.THIRDSDK, "UMlogPageView");
		return "";
	}

	/**
	 * The single parameter is a decimal seconds string. For example, ["30"] calls
	 * UMsetLogSendInterval(30).
	 */
	public static String UMsetLogSendInterval() {
		DorvaZoLog.d(Tag.THIRDSDK, "old UMsetLogSendInterval");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			mHandler.post(new Runnable() {
				public void run() {
					int seconds;
					try {
						seconds = Integer.parseInt((String) params.get(0));
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMsetLogSendInterval params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMsetLogSendInterval(seconds);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
		}
		return "";
	}

	/**
	 * Shared by the posted runnables so they can show a toast through the stored activity.
	 */
	public static void makeToast(String msg) {
		DorvaZoLog.showToast(mActivity,msg);
	}

	/**
	 * This method alone shows a toast when no implementation is present, and alone runs on the
	 * activity's UI thread instead of mHandler.
	 */
	public static String UMstartWithAppkey() {
		DorvaZoLog.e(Tag.THIRDSDK, "old UMstartWithAppkey");
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
			DorvaZoLog.showToast(mActivity,"未加入友盟");
		} else {
			final String mKey = mSdkCenter.getMethodMapKey();
			final ArrayList params = (ArrayList) mSdkCenter.getMethodParamsMap().get(mKey);
			// The parse and the SDK start run on the UI thread, while the calling thread goes on
			// to the timed wait below.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					String appkey;
					int mode;
					String channel;
					try {
						appkey = (String) params.get(0);
						// The second parameter, mode, must be a decimal string. For example,
						// ["key","1","ch"] gives appkey "key", mode 1 and channel "ch".
						mode = Integer.parseInt((String) params.get(1));
						channel = (String) params.get(2);
					} catch (Exception e) {
						makeToast("params not matched:" + params.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMstartWithAppkey params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMstartWithAppkey(appkey, mode, channel);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				};
			});
			// Block the caller for up to two seconds while the UI thread starts the SDK
			synchronized (mUmeng) {
				try {
					// Returns on notify, after 2000 ms, or on a spurious wakeup. The method
					// returns "" in every case, whether or not the UI-thread work has finished.
					mUmeng.wait(2000);
				} catch (InterruptedException e) {
					// An interrupt is only printed; the method still falls through and returns "".
					e.printStackTrace();
				}
			}
		}
		return "";
	}
}
