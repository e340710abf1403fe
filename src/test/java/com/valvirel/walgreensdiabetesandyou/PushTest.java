/*
 * Starts MainActivity under Robolectric and checks the push registration it stores in the default
 * shared preferences: the app version, an expiry about thirty days ahead, reuse of the id on a
 * later start, and a new id once that expiry has passed. A second group of tests sends a
 * cloud-messaging RECEIVE broadcast and reads back what the NotificationManager shadow holds. The
 * message kind travels in the "message_type" extra, which the messaging stub's getMessageType
 * reads, and the main looper is idled so the receiver's work is finished before notifications are
 * counted.
 */
package com.valvirel.walgreensdiabetesandyou;

import static com.valvirel.walgreensdiabetesandyou.MainFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device registration at start, and pushed messages turned into notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The registration id, "appVersion" and "onServerExpirationTimeMs" are all read from these
	 * default preferences.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	/**
	 * Runs MainActivity through setup and then waits for a non-empty "registration_id". A missing
	 * key reads as "", so any length above zero means an id has been stored. The stored id is
	 * returned.
	 */
	private String startAndWaitForRegistration() throws InterruptedException {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> prefs.getString("registration_id", "").length() > 0);
		return prefs.getString("registration_id", "");
	}

	@Test
	public void registrationIsKeptForItsVersionAndRenewedWhenExpired() throws Exception {
		// Taken before the start so the expiry can be bounded on both sides.
		long before = System.currentTimeMillis();
		String first = startAndWaitForRegistration();
		assertEquals(1, prefs.getInt("appVersion", 0));
		long expiry = prefs.getLong("onServerExpirationTimeMs", 0);
		// 30L * 24 * 3600 * 1000 is 2,592,000,000 ms, which is above the int maximum, so the L
		// keeps the product in long. The expiry must lie between start + 30 days and now + 30
		// days.
		assertTrue(expiry >= before + 30L * 24 * 3600 * 1000 && expiry <= System.currentTimeMillis() + 30L * 24 * 3600 * 1000);

		// The messaging stub's register adds a random part to every id it makes, so getting the
		// same id back shows the stored one was reused and no new registration happened.
		assertEquals(first, startAndWaitForRegistration());

		// commit writes synchronously, so the past expiry is in place before the next activity
		// reads it.
		prefs.edit().putLong("onServerExpirationTimeMs", System.currentTimeMillis() - 1).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> !first.equals(prefs.getString("registration_id", "")));
		// The new id must be a real value, not an emptied key.
		assertNotEquals("", prefs.getString("registration_id", ""));
	}

	/**
	 * setPackage limits delivery to this app's receivers. The "sender" and "message" extras are
	 * what the receiver gets. The returned array holds every notification posted so far in the
	 * test, not only the ones from this push.
	 */
	private Notification[] push(String type, String message) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName());
		intent.putExtra("message_type", type).putExtra("sender", "catalog").putExtra("message", message);
		context.sendBroadcast(intent);
		// Runs the receiver and anything it posted to the main thread before notifications are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications().toArray(new Notification[0]);
	}

	@Test
	public void pushedMessageShowsNotificationThatOpensMain() {
		Notification[] shown = push("gcm", "New spring catalog is out");
		assertEquals(1, shown.length);
		assertEquals("Catalog Updates", shown[0].extras.getString(Notification.EXTRA_TITLE));
		assertEquals("New spring catalog is out", shown[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent is the Intent wrapped in the notification's PendingIntent, which is what
		// a tap would start.
		Intent opens = shadowOf(shown[0].contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

		// a second message, a moment later: each notification opens with its own message
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		// The count is 2 because the list is cumulative, so the second message must not have
		// replaced the first.
		shown = push("gcm", "Summer guide added");
		assertEquals(2, shown.length);
		// Each notification's tap intent must carry, in its "message" extra, the same text that
		// notification shows.
		for (Notification n : shown) {
			assertEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
					shadowOf(n.contentIntent).getSavedIntent().getStringExtra("message"));
		}
	}

	@Test
	public void errorsDeletionsAndEmptyTextsShowNothing() {
		// Because each result is cumulative, every zero here means none of the three pushes posted
		// anything: not a send error, not deleted messages, and not a message with empty text.
		assertEquals(0, push("send_error", "failed").length);
		assertEquals(0, push("deleted_messages", "gone").length);
		assertEquals(0, push("gcm", "").length);
	}
}
