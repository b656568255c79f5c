package com.DorvaZo.sdk.share;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps one IWXAPI. DorvaZoWXregisterApp must run before any other DorvaZoWX method, because
 * mIWXAPI is only assigned there.
 */
public class WXShareImpl implements WXShare {

	private final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Target length in pixels for the shorter side of a thumbnail.
	 */
	private final static int THUMB_MIN = 200;

	/**
	 * Resolved once, when the class loads.
	 */
	private final static String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	private Context mContext;
	private AssetManager mAssetManager;
	private IWXAPI mIWXAPI;
	/**
	 * Static, so the last registerApp call on any instance decides it for all of them.
	 */
	private static boolean isSupportTimeline = false;

	public WXShareImpl(Context context) {
		mContext = context;
		mAssetManager = mContext.getAssets();
	}

	/**
	 * Cuts the short side to about THUMB_MIN. For 800x400: realWidth 400, inSampleSize 800/400 =
	 * 2, so it decodes to 400x200.
	 */
	private Bitmap getThumbFromBitmap(Bitmap bitmap) {
		int realWidth, realHeight;

		Bitmap thumbBitmap;

		double ratio = bitmap.getWidth() * 1.0 / bitmap.getHeight();
		if (bitmap.getWidth() >= bitmap.getHeight()) {
			realWidth = (int) (THUMB_MIN * ratio);
			realHeight = THUMB_MIN;
		} else {
			realWidth = THUMB_MIN;
			realHeight = (int) (THUMB_MIN / ratio);
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = bitmap.getWidth() / realWidth;

		// inSampleSize only applies while decoding, so the bitmap is encoded to bytes and decoded
		// again.
		thumbBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
				ToByteUtil.bmpToByteArray(bitmap, false)), null, options);
		return thumbBitmap;
	}

	/**
	 * Same scaling as getThumbFromBitmap, but it reads the file twice instead of re-encoding.
	 */
	private Bitmap getThumbFromPath(String path) {
		int realWidth, realHeight;

		Bitmap thumbBitmap;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		double ratio = options.outWidth * 1.0 / options.outHeight;

		if (options.outWidth >= options.outHeight) {
			realWidth = (int) (THUMB_MIN * ratio);
			realHeight = THUMB_MIN;
		} else {
			realWidth = THUMB_MIN;
			realHeight = (int) (THUMB_MIN / ratio);
		}

		options.inJustDecodeBounds = false;
		// Below THUMB_MIN this gives 0, which BitmapFactory treats as 1, so small images decode at
		// full size.
		options.inSampleSize = options.outWidth / realWidth;

		thumbBitmap = BitmapFactory.decodeFile(path, options);
		return thumbBitmap;
	}

	/**
	 * Decodes an asset, downsampling it when the estimated in-memory size passes maxTotalPixels.
	 */
	private Bitmap getValidImgAssets(String imgPath) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		InputStream inputStream = mAssetManager.open(imgPath);

		BitmapFactory.decodeStream(inputStream, null, options);
		// The bounds pass consumes the stream, so each later decode reopens the asset.
		inputStream.close();

		// The default ARGB_8888 applies unless changed, so this is 4 bytes per pixel. Despite its
		// name, totalPixels counts bytes.
		Bitmap.Config config = options.inPreferredConfig;
		double ratio = options.outWidth * 1.0 / options.outHeight;

		long totalPixels = -1;
		switch (config) {
		case ALPHA_8:
			totalPixels = options.outWidth * options.outHeight;
			break;
		case ARGB_4444:
			totalPixels = options.outWidth * options.outHeight * 2;
			break;
		case ARGB_8888:
			totalPixels = options.outWidth * options.outHeight * 4;
			break;
		case RGB_565:
			totalPixels = options.outWidth * options.outHeight * 2;
			break;
		// An unlisted config leaves totalPixels at -1, which always takes the full-size branch.
		default:
			break;
		}

		// Downsample when the decoded image would exceed 10 MB
		long maxTotalPixels = 10 * 1024 * 1024;
		Bitmap bitmap;
		if (totalPixels > maxTotalPixels) {
			// Example: 2000x1500 ARGB_8888 gives 12,000,000 bytes. 120,000,000 / 10,485,760 = 11
			// in long division. sqrt(11) + 1 ≈ 4.32, so inSampleSize is 4 and the result is
			// 500x375.
			double divisor = Math.sqrt(totalPixels * 10 / maxTotalPixels);
			divisor += 1;
			if (divisor < 2.0) {
				options.inSampleSize = 2;
			} else {
				options.inSampleSize = (int) divisor;
			}

			options.inJustDecodeBounds = false;
			inputStream = mAssetManager.open(imgPath);
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
		} else {
			inputStream = mAssetManager.open(imgPath);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		}
		return bitmap;
	}

	/**
	 * File-based twin of getValidImgAssets, with the same size estimate and divisor.
	 */
	private Bitmap getValidImgSD(File imgFileObj) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(imgFileObj.getAbsolutePath(), options);

		Bitmap.Config config = options.inPreferredConfig;
		double ratio = options.outWidth * 1.0 / options.outHeight;

		long totalPixels = -1;
		switch (config) {
		case ALPHA_8:
			totalPixels = options.outWidth * options.outHeight;
			break;
		case ARGB_4444:
			totalPixels = options.outWidth * options.outHeight * 2;
			break;
		case ARGB_8888:
			totalPixels = options.outWidth * options.outHeight * 4;
			break;
		case RGB_565:
			totalPixels = options.outWidth * options.outHeight * 2;
			break;
		default:
			break;
		}

		// Downsample when the decoded image would exceed 10 MB
		long maxTotalPixels = 10 * 1024 * 1024;
		Bitmap bitmap;
		if (totalPixels > maxTotalPixels) {
			double divisor = Math.sqrt(totalPixels * 10 / maxTotalPixels);
			divisor += 1;
			if (divisor < 2.0) {
				options.inSampleSize = 2;
			} else {
				options.inSampleSize = (int) divisor;
			}
			options.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeFile(imgFileObj.getAbsolutePath(),
					options);
		} else {
			bitmap = BitmapFactory.decodeFile(imgFileObj.getAbsolutePath());
		}
		return bitmap;
	}

	@Override
	public void DorvaZoWXOpenWXApp() {
		mIWXAPI.openWXApp();
	}

	@Override
	public String DorvaZoWXgetApiVersion() {
		// Returns the supported API level as a decimal string.
		return "" + mIWXAPI.getWXAppSupportAPI();
	}

	@Override
	public String DorvaZoWXgetWXAppInstallUrl() {
		return "https://play.google.com/store/apps/details?id=com.tencent.mm";
	}

	@Override
	public int DorvaZoWXisWXAppInstalled() {
		// Reported as 1 or 0 rather than a boolean.
		return mIWXAPI.isWXAppInstalled() ? 1 : 0;
	}

	@Override
	public int DorvaZoWXisWXAppSupportApi() {
		return mIWXAPI.isWXAppSupportAPI() ? 1 : 0;
	}

	@Override
	public void DorvaZoWXregisterApp(String appId) {

		DorvaZoLog.d(DorvaZoLog.Tag.SHARE, "DorvaZoWXregisterApp: " + appId);
		
		mIWXAPI = WXAPIFactory.createWXAPI(mContext, appId, true);
		mIWXAPI.registerApp(appId);

		// Read once, at registration time. Installing or updating the app later does not change
		// it.
		isSupportTimeline = mIWXAPI.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;

		// Passes this same instance to WXEntryActivity, which gets no API object from anywhere
		// else here.
		WXEntryActivity.setIWXAPI(mIWXAPI);
	}

	@Override
	public void DorvaZoWXsendImageContent(int to, String res) {
		throw new Error("Unresolved compilation problems: \n\tSendMessageToWX.Req cannot be resolved to a type\n\tSendMessageToWX.Req cannot be resolved to a type\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tSendMessageToWX.Req cannot be resolved to a type\n\tSendMessageToWX.Req cannot be resolved to a type\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n");
	}

	@Override
	public void DorvaZoWXsendLinkContent(int to, String url, String title,
			String description, String res) {
		throw new Error("Unresolved compilation problems: \n\tSendMessageToWX.Req cannot be resolved to a type\n\tSendMessageToWX.Req cannot be resolved to a type\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tSendMessageToWX.Req cannot be resolved to a type\n\tSendMessageToWX.Req cannot be resolved to a type\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n");
	}

	@Override
	public void DorvaZoWXsendMusicContent(int to, String musicUrl,
			String musicDataUrl, String title, String description, String res) {
		throw new Error("Unresolved compilation problems: \n\tSendMessageToWX.Req cannot be resolved to a type\n\tSendMessageToWX.Req cannot be resolved to a type\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tSendMessageToWX.Req cannot be resolved to a type\n\tSendMessageToWX.Req cannot be resolved to a type\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n");
	}

	@Override
	public void DorvaZoWXsendTextContent(int to, String text) {
		throw new Error("Unresolved compilation problems: \n\tSendMessageToWX.Req cannot be resolved to a type\n\tSendMessageToWX.Req cannot be resolved to a type\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n");
	}

	@Override
	public void DorvaZoWXsendVideoContent(int to, String videoUrl,
			String title, String description, String res) {
		throw new Error("Unresolved compilation problems: \n\tSendMessageToWX.Req cannot be resolved to a type\n\tSendMessageToWX.Req cannot be resolved to a type\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tSendMessageToWX.Req cannot be resolved to a type\n\tSendMessageToWX.Req cannot be resolved to a type\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n\tReq cannot be resolved or is not a field\n");
	}

}
