/*
 * Checks the payment plugin against the local game server and GDSDK: a paid order reported with
 * its order id and role level, a logged-out gift pack that logs in first, and the failure codes.
 * Each case starts a fresh GameSession with account 1001 and session s-1 set on GDSDK.
 */
package com.game.framework;

import static com.jallenia.zoo.GameSession.nextResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.User;
import com.jallenia.zoo.GameSession;
import com.jallenia.zoo.StartActivity;

import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAPOnlineJingqienTest {
	static final String PAY = IAPWrapper.CALLBACK;
	private StartActivity activity;
	private IAPOnlineJingqien iap;

	@Before
	public void startGame() throws Exception {
		activity = GameSession.start();
		GDSDK.setAccount(new User("1001", "s-1", "t-1"), UserJingqienTest.SERVER);
	}

	private static Hashtable<String, String> product(String id, String price) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("Product_Id", id);
		info.put("Product_Price", price);
		info.put("Role_Grade", "12");
		return info;
	}

	private void createPlugin() throws Exception {
		iap = new IAPOnlineJingqien(activity);
		// Consumes the init message so that later nextResult calls read the payment results.
		assertEquals("init success", nextResult(PAY, 5));
	}

	@Test
	public void payGetsTheOrderIdAndPaysAtTheRoleLevel() throws Exception {
		UserJingqien user = new UserJingqien(activity);
		// The account plugin's init and login results are consumed first, so the next message read
		// is the payment's.
		nextResult(UserJingqienTest.USER, 0);
		user.login();
		nextResult(UserJingqienTest.USER, 2);
		iap = new IAPOnlineJingqien(activity);
		GDSDK.paid = true;
		iap.payForProduct(product("p1", "6"));
		assertEquals("pay success", nextResult(PAY, 0));
		// The order id carries the session id s-1 that was set in startGame.
		assertTrue(iap.getOrderId(), iap.getOrderId().startsWith("jingqien_s-1-"));
		assertEquals("12", GDSDK.payParams.get("level"));
	}

	@Test
	public void loggedOutGiftPackLogsInThenPaysByChannelProduct() throws Exception {
		createPlugin();
		GDSDK.paid = true;
		Hashtable<String, String> info = product("p2", "30");
		// Pay_Type 1 pays by the channel's product id gd.p2 instead of passing the role level.
		info.put("Pay_Type", "1");
		iap.payForProduct(info);
		assertEquals("pay success", nextResult(PAY, 0));
		assertTrue(JingqienWrapper.getInstance().isLogined());
		assertEquals("gd.p2", GDSDK.payParams.get("proItemid"));
		assertNull(GDSDK.payParams.get("level"));
	}

	@Test
	public void payFailures() throws Exception {
		createPlugin();
		Hashtable<String, String> noPrice = product("p1", "6");
		noPrice.remove("Product_Price");
		iap.payForProduct(noPrice);
		nextResult(PAY, 4);

		iap.payForProduct(product("", "6"));
		assertEquals("status error", nextResult(PAY, 1));

		// GDSDK.paid is still false from GameSession.start, so billing answers unpaid.
		iap.payForProduct(product("p1", "6"));
		assertEquals("pay fail", nextResult(PAY, 1));

		// This runs last because, with no active network, networkReachable stays false for the
		// rest of the test.
		shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		iap.payForProduct(product("p1", "6"));
		nextResult(PAY, 3);
	}
}
