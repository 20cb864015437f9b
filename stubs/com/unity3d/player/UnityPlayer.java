package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer: holds the current activity and records each message
 * sent to the game's scripts, as {game object, method, message}.
 */
public class UnityPlayer {
	public static Activity currentActivity;
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	/**
	 * Nothing reaches a script here, unlike Unity.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.d("Unity", gameObject + "." + method + "(" + message + ")");
		messages.add(new String[] {gameObject, method, message});
	}
}
