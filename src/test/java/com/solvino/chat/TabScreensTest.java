/*
 * Exercises the Chat, Finder and Inbox tabs against the test server. Each test seeds the server
 * through OosapDB, signs a user in with a saved last room and opens Tabs on the wanted tab. It
 * then waits for the list to load before checking what it shows and what a tap or send does.
 */
package com.solvino.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TabScreensTest extends OosapTestCase {
	private static final String SEND_CHAT = "http://db.chatapp.example/oosapsendchat.php";
	private static final String SET_ROOMS = "http://db.chatapp.example/oosapsetrooms.php";

	private Tabs startOnTab(String email, String nickName, String room, int tab) {
		// The last room is saved before signIn because signIn reloads the globals from
		// preferences, which picks the room up.
		PreferenceManager.getDefaultSharedPreferences(gs).edit().putString("savedLastRoom", room).commit();
		signIn(email, nickName);
		Tabs tabs = startTabs().get();
		// In these tests tab 1 is Chat, 2 is Finder and 3 is Inbox.
		tabs.switchTab(tab);
		return tabs;
	}

	private static String item(ListView list, int position) {
		return list.getAdapter().getItem(position).toString();
	}

	@Test
	public void chatShowsTheRoomAndSendsTheTypedMessage() {
		// A note from another user is already in the room, so the first load shows exactly one
		// row.
		new OosapDB().insert("eve", "Eve", "", "Den", "first", SEND_CHAT);
		Tabs tabs = startOnTab("dee", "Dee", "Den", 1);
		ListView chats = (ListView) tabs.getCurrentActivity().findViewById(R.id.myChatList);
		await(() -> chats.getAdapter() != null && chats.getCount() == 1);
		assertEquals("Eve: first", item(chats, 0));

		EditText input = (EditText) tabs.getCurrentActivity().findViewById(R.id.etInput);
		input.setText("second");
		tabs.getCurrentActivity().findViewById(R.id.butSend).performClick();
		// The box empties at once, before the send finishes.
		assertEquals("", input.getText().toString());
		await(() -> chats.getCount() == 2);
		// The list runs oldest first, so the sent message is the second row, prefixed with the
		// sender's nickname.
		assertEquals("Dee: second", item(chats, 1));
	}

	@Test
	public void chatSendsNoEmptyMessage() {
		Tabs tabs = startOnTab("dan", "Dan", "Quiet", 1);
		EditText input = (EditText) tabs.getCurrentActivity().findViewById(R.id.etInput);
		ListView chats = (ListView) tabs.getCurrentActivity().findViewById(R.id.myChatList);
		input.setText("  ");
		tabs.getCurrentActivity().findViewById(R.id.butSend).performClick();
		input.setText("x"); // sends run in order, so a sent blank would come first
		tabs.getCurrentActivity().findViewById(R.id.butSend).performClick();
		await(() -> chats.getAdapter() != null && chats.getCount() > 0);
		assertEquals(1, chats.getCount());
		assertEquals("Dan: x", item(chats, 0));
	}

	@Test
	public void finderOpensTheTappedProfileInUserInfo() throws Exception {
		// Seeds a profile with age 30, height 12, smoking on and a phone number for the checks
		// below.
		new OosapDB().updateProfile("fay", "Fay", "/sdcard/fay.jpg", true, false, false, true, 30, 1, 0, 12,
				"Oslo", "5550100", 20, 40, "Hi there", "http://db.chatsite.example/oosapupdateprofile.php");
		Tabs tabs = startOnTab("gus", "Gus", "Oosap", 2);
		ListView found = (ListView) tabs.getCurrentActivity().findViewById(R.id.ListView01);
		await(() -> found.getAdapter() != null);
		int fay = 0;
		while (!item(found, fay).equals("Fay")) fay++;
		// The Finder lists every profile, so the row is found by nickname. The click only records
		// the UserInfo intent, from which the test then builds the activity.
		found.performItemClick(null, fay, fay);

		Intent shown = shadowOf(tabs.getCurrentActivity()).getNextStartedActivity();
		UserInfo info = Robolectric.buildActivity(UserInfo.class, shown).setup().get();
		assertEquals("Fay", ((EditText) info.findViewById(R.id.edNickName)).getText().toString());
		assertEquals("Oslo", ((EditText) info.findViewById(R.id.edLocation)).getText().toString());
		// The age of 30 sent to the server shows as spinner position 29, while the height of 12
		// shows as position 12.
		assertEquals(29, ((Spinner) info.findViewById(R.id.spAge)).getSelectedItemPosition());
		assertEquals(12, ((Spinner) info.findViewById(R.id.spHeight)).getSelectedItemPosition());
		assertTrue(((CheckBox) info.findViewById(R.id.chSmoke)).isChecked());

		info.findViewById(R.id.edPhone).performClick();
		Intent sms = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// Tapping the phone field opens an sms: URI holding the profile's number.
		assertEquals("sms:5550100", sms.getDataString());
		info.decodeFile(picture(2000, 1500).getPath());
		ImageView image = (ImageView) info.findViewById(R.id.ivUserImage);
		// A 2000 by 1500 picture is shown 500 pixels wide after decodeFile.
		assertEquals(500, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		info.findViewById(R.id.butSave).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void inboxListsOthersNotesInTheUsersRoomsNewestFirst() {
		OosapDB db = new OosapDB();
		// Registers the user in the room with no note. The notes that follow include one from the
		// user and one in another room, which the Inbox must leave out.
		db.insert("hal", "Hal", "", "Hall", null, SET_ROOMS);
		db.insert("ivy", "Ivy", "", "Hall", "one", SEND_CHAT);
		db.insert("hal", "Hal", "", "Hall", "mine", SEND_CHAT);
		db.insert("ivy", "Ivy", "", "Elsewhere", "not here", SEND_CHAT);
		db.insert("ivy", "Ivy", "", "Hall", "two", SEND_CHAT);
		Tabs tabs = startOnTab("hal", "Hal", "Hall", 3);
		ListView notes = (ListView) tabs.getCurrentActivity().findViewById(R.id.ListView01);
		await(() -> notes.getAdapter() != null);
		// Only the other user's two notes in the user's room appear, the later one first.
		assertEquals(2, notes.getCount());
		assertEquals("Ivy: two", item(notes, 0));
		assertEquals("Ivy: one", item(notes, 1));
	}
}
