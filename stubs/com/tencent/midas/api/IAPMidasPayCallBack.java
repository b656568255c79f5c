// Stand-in for the Tencent Midas payment SDK (the game's payment callback).
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
	void MidasPayCallBack(APMidasResponse response);

	void MidasPayNeedLogin();
}
