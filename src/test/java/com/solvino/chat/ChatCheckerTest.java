/*
 * Checks that the note checker service started by Tabs posts a notification for another user's
 * newest note in the user's rooms, and posts none when the server has nothing.
 */
package com.solvino.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

public class ChatCheckerTest extends OosapTestCase {
	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) gs.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Starts the service that Tabs asks for, as Android would */
	private ServiceController<ChatChecker> startChecker(String email) {
		signIn(email, email);
		startTabs();
		// Built from the exact intent Tabs queued, since Robolectric only records the start
		// request.
		return Robolectric.buildService(ChatChecker.class, shadowOf(gs).getNextStartedService()).create();
	}

	@Test
	public void notifiesTheNewestNoteFromAnotherUser() {
		OosapDB db = new OosapDB();
		// Registers the room for the user with no note, so the notes that follow land in one of
		// that user's rooms.
		db.insert("jay", "Jay", "", "Jam", null, "http://db.chatapp.example/oosapsetrooms.php");
		db.insert("kim", "Kim", "", "Jam", "hey", "http://db.chatapp.example/oosapsendchat.php");
		db.insert("kim", "Kim", "", "Jam", "again", "http://db.chatapp.example/oosapsendchat.php");
		ServiceController<ChatChecker> checker = startChecker("jay");
		// Two notes were sent but only one notification is expected, carrying the newer note.
		await(() -> notifications().size() == 1);
		Notification shown = notifications().getAllNotifications().get(0);
		// the code sets the event info again after notify, which Robolectric's kept object shows
		assertTrue(Arrays.asList(shadowOf(shown).getContentTitle(), shadowOf(shown).getContentText())
				.contains("Kim said \"again\""));
		// Tapping the notification opens Tabs.
		assertEquals(Tabs.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		checker.destroy();
	}

	@Test
	public void notifiesNothingWhenTheServerHasNoNotes() {
		ServiceController<ChatChecker> checker = startChecker("lou");
		// The service logs a parse error under its own tag when the answer holds no notes, so
		// waiting for that log shows a check finished before the count.
		await(() -> ShadowLog.getLogsForTag("ChatChecker").stream().anyMatch(l -> l.msg.startsWith("Error parsing data")));
		assertEquals(0, notifications().size());
		checker.destroy();
	}
}
