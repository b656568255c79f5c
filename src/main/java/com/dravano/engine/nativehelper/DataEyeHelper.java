/*
 * init must run first: it stores the center, activity and handler in static fields and builds the
 * DataEye wrapper only if its class loads. Each engine-facing method then converts indexed string
 * entries with Integer, Long or Float parsing and forwards them. Every catch block goes through
 * notMatched, which posts its toast through the stored handler. Results reach the engine only
 * through setStringResult or setIntResult on the center, which just two methods use; the returned
 * strings are otherwise empty.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.dataeye.DorvaZoDataEyeImpl;
import com.DorvaZo.sdk.dataeye.DorvaZoDataEyeInterface;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.util.ArrayList;

/**
 * Static bridge from the engine to DataEye, registered by DorvaZoSDKCenter when com.dataeye.DCAgent
 * is present. Each call takes its params from the center's map under the current method key and
 * removes that entry; a list that does not match the call shows a toast and sends nothing.
 */
public class DataEyeHelper {
	/**
	 * Set only by init; every entry point dereferences it outside its try block, so a call before
	 * init throws NullPointerException back to the engine.
	 */
	private static DorvaZoSDKCenter mSdkCenter = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	/**
	 * Used only to post toasts, so it must be set before any mismatch can be reported.
	 */
	private static Handler mHandler = null;
	/**
	 * Stays null when the DataEye class cannot be loaded; most entry points then skip the call
	 * without ever reading their params, so no toast appears either.
	 */
	private static DorvaZoDataEyeInterface mDataEye = null;

