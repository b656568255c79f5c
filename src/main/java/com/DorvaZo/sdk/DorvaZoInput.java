/*
 * One instance drives one EditText. The static isOpen flag changes at once on the calling thread,
 * while the view changes are posted to the UI thread, so the flag can run ahead of the screen. The
 * constructor also runs the native init.
 */
package com.DorvaZo.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Text input for the engine: open shows the edit box and the soft keyboard, and every change the
 * user types goes to the GL view through TextInputWraper; close hides both.
 */
public class DorvaZoInput {

	public static boolean isOpen = false;

	private Activity mActivity;
	private EditText mEdit;
	private TextInputWraper mWraper;

	public DorvaZoInput(Activity activity, EditText edit) {
		mActivity = activity;
		mEdit = edit;
		mWraper = new TextInputWraper(edit);
		InputInitJni();
	}

	/**
	 * text is what the box already holds; it is not sent to the engine again.
	 */
	public void open(final String text) {
		isOpen = true;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener is removed while the text is replaced so that setText raises no
				// change event; otherwise the old content would reach the engine as new typing.
				mEdit.removeTextChangedListener(mWraper);
				mEdit.setText(text == null ? "" : text);
				// Puts the caret at the end so typing appends; for "abc" it goes to 3.
				mEdit.setSelection(mEdit.getText().length());
				mEdit.addTextChangedListener(mWraper);
				mEdit.setVisibility(View.VISIBLE);
				mEdit.requestFocus();
				getInputManager().showSoftInput(mEdit, 0);
			}
		});
	}

	public void close() {
		isOpen = false;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getInputManager().hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
				// With the listener gone, later edits to the hidden box are not sent to the
				// engine.
				mEdit.removeTextChangedListener(mWraper);
				mEdit.setVisibility(View.GONE);
			}
		});
	}

	private InputMethodManager getInputManager() {
		return (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public native void InputInitJni();
}
