/*
 * Starts the same one-minute repeating TimerReceiver alarm from the current Unity activity, so
 * ticks begin without waiting for a reboot. Its PendingIntent equals the boot-time one, so
 * repeated calls replace the alarm instead of stacking alarms.
 */
package com.jallenia.zoo.pushserver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class TimerNotification {

	public static void ShowNotification() throws IllegalArgumentException{

		// Needs UnityPlayer.currentActivity to be set before this is called.
		Activity mActivity = UnityPlayer.currentActivity;
		Intent i = new Intent(mActivity, TimerReceiver.class);
		Log.d("Unity", TimerReceiver.class.getName());
		i.setAction("alarm.notify");

		PendingIntent sender = PendingIntent.getBroadcast(mActivity,0, i, 0);
		
		Log.d("Unity", "intent " + i.getAction());
		
		AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 60000L, sender);
	}
}
