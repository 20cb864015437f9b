package com.jallenia.zoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.framework.JingqienWrapper;
import com.game.framework.PluginHelper;
import com.game.server.GameServer;
import com.gd.sdk.GDSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Starts the game as the engine would, with the game's server on this machine, and reads what
 * reaches the game's scripts.
 */
public class GameSession {
	/**
	 * This indexes the next unread message in UnityPlayer.messages and is reset by start.
	 */
	private static int read;

	public static StartActivity start() throws Exception {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The activity must be set up first, because getParamsInfo reads the context that its
		// start passes to PluginWrapper.
		GameServer.start(PluginHelper.getParamsInfo().get("login_server_url"));
		// Static state outlives a test, so the SDK, the plugin and the messages are reset for each
		// one.
		JingqienWrapper.release();
		GDSDK.setAccount(null, null);
		GDSDK.paid = false;
		GDSDK.shareCode = 1;
		GDSDK.roles.clear();
		UnityPlayer.messages.clear();
		read = 0;
		return activity;
	}

	/** The next message to the game's scripts, as {game object, method, message}; waits up to 10 s. */
	public static String[] next() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (UnityPlayer.messages.size() <= read) {
			if (System.currentTimeMillis() > end) {
				fail("no message reached the game");
			}
			// Idling runs results posted to the main thread from the server threads. The sleep
			// lets those threads progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		return UnityPlayer.messages.get(read++);
	}

	/** The next result to the given method, checked for its code; gives its message. */
	public static String nextResult(String method, int code) throws Exception {
		String[] message = next();
		assertEquals(method, message[1]);
		JSONObject result = new JSONObject(message[2]);
		// The whole result is the failure text, so a wrong code shows its message.
		assertEquals(result.toString(), code, result.getInt("code"));
		return result.getString("msg");
	}

	/** Lets posted work finish and asserts that nothing more reached the game. */
	public static void assertNoMore() throws InterruptedException {
		// A fixed 50 ms pause; work that takes longer is not seen.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(read, UnityPlayer.messages.size());
	}
}
