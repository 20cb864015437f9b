package com.game.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.game.Util.SdkHttpListener;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Developer parameters, network state, logging, and the two ways results leave a plugin: to the
 * game's scripts and to the game's server.
 */
public class PluginHelper {
	private static final String LOG_TAG = "PluginHelper";
	/** The game object whose scripts receive the plugins' results. */
	public static final String GAME_OBJECT = "GamePlugin";

	/**
	 * The developer parameters: every meta-data entry of the app's manifest, as text.
	 */
	public static Hashtable<String, String> getParamsInfo() {
		// The result is empty when the manifest has no meta-data or the package is not found.
		Hashtable<String, String> params = new Hashtable<String, String>();
		try {
			Bundle metaData = PluginWrapper.sContext.getPackageManager().getApplicationInfo(
					PluginWrapper.sContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				for (String key : metaData.keySet()) {
					// String.valueOf turns numbers and booleans into text, and a null value into
					// "null".
					params.put(key, String.valueOf(metaData.get(key)));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogE(LOG_TAG, "getParamsInfo", e);
		}
		return params;
	}

	public static boolean networkReachable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// There is no active network info when offline, and that counts as unreachable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Whether the app is built debuggable. */
	public static boolean getDebugModeStatus() {
		return (PluginWrapper.sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void LogE(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}

	/**
	 * Hands a plugin's result to the game's scripts as {"code":code,"msg":msg}.
	 */
	static void sendToGame(String method, int code, String msg) {
		// If a JSONException is thrown, the object is still sent with the fields filled so far.
		JSONObject result = new JSONObject();
		try {
			result.put("code", code);
			result.put("msg", msg);
		} catch (JSONException e) {
			LogE(LOG_TAG, "sendToGame", e);
		}
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, result.toString());
	}

	/**
	 * Posts the fields as a form to the game's server at the address that the named setting gives,
	 * off the main thread; the listener hears back on the main thread with the body of a 200 reply,
	 * or onError.
	 */
	static void postToServer(String setting, final Hashtable<String, String> fields, final SdkHttpListener listener) {
		// The setting is read on the calling thread. A missing setting gives a null url; new URL
		// then throws MalformedURLException, an IOException, which ends in onError.
		final String url = getParamsInfo().get(setting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> field : fields.entrySet()) {
						// Fields are joined as key=value with &, both parts UTF-8 URL-encoded,
						// e.g. uid=1001&Product_Id=p1. The order follows the Hashtable, not
						// insertion.
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(field.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					// Connect and read each wait up to 10 s. A longer wait throws an IOException
					// and leads to onError.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					// Any other status, other 2xx codes included, leaves body null and leads to
					// onError.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len;
						// read returns -1 at the end of the stream.
						while ((len = in.read(buffer)) > 0) {
							bytes.write(buffer, 0, len);
						}
						in.close();
						body = bytes.toString("UTF-8");
					}
					conn.disconnect();
				} catch (IOException e) {
					LogE(LOG_TAG, "post to " + url, e);
				}
				// An empty 200 body is "" rather than null, so it still goes to onResponse.
				final String response = body;
				// The listener is called exactly once for each post, always on the main thread.
				PluginWrapper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (response == null) {
							listener.onError();
						} else {
							listener.onResponse(response);
						}
					}
				});
			}
		}).start();
	}
}
