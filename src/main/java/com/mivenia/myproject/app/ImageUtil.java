/*
 * Turns image files and bitmaps into Base64 text and back. getBase64FromFile samples the file down
 * while decoding, shrinks bitmaps of two million pixels or more by screen width, then
 * JPEG-compresses at quality 20. getBase64FromBitmap applies the same shrink but compresses with a
 * quality computed from pixel count, and caches the bitmap in a soft reference. getHeadBitmap
 * reads that same reference.
 */
package com.mivenia.myproject.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.http.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class ImageUtil {
	/**
	 * One bitmap shared by getBase64FromBitmap, which replaces it, and getHeadBitmap, which reuses
	 * it until it is collected.
	 */
	private static SoftReference<Bitmap> mHeadCache = null;

	/**
	 * Copies in 1024-byte chunks until read returns -1. The streams are closed only when no
	 * exception is thrown; exceptions reach the caller.
	 */
	public byte[] readInputStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Null bytes give a null bitmap; null options use the decoder's defaults.
	 */
	public Bitmap getBitmapFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		Bitmap bm = null;
		if (bytes != null)
			if (opts != null)
				bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			else
				bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return bm;
	}

	/**
	 * 获取采样率
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// With the required 480 wide by 800 high, a 1080x1920 source gives round(1920/800)=2 and
		// round(1080/480)=2, so 2. The smaller ratio wins. A ratio rounding to 0 is treated by
		// BitmapFactory as 1.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽度和目标宽度的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	private static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static String getBase64FromFile(String path, Bitmap.CompressFormat format) {
		String result = "";
		if(!StringUtil.isNotEmpty(path) || !new File(path).exists())
		{
			return result;
		}
		Bitmap bitmap = getSmallBitmap(path);
		// A file that is not a decodable image also returns an empty string.
		if (bitmap == null)
			return result;
		// Scale down the bitmap if it's too large.
		int wpixel = bitmap.getWidth();
		int hpixel = bitmap.getHeight();
		int max = wpixel * hpixel;
		// For 2000x1500 (3,000,000 pixels) on a 1080-pixel-wide screen, scale = 2000/1080+1 = 2,
		// giving 1000x750.
		if (max >= 2000000) {
			final int maxImageSize = AppUtil.Application().getResources().getDisplayMetrics().widthPixels;
			int scale = bitmap.getWidth() / maxImageSize + 1;
			wpixel = wpixel / scale;
			hpixel = hpixel / scale;
			bitmap = Bitmap.createScaledBitmap(bitmap, wpixel, hpixel, true);
		}
		wpixel = bitmap.getWidth();
		hpixel = bitmap.getHeight();
		max = wpixel * hpixel;
		 // For 1000x750 = 750,000 pixels, rate = 100000/750000*100 = 13. Here rate only reaches
		 // the log. The compression below uses a fixed quality of 20 and JPEG regardless of
		 // format.
		 int rate = (int) (100000 / (double) max * 100.0);
		if (rate >= 100) {
			rate = 50;
		} else if (rate <= 1) {
			rate = 0;
		}

		 MLog.Info(MIdentification.DEBUG, "vvv", "size: ", max, " | rate: ",
		 rate);

		ByteArrayOutputStream tempOutletBitmap = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 20, tempOutletBitmap);
		// Base64.DEFAULT inserts line breaks into the output.
		result = Base64.encodeToString(tempOutletBitmap.toByteArray(), Base64.DEFAULT);
		 MLog.Info(MIdentification.DEBUG, "vvv", "upload length: ", result.length());
		return result;
	}

	public static String getBase64FromBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
		String result = "";
		// Scale down the bitmap if it's too large.
		int wpixel = bitmap.getWidth();
		int hpixel = bitmap.getHeight();
		int max = wpixel * hpixel;
		if (max >= 2000000) {
			final int maxImageSize = AppUtil.Application().getResources().getDisplayMetrics().widthPixels;
			int scale = bitmap.getWidth() / maxImageSize + 1;
			wpixel = wpixel / scale;
			hpixel = hpixel / scale;
			bitmap = Bitmap.createScaledBitmap(bitmap, wpixel, hpixel, true);
		}

		if (bitmap != null) {
			// Caching here makes a later getHeadBitmap return this bitmap instead of decoding its
			// argument.
			mHeadCache = new SoftReference<Bitmap>(bitmap);
			ByteArrayOutputStream tempOutletBitmap = new ByteArrayOutputStream();
			wpixel = bitmap.getWidth();
			hpixel = bitmap.getHeight();
			max = wpixel * hpixel;
			 // 200x250 = 50,000 pixels gives 200, clamped to 50. 1000x1000 gives 10. 10,000,000
			 // pixels or more gives at most 1, which becomes quality 0.
			 int rate = (int) (100000 / (double) max * 100.0);
			if (rate >= 100) {
				rate = 50;
			} else if (rate <= 1) {
				rate = 0;
			}

			 MLog.Info(MIdentification.DEBUG, "vvv", "size: ", max, " | rate: ", rate);

			bitmap.compress(format, rate, tempOutletBitmap);
			result = Base64.encodeToString(tempOutletBitmap.toByteArray(),
					Base64.DEFAULT);
			 MLog.Info(MIdentification.DEBUG, "vvv", "upload length: ", result.length());
		}
		return result;
	}

	public static Bitmap getHeadBitmap(String base64) {
		// Decodes while no cache exists or its bitmap was collected; otherwise later calls ignore
		// their base64.
		if (mHeadCache == null || mHeadCache.get() == null) {
			Bitmap temp = generateBitmapByBase64(base64);
			if (temp != null) {
				mHeadCache = new SoftReference<Bitmap>(temp);
			}
		}
		return mHeadCache != null ? mHeadCache.get() : null;
	}

	public static Bitmap generateBitmapByBase64(String base64) {
		Bitmap result = null;
		// Null or empty input returns null. A decode exception is printed and also yields null.
		if (StringUtil.isNotEmpty(base64)) {
			try {
				byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
				result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
