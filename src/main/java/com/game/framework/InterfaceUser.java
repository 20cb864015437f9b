package com.game.framework;

/**
 * The account plugin as the game sees it.
 */
public interface InterfaceUser {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	String getUserID();

	boolean isLogined();

	/**
	 * The name is a method name, for example "gamedreamerServerList".
	 */
	boolean isSupportFunction(String functionName);

	void login();

	void setDebugMode(boolean bDebug);
}
