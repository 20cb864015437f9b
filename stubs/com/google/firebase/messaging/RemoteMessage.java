package com.google.firebase.messaging;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the push service's message: holds what FcmReceiver reads and travels as an Intent
 * extra.
 */
public class RemoteMessage implements Serializable {
	private final String messageId;
	private final String from;
	private final Map<String, String> data;
	private final Notification notification;
	/**
	 * Set at construction here; the library's sent time is when the message was sent.
	 */
	private final long sentTime = System.currentTimeMillis();

	public RemoteMessage(String messageId, String from, Map<String, String> data, Notification notification) {
		this.messageId = messageId;
		this.from = from;
		this.data = data;
		this.notification = notification;
	}

	public String getMessageId() { return messageId; }
	public String getMessageType() { return null; }
	public String getFrom() { return from; }
	public String getTo() { return null; }
	public long getSentTime() { return sentTime; }
	/**
	 * Fixed 0 here, unlike the library's message time to live.
	 */
	public int getTtl() { return 0; }
	public String getCollapseKey() { return null; }
	public Map<String, String> getData() { return data; }
	public Notification getNotification() { return notification; }

	public static class Notification implements Serializable {
		private final String title;
		private final String body;

		public Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}

		public String getTitle() { return title; }
		public String getBody() { return body; }
		public String[] getBodyLocalizationArgs() { return null; }
		public String getBodyLocalizationKey() { return null; }
		public String getClickAction() { return null; }
		public String getColor() { return null; }
		public String getIcon() { return null; }
		public String getSound() { return null; }
		public String getTag() { return null; }
		public String[] getTitleLocalizationArgs() { return null; }
		public String getTitleLocalizationKey() { return null; }
	}
}
