/*
 * Turns a Firebase push message, taken from the broadcast's "remoteMessage" extra, into one JSON
 * string and passes it to the shared wrapper's postMsg. onReceive copies the message metadata, the
 * data map (through toJson) and, when present, the notification fields into nested objects. The
 * package name it stores first is reused as the log tag suffix by toJson and by the error log.
 */
package com.game.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmReceiver extends BroadcastReceiver {
	/**
	 * Empty until onReceive runs; toJson reads it for its log tag, so onReceive must set it before
	 * calling toJson.
	 */
	String packageName = "";

	/**
	 * Copies each entry of the data map into a flat JSON object of string values; if a put fails,
	 * the entries copied so far are still returned.
	 */
	private JSONObject toJson(Map<String, String> data) {
		JSONObject jsonObject = new JSONObject();
		try {
			Set<String> keySet = data.keySet();
			for (String key : keySet) {
				jsonObject.put(key, data.get(key));
			}
		} catch (JSONException e) {
			Log.e("flqg_" + packageName, "toJson", e);
		}
		return jsonObject;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		packageName = context.getPackageName();
		RemoteMessage remoteMessage = (RemoteMessage) intent.getExtras().get("remoteMessage");

		Log.d("flqg_" + context.getPackageName(), "From: " + remoteMessage.getFrom());
		JSONObject jsonMessage = new JSONObject();
		try {
			Log.d("flqg_" + packageName, "Message data payload: " + remoteMessage.getData());
			// With Android's JSONObject, putting a null value removes the key, so getters that
			// return null (for example getTo or getCollapseKey) leave their key absent rather than
			// set to JSON null.
			jsonMessage.put("messageId", remoteMessage.getMessageId());
			jsonMessage.put("messageType", remoteMessage.getMessageType());
			jsonMessage.put("from", remoteMessage.getFrom());
			jsonMessage.put("to", remoteMessage.getTo());
			jsonMessage.put("sentTime", remoteMessage.getSentTime());
			jsonMessage.put("ttl", remoteMessage.getTtl());
			jsonMessage.put("collapseKey", remoteMessage.getCollapseKey());
            // An empty data map adds no "data" key at all, not an empty object.
            if (remoteMessage.getData().size() > 0) {
            	jsonMessage.put("data", toJson(remoteMessage.getData()));
            }
			if (remoteMessage.getNotification() != null) {
				JSONObject jsonnotification = new JSONObject();
				// Check if message contains a notification payload.
				RemoteMessage.Notification notification = remoteMessage.getNotification();
				Log.d("flqg_" + packageName, "Message Notification Body: " + notification.getBody());
				jsonnotification.put("body", notification.getBody());
				jsonnotification.put("bodyLocalizationArgs", notification.getBodyLocalizationArgs());
				jsonnotification.put("bodyLocalizationKey", notification.getBodyLocalizationKey());
				jsonnotification.put("clickAction", notification.getClickAction());
				jsonnotification.put("color", notification.getColor());
				jsonnotification.put("icon", notification.getIcon());
				jsonnotification.put("sound", notification.getSound());
				jsonnotification.put("tag", notification.getTag());
				jsonnotification.put("title", notification.getTitle());
				jsonnotification.put("titleLocalizationArgs", notification.getTitleLocalizationArgs());
				jsonnotification.put("titleLocalizationKey", notification.getTitleLocalizationKey());
				jsonMessage.put("notification", jsonnotification);
			}
		} catch (JSONException e) {
			Log.e("flqg_" + packageName, "exception", e);
		}
		// Runs even after a JSONException, so a partly filled object is still posted.
		JingqienWrapper.getInstance().postMsg(jsonMessage.toString());
	}
}
