/*
 * Starts StartActivity under Robolectric through GameSession.start, then plays the game's scripts,
 * the push service and the SDK in turn: the market, the reminders, the account plugin and the
 * payment plugin. Each show call consumes exactly one message that reached the game, so the show
 * calls must stay in step with the messages the plugins send. An extra show fails after 10 s, and
 * a missing one shifts every later printed line. GDSDK and the plugins keep their state from step
 * to step, so the order of the steps matters.
 */
package com.jallenia.zoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.game.framework.IAPOnlineJingqien;
import com.game.framework.FcmReceiver;
import com.game.framework.UserJingqien;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.google.firebase.messaging.RemoteMessage;
import com.jallenia.zoo.pushserver.TimerNotification;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: StartActivity starts under Robolectric, then this plays the game scripts'
 * part (and the push service's and the SDK's broadcasts) and prints what reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ZooExample {

	/**
	 * Waits for the next unread message, idling the main looper meanwhile, and prints it as step
	 * -> object.method message.
	 */
	private static void show(String step) throws InterruptedException {
		String[] message = GameSession.next();
		System.out.println(step + " -> " + message[0] + "." + message[1] + " " + message[2]);
	}

	/**
	 * Robolectric queues the broadcast on the main looper; idling the looper runs the receivers
	 * before anything is read.
	 */
	private static void broadcast(StartActivity activity, Intent intent) {
		activity.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void play() throws Exception {
		StartActivity activity = GameSession.start();
		System.out.println("StartActivity started, plugin framework ready");

		// No market app is registered here, so the web address itself is opened.
		activity.OpenMarket("com.example.market", "https://example.com/zoo");
		System.out.println("OpenMarket (no market app) -> opened " + shadowOf(activity).getNextStartedActivity().getDataString());

		// Reminders: the game writes its notices; the receiver is taken to have first run at midnight.
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, which matches the stored date format. Notice 1 is due from
		// midnight, and notice 2 only in the day's last second.
		activity.getSharedPreferences(activity.getPackageName(), 0).edit()
				.putString("Create", now.get(Calendar.YEAR) + ":" + now.get(Calendar.MONTH) + ":" + now.get(Calendar.DAY_OF_MONTH) + ":0:0:0")
				.putInt("NoticeMaxCnt", 2)
				.putString("NoticeTitle1", "Feeding time").putString("NoticeMsg1", "The animals are hungry").putString("NoticeTime1", "0:0:0")
				.putString("NoticeTitle2", "Closing time").putString("NoticeMsg2", "Lock the gates").putString("NoticeTime2", "23:59:59")
				.commit();
		TimerNotification.ShowNotification();
		AlarmManager alarms = activity.getSystemService(AlarmManager.class);
		System.out.println("ShowNotification -> alarms scheduled: " + shadowOf(alarms).getScheduledAlarms().size());
		// Sends the alarm's intent at once; idling delivers it to the receiver before the posted
		// notices are listed.
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification n : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
			System.out.println("notification posted: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		broadcast(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
		System.out.println("BOOT_COMPLETED -> alarms scheduled: " + shadowOf(alarms).getScheduledAlarms().size());

		// Account plugin.
		Server savanna = new Server("Savanna", "s1", "savanna.example.com", "zoo", "9000", "1");
		UserJingqien user = new UserJingqien(UnityPlayer.currentActivity);
		show("new UserJingqien");
		// Each login follows GDSDK.setAccount, so the login result reflects that account's session
		// and token.
		GDSDK.setAccount(new User("1001", "sess-alice", "tok-alice"), savanna);
		user.login();
		show("login (alice)");
		System.out.println("getUserID " + user.getUserID() + ", isLogined " + user.isLogined());
		user.logout();
		show("logout");
		GDSDK.setAccount(new User("1002", "sess-bob", "tok-bob"), savanna);
		user.login();
		show("login (bob)");
		System.out.println("getUserID " + user.getUserID() + ", isLogined " + user.isLogined());
		// These roles are read back from GDSDK.roles, not through show. dataType 1 reaches the SDK
		// as a save with its level, and dataType 2 as a new role without one.
		user.submitLoginGameRole(new JSONObject("{\"dataType\":\"2\",\"roleId\":\"r7\",\"roleName\":\"Keeper\"}"));
		user.submitLoginGameRole(new JSONObject("{\"dataType\":\"1\",\"roleId\":\"r7\",\"roleName\":\"Keeper\",\"roleLevel\":\"1\"}"));
		for (String[] role : GDSDK.roles) {
			System.out.println("role reported to the SDK: " + Arrays.toString(role));
		}
		user.gamedreamerServerList();
		show("gamedreamerServerList");
		user.gamedreamerCheckServer();
		show("gamedreamerCheckServer");
		// GDSDK.shareCode is 1 after GameSession.start, which is the case UserJingqienTest expects
		// to give code 50005.
		user.gamedreamerFacebookShare(new JSONObject("{\"title\":\"My zoo\",\"text\":\"Come and see\",\"url\":\"https://example.com/zoo\"}"));
		show("gamedreamerFacebookShare");
		// This push reaches the game only because an account plugin now exists.
		broadcast(activity, new Intent(activity, FcmReceiver.class).putExtra("remoteMessage", new RemoteMessage(
				"msg-1", "push-sender", Collections.singletonMap("event", "panda_born"), new RemoteMessage.Notification("News", "A panda was born"))));
		show("push message");
		broadcast(activity, new Intent("com.gd.session.action"));
		show("session broadcast");
		user.logout();
		show("logout");

		// Payment plugin: logged out, so each payment logs in first; billing answers unpaid.
		IAPOnlineJingqien iap = new IAPOnlineJingqien(UnityPlayer.currentActivity);
		GDSDK.setAccount(new User("1002", "sess-bob", "tok-bob"), savanna);
		Hashtable<String, String> food = new Hashtable<String, String>();
		food.put("Product_Id", "food_pack");
		food.put("Product_Price", "0.99");
		food.put("Role_Grade", "1");
		iap.payForProduct(food);
		show("payForProduct food_pack");
		System.out.println("getOrderId " + iap.getOrderId() + ", level handed to the SDK " + GDSDK.payParams.get("level"));
		// Copies the food pack, then changes the id and adds Pay_Type 1; for this kind of payment
		// the tests expect proItemid gd.<id> and no level.
		Hashtable<String, String> gift = new Hashtable<String, String>(food);
		gift.put("Product_Id", "gift_pack");
		gift.put("Pay_Type", "1");
		iap.payForProduct(gift);
		show("payForProduct gift_pack");
		System.out.println("getOrderId " + iap.getOrderId() + ", gift pack handed to the SDK " + GDSDK.payParams.get("proItemid"));
	}
}
