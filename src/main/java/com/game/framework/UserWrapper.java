package com.game.framework;

import android.content.Context;

import com.game.Util.SdkHttpListener;

import java.util.Hashtable;

/**
 * Carries the account plugin's results to the game's scripts and its token exchange to the game's
 * login server.
 */
public class UserWrapper {
	/** The method of PluginHelper.GAME_OBJECT that receives the account results. */
	public static final String CALLBACK = "OnUserResult";

	/**
	 * The result goes to OnUserResult of GAME_OBJECT as {"code":code,"msg":msg}.
	 */
	public static void onActionResult(InterfaceUser adapter, int code, String msg) {
		PluginHelper.sendToGame(CALLBACK, code, msg);
	}

	/** Posts the SDK's session to the login server that the setting login_server_url names. */
	public static void getAccessToken(Context context, Hashtable<String, String> info, SdkHttpListener listener) {
		// The reply body reaches the listener on the main thread. Failure or a non-200 reply gives
		// onError.
		PluginHelper.postToServer("login_server_url", info, listener);
	}
}
