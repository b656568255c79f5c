/*
 * Bridges game share requests to a Facebook photo share and to WeChat text and image shares.
 * DorvaZoGBShare builds one logging Facebook callback and one FacebookShare on first use, then
 * reuses them to share an image file found under the work and project paths. If the Facebook app
 * is missing, it shows an alert with the exception message. The WeChat calls go straight to one
 * WXShare made in the constructor, whose result appears as a long toast with its code and message.
 * Lifecycle callbacks are empty.
 */
package com.dravano.engine.ext.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.gamebegin.sdk.share.FacebookNotInstalledException;
import com.gamebegin.sdk.share.FacebookShare;
import com.gamebegin.sdk.share.wechat.WXCallbackListener;
import com.gamebegin.sdk.share.wechat.WXShare;

public class FacebookImpl implements MirageActivityLifeCysleFullListener, FacebookInterface{
	private DorvaZoBaseGameActivity mActivity;
	private Handler mHandler;
	WXShare wxShare;
	
	private FacebookCallback<Sharer.Result> facebookCallback = null;
	
	private FacebookShare fs = null;
	
	public FacebookImpl(DorvaZoBaseGameActivity activity, Handler handler)
	{
		wxShare = new WXShare(activity, true, new WXCallbackListener() {
			
			@Override
			public void call(int code, String msg) {
				String s = "微信分享(code:" + code + ", msg:" + msg + ")";
				Toast.makeText(mActivity, s, Toast.LENGTH_LONG).show();
			}
		});
		
		
		this.mActivity = activity;
		this.mHandler = handler;
			
		
		
	}

	@Override
	public void onStart(Activity activity) {
		
	}

	@Override
	public void onResume(Activity activity) {
		
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onStop(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	} 

	@Override
	public void onRestart(Activity activity) {
		
	}

	@Override
	public void DorvaZoGBShare(String content, String title, String imagename) {
		if (facebookCallback == null)
		{
			facebookCallback = new FacebookCallback<Sharer.Result>() {
				
				@Override
				public void onSuccess(Sharer.Result result) {
					// A success that carries no post id is logged as a cancel from inside the
					// share dialog.
					if (result.getPostId() == null) {
						Log.d("facebook", "user cancel: inside cancel Button");
					}
					else
					{
						Log.d("facebook", "success");
					}
				}
				
				@Override
				public void onError(FacebookException error) {
					Log.d("facebook", "error:" + error.getMessage());
					
				}
				
				@Override
				public void onCancel() {
					Log.d("facebook", "user cancel: outside close Button");
				}
			};
		}
		
		Log.d("facebook","url:" + content + " img:" + DorvaZoGlobal.WORKPATH + DorvaZoGlobal.ms_str_ProjectPath + imagename);
		
		// With a null imagename nothing is shared, and content reaches only the log line above.
		if (imagename != null)
		{
			// Created lazily so the same instance, holding the callback built above, serves every
			// later photo share.
			if (fs == null)
				fs = new FacebookShare(mActivity, facebookCallback);
			
			try
			{
				// The path is WORKPATH, then ms_str_ProjectPath, then a slash and imagename.
				fs.photo(DorvaZoGlobal.WORKPATH + DorvaZoGlobal.ms_str_ProjectPath + "/" + imagename);
			}
			catch(FacebookNotInstalledException e)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(e.getMessage());
				builder.setTitle("Tip");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show(); 
			}
		}	
	}

	@Override
	public void DorvaZoGBWXShareText(String message) {
		wxShare.sendText(message);
	}

	@Override
	public void DorvaZoGBWXShareImage(String imagePath) {
		wxShare.sendImage(imagePath);
	}

}
