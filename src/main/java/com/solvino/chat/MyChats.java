/*
 * Shows the messages of the room held in the shared globals and sends typed messages to it.
 * onResume reads the room, shows its name and starts a reload, and the Send button starts the same
 * task carrying the note. Each task posts the note first, if there is one, and then fetches the
 * room's messages, so the reloaded list already holds the message just sent.
 */
package com.solvino.chat;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/** The Chat tab: the current room's messages, oldest first, and a box to send one to it */
public class MyChats extends Activity
{
	private OosapVars gs;
	private ListView lv1;
	private TextView tvRoomName;
	private EditText etInput;
	/**
	 * Copied from the globals on each resume and read by the tasks, so messages go to the room
	 * that was current when the tab last came forward.
	 */
	private String strRoom;
	private static final String CNST_GET_CHATS="http://db.chatapp.example/oosapchats.php";
	private static final String CNST_SEND_CHAT="http://db.chatapp.example/oosapsendchat.php";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.mychats);
		gs=(OosapVars)getApplicationContext(); //get reference to the globals
		tvRoomName=(TextView)findViewById(R.id.tvRoomName);
		lv1=(ListView)findViewById(R.id.myChatList);
		etInput=(EditText)findViewById(R.id.etInput);
		Button butSend=(Button)findViewById(R.id.butSend);
		//When the "Send" button is pressed, an empty message is not sent
		butSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Because of the trim, a box holding only spaces counts as empty and nothing is
				// sent.
				String strNote=etInput.getText().toString().trim();
				if (strNote.length()>0){
					// Cleared before the task starts, so the box empties at once while the send is
					// still under way.
					etInput.setText(null);
					new AsyncRefresh(strNote).execute();
				}
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		strRoom=gs.getRoom();
		tvRoomName.setText(strRoom);
		// A null note makes the task only reload.
		new AsyncRefresh(null).execute();
	}

	/** Sends the note, if there is one, then reloads the room's messages on a background thread */
	public class AsyncRefresh extends AsyncTask<Void, String, ArrayList<String>> {
		private String strNote;

		public AsyncRefresh(String strNote) {
			this.strNote = strNote;
		}

		@Override
		protected ArrayList<String> doInBackground(Void... unused) {
			OosapDB mOosapDB =new OosapDB();
			if (strNote!=null){
				// The nickname and icon are read from the globals at send time.
				mOosapDB.insert(gs.getEmail(), gs.getNickName(), gs.getUserIcon(), strRoom, strNote, CNST_SEND_CHAT);
				Log.i("MyChats", "Sent to " + strRoom);
			}
			return mOosapDB.getNotes(gs.getEmail(), CNST_GET_CHATS, strRoom);
		}

		@Override
		protected void onPostExecute(ArrayList<String> arrChats) {
			lv1.setAdapter(new ArrayAdapter<String>(MyChats.this, R.layout.list_orange_room, R.id.text, arrChats));
		}
	}
}
