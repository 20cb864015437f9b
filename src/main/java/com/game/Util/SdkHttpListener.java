package com.game.Util;

/**
 * Answer of a request to the game's server: the body of the reply, or an error when there is none.
 */
public interface SdkHttpListener {
	/**
	 * Called on the main thread with the body of a 200 reply.
	 */
	void onResponse(String response);

	/**
	 * Called on the main thread instead when there is no such body.
	 */
	void onError();
}
