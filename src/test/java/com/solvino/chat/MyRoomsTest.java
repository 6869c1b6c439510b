/*
 * Walks the My Rooms tab (tab 4) through a room's life. It shows a placeholder row when the user
 * has no rooms, creates a room from the typed name and goes to it in the Chat tab, then removes it
 * with a long press and checks the server no longer lists it.
 */
package com.solvino.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MyRoomsTest extends OosapTestCase {
	private static final String ALL_ROOMS = "http://db.chatapp.example/oosapchatrooms.php";

	private static String firstRoom(ListView rooms) {
		// Reads the text view of the first row, where either the placeholder or a room name shows.
		return ((TextView) rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void createGoThenRemoveARoom() {
		signIn("max", "Max");
		Tabs tabs = startTabs().get();
		tabs.switchTab(4);
		Activity myRooms = tabs.getCurrentActivity();
		ListView rooms = (ListView) myRooms.findViewById(R.id.myRoomList);
		await(() -> rooms.getAdapter() != null);
		assertEquals("Start a New Room", firstRoom(rooms));

		((EditText) myRooms.findViewById(R.id.etInput)).setText("Mill");
		myRooms.findViewById(R.id.butSend).performClick();
		// Item 1 of the dialog that opens after Send goes to the new room: Chat becomes the
		// current tab and shows the room's name.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		assertEquals("Mill", ((TextView) tabs.getCurrentActivity().findViewById(R.id.tvRoomName)).getText().toString());
		// The room reaches the server in the background, so the test waits for it to appear.
		await(() -> new OosapDB().getChatRooms("max", ALL_ROOMS, null).contains("Mill"));

		tabs.switchTab(4); // its CLEAR_TOP intent starts My Rooms anew
		ListView again = (ListView) tabs.getCurrentActivity().findViewById(R.id.myRoomList);
		await(() -> again.getAdapter() != null && again.getCount() == 1 && firstRoom(again).equals("Mill"));
		// A long press on the row's text opens an options dialog, whose item 1 removes the room.
		again.getAdapter().getView(0, null, again).findViewById(R.id.text).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		await(() -> firstRoom(again).equals("Start a New Room"));
		assertFalse(new OosapDB().getChatRooms("max", ALL_ROOMS, null).contains("Mill"));

		// In the new My Rooms activity, the button shows the updating toast.
		tabs.getCurrentActivity().findViewById(R.id.butSend).performClick();
		assertTrue(ShadowToast.showedToast("Updating My Rooms..."));
	}
}
