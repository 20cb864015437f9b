package com.game.framework;

import java.util.Hashtable;

/**
 * The payment plugin as the game sees it.
 */
public interface InterfaceIAP {
	/**
	 * After a paid order, this starts with "jingqien_" and the session id.
	 */
	String getOrderId();

	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void payForProduct(Hashtable<String, String> info);

	void setDebugMode(boolean isDebug);
}
