/*
 * When a boot-completed broadcast arrives, schedules a repeating wakeup alarm that sends the
 * "alarm.notify" broadcast to TimerReceiver every 60000 ms, starting at once. This is needed
 * because alarms are cleared on reboot.
 */
package com.jallenia.zoo.pushserver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class BootBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent pIntent) {
		Log.d("Unity", "BootBroadCast onReceive");
		if (Intent.ACTION_BOOT_COMPLETED.equals(pIntent.getAction())) {
			Log.d("Unity", "Boot complete");

			Intent intent = new Intent(context, com.jallenia.zoo.pushserver.TimerReceiver.class);
			intent.setAction("alarm.notify");
			intent.putExtra("appname", "name1");
			// Matches the PendingIntent that TimerNotification builds (extras do not count), so
			// scheduling again replaces that alarm rather than adding another.
			PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
			
			long firstTime = SystemClock.elapsedRealtime();
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 60000L, sender);
		}
	}
}
