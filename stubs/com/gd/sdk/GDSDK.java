package com.gd.sdk;

import android.app.Activity;
import android.content.Context;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the publisher SDK (sign-in, billing, share, member center); it shows no screen.
 * Sign-in answers with the account and server set by setAccount (none: a null user), billing
 * answers unpaid unless a test sets paid, share answers shareCode, and it keeps the roles and the
 * pay parameters it was handed.
 */
public class GDSDK {
	private static User user;
	private static Server server;
	public static int shareCode = 1;
	public static boolean paid = false;
	public static final List<String[]> roles = new ArrayList<String[]>();
	public static HashMap<String, String> payParams;

	/** The account and server that the player signs in with next. */
	public static void setAccount(User account, Server gameServer) {
		user = account;
		server = gameServer;
	}

	public static void gamedreamerStart(Context context, GamedreamerStartListener listener) {
		listener.onSuccess();
	}

	public static void gamedreamerLogin(Context context, GamedreamerLoginListener listener) {
		listener.onLogin(user, server);
	}

	public static void gamedreamerLogout(Context context) {
		setAccount(null, null);
	}

	public static void gamedreamerServerList(Context context, HashMap<String, String> map, GamedreamerServerListListener listener) {
		listener.onServerList(server);
	}

	public static void gamedreamerCheckServer(Context context, HashMap<String, String> map, GamedreamerCheckServerListener listener) {
		boolean known = server != null && server.getServercode().equals(map.get("serverCode"));
		listener.onCheckServer(known ? server : null);
	}

	/** The player logs out in the member center. */
	public static void gamedreamerMemberCenter(Context context, HashMap<String, String> map, GamedreamerMemberListener listener) {
		gamedreamerLogout(context);
		listener.onLogout();
	}

	public static void gamedreamerSaveRoleName(Activity activity, String roleId, String roleName, String roleLevel) {
		roles.add(new String[] {"save", roleId, roleName, roleLevel});
	}

	public static void gamedreamerNewRoleName(Activity activity, String roleId, String roleName) {
		roles.add(new String[] {"new", roleId, roleName});
	}

	public static void gamedreamerFacebookShare(Context context, GDShareFacebookContent content, GamedreamerFacebookShareListener listener) {
		listener.onFacebookShare(shareCode);
	}

	public static void gamedreamerPay(Context context, HashMap<String, String> params, GamedreamerPayListener listener) {
		payParams = params;
		listener.onPayResult(paid, 0);
	}

	public static void gamedreamerSinglePay(Context context, HashMap<String, String> params, GamedreamerPayListener listener) {
		gamedreamerPay(context, params, listener);
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onBackPressed() {
	}
}
