package com.game.framework;

/**
 * Result of an SDK step, with the code and the message that the plugin reports.
 */
public interface ILoginCallback {
	/**
	 * Called with the code and message to report on success.
	 */
	void onSuccessed(int code, String msg);

	/**
	 * Called with them on failure.
	 */
	void onFailed(int code, String msg);
}
