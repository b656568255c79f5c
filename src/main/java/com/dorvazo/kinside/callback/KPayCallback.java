/*
 * Carries a payment outcome: the order on success, otherwise a message.
 */
package com.dorvazo.kinside.callback;

import com.dorvazo.kinside.platform.bean.KOrderInfo;

/**
 * 支付结果回调
 */
public interface KPayCallback {
	public void onSuccess(KOrderInfo orderInfo);

	public void onFailed(String msg);
}
