/*
 * Runs a KRunnable's work on a named worker thread and hands the outcome back on the activity's UI
 * thread. execute first calls onPreExecute, which, when animation is requested, builds and shows a
 * centered translucent loading dialog on the UI thread, and then starts the thread. run gets the
 * response and calls onPostExecute, which posts either onCancel or a dialog dismissal followed by
 * onResult. The dialog and the cancel flag are both set and read inside UI-thread tasks.
 */
package com.dorvazo.kinside;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvazo.kinside.utils.KLog;
import com.dorvazo.kinside.utils.KUtils;

/**
 * Runs KRunnable.getResponse on its own thread. It then passes the result to onResult, or calls
 * onCancel, on the activity's UI thread.
 */
class MyAsyncTas extends Thread {

	/**
	 * Supplies both the background work (getResponse) and the two UI-thread callbacks (onResult,
	 * onCancel).
	 */
	private KRunnable mRunnable = null;
	private Activity mActivity = null;
	/**
	 * Set only by the dialog's cancel listener and never reset, so after a cancel the result is
	 * dropped even if the work finishes normally.
	 */
	private boolean mCanceled = false;
	/**
	 * Stays null when needAnimation is false, which is why onPostExecute checks it before
	 * dismissing.
	 */
	private Dialog mDialog = null;
	private boolean needAnimation = false;

	public MyAsyncTas(Activity activity, boolean isAnimation, String tag,
			KRunnable r) {
		// The tag becomes the thread's name.
		super(tag);
		mRunnable = r;
		mActivity = activity;
		needAnimation = isAnimation;
	}

	public void execute() {
		// The dialog setup is requested before the thread starts; when execute is called on the UI
		// thread, runOnUiThread runs that setup at once, so the dialog exists before any result
		// can be posted.
		onPreExecute();
		start();
	}

	protected void onPostExecute(final String result) {

		// If the dialog was cancelled, onCancel runs instead of onResult and the result is never
		// delivered.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mCanceled) {
					mRunnable.onCancel();
				} else {
					// On the cancel branch the dialog is not touched, because cancelling a Dialog
					// already dismisses it.
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					KLog.d(KLog.Tag.KINSIDE, "MyAsyncTas onPostExecute: "
							+ result);
					mRunnable.onResult(result);
				}
			}
		});

	}

	/**
	 * 执行任务前操作
	 */
	protected void onPreExecute() {

		if (needAnimation) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// 計算縮放比例
					DisplayMetrics dm = new DisplayMetrics();
					mActivity.getWindowManager().getDefaultDisplay()
							.getMetrics(dm);
					// Sizes below are dp values scaled to pixels, e.g. at density 2.0 the 45 x 45
					// progress bar becomes 90 x 90 px and each 18 margin becomes 36 px.
					float density = dm.density;

					RelativeLayout layout = new RelativeLayout(mActivity);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					layout.setLayoutParams(layoutParams);
					layout.setBackgroundResource(KUtils.getIdByName(mActivity,
							"drawable", "pop_line"));

					ProgressBar progressBar = new ProgressBar(mActivity);
					// Ids are looked up by name so the RIGHT_OF rules can chain the views:
					// textview sits right of the progress bar and textview2 right of textview.
					progressBar.setId(KUtils.getIdByName(mActivity, "id",
							"progressbar"));
					RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
							(int) (45 * density), (int) (45 * density));
					progressBarParams.leftMargin = (int) (18 * density);
					progressBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
					progressBar.setLayoutParams(progressBarParams);

					TextView textview = new TextView(mActivity);
					textview.setId(KUtils.getIdByName(mActivity, "id",
							"textview"));
					RelativeLayout.LayoutParams textviewParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					textviewParams.addRule(RelativeLayout.RIGHT_OF,
							KUtils.getIdByName(mActivity, "id", "progressbar"));
					textviewParams.leftMargin = (int) (18 * density);
					textviewParams.addRule(RelativeLayout.CENTER_VERTICAL);
					textview.setLayoutParams(textviewParams);
					textview.setText("加载中...");
					textview.setTextSize(20);

					TextView textview2 = new TextView(mActivity);
					RelativeLayout.LayoutParams textviewParams2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					textviewParams2.addRule(RelativeLayout.RIGHT_OF,
							KUtils.getIdByName(mActivity, "id", "textview"));
					textviewParams2.leftMargin = (int) (18 * density);
					textviewParams2.addRule(RelativeLayout.CENTER_VERTICAL);
					textview2.setLayoutParams(textviewParams2);
					textview2.setText("");

					layout.addView(progressBar);
					layout.addView(textview);
					layout.addView(textview2);

					mDialog = new Dialog(mActivity,
							android.R.style.Theme_Translucent_NoTitleBar);
					mDialog.setContentView(layout);
					// Touching outside does not cancel, so only a cancel request such as the back
					// key reaches the listener below.
					mDialog.setCanceledOnTouchOutside(false);
					mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							mCanceled = true;
						}
					});

					Window dialogWindow = mDialog.getWindow();
					dialogWindow.getWindowStyle();
					WindowManager.LayoutParams p = dialogWindow
							.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					// Wrap-content sizing keeps the dialog window as small as the layout, centered
					// by the gravity set above.
					p.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					p.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					dialogWindow.setAttributes(p);

					mDialog.show();
				}

			});
		}

	}

	@Override
	public void run() {
		// Blocks this worker thread; whatever it returns, null included, is passed on unchanged.
		String result = mRunnable.getResponse();
		KLog.d(KLog.Tag.KINSIDE, "MyAsyncTas doinbackground: " + result);
		onPostExecute(result);
		// The thread was built with a name only and no target Runnable, so Thread.run does nothing
		// here.
		super.run();
	}

}
