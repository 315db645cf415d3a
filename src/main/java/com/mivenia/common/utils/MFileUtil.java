package com.mivenia.common.utils;

import android.os.Environment;

import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.myproject.app.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files of the app: data files kept by key (cached server replies and the like) and the
 * bundled assets. All text is UTF-8.
 */
public class MFileUtil {

	/**
	 * The path of the data file for the key. The files lie in the directory that
	 * AppUtil.clearDataCache empties (external storage when mounted, else the cache directory), so
	 * they go when another user logs in.
	 */
	public static String getDataPath(String name) {
		String dir;
		// The directory is chosen on every call. A key written while storage was mounted is looked
		// for in the cache directory once storage is not mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = AppUtil.getExInnerPath();
		else
			dir = AppUtil.ApplicationContext().getCacheDir().getAbsolutePath() + File.separator;
		// The key is appended unchanged, so it should be a plain file name.
		return dir + name;
	}

	/**
	 * Writes the content to the data file for the key, replacing what was there.
	 */
	public static void saveData(String content, String name) {
		String path = getDataPath(name);
		// A failure is only logged, so the caller cannot tell whether the file was written. Empty
		// content leaves an empty file.
		try (OutputStream out = new FileOutputStream(path)) {
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			MLog.Info(MIdentification.DEBUG, "file", "save failed >> ", path, " >> ", e);
		}
	}

	/**
	 * Returns the text of the file at the path, or null when it is missing or unreadable.
	 */
	public static String getJsonStringFromJsonFile(String path) {
		File file = new File(path);
		// A missing path or a directory gives null without logging.
		if (!file.isFile())
			return null;
		try {
			// readString closes the stream on every path, including when reading fails.
			return readString(new FileInputStream(file));
		} catch (IOException e) {
			MLog.Info(MIdentification.DEBUG, "file", "read failed >> ", path, " >> ", e);
			return null;
		}
	}

	/**
	 * Returns the text of the bundled asset, or null when there is no such asset.
	 */
	public static String getAssetsFileString(String name) {
		try {
			return readString(AppUtil.ApplicationContext().getAssets().open(name));
		} catch (IOException e) {
			MLog.Info(MIdentification.DEBUG, "file", "no asset >> ", name);
			return null;
		}
	}

	private static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Decoding happens only after all bytes are in, so a multi-byte character split across
			// two reads stays whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
