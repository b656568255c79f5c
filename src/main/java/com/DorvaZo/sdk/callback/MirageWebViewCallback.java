/*
 * The three page methods mirror WebViewClient, and returning true from shouldOverrideUrlLoading
 * stops the view from loading the link. onViewClose comes from onDestroy, after the stop flag is
 * cleared.
 */
package com.DorvaZo.sdk.callback;

import android.webkit.WebView;

/**
 * Told by MirageWebVieActivity what its web page does, and when the page is closed.
 */
public interface MirageWebViewCallback {
	void onPageFinished(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	boolean shouldOverrideUrlLoading(WebView view, String url);

	void onViewClose();
}
