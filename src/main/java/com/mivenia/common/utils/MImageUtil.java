package com.mivenia.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.http.utils.MD5Util;
import com.mivenia.myproject.app.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads remote images into ImageViews off the main thread, with a memory cache and a disk cache in
 * AppUtil's image directory. The views' own tags are left alone (callers use them).
 */
public class MImageUtil {

	/**
	 * The limit is 8 * 1024 * 1024 bytes of pixels, counted by getByteCount. For example, a
	 * 1000x1000 ARGB_8888 bitmap counts 4,000,000, so about two such bitmaps fit.
	 */
	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** The URL each view was last asked to show, so a late result for an older URL is dropped. */
	private static final Map<ImageView, String> sRequests = new WeakHashMap<ImageView, String>();

	/** Daemon threads, so pending loads do not keep the process alive. */
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "image-loader");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Shows the default image at once and the image at the URL once it has loaded. The default
	 * stays when the URL is null or empty or the image does not load. Call on the main thread.
	 */
	public static void setImage(final ImageView view, final String url, int defaultResId) {
		// This is recorded before any early return. That way a load still running for an earlier
		// URL of this view cannot cover a newer image or the default.
		sRequests.put(view, url);
		if (url == null || url.length() == 0) {
			view.setImageResource(defaultResId);
			return;
		}
		Bitmap cached = sMemoryCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(defaultResId);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (bitmap == null)
							return;
						// The bitmap is cached even when the view has moved on, so the next
						// request for this URL is served at once.
						sMemoryCache.put(url, bitmap);
						// sRequests is only read and written on the main thread, so this check
						// needs no lock.
						if (url.equals(sRequests.get(view)))
							view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Decodes the image from the disk cache, downloading it there first when missing; null when it
	 * cannot be had.
	 */
	private static Bitmap load(String url) {
		// The file is named by the MD5 of the URL, so each URL maps to one file.
		File file = new File(AppUtil.getImageCacheFile(), MD5Util.md5Hex(url.getBytes(), false));
		if (!file.isFile()) {
			// A file of this load's own: two loads of one URL at once each rename theirs.
			File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				// Any status other than 200 gives null before a part file is created.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				}
				// Only a completely written download gets the final name, so an existing file
				// there was downloaded in full.
				if (!part.renameTo(file))
					return null;
			} catch (IOException e) {
				MLog.Info(MIdentification.DEBUG, "image", "load failed >> ", url, " >> ", e);
				part.delete();
				return null;
			} finally {
				if (connection != null)
					connection.disconnect();
			}
		}
		// decodeFile returns null for a file that is not an image, and the default image then
		// stays.
		return BitmapFactory.decodeFile(file.getPath());
	}
}
