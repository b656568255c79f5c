/*
 * init stores the center, activity and handler in static fields and builds TKDataImpl with the
 * activity and handler only if the TalkingData account class loads; it must run before any other
 * method. Every engine-facing method has one shape: take the list, parse indexed entries as int or
 * double, call the wrapper, and report any exception through notMatched. None of them sets a
 * result on the center, and every return value is an empty string.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.tkdata.TKDataImpl;
import com.dravano.engine.ext.tkdata.TKDataInterface;

import java.util.ArrayList;

/**
 * Static bridge from the engine to TalkingData, registered by DorvaZoSDKCenter when
 * com.tendcloud.tenddata.TDGAAccount is present. Each call takes its params from the center's map
 * under the current method key and removes that entry; a list that does not match the call shows a
 * toast and sends nothing.
 */
public class TalkingDataHelper {
	/**
	 * Set by init; takeParams reads it outside any try, so a call before init throws
	 * NullPointerException to the caller.
	 */
	private static DorvaZoSDKCenter mSdkCenter = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	private static Handler mHandler = null;
	/**
	 * Null when the account class is missing; every entry point then skips the call without
	 * reading its params, so no toast appears either.
	 */
	private static TKDataInterface mTKData = null;

	public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity activity, Handler handler) {
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = handler;
		try {
			// Loaded only to test presence; the wrapper built below also receives the handler.
			Class.forName("com.tendcloud.tenddata.TDGAAccount");
			DorvaZoLog.d(Tag.THIRDSDK, "find talkingdata");
			mTKData = new TKDataImpl(activity, handler);
		} catch (Exception e) {
			DorvaZoLog.e(Tag.THIRDSDK, "not find talkingdata");
		}
	}

	/**
	 * Removes as it reads, so each list serves one call; a repeat call or a missing entry yields
	 * null, and p.get then throws NullPointerException inside the caller's try.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<String> takeParams() {
		return (ArrayList<String>) mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
	}

	/**
	 * Parse errors and exceptions thrown by TalkingData itself reach here alike, and both are
	 * reported as a params mismatch.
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

	public static String DorvaZoTDGAAccountsetAccount() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAAccountsetAccount(p.get(0));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAAccountsetAccount", p, e);
		}
		return "";
	}

	public static String DorvaZoTDGAAccountsetAccountName() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAAccountsetAccountName(p.get(0));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAAccountsetAccountName", p, e);
		}
		return "";
	}

	/**
	 * params[0] must be a decimal int: "2" works, while "2.0" fails and no type is set.
	 */
	public static String DorvaZoTDGAAccountsetAccountType() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAAccountsetAccountType(Integer.parseInt(p.get(0)));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAAccountsetAccountType", p, e);
		}
		return "";
	}

	public static String DorvaZoTDGAAccountsetAge() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAAccountsetAge(Integer.parseInt(p.get(0)));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAAccountsetAge", p, e);
		}
		return "";
	}

	public static String DorvaZoTDGAAccountsetGameServer() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAAccountsetGameServer(p.get(0));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAAccountsetGameServer", p, e);
		}
		return "";
	}

	public static String DorvaZoTDGAAccountsetGender() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAAccountsetGender(Integer.parseInt(p.get(0)));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAAccountsetGender", p, e);
		}
		return "";
	}

	public static String DorvaZoTDGAAccountsetLevel() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAAccountsetLevel(Integer.parseInt(p.get(0)));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAAccountsetLevel", p, e);
		}
		return "";
	}

	/**
	 * Params are the item, the count as an int and the price as a double, so ["gem","3","9.5"]
	 * calls with 3 and 9.5.
	 */
	public static String DorvaZoTDGAItemonPurchase() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAItemonPurchase(p.get(0), Integer.parseInt(p.get(1)), Double.parseDouble(p.get(2)));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAItemonPurchase", p, e);
		}
		return "";
	}

	public static String DorvaZoTDGAItemonUse() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAItemonUse(p.get(0), Integer.parseInt(p.get(1)));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAItemonUse", p, e);
		}
		return "";
	}

	public static String DorvaZoTDGAMissiononBegin() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAMissiononBegin(p.get(0));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAMissiononBegin", p, e);
		}
		return "";
	}

	public static String DorvaZoTDGAMissiononCompleted() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAMissiononCompleted(p.get(0));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAMissiononCompleted", p, e);
		}
		return "";
	}

	/**
	 * Two strings: the mission id, then the cause.
	 */
	public static String DorvaZoTDGAMissiononFailed() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAMissiononFailed(p.get(0), p.get(1));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAMissiononFailed", p, e);
		}
		return "";
	}

	/**
	 * Six params, with indexes 2 and 4 parsed as doubles and the rest passed as strings. A bad
	 * amount at index 4 throws after index 2 has parsed, so the call is never made.
	 */
	public static String DorvaZoTDGAVirtualCurrencyonCharge() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAVirtualCurrencyonCharge(p.get(0), p.get(1), Double.parseDouble(p.get(2)), p.get(3), Double.parseDouble(p.get(4)), p.get(5));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAVirtualCurrencyonCharge", p, e);
		}
		return "";
	}

	public static String DorvaZoTDGAVirtualCurrencyonChargeSuccess() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAVirtualCurrencyonChargeSuccess(p.get(0));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAVirtualCurrencyonChargeSuccess", p, e);
		}
		return "";
	}

	/**
	 * The amount comes first as a double, then the reason string.
	 */
	public static String DorvaZoTDGAVirtualCurrencyonReward() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTDGAVirtualCurrencyonReward(Double.parseDouble(p.get(0)), p.get(1));
		} catch (Exception e) {
			notMatched("DorvaZoTDGAVirtualCurrencyonReward", p, e);
		}
		return "";
	}

	/**
	 * Takes no params and returns an empty string; unlike DataEyeGetDeviceId it sets no result on
	 * the center.
	 */
	public static String DorvaZoTalkingDataGAgetDeviceId() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTalkingDataGAgetDeviceId();
		} catch (Exception e) {
			notMatched("DorvaZoTalkingDataGAgetDeviceId", p, e);
		}
		return "";
	}

	/**
	 * params[1] is passed on as a string, unparsed, so nothing here checks that it is valid JSON.
	 */
	public static String DorvaZoTalkingDataGAonEvent() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTalkingDataGAonEvent(p.get(0), p.get(1));
		} catch (Exception e) {
			notMatched("DorvaZoTalkingDataGAonEvent", p, e);
		}
		return "";
	}

	public static String DorvaZoTalkingDataGAonStart() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTalkingDataGAonStart(p.get(0), p.get(1));
		} catch (Exception e) {
			notMatched("DorvaZoTalkingDataGAonStart", p, e);
		}
		return "";
	}

	public static String DorvaZoTalkingDataGAsetDeviceToken() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTalkingDataGAsetDeviceToken(p.get(0));
		} catch (Exception e) {
			notMatched("DorvaZoTalkingDataGAsetDeviceToken", p, e);
		}
		return "";
	}

	/**
	 * params[0] is the latitude and params[1] the longitude, both parsed with Double.parseDouble,
	 * which also accepts forms such as "3.1e1" and "NaN".
	 */
	public static String DorvaZoTalkingDataGAsetLatitude() {
		ArrayList<String> p = takeParams();
		try {
			if (mTKData != null) mTKData.DorvaZoTalkingDataGAsetLatitude(Double.parseDouble(p.get(0)), Double.parseDouble(p.get(1)));
		} catch (Exception e) {
			notMatched("DorvaZoTalkingDataGAsetLatitude", p, e);
		}
		return "";
	}
}
