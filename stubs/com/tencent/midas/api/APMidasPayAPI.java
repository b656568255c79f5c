// Stand-in for the Tencent Midas payment SDK (init and launchPay). It keeps what it was told in public fields and answers
// unpaid unless a run set paid, which one payment then uses up.
package com.tencent.midas.api;

import android.app.Activity;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
	public static Activity activity;
	public static String env = "release";
	public static boolean logEnable;
	public static APMidasBaseRequest lastRequest;
	/** Set by a run to have the next payment succeed. */
	public static boolean paid;

	public static void init(Activity act) {
		activity = act;
	}

	public static void setEnv(String e) {
		env = e;
	}

	public static void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public static String getMidasPluginVersion() {
		// This stub always gives this fixed text, while the Midas SDK reports the version of its
		// payment plug-in.
		return "stand-in";
	}

	/** A request without open id or open key needs a login; otherwise it is paid only when paid is set. */
	public static void launchPay(Activity act, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
		lastRequest = request;
		if (activity == null || request.openId == null || request.openId.length() == 0 || request.openKey == null) {
			callBack.MidasPayNeedLogin();
			return;
		}
		APMidasResponse response = new APMidasResponse();
		if (paid) {
			paid = false;
			response.resultMsg = "paid";
			try {
				response.realSaveNum = Integer.parseInt(request.saveValue);
			} catch (NumberFormatException e) {
				response.realSaveNum = 0;
			}
		} else {
			response.resultCode = 2;
			response.payState = -1;
			response.provideState = -1;
			response.resultMsg = "unpaid";
		}
		callBack.MidasPayCallBack(response);
	}
}
