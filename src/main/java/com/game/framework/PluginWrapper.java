package com.game.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry of the plugin framework: keeps the game activity, runs plugin work on the main thread and
 * hands the activity's lifecycle calls to the callback that a plugin set.
 */
public class PluginWrapper {
	/**
	 * Set only by init. PluginHelper reads it, so init must come before getParamsInfo,
	 * getDebugModeStatus or any post to the server.
	 */
	static Context sContext = null;
	private static Handler sMainThreadHandler = null;
	private static AActivityCallback sActivityCallback = null;

	public static void init(Context context) {
		sContext = context;
		// Until this runs, a call to runOnMainThread from another thread meets a null handler.
		sMainThreadHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Runs at once when called on the main thread, else posts to it.
	 */
	public static void runOnMainThread(Runnable r) {
		// On the main thread the work runs synchronously, so it finishes before the caller
		// continues.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			sMainThreadHandler.post(r);
		}
	}

	public static void setActivityCallback(AActivityCallback callback) {
		// Only one callback is held; setting null stops forwarding.
		sActivityCallback = callback;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sActivityCallback != null) {
			sActivityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void onDestroy() {
		if (sActivityCallback != null) {
			sActivityCallback.onDestroy();
		}
	}

	public static void onNewIntent(Intent intent) {
		if (sActivityCallback != null) {
			sActivityCallback.onNewIntent(intent);
		}
	}

	public static void onPause() {
		if (sActivityCallback != null) {
			sActivityCallback.onPause();
		}
	}

	public static void onRestart() {
		if (sActivityCallback != null) {
			sActivityCallback.onRestart();
		}
	}

	public static void onResume() {
		if (sActivityCallback != null) {
			sActivityCallback.onResume();
		}
	}

	public static void onStop() {
		if (sActivityCallback != null) {
			sActivityCallback.onStop();
		}
	}
}
