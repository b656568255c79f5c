/*
 * Shares text, images, web links, music and video to WeChat through the IWXAPI created at
 * registration. Each public send builds a media object, adds a thumbnail where one applies, and
 * hands the message to sendReq, which picks a chat or the timeline and sends it. Local resources
 * are looked up first under the external storage root and then among the app's assets. Large
 * images are decoded with downsampling to bound memory. The timeline flag is static, so all
 * instances share it and it reflects the most recent registration.
 */
package com.DorvaZo.sdk.share;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps one IWXAPI. DorvaZoWXregisterApp must run before any other DorvaZoWX method, because
 * mIWXAPI is only assigned there.
 */
public class WXShareImpl implements WXShare {

	/**
	 * Compared with the installed WeChat's reported API level at registration to decide whether
	 * timeline sharing is allowed.
	 */
	private final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Target length in pixels of the thumbnail's shorter side.
	 */
	private final static int THUMB_MIN = 200;

	/**
	 * Computed once when the class loads and ends with a separator, so resource paths are appended
	 * as relative paths.
	 */
	private final static String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	private Context mContext;
	private AssetManager mAssetManager;
	private IWXAPI mIWXAPI;
	/**
	 * Written only by DorvaZoWXregisterApp and read by sendReq; it stays false until registration.
	 */
	private static boolean isSupportTimeline = false;

	public WXShareImpl(Context context) {
		mContext = context;
		mAssetManager = mContext.getAssets();
	}

	/**
	 * The bitmap is re-encoded through bmpToByteArray and decoded again with a sample size. For
	 * 800x400, ratio is 2.0, realWidth is 400 and inSampleSize is 800/400 = 2, giving about
	 * 400x200. For 500x1000, realHeight is 400 and inSampleSize is 2, giving about 250x500. For
	 * 150x100, realWidth is 300 and inSampleSize is 0, which BitmapFactory treats as 1, so the
	 * size is kept.
	 */
	private Bitmap getThumbFromBitmap(Bitmap bitmap) {
		int realWidth, realHeight;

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

		return BitmapFactory.decodeStream(new ByteArrayInputStream(
				ToByteUtil.bmpToByteArray(bitmap, false)), null, options);
	}

	private Bitmap getThumbFromPath(String path) {
		int realWidth, realHeight;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight without allocating pixels. The same
		// options object is then reused for the real decode.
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
		// Same arithmetic as getThumbFromBitmap, but the file is decoded directly at the reduced
		// size, so the full image is never held in memory.
		options.inSampleSize = options.outWidth / realWidth;

		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Decodes an asset, downsampling it when the estimated in-memory size passes maxTotalBytes.
	 */
	private Bitmap getValidImgAssets(String imgPath) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// The bounds pass consumes this stream, so each later decode reopens the asset and closes
		// it right after.
		InputStream inputStream = mAssetManager.open(imgPath);

		BitmapFactory.decodeStream(inputStream, null, options);
		inputStream.close();

		// The default ARGB_8888 applies unless changed, so this is 4 bytes per pixel.
		Bitmap.Config config = options.inPreferredConfig;
		double ratio = options.outWidth * 1.0 / options.outHeight;

		long totalBytes = -1;
		switch (config) {
		case ALPHA_8:
			totalBytes = options.outWidth * options.outHeight;
			break;
		case ARGB_4444:
			totalBytes = options.outWidth * options.outHeight * 2;
			break;
		case ARGB_8888:
			totalBytes = options.outWidth * options.outHeight * 4;
			break;
		case RGB_565:
			totalBytes = options.outWidth * options.outHeight * 2;
			break;
		// An unlisted config leaves totalBytes at -1, which always takes the full-size branch.
		default:
			break;
		}

		// Downsample when the decoded image would exceed 10 MB
		long maxTotalBytes = 10 * 1024 * 1024;
		Bitmap bitmap;
		if (totalBytes > maxTotalBytes) {
			// Example: a 4000x3000 ARGB_8888 asset is 48,000,000 bytes. Integer division
			// 480,000,000 / 10,485,760 gives 45, whose square root is about 6.71. Adding 1 gives
			// 7.71, so inSampleSize is 7 and the decode is roughly 571x428.
			double divisor = Math.sqrt(totalBytes * 10 / maxTotalBytes);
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
			// Under the limit the asset is decoded at full size with default options.
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		}
		return bitmap;
	}

	/**
	 * Same size estimate and downsampling as getValidImgAssets, applied to a file path, so no
	 * streams need opening or closing.
	 */
	private Bitmap getValidImgSD(File imgFileObj) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(imgFileObj.getAbsolutePath(), options);

		Bitmap.Config config = options.inPreferredConfig;
		double ratio = options.outWidth * 1.0 / options.outHeight;

		long totalBytes = -1;
		switch (config) {
		case ALPHA_8:
			totalBytes = options.outWidth * options.outHeight;
			break;
		case ARGB_4444:
			totalBytes = options.outWidth * options.outHeight * 2;
			break;
		case ARGB_8888:
			totalBytes = options.outWidth * options.outHeight * 4;
			break;
		case RGB_565:
			totalBytes = options.outWidth * options.outHeight * 2;
			break;
		default:
			break;
		}

