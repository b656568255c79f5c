/*
 * Both methods compress into memory and return the bytes. With needRecycle set, the bitmap is
 * recycled, so the caller must not use it afterwards.
 */
package com.DorvaZo.sdk.share;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayOutputStream;

/**
 * Turns bitmaps into the byte arrays the share SDKs take.
 */
public class ToByteUtil {

	/**
	 * WeChat refuses thumbnails above 32 KB.
	 */
	private static final int THUMB_MAX_BYTES = 32 * 1024;

	/**
	 * PNG bytes of bmp; the bitmap is recycled afterwards when needRecycle is set.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect and the size is not bounded.
		bmp.compress(CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * JPEG bytes of bmp, the quality lowered step by step until they fit in 32 KB (or reach 10).
	 */
	public static byte[] compress32KImage2ByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(CompressFormat.JPEG, quality, output);
		// Quality steps 90, 80 and so on, nine steps at most. For example, 40 KB at 100 and 30 KB
		// at 90 stops at 90. At 10 the bytes are returned even if they still exceed 32 KB.
		while (output.size() > THUMB_MAX_BYTES && quality > 10) {
			quality -= 10;
			// Clears the bytes of the previous try so that size measures only the new one.
			output.reset();
			bmp.compress(CompressFormat.JPEG, quality, output);
		}
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
