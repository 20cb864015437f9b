/*
 * Checks the account plugin's results to the game's scripts: init, login through the local login
 * server, three ways to log out, roles reported to GDSDK, the server list and check, sharing,
 * pushes and the plugin's fixed facts. GameSession.start resets GDSDK and the message log before
 * each test. Every result is read in order with nextResult, which also checks the method and the
 * code.
 */
package com.game.framework;

import static com.jallenia.zoo.GameSession.assertNoMore;
import static com.jallenia.zoo.GameSession.nextResult;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.google.firebase.messaging.RemoteMessage;
import com.jallenia.zoo.GameSession;
import com.jallenia.zoo.StartActivity;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserJingqienTest {
	static final String USER = UserWrapper.CALLBACK;
	/**
	 * Also used by IAPOnlineJingqienTest. Its first two fields come back as server_name and
	 * server_code, and its fifth as port.
	 */
	static final Server SERVER = new Server("Savanna", "s1", "savanna.example.com", "zoo", "9000", "1");
	private StartActivity activity;
	private UserJingqien user;

	@Before
	public void startGame() throws Exception {
		activity = GameSession.start();
	}

	private void createPlugin() throws Exception {
		user = new UserJingqien(activity);
		assertEquals("init success", nextResult(USER, 0));
	}

	/**
	 * The token is t- plus the session id, so a successful exchange gives code 2 and
	 * token=t-<sessionid>.
	 */
	private void login(String sessionid) throws Exception {
		GDSDK.setAccount(new User("1001", sessionid, "t-" + sessionid), SERVER);
		user.login();
		assertEquals("token=t-" + sessionid, nextResult(USER, 2));
	}

	@Test
	public void initReportsSuccess() throws Exception {
		createPlugin();
	}

	@Test
	public void loginExchangesTheSessionWithTheLoginServer() throws Exception {
		createPlugin();
		login("s-1");
		assertEquals("jingqien_s-1", user.getUserID());
		assertTrue(user.isLogined());
	}

	@Test
	public void loginFailsWhenTheServerRefusesOrTheSdkGivesNoUser() throws Exception {
		createPlugin();
		// The login server refuses an empty token with an error_no=1001 message. A null account
		// fails earlier, with login fail; both cases report code 5.
		GDSDK.setAccount(new User("1001", "s-1", ""), SERVER);
		user.login();
		assertTrue(nextResult(USER, 5).startsWith("error_no=1001"));
		assertFalse(user.isLogined());

		GDSDK.setAccount(null, null);
		user.login();
		assertEquals("login fail", nextResult(USER, 5));
	}

	@Test
	public void logoutFromTheGameTheSessionAndTheMemberCenter() throws Exception {
		createPlugin();
		login("s-1");
		user.logout();
		assertEquals("logout success", nextResult(USER, 7));
		assertFalse(user.isLogined());

		// Each logout path starts from a fresh login with its own session id, so a logged-in state
		// left over from an earlier step cannot pass the check.
		login("s-2");
		activity.sendBroadcast(new Intent("com.gd.session.action"));
		shadowOf(Looper.getMainLooper()).idle();
		nextResult(USER, 7);
		assertFalse(user.isLogined());

		login("s-3");
		// Opening the member center also ends with code 7 and the user logged out.
		user.enterPlatform();
		nextResult(USER, 7);
		assertFalse(user.isLogined());
	}

	@Test
	public void rolesReachTheSdk() throws Exception {
		createPlugin();
		user.submitLoginGameRole(new JSONObject("{\"dataType\":\"1\",\"roleId\":\"r1\",\"roleName\":\"Keeper\",\"roleLevel\":\"3\"}"));
		user.submitLoginGameRole(new JSONObject("{\"dataType\":\"2\",\"roleId\":\"r2\",\"roleName\":\"Vet\"}"));
		// dataType 1 becomes a save with the level, and dataType 2 a new role without it, in
		// submission order.
		assertArrayEquals(new String[] {"save", "r1", "Keeper", "3"}, GDSDK.roles.get(0));
		assertArrayEquals(new String[] {"new", "r2", "Vet"}, GDSDK.roles.get(1));
	}

	@Test
	public void serverListAndCheck() throws Exception {
		createPlugin();
		login("s-1");
		user.gamedreamerServerList();
		JSONObject listed = new JSONObject(nextResult(USER, 50001));
		assertEquals("Savanna", listed.getString("server_name"));
		assertEquals("s1", listed.getString("server_code"));
		user.gamedreamerCheckServer();
		assertEquals("9000", new JSONObject(nextResult(USER, 50003)).getString("port"));
	}

	@Test
	public void noServerFailsListAndCheck() throws Exception {
		createPlugin();
		login("s-1");
		// Clearing the account after login makes both server calls fail: 50002 for the list and
		// 50004 for the check.
		GDSDK.setAccount(null, null);
		user.gamedreamerServerList();
		nextResult(USER, 50002);
		user.gamedreamerCheckServer();
		nextResult(USER, 50004);
	}

	@Test
	public void shareReportsTheSdkOutcome() throws Exception {
		createPlugin();
		JSONObject content = new JSONObject("{\"title\":\"Zoo\",\"text\":\"Come\",\"url\":\"https://example.com\"}");
		user.gamedreamerFacebookShare(content);
		nextResult(USER, 50005);
		// GameSession.start set shareCode to 1, which gives 50005; 0 gives 50006.
		GDSDK.shareCode = 0;
		user.gamedreamerFacebookShare(content);
		nextResult(USER, 50006);
	}

	@Test
	public void pushReachesTheGameOnceAnAccountPluginExists() throws Exception {
		Intent push = new Intent(activity, FcmReceiver.class).putExtra("remoteMessage",
				new RemoteMessage("m-1", "sender", Collections.singletonMap("event", "feed"), new RemoteMessage.Notification("Zoo", "Feed")));
		activity.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		// No account plugin has been created yet, so the push reaches nothing.
		assertNoMore();

		createPlugin();
		activity.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		// The message arrives as JSON with messageId, data and the notification's body.
		JSONObject message = new JSONObject(nextResult(USER, 50007));
		assertEquals("m-1", message.getString("messageId"));
		assertEquals("feed", message.getJSONObject("data").getString("event"));
		assertEquals("Feed", message.getJSONObject("notification").getString("body"));
	}

	@Test
	public void pluginFacts() throws Exception {
		createPlugin();
		assertEquals("542", user.getPluginId());
		assertEquals("2.0.0_1.0.0", user.getPluginVersion());
		assertEquals("1.0.0", user.getSDKVersion());
		assertTrue(user.isSupportFunction("gamedreamerServerList"));
		assertFalse(user.isSupportFunction("pay"));
		IAPOnlineJingqien iap = new IAPOnlineJingqien(activity);
		assertTrue(iap.isFunctionSupported("payForProduct"));
		assertFalse(iap.isFunctionSupported("login"));
	}
}
