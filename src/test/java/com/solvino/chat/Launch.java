/*
 * Starts Tabs, creates every service Tabs queued and lets background work finish, then prints the
 * visible text and every posted notification, for a person to read rather than for assertions.
 */
package com.solvino.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as Android would, against the stub server (which it starts), and prints the text
 * on screen and the notifications posted. Not a test: run it with
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Launch extends OosapTestCase {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Tabs tabs = startTabs().get();
		// Drains the queue of started services, building each from the class name in its intent,
		// because Robolectric only records start requests.
		for (Intent service; (service = shadowOf(gs).getNextStartedService()) != null;) {
			Robolectric.buildService((Class<Service>) Class.forName(service.getComponent().getClassName()), service).create();
		}
		// Fifty rounds of idling with 20 ms sleeps give background tasks about a second to post
		// their results to the main looper.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("--- on screen ---");
		print(tabs.getWindow().getDecorView());
		System.out.println("--- notifications ---");
		NotificationManager manager = (NotificationManager) gs.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			System.out.println(shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
		}
	}

	private static void print(View view) {
		// Hidden views and everything under them are skipped, so only what a user would see is
		// printed.
		if (!view.isShown()) return;
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