	public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity activity, Handler handler) {
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = handler;
		try {
			// Class.forName throws ClassNotFoundException, which is an Exception, when the SDK is
			// absent; the catch turns that into a log line and leaves mDataEye null instead of
			// failing init.
			Class.forName("com.dataeye.DCAgent");
			DorvaZoLog.d(Tag.THIRDSDK, "find dataeye");
			// Built on the game activity, so it follows the activity's pause and resume itself.
			mDataEye = new DorvaZoDataEyeImpl(activity);
		} catch (Exception e) {
			DorvaZoLog.e(Tag.THIRDSDK, "not find dataeye");
		}
	}

	/**
	 * Removing instead of reading means each list serves exactly one call. A second call under the
	 * same key, or a key with no entry, gets null, and the first p.get then throws
	 * NullPointerException inside the caller's try, reported as "params not matched:null".
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<String> takeParams() {
		return (ArrayList<String>) mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
	}

	/**
	 * Exceptions thrown inside DataEye itself land here too, so the toast does not prove the list
	 * was wrong; string concatenation prints a null list as "null".
	 */
	private static void notMatched(String method, ArrayList<String> params, Exception e) {
		makeToast("params not matched:" + params);
		DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
		DorvaZoLog.e(Tag.THIRDSDK, method + " params not matched");
	}

	/**
	 * Calls come on the engine's thread, so the toast is posted to the game handler.
	 */
	public static void makeToast(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DorvaZoLog.showToast(mActivity, msg);
			}
		});
	}

	/**
	 * The taken list is discarded, but taking it still clears this call's map entry. Without
	 * DataEye, or when the SDK returns null, both the center and the caller get an empty string,
	 * so the result is never null.
	 */
	public static String DataEyeGetDeviceId() {
		takeParams();
		String id = mDataEye == null ? "" : mDataEye.DataEyeGetDeviceId();
		if (id == null) {
			id = "";
		}
		mSdkCenter.setStringResult(id);
		return id;
	}

	/**
	 * params[0] is the key and params[1] the default as a decimal int. The default is parsed
	 * before the null check, so it is reported even without DataEye: ["k","5"] sets 5, while
	 * ["k","x"] fails to parse, toasts and sets 0. If the SDK call itself throws, value keeps the
	 * parsed default.
	 */
	public static String DataEyegetParameterInt() {
		ArrayList<String> p = takeParams();
		int value = 0;
		try {
			value = Integer.parseInt(p.get(1));
			if (mDataEye != null) value = mDataEye.DataEyegetParameterInt(p.get(0), value);
		} catch (Exception e) {
			notMatched("DataEyegetParameterInt", p, e);
		}
		mSdkCenter.setIntResult(value);
		// The int travels only through setIntResult; the string returned here is always empty.
		return "";
	}

	/**
	 * Both params are strings passed along with the activity; because the null check guards the
	 * whole call, a short or missing list is neither read nor reported when DataEye is absent.
	 */
	public static String DataEyeonStart() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonStart(mActivity, p.get(0), p.get(1));
		} catch (Exception e) {
			notMatched("DataEyeonStart", p, e);
		}
		return "";
	}

	public static String DataEyestartWithAppkey() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyestartWithAppkey(mActivity, p.get(0), p.get(1));
		} catch (Exception e) {
			notMatched("DataEyestartWithAppkey", p, e);
		}
		return "";
	}

	public static String DataEyesetVersion() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyesetVersion(p.get(0));
		} catch (Exception e) {
			notMatched("DataEyesetVersion", p, e);
		}
		return "";
	}

	public static String DataEyelogin() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyelogin(p.get(0));
		} catch (Exception e) {
			notMatched("DataEyelogin", p, e);
		}
		return "";
	}

	/**
	 * Takes no params but still consumes the map entry; an exception here can only come from the
	 * SDK, yet it is still reported as a params mismatch.
	 */
	public static String DataEyelogout() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyelogout();
		} catch (Exception e) {
			notMatched("DataEyelogout", p, e);
		}
		return "";
	}

	public static String DataEyeGameServer() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeGameServer(p.get(0));
		} catch (Exception e) {
			notMatched("DataEyeGameServer", p, e);
		}
		return "";
	}

	/**
	 * Integer.parseInt rejects "1.5", padded text such as " 3" and values past 2147483647; each
	 * goes to notMatched with no call made.
	 */
	public static String DataEyeSetLevel() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeSetLevel(Integer.parseInt(p.get(0)));
		} catch (Exception e) {
			notMatched("DataEyeSetLevel", p, e);
		}
		return "";
	}

	public static String DataEyeunTag() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeunTag(p.get(0));
		} catch (Exception e) {
			notMatched("DataEyeunTag", p, e);
		}
		return "";
	}

	public static String DataEyeTag() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeTag(p.get(0));
		} catch (Exception e) {
			notMatched("DataEyeTag", p, e);
		}
		return "";
	}

	public static String DataEyeSetAge() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeSetAge(Integer.parseInt(p.get(0)));
		} catch (Exception e) {
			notMatched("DataEyeSetAge", p, e);
		}
		return "";
	}

	public static String DataEyeSetGender() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeSetGender(Integer.parseInt(p.get(0)));
		} catch (Exception e) {
			notMatched("DataEyeSetGender", p, e);
		}
		return "";
	}

	public static String DataEyeSetAccountType() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeSetAccountType(Integer.parseInt(p.get(0)));
		} catch (Exception e) {
			notMatched("DataEyeSetAccountType", p, e);
		}
		return "";
	}

	/**
	 * params[0] is a string and params[1] must parse as an int.
	 */
	public static String DataEyeDCTaskbegin() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeDCTaskbegin(p.get(0), Integer.parseInt(p.get(1)));
		} catch (Exception e) {
			notMatched("DataEyeDCTaskbegin", p, e);
		}
		return "";
	}

	/**
	 * Needs six params: 0 and 1 strings, 2 and 3 ints, 4 and 5 strings. Arguments are evaluated
	 * left to right, so a bad params[3] throws after params[2] has parsed and the call is never
	 * made, meaning nothing is sent partially. Extra trailing entries are ignored.
	 */
	public static String DataEyebuy() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyebuy(p.get(0), p.get(1), Integer.parseInt(p.get(2)), Integer.parseInt(p.get(3)), p.get(4), p.get(5));
		} catch (Exception e) {
			notMatched("DataEyebuy", p, e);
		}
		return "";
	}

	/**
	 * Four params, with the int at index 2 and strings elsewhere.
	 */
	public static String DataEyeget() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeget(p.get(0), p.get(1), Integer.parseInt(p.get(2)), p.get(3));
		} catch (Exception e) {
			notMatched("DataEyeget", p, e);
		}
		return "";
	}

	/**
	 * Same layout as DataEyeget: the int is at index 2.
	 */
	public static String DataEyeconsume() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeconsume(p.get(0), p.get(1), Integer.parseInt(p.get(2)), p.get(3));
		} catch (Exception e) {
			notMatched("DataEyeconsume", p, e);
		}
		return "";
	}

	/**
	 * Indexes 2 and 3 parse as long, so "3000000000" is accepted here though it would fail the int
	 * parses elsewhere.
	 */
	public static String DataEyegainCoin() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyegainCoin(p.get(0), p.get(1), Long.parseLong(p.get(2)), Long.parseLong(p.get(3)));
		} catch (Exception e) {
			notMatched("DataEyegainCoin", p, e);
		}
		return "";
	}

	/**
	 * Same shape and long parsing as DataEyegainCoin.
	 */
	public static String DataEyelostCoin() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyelostCoin(p.get(0), p.get(1), Long.parseLong(p.get(2)), Long.parseLong(p.get(3)));
		} catch (Exception e) {
			notMatched("DataEyelostCoin", p, e);
		}
		return "";
	}

	/**
	 * The int comes first here: ["100","gold"] works, while ["gold","100"] fails on parsing and
	 * sends nothing.
	 */
	public static String DataEyesetCoinNum() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyesetCoinNum(Integer.parseInt(p.get(0)), p.get(1));
		} catch (Exception e) {
			notMatched("DataEyesetCoinNum", p, e);
		}
		return "";
	}

	/**
	 * params[1] goes through Float.parseFloat, which accepts "6", "6.0" and "6f"; as a float,
	 * whole amounts above 16777216 can lose precision.
	 */
	public static String DataEyepaymentSuccess() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyepaymentSuccess(p.get(0), Float.parseFloat(p.get(1)), p.get(2), p.get(3));
		} catch (Exception e) {
			notMatched("DataEyepaymentSuccess", p, e);
		}
		return "";
	}

	/**
	 * Same four-param layout and float parse as DataEyepaymentSuccess.
	 */
	public static String DataEyeonCharge() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonCharge(p.get(0), Float.parseFloat(p.get(1)), p.get(2), p.get(3));
		} catch (Exception e) {
			notMatched("DataEyeonCharge", p, e);
		}
		return "";
	}

	public static String DataEyeonChargeSuccess() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonChargeSuccess(p.get(0));
		} catch (Exception e) {
			notMatched("DataEyeonChargeSuccess", p, e);
		}
		return "";
	}

	/**
	 * Same four-param layout and float parse as DataEyepaymentSuccess.
	 */
	public static String DataEyeonChargeOnlySuccess() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonChargeOnlySuccess(p.get(0), Float.parseFloat(p.get(1)), p.get(2), p.get(3));
		} catch (Exception e) {
			notMatched("DataEyeonChargeOnlySuccess", p, e);
		}
		return "";
	}

	public static String DataEyeonEvent() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonEvent(p.get(0));
		} catch (Exception e) {
			notMatched("DataEyeonEvent", p, e);
		}
		return "";
	}

	/**
	 * params[1] is the count and must parse as an int.
	 */
	public static String DataEyeonEventCount() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonEventCount(p.get(0), Integer.parseInt(p.get(1)));
		} catch (Exception e) {
			notMatched("DataEyeonEventCount", p, e);
		}
		return "";
	}

	public static String DataEyeonEventlabel() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonEventlabel(p.get(0), p.get(1));
		} catch (Exception e) {
			notMatched("DataEyeonEventlabel", p, e);
		}
		return "";
	}

	public static String DataEyeonEventBegin() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonEventBegin(p.get(0));
		} catch (Exception e) {
			notMatched("DataEyeonEventBegin", p, e);
		}
		return "";
	}

	public static String DataEyeonEventEnd() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonEventEnd(p.get(0));
		} catch (Exception e) {
			notMatched("DataEyeonEventEnd", p, e);
		}
		return "";
	}

	/**
	 * Two strings, then an int at index 2.
	 */
	public static String DataEyeonEventlabelDuration() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonEventlabelDuration(p.get(0), p.get(1), Integer.parseInt(p.get(2)));
		} catch (Exception e) {
			notMatched("DataEyeonEventlabelDuration", p, e);
		}
		return "";
	}

	public static String DataEyeonEventDuration() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonEventDuration(p.get(0), Integer.parseInt(p.get(1)));
		} catch (Exception e) {
			notMatched("DataEyeonEventDuration", p, e);
		}
		return "";
	}

	/**
	 * One string followed by two ints; both ints must parse before the call is made.
	 */
	public static String DataEyeonMonitor() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeonMonitor(p.get(0), Integer.parseInt(p.get(1)), Integer.parseInt(p.get(2)));
		} catch (Exception e) {
			notMatched("DataEyeonMonitor", p, e);
		}
		return "";
	}

	public static String DataEyereportError() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyereportError(p.get(0), p.get(1));
		} catch (Exception e) {
			notMatched("DataEyereportError", p, e);
		}
		return "";
	}

	public static String DataEyesetReportMode() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyesetReportMode(Integer.parseInt(p.get(0)));
		} catch (Exception e) {
			notMatched("DataEyesetReportMode", p, e);
		}
		return "";
	}

	/**
	 * Nothing is sent back to the center here, so the engine receives only an empty string.
	 */
	public static String DataEyegetConfigParams() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyegetConfigParams(p.get(0), p.get(1));
		} catch (Exception e) {
			notMatched("DataEyegetConfigParams", p, e);
		}
		return "";
	}

	/**
	 * Six params: three strings, then three ints, and all three ints must parse before the call is
	 * made.
	 */
	public static String DataEyeCardsplay() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeCardsplay(p.get(0), p.get(1), p.get(2), Integer.parseInt(p.get(3)), Integer.parseInt(p.get(4)), Integer.parseInt(p.get(5)));
		} catch (Exception e) {
			notMatched("DataEyeCardsplay", p, e);
		}
		return "";
	}

	/**
	 * Five params: three strings, then two ints.
	 */
	public static String DataEyeCardsgainCoin() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeCardsgainCoin(p.get(0), p.get(1), p.get(2), Integer.parseInt(p.get(3)), Integer.parseInt(p.get(4)));
		} catch (Exception e) {
			notMatched("DataEyeCardsgainCoin", p, e);
		}
		return "";
	}

	/**
	 * Same five-param layout as DataEyeCardsgainCoin.
	 */
	public static String DataEyeCardslostCoin() {
		ArrayList<String> p = takeParams();
		try {
			if (mDataEye != null) mDataEye.DataEyeCardslostCoin(p.get(0), p.get(1), p.get(2), Integer.parseInt(p.get(3)), Integer.parseInt(p.get(4)));
		} catch (Exception e) {
			notMatched("DataEyeCardslostCoin", p, e);
		}
		return "";
	}
}
