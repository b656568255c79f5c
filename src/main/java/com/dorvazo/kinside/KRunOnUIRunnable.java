/*
 * Runnable base that keeps the Activity given at construction for subclasses to read through
 * getActivity().
 */
package com.dorvazo.kinside;

import android.app.Activity;

/**
 * ClassName:KRunOnUIRunnable
 */
abstract class KRunOnUIRunnable implements Runnable{
	private Activity mActivity;
	
	public KRunOnUIRunnable(Activity activity){
		mActivity = activity;
	}
	
	public Activity getActivity(){
		return mActivity;
	}
}
