// Stand-in for gamebegin's Facebook share (com.gamebegin.sdk.share): nothing is posted. Without the
// Facebook app (com.facebook.katana) on the device it throws FacebookNotInstalledException; else a
// readable photo is kept in FacebookShare.photos and answered as a success, a missing one as an
// error.
package com.gamebegin.sdk.share;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FacebookShare {

	public static final List<String> photos = new ArrayList<String>();

	private final Activity activity;
	private final FacebookCallback<Sharer.Result> callback;

	public FacebookShare(Activity activity, FacebookCallback<Sharer.Result> callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void photo(String path) throws FacebookNotInstalledException {
		try {
			activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new FacebookNotInstalledException("Facebook is not installed");
		}
		if (!new File(path).isFile()) {
			callback.onError(new FacebookException("no such photo: " + path));
			return;
		}
		photos.add(path);
		callback.onSuccess(new Sharer.Result("post_" + photos.size()));
	}
}
