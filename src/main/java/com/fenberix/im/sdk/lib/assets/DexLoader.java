/*
 * Builds one DexClassLoader for a dex or jar shipped in assets and caches it in a static field.
 * The asset is first copied into the app's private files directory and then loaded from there.
 * Later calls return the cached loader whatever arguments they pass. If the copied file is
 * missing, the loader is null, the field stays null, and the next call tries again.
 */
package com.fenberix.im.sdk.lib.assets;

import android.content.Context;
import android.os.Build;

import com.fenberix.im.sdk.lib.YvLoginInit;
import com.fenberix.im.sdk.lib.utils.SystemUtil;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * Assets 加载工具类
 * */
public class DexLoader {
	private static DexClassLoader classLoader = null;
	private final static String TAG = DexLoader.class.getSimpleName();

	public static DexClassLoader getClassLoader(Context context, String dexName, String assetsPath) {
		String currentDir;
		File outputDir;
		if (classLoader == null) {
			// 拷贝assets到指定路径
			copyAssetsIfNeeded(context, dexName, assetsPath);
			// 外部目录可被其他应用改写，dex 只从私有目录加载
			currentDir = YvLoginInit.context.getFilesDir().getAbsolutePath();

			// From API 14 up, optimized dex output goes to a private "dex" app directory; on older
			// versions it goes into the files directory itself.
			if (SystemUtil.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				outputDir = context.getDir("dex", Context.MODE_PRIVATE);
				classLoader = createDexClassLoader(currentDir + File.separator + dexName, outputDir.getAbsolutePath());
			} else {
				classLoader = createDexClassLoader(currentDir + File.separator + dexName, currentDir);
			}
		}
		return classLoader;

	}

	/**
	 * 从给定路径的包创建类加载器，文件不存在时返回null。
	 * 
	 * @param dexPath
	 * @param dexOutPath
	 */
	public static synchronized DexClassLoader createDexClassLoader(String dexPath, String dexOutPath) {
		File dexFile = new File(dexPath);
		DexClassLoader cl = null;
		if (dexFile.exists()) {
			// The parent is the system loader's parent, not the app's loader, so the app's own
			// classes are not found through this loader.
			cl = new DexClassLoader(dexFile.toString(), dexOutPath, null, ClassLoader.getSystemClassLoader().getParent());
		}
		return cl;
	}

	public static void copyAssetsIfNeeded(Context context, String file, String assetsPath) {
		// Both branches leave the asset in the files directory and overwrite any old copy. The
		// false result of copyAssetToFile is not checked here, while copyAssetToDir throws on
		// failure.
		if (SystemUtil.useExternalDir(context)) {
			AssetsUtil.copyAssetToDir(context, file, YvLoginInit.context.getFilesDir().getAbsolutePath(), true);
		} else {
			AssetsUtil.copyAssetToFile(context, file);
		}
	}
}
