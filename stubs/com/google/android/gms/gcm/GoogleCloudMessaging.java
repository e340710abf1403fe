/*
 * Stand-in for Play services' cloud messaging, which cannot be had here. register(senderId) makes a
 * registration id of its own for that sender and this app (a new one each call, as the service
 * hands out); getMessageType reads the type that a pushed intent carries in its "message_type"
 * extra, "gcm" when it has none.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].length() == 0) {
			throw new IOException("INVALID_SENDER");
		}
		String app = context.getPackageName();
		return UUID.nameUUIDFromBytes((app + ":" + senderIds[0]).getBytes("UTF-8")).toString().replace("-", "")
				+ ":" + UUID.randomUUID().toString().replace("-", "");
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
