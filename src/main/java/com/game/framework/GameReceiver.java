/*
 * Logs the user out through the shared wrapper when a broadcast arrives whose action matches
 * "com.gd.session.action", ignoring case.
 */
package com.game.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GameReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equalsIgnoreCase("com.gd.session.action")){
			JingqienWrapper.getInstance().logout();
		}
	}

}
