/*
 * The callback sits in a static field that is set before the activity starts and is shared by
 * every instance, so a later setWebViewCallback also replaces it for a page that is already open.
 * Page events are passed on only while a callback is set. The close receiver lives from onCreate
 * to onDestroy, and onDestroy clears the GL view's stop flag before it tells the callback.
 */
package com.DorvaZo.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.DorvaZo.sdk.callback.MirageWebViewCallback;

/**
 * Shows the page of DorvaZoTools.openWeb (extra EXTRAS_URL) over the game and tells the
 * MirageWebViewCallback what the page does. The broadcast MIRAGEWEBVIEACTIVITY_CLOSE
 * (DorvaZoTools.closeWeb) closes it; the back key goes back in the page, then closes it.
 */
public class MirageWebVieActivity extends Activity {

	public static final String EXTRAS_URL = "EXTRAS_URL";
	public static final String ACTION_CLOSE = "MIRAGEWEBVIEACTIVITY_CLOSE";

	/**
	 * Static, so it outlives each activity; while it is null, events are dropped and every link
	 * loads in the view.
	 */
	private static MirageWebViewCallback mCallback;

	private WebView mWebView;

	private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	public static void setWebViewCallback(MirageWebViewCallback callback) {
		mCallback = callback;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (mCallback != null) {
					mCallback.onPageFinished(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (mCallback != null) {
					mCallback.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With no callback this is false, so the WebView loads the link itself; when the
				// callback returns true, the view does not load it.
				return mCallback != null && mCallback.shouldOverrideUrlLoading(view, url);
			}
		});
		setContentView(mWebView);
		// Registered before the page loads, so a close broadcast sent during loading still
		// finishes the activity.
		registerReceiver(mCloseReceiver, new IntentFilter(ACTION_CLOSE));
		mWebView.loadUrl(getIntent().getStringExtra(EXTRAS_URL));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the page has history; otherwise the default handling
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; leaving it out would leak the receiver.
		unregisterReceiver(mCloseReceiver);
		// Cleared on every way out, whether back, broadcast or system finish, so engine frames
		// resume.
		DorvaZoBaseGLView.stopSwapBuffer = false;
		if (mCallback != null) {
			mCallback.onViewClose();
		}
		// Released only after the callback has been told.
		mWebView.destroy();
		super.onDestroy();
	}
}
