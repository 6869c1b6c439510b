/*
 * Shows, on each resume, the profiles the server returns for the signed-in user, listed by
 * nickname, and opens the tapped profile in UserInfo. A background task fetches the profiles. On
 * the main thread it keeps them in arrProfiles and builds the list from their nicknames in the
 * same order, so a list position indexes the matching Bundle.
 */
package com.solvino.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** The Finder tab: the other users who have a profile; tapping one shows it in UserInfo */
public class FriendFinder extends Activity
{
	private OosapVars gs;
	private ListView lv1;
	/**
	 * Set only in onPostExecute, so it stays null until the first load finishes; until then the
	 * list has no rows to tap.
	 */
	private ArrayList<Bundle> arrProfiles;
	private static final String CNST_FINDER="http://db.chatapp.example/oosapfinder.php";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.finder);
		gs=(OosapVars)getApplicationContext(); //get reference to the globals
		lv1=(ListView)findViewById(R.id.ListView01);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// The whole profile Bundle travels as the intent's extras, so UserInfo reads the
				// same keys the server sent.
				startActivity(new Intent(FriendFinder.this, UserInfo.class).putExtras(arrProfiles.get(position)));
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads on every resume, so coming back to the tab refreshes the list.
		new AsyncRefresh().execute();
	}

	/** Loads the profiles on a background thread and lists them by nickname */
	public class AsyncRefresh extends AsyncTask<Void, String, ArrayList<Bundle>> {
		@Override
		protected ArrayList<Bundle> doInBackground(Void... unused) {
			return new OosapDB().getProfiles(gs.getEmail(), CNST_FINDER);
		}

		@Override
		protected void onPostExecute(ArrayList<Bundle> arrFound) {
			arrProfiles = arrFound;
			ArrayList<String> arrNickNames = new ArrayList<String>();
			for (Bundle profile : arrProfiles) {
				arrNickNames.add(profile.getString("nickname"));
			}
			lv1.setAdapter(new ArrayAdapter<String>(FriendFinder.this, R.layout.list_friendfinder, R.id.user_name, arrNickNames));
		}
	}
}