		// Downsample when the decoded image would exceed 10 MB
		long maxTotalBytes = 10 * 1024 * 1024;
		Bitmap bitmap;
		if (totalBytes > maxTotalBytes) {
			double divisor = Math.sqrt(totalBytes * 10 / maxTotalBytes);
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

	/**
	 * Appends the current millisecond count to the type, so requests of one type sent in different
	 * milliseconds get distinct transaction ids.
	 */
	private String buildTransaction(final String type) {
		return type + System.currentTimeMillis();
	}

	/**
	 * A local image is read from the SD card when it is there, else from the assets.
	 */
	private Bitmap getImage(String path) {
		File file = new File(SDCARD_ROOT + path);
		if (file.exists()) {
			return getValidImgSD(file);
		}
		try {
			return getValidImgAssets(path);
		} catch (IOException e) {
			DorvaZoLog.e(DorvaZoLog.Tag.SHARE, "cant create bitmap: " + path);
			return null;
		}
	}

	/**
	 * The thumbnail of res, compressed under WeChat's 32 KB; null when res cannot be read.
	 */
	private byte[] getThumbData(String res) {
		// When the SD file exists, the thumbnail is decoded straight from its path. Otherwise
		// getImage falls through to the assets and the whole bitmap is shrunk.
		File file = new File(SDCARD_ROOT + res);
		Bitmap thumb = null;
		if (file.exists()) {
			thumb = getThumbFromPath(file.getAbsolutePath());
		} else {
			Bitmap bitmap = getImage(res);
			if (bitmap != null) {
				thumb = getThumbFromBitmap(bitmap);
			}
		}
		// A null result leaves the message without a thumbnail instead of failing the send.
		return thumb == null ? null : ToByteUtil.compress32KImage2ByteArray(thumb, true);
	}

	/**
	 * Used by the link, music and video sends: the media object carries the payload, and title,
	 * description and a thumbnail from res fill in the message.
	 */
	private void sendMedia(String type, WXMediaMessage.IMediaObject mediaObject, String title,
			String description, String res, int to) {
		WXMediaMessage msg = new WXMediaMessage(mediaObject);
		msg.title = title;
		msg.description = description;
		msg.thumbData = getThumbData(res);
		sendReq(type, msg, to);
	}

	/**
	 * to 1 shares to the timeline where the installed WeChat supports it; anything else to a chat.
	 */
	private void sendReq(String type, WXMediaMessage msg, int to) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction(type);
		req.message = msg;
		// When registration found the timeline unsupported, a request with to = 1 goes to a chat
		// instead.
		req.scene = (to == 1 && isSupportTimeline) ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// mIWXAPI must already have been set by DorvaZoWXregisterApp.
		mIWXAPI.sendReq(req);
	}

	@Override
	public void DorvaZoWXOpenWXApp() {
		mIWXAPI.openWXApp();
	}

	@Override
	public String DorvaZoWXgetApiVersion() {
		// The integer API level reported by the installed WeChat, returned as a decimal string.
		return "" + mIWXAPI.getWXAppSupportAPI();
	}

	@Override
	public String DorvaZoWXgetWXAppInstallUrl() {
		return "https://play.google.com/store/apps/details?id=com.tencent.mm";
	}

	@Override
	public int DorvaZoWXisWXAppInstalled() {
		// Reported as 1 or 0 rather than as a boolean.
		return mIWXAPI.isWXAppInstalled() ? 1 : 0;
	}

	@Override
	public int DorvaZoWXisWXAppSupportApi() {
		return mIWXAPI.isWXAppSupportAPI() ? 1 : 0;
	}

	@Override
	public void DorvaZoWXregisterApp(String appId) {

		DorvaZoLog.d(DorvaZoLog.Tag.SHARE, "DorvaZoWXregisterApp: " + appId);
		
		// The API object is created and registered before its supported level is read. It is then
		// handed to WXEntryActivity through setIWXAPI.
		mIWXAPI = WXAPIFactory.createWXAPI(mContext, appId, true);
		mIWXAPI.registerApp(appId);

		// Because this field is static, a later registration on any instance overwrites it.
		isSupportTimeline = mIWXAPI.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;

		WXEntryActivity.setIWXAPI(mIWXAPI);
	}

	@Override
	public void DorvaZoWXsendImageContent(int to, String res) {
		WXImageObject imgObj;
		WXMediaMessage msg = new WXMediaMessage();
		// A web URL is sent by reference with no thumbnail; any other string is treated as a local
		// resource path.
		if (res.startsWith("http://") || res.startsWith("https://")) {
			imgObj = new WXImageObject();
			imgObj.imageUrl = res;
		} else {
			Bitmap bitmap = getImage(res);
			if (bitmap == null) {
				// An unreadable local image makes the method return without sending anything.
				return;
			}
			imgObj = new WXImageObject(bitmap);
			// The thumbnail comes from the same decoded bitmap that becomes the image payload.
			msg.thumbData = ToByteUtil.compress32KImage2ByteArray(getThumbFromBitmap(bitmap), true);
		}
		msg.mediaObject = imgObj;
		sendReq("img", msg, to);
	}

	@Override
	public void DorvaZoWXsendLinkContent(int to, String url, String title,
			String description, String res) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		sendMedia("webpage", webpage, title, description, res, to);
	}

	@Override
	public void DorvaZoWXsendMusicContent(int to, String musicUrl,
			String musicDataUrl, String title, String description, String res) {
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = musicUrl;
		music.musicDataUrl = musicDataUrl;
		sendMedia("music", music, title, description, res, to);
	}

	@Override
	public void DorvaZoWXsendTextContent(int to, String text) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		WXMediaMessage msg = new WXMediaMessage(textObj);
		// The text is copied into the description as well as the text object.
		msg.description = text;
		sendReq("text", msg, to);
	}

	@Override
	public void DorvaZoWXsendVideoContent(int to, String videoUrl,
			String title, String description, String res) {
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = videoUrl;
		sendMedia("video", video, title, description, res, to);
	}

}
