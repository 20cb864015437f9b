/*
 * Checks the reminder side. ShowNotification and a boot both schedule a 60 s repeating
 * ELAPSED_REALTIME_WAKEUP alarm that sends alarm.notify to TimerReceiver. Firing that alarm posts
 * notices set up in shared preferences. A due notice opens StartActivity when tapped, a second
 * firing on the same day posts no second notice, and a notice whose time of day lies before the
 * time stored under Create is skipped.
 */
package com.jallenia.zoo.pushserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.jallenia.zoo.StartActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showNotificationSchedulesTheRepeatingAlarm() {
		Robolectric.buildActivity(StartActivity.class).setup();
		TimerNotification.ShowNotification();
		assertAlarmToTimerReceiver();
	}

	@Test
	public void bootSchedulesTheAlarm() {
		// No activity is started here; the boot broadcast alone schedules the alarm.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertAlarmToTimerReceiver();
	}

	@Test
	public void aDueNoticeIsPostedOnceADayAndOpensTheGame() throws Exception {
		// Notice 1 is due since midnight, when the receiver first ran; notice 2 only at the day's end.
		app.getSharedPreferences(app.getPackageName(), 0).edit()
				.putInt("NoticeMaxCnt", 2)
				.putString("Create", today() + ":0:0:0")
				.putString("NoticeTitle1", "Feeding time").putString("NoticeMsg1", "The animals are hungry")
				.putString("NoticeTime1", "0:0:0")
				.putString("NoticeTitle2", "Night").putString("NoticeMsg2", "Close the gates")
				.putString("NoticeTime2", "23:59:59")
				.commit();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));

		// The first firing posts notice 1 only; notice 2 is not due until 23:59:59.
		fireAlarm();
		assertEquals(1, notifications.size());
		Notification posted = notifications.getAllNotifications().get(0);
		assertEquals("Feeding time", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());

		fireAlarm();
		// A second firing on the same day posts no second notice.
		assertEquals(1, notifications.size());
	}

	@Test
	public void aNoticeDueBeforeTheReceiverFirstRanAtNoonIsSkipped() throws Exception {
		// A Create time of 12:0:0 places the first run after notice 1's time of 0:0:0, so notice 1
		// is skipped.
		app.getSharedPreferences(app.getPackageName(), 0).edit()
				.putInt("NoticeMaxCnt", 1)
				.putString("Create", today() + ":12:0:0")
				.putString("NoticeTitle1", "Feeding time").putString("NoticeMsg1", "The animals are hungry")
				.putString("NoticeTime1", "0:0:0")
				.commit();
		fireAlarm();
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).size());
	}

	/** Today's date as the receiver writes it, after waiting out a midnight that is under 10 s away. */
	private static String today() throws InterruptedException {
		Calendar now = Calendar.getInstance();
		// Seconds left until midnight. At 23:59:55 that is 86400 - 82800 - 3540 - 55 = 5, so the
		// method sleeps 6000 ms and reads the new day.
		int secondsLeft = 86400 - now.get(Calendar.HOUR_OF_DAY) * 3600 - now.get(Calendar.MINUTE) * 60 - now.get(Calendar.SECOND);
		if (secondsLeft <= 10) {
			Thread.sleep(secondsLeft * 1000L + 1000);
			now = Calendar.getInstance();
		}
		// Calendar.MONTH counts from 0, as the stored dates do.
		return now.get(Calendar.YEAR) + ":" + now.get(Calendar.MONTH) + ":" + now.get(Calendar.DAY_OF_MONTH);
	}

	private void fireAlarm() {
		// Sends the same explicit intent the alarm carries without waiting for the alarm, then
		// idles so TimerReceiver has run before the checks.
		app.sendBroadcast(new Intent(app, TimerReceiver.class).setAction("alarm.notify"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertAlarmToTimerReceiver() {
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(60000L, alarm.getIntervalMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(TimerReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals("alarm.notify", fired.getAction());
	}
}
