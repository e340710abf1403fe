/*
 * Receives push broadcasts from the cloud messaging library. Each regular message with a non-empty
 * "message" extra becomes a high-priority notification; tapping it opens MainActivity with the
 * sender and message as extras. onReceive stores the application context in a field before
 * showNotification reads it, and every broadcast ends with RESULT_OK.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public class GcmBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Shown as the notification's number and incremented after each use; it starts at 0 in each
	 * new receiver instance.
	 */
	private int notificationId;
	Context context;

	private void showNotification(String sender, String message) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The current time cut to int serves as both the notification id and the PendingIntent
		// request code. Each notification therefore gets its own slot and its own intent extras
		// instead of replacing the last one.
		int notifyID = (int) System.currentTimeMillis();

		Intent resultIntent = new Intent(context, MainActivity.class);
		resultIntent.putExtra("sender", sender);
		resultIntent.putExtra("message", message);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				notifyID, resultIntent, PendingIntent.FLAG_ONE_SHOT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		builder.setTicker(
				context.getString(R.string.action_settings)).setWhen(
				System.currentTimeMillis())
				.setContentTitle("Catalog Updates")
				.setContentText(message)
				.setSmallIcon(R.drawable.ic_launcher)
				.setAutoCancel(true).setNumber(notificationId++)
				.setContentIntent(resultPendingIntent);

		builder.setPriority(Notification.PRIORITY_HIGH);

		Notification notification;
		// expanded style needs API 16
		if (Build.VERSION.SDK_INT >= 16) {
			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(
					builder).bigText(message);

			notification = bigTextStyle.build();
		} else
			notification = builder.build();

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(notifyID, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		com.google.android.gms.gcm.GoogleCloudMessaging gcm = com.google.android.gms.gcm.GoogleCloudMessaging
				.getInstance(context);

		this.context = context.getApplicationContext();
		String messageType = gcm.getMessageType(intent);
		// Send-error and deleted-messages notices are ignored; any other type is checked for a
		// message.
		if (!"send_error".equals(messageType)
				&& !"deleted_messages".equals(messageType)) {
			Bundle extras = intent.getExtras();
			if (extras.getString("message") != null) {
				String sender = extras.getString("sender");
				String message = extras.getString("message");
				if (!message.equals("")) {
					showNotification(sender, message);
				}
			}
		}
		setResultCode(Activity.RESULT_OK);
	}

}
