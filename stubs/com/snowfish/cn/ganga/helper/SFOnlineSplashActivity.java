package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * Stand-in for the snowfish (YiJie) online SDK's splash activity: shows the subclass's background
 * colour, then hands on to onSplashStop once the first frame is out.
 */
public abstract class SFOnlineSplashActivity extends Activity {

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		});
	}
}
