package com.game.framework;

import android.content.Context;

import com.game.Util.SdkHttpListener;

import java.util.Hashtable;

/**
 * Carries the payment plugin's results to the game's scripts and its orders to the game's order
 * server.
 */
public class IAPWrapper {
	/** The method of PluginHelper.GAME_OBJECT that receives the payment results. */
	public static final String CALLBACK = "OnPayResult";

	/**
	 * The result goes to OnPayResult of GAME_OBJECT as {"code":code,"msg":msg}.
	 */
	public static void onPayResult(InterfaceIAP adapter, int code, String msg) {
		PluginHelper.sendToGame(CALLBACK, code, msg);
	}

	/**
	 * The order request: the game's product info with the user id as uid, or null when the user
	 * id, Product_Id or Product_Price is missing.
	 */
	public static Hashtable<String, String> getOrderInfo(Hashtable<String, String> productInfo, String userId) {
		// Only presence is checked, so an empty Product_Id passes this check.
		if (userId == null || !productInfo.containsKey("Product_Id") || !productInfo.containsKey("Product_Price")) {
			return null;
		}
		// The input is copied so the caller's table is left as it was. A uid already in
		// productInfo is overwritten by userId.
		Hashtable<String, String> orderInfo = new Hashtable<String, String>(productInfo);
		orderInfo.put("uid", userId);
		return orderInfo;
	}

	/** Posts the order to the order server that the setting order_server_url names. */
	public static void getPayOrderId(Context context, Hashtable<String, String> orderInfo, SdkHttpListener listener) {
		// The listener hears back on the main thread.
		PluginHelper.postToServer("order_server_url", orderInfo, listener);
	}
}
