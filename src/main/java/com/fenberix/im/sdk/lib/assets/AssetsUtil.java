/*
 * Copies a named asset out of the APK into app storage, either into the private files area through
 * openFileOutput or into a given directory, streaming it in 1024-byte chunks. The two methods
 * handle failure differently: copyAssetToFile logs the error and returns false, while
 * copyAssetToDir logs it and throws a RuntimeException.
 */
package com.fenberix.im.sdk.lib.assets;

import android.content.Context;

import com.fenberix.im.sdk.lib.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtil {
	private static String TAG = "AssetsUtil";

	/**
	 * 拷贝assets到data/data/packageage/files
	 */
	public static boolean copyAssetToFile(Context context, String name) {
		// Stays false unless every step of the copy completes, so any exception makes the method
		// return false.
		boolean flag = false;
		InputStream input = null;
		FileOutputStream fileOutputStream = null;
		try {
			input = context.getAssets().open(name);
			fileOutputStream = context.openFileOutput(name,
					Context.MODE_PRIVATE);
			int len = 0;
			byte[] buffer = new byte[1024];
			// A 2500-byte asset is written as chunks of 1024, 1024 and 452 bytes; the loop ends
			// when read returns -1 at end of stream.
			while ((len = input.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, len);
			}
			input.close();
			fileOutputStream.close();
			flag = true;
		} catch (Exception e) {
			LogUtil.e(TAG, "e:" + e.toString());
		} finally {
			// The finally block closes the streams again, which covers the path where read or
			// write throws before the closes in the try.
			try {
				if (input != null) {
					input.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "e:" + e.toString());
			}
		}
		return flag;
	}

	/**
	 * 拷贝assets到指定目录
	 */
	public static boolean copyAssetToDir(Context context, String fileName, String destDirPath, boolean cover) {
		File destDirFile = new File(destDirPath);
		// The result of mkdirs is not checked; if the directory is still missing, opening the
		// output stream throws below.
		if (!destDirFile.exists()) {
			destDirFile.mkdirs();
		}

		InputStream input = null;
		OutputStream output = null;
		try {
			File destFile = new File(destDirFile, fileName);
			// With cover false, an existing file is kept and reported as success without reading
			// the asset; with cover true, it is deleted and rewritten.
			if (destFile.exists()) {
				if (cover) {
					destFile.delete();
				} else {
					return true;
				}
			}

			input = context.getAssets().open(fileName);
			output = new FileOutputStream(destFile);

			int len = 0;
			if (input != null) {
				byte[] buffer = new byte[1024];
				while ((len = input.read(buffer)) > 0) {
					output.write(buffer, 0, len);
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "e:" + e.toString());
			// Any failure, such as a missing asset or an unwritable destination, ends as this
			// unchecked exception with a fixed message.
			throw new RuntimeException("yayavoice_for_assets_2016052403.jar is not found ...");
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "e:" + e.toString());
			}
		}
		return true;
	}
}
