/*
 * Single-method callback that receives the Throwable but no reference to the thread.
 */
package com.DorvaZo.sdk.exception;

/**
 * Told of a throwable that ended the thread it was registered for with ChildThreadExceptionHandler.
 */
public interface OnCatchExceptionListener {
	void onCatchException(Throwable throwable);
}
