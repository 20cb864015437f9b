/*
 * Checks StartActivity in two parts. First, that setup makes it UnityPlayer.currentActivity, loads
 * the manifest settings, and hands its lifecycle and activity results to the callback registered
 * with PluginWrapper. Second, that OpenMarket prefers an installed market app, falls back to the
 * web address, and opens nothing when both are empty.
 */
package com.jallenia.zoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.game.framework.AActivityCallback;
import com.game.framework.PluginHelper;
import com.game.framework.PluginWrapper;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void startInitialisesTheFrameworkAndHandsOnTheLifecycle() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity activity = controller.get();
		assertSame(activity, UnityPlayer.currentActivity);
		// The order server setting comes from the manifest's meta-data through
		// PluginHelper.getParamsInfo.
		assertEquals("http://127.0.0.1:18765/order", PluginHelper.getParamsInfo().get("order_server_url"));

		final List<String> calls = new ArrayList<String>();
		// Registered after setup, so only calls made from here on are recorded.
		PluginWrapper.setActivityCallback(new AActivityCallback() {
			@Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
			@Override public void onDestroy() { calls.add("destroy"); }
			@Override public void onNewIntent(Intent data) { calls.add("newIntent"); }
			@Override public void onPause() { calls.add("pause"); }
			@Override public void onRestart() { calls.add("restart"); }
			@Override public void onResume() { calls.add("resume"); }
			@Override public void onStop() { calls.add("stop"); }
		});
		Intent request = new Intent(Intent.ACTION_PICK);
		activity.startActivityForResult(request, 9);
		// receiveResult delivers the result for request code 9 through onActivityResult, where it
		// is recorded as result 9.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		controller.newIntent(new Intent());
		// pause and stop happen twice in this chain, so the check uses containsAll and ignores
		// both order and repeats.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		assertTrue(calls.toString(), calls.containsAll(Arrays.asList(
				"result 9", "newIntent", "pause", "stop", "restart", "resume", "destroy")));
	}

	@Test
	public void openMarketPrefersTheInstalledMarketThenTheUrl() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		ResolveInfo market = new ResolveInfo();
		market.activityInfo = new ActivityInfo();
		market.activityInfo.packageName = "com.example.market";
		market.activityInfo.name = "Store";
		// Makes an app in com.example.market answer ACTION_MAIN with CATEGORY_APP_MARKET, so
		// OpenMarket sees it as installed.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MARKET), market);

		activity.OpenMarket("com.example.market", "https://example.com/game");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.jallenia.zoo", opened.getDataString());
		assertEquals("com.example.market", opened.getPackage());

		activity.OpenMarket("com.other.market", "https://example.com/game");
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://example.com/game", opened.getDataString());
		// com.other.market is not installed, so the web address opens with no package set.
		assertNull(opened.getPackage());

		activity.OpenMarket("", "");
		// With both arguments empty, no activity is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
