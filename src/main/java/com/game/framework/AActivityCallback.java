/*
 * Empty hooks for the game activity's lifecycle, which a plugin overrides and registers through
 * PluginWrapper.setActivityCallback; that method keeps one callback at a time. PluginWrapper
 * forwards onActivityResult, onDestroy, onNewIntent, onPause, onRestart, onResume and onStop, and
 * has no forwarding method for the other six hooks.
 */
package com.game.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Receives the game activity's lifecycle calls that PluginWrapper hands on; each does nothing
 * unless overridden.
 */
public abstract class AActivityCallback {
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent data) {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onBackPressed() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onRestoreInstanceState(Bundle inState) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onStart() {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
