/*
 * Checks the Tabs screen's lifecycle. On start it loads settings, opens the Chat tab, posts the
 * user's name to the server and starts ChatChecker. On pause it saves the room and e-mail and
 * releases its wake lock, and on resume with notifications off it stops ChatChecker. Other tests
 * cover opening a room from the All Rooms tab and the warning shown with no network.
 */
package com.solvino.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import stubs.OosapServer;

public class TabsTest extends OosapTestCase {
	@Test
	public void startLoadsSettingsOpensChatAndTellsTheServerTheName() {
		shadowOf(AccountManager.get(gs)).addAccount(new Account("ann@example.com", "com.google"));
		// The e-mail kept is the part of the Google account name before the @.
		gs.onCreate();
		assertEquals("ann", gs.getEmail());
		new OosapDB().insert("ann", "old name", "", "AnnsRoom", "hello", "http://db.chatapp.example/oosapsendchat.php");
		PreferenceManager.getDefaultSharedPreferences(gs).edit().putString("savedNickName", "Annie").commit();
		// A second onCreate picks up the nickname just saved.
		gs.onCreate();

		ActivityController<Tabs> tabs = startTabs();
		assertEquals(1, tabs.get().getTabHost().getCurrentTab());
		// The last message the test server received carries the new nickname, so starting Tabs
		// sent it.
		assertEquals("Annie", OosapServer.messages.get(OosapServer.messages.size() - 1).get("nickname"));
		assertEquals(ChatChecker.class.getName(), shadowOf(gs).getNextStartedService().getComponent().getClassName());

		gs.setRoom("Elsewhere");
		tabs.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("Elsewhere", PreferenceManager.getDefaultSharedPreferences(gs).getString("savedLastRoom", null));
		assertEquals("ann", PreferenceManager.getDefaultSharedPreferences(gs).getString("savedEmail", null));

		gs.setNotifyActive(false);
		// After a stop and restart with notifications turned off, Tabs stops ChatChecker.
		tabs.stop().start().resume();
		assertEquals(ChatChecker.class.getName(), shadowOf(gs).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void allRoomsListsTheServersRoomsAndOpensTheTappedOne() {
		// Registers the room for another user so the All Rooms list holds it.
		new OosapDB().insert("bo", "Bo", "", "Lobby", null, "http://db.chatapp.example/oosapsetrooms.php");
		signIn("cy", "Cy");
		Tabs tabs = startTabs().get();
		tabs.switchTab(0);
		ListView rooms = (ListView) tabs.getLocalActivityManager().getActivity("Chat Rooms").findViewById(R.id.myRoomList);
		await(() -> rooms.getAdapter() != null);
		int lobby = 0;
		while (!((TextView) rooms.getAdapter().getView(lobby, null, rooms).findViewById(R.id.text)).getText().equals("Lobby")) lobby++;
		rooms.performItemClick(null, lobby, lobby); // a tap on the row beside its text
		assertEquals("Lobby", gs.getRoom());
		assertEquals(1, tabs.getTabHost().getCurrentTab());

		gs.setRoom("Elsewhere");
		tabs.switchTab(0);
		// A tap on the row's text view is a second path and must also set the room and switch
		// tabs.
		rooms.getAdapter().getView(lobby, null, rooms).findViewById(R.id.text).performClick();
		assertEquals("Lobby", gs.getRoom());
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		TextView roomName = (TextView) tabs.getCurrentActivity().findViewById(R.id.tvRoomName);
		// Chat shows the chosen room's name after the switch.
		assertEquals("Lobby", roomName.getText().toString());
	}

	@Test
	public void startWithNoNetworkWarns() {
		// With no active network, isNetworkAvailable is false, and starting Tabs shows the warning
		// toast.
		shadowOf((ConnectivityManager) gs.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		startTabs();
		assertTrue(ShadowToast.showedToast("Warning: Please check your network connection..."));
	}
}
