/*
 * Defines the three callbacks of a background task run by MyAsyncTas.
 */
package com.dorvazo.kinside;

/**
 * MyAsyncTas的任务：getResponse在后台线程执行，结果在UI线程交给onResutl，取消时调用onCancel
 */
interface KRunnable {
	public String getResponse();

	public void onResult(String result);

	public void onCancel();
}
