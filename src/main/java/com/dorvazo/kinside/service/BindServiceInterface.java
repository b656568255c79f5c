/*
 * Exposes the service Handler and an exit request to bound clients.
 */
package com.dorvazo.kinside.service;

import android.os.Handler;

/**
 * KinsideService绑定后交给调用者的接口
 */
public interface BindServiceInterface {
	public Handler getServiceHandler();

	public void setShouldServiceExit();
}
