/*
 * Lists, on each resume, the notes the server returns for the signed-in user, each formatted by
 * OosapDB as "nickname: note". The fetch runs on a background thread, and only the adapter swap
 * happens on the main thread.
 */
package com.solvino.chat;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** The Inbox tab: the notes others left in the user's rooms, newest first */
public class Inbox extends Activity
{
	private OosapVars gs;
	private ListView lv1;
	private static final String CNST_INBOX="http://db.chatapp.example/oosapinboxchecker.php";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.inbox);
		gs=(OosapVars)getApplicationContext(); //get reference to the globals
		lv1=(ListView)findViewById(R.id.ListView01);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		new AsyncRefresh().execute();
	}

	/** Loads the notes on a background thread */
	public class AsyncRefresh extends AsyncTask<Void, String, ArrayList<String>> {
		@Override
		protected ArrayList<String> doInBackground(Void... unused) {
			// The room field goes out null, so only the e-mail identifies what to list.
			return new OosapDB().getNotes(gs.getEmail(), CNST_INBOX, null);
		}

		@Override
		protected void onPostExecute(ArrayList<String> arrNotes) {
			// A failed request yields an empty list rather than null, so the adapter always gets a
			// list and the screen simply shows no rows.
			lv1.setAdapter(new ArrayAdapter<String>(Inbox.this, R.layout.list_green_room, R.id.text, arrNotes));
		}
	}
}
