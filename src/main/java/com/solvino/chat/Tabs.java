package com.solvino.chat;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

/**
 * Hosts the five main tabs. It holds a wake lock while in the foreground and writes the shared
 * OosapVars settings back to preferences when paused or stopped.
 */
public class Tabs extends TabActivity {
	private TabHost tabHost;
	private static final String CNST_SET_NAME = "http://db.chat-host.example/oosapsetname.php";
	private static final String CNST_DEFAULT_ROOM = "Oosap";

	public String strRoom = null;
	public String strEmail, strNickName, strUserIcon;
	public Boolean blnNotify = true;
	PowerManager.WakeLock wl;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and CPU on. The lock is acquired here and again in
		// onResume, and released in saveSettings; as it is not reference counted, one release frees it.
		this.wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, CNST_DEFAULT_ROOM);
		this.wl.setReferenceCounted(false);
		this.wl.acquire();
    	//Checking for network connection
    	OosapDB mOosapDB = new OosapDB();
    	Boolean blnNetwork = mOosapDB.isNetworkAvailable(this);
    	if (blnNetwork == false) {
    		Toast.makeText(this,"Warning: Please check your network connection...", Toast.LENGTH_SHORT).show(); 
    	}
		// Resetting the Chat name, as OosapVars loaded it: onResume sets this activity's fields
		OosapVars gs = (OosapVars)getApplicationContext();
		mOosapDB.insert(gs.getEmail(), gs.getNickName(), gs.getUserIcon(), null, null, CNST_SET_NAME);
    	
    	
		// Getting Instance for Resources class to set Tab Drawable Later
		Resources res = getResources();
		tabHost = getTabHost();

		String tabtitle = "Chat Rooms";
		Intent intent = new Intent().setClass(this, ChatRooms.class);
		TabSpec spec = tabHost.newTabSpec(tabtitle)
				.setIndicator("All Rooms", res.getDrawable(R.drawable.butorange48x48))
				.setContent(intent);
		tabHost.addTab(spec);

		tabtitle = "Chat";
		// CLEAR_TOP finishes any activities above an existing MyChats in its task, so that
		// instance is reused.
		intent = new Intent(this, MyChats.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec = tabHost
				.newTabSpec(tabtitle)
				.setIndicator(tabtitle,
						res.getDrawable(R.drawable.butblue48x48))
				.setContent(intent);
		tabHost.addTab(spec);

		tabtitle = "Finder";
		intent = new Intent(this, FriendFinder.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec = tabHost
				.newTabSpec(tabtitle)
				.setIndicator(tabtitle,
						res.getDrawable(R.drawable.butgreen48x48))
				.setContent(intent);
		tabHost.addTab(spec);

		tabtitle = "Inbox";
		intent = new Intent(this, Inbox.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec = tabHost.newTabSpec(tabtitle)
				.setIndicator(tabtitle, res.getDrawable(R.drawable.butviolet48x48))
				.setContent(intent);
		// Tab indices follow the order of addTab: 0 Chat Rooms, 1 Chat, 2 Finder, 3 Inbox, 4 My Rooms.
		// The Chat tab at index 1 opens first, and switchTab uses the same indices.
		tabHost.addTab(spec);

		tabtitle = "My Rooms";
		intent = new Intent(this, MyRooms.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec = tabHost.newTabSpec(tabtitle)
				.setIndicator(tabtitle, res.getDrawable(R.drawable.greenrooms))
				.setContent(intent);
		tabHost.addTab(spec);

		// Setting default Tab Focus
		tabHost.setCurrentTab(1);
	}

	/**
	 * Starting an already running service does not create a second instance, so this can run on
	 * every resume.
	 */
	private void autoNotifyAlert(Boolean blnNotify) {

		if (blnNotify == true) {
			this.startService(new Intent(this, ChatChecker.class));
			Log.d("Chat Checker", "Starting Chat Checker Service+++++++++++++++++++++++++++++++++");
		} else {
			this.stopService(new Intent(this, ChatChecker.class));
			Log.d("Chat Checker", "Stopping Service-------------------------------");

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Profile");
		return true;
	}

	/** The one menu item, Profile, opens the user's own profile */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, UserProfile.class));
		return true;
	}

	public void switchTab(int tab) {
		tabHost.setCurrentTab(tab);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("onPause", "Pausing...............................................Oosap");
		this.saveSettings();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("OnStop", "Stopping....................................................Oosap");
		this.saveSettings();
	}
	
	private void saveSettings() {
		// onPause and onStop both reach this, so the lock is released only if it is still held.
		if (this.wl.isHeld()) { this.wl.release(); }
		// This cast only works while OosapVars is the application class.
		OosapVars gs = (OosapVars)getApplicationContext();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("savedEmail", gs.getEmail());
		editor.putString("savedNickName", gs.getNickName());
		editor.putString("savedLastRoom", gs.getRoom());
		editor.putBoolean("savedNotify", gs.isNotifyActive());
		//Profile
		editor.putString("savedUserIcon", gs.getUserIcon());
		//Commit all the edits
		editor.commit();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		wl.acquire();
		OosapVars gs = (OosapVars)getApplicationContext();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// With no saved e-mail, the one that OosapVars loaded (from UserName) stays.
		strEmail = settings.getString("savedEmail", gs.getEmail());
		gs.setEmail(strEmail);
		blnNotify = settings.getBoolean("savedNotify", true);
		gs.setNotifyActive(blnNotify);
		autoNotifyAlert(blnNotify);
		strUserIcon = settings.getString("savedUserIcon", null);
		gs.setUserIcon(strUserIcon);
		//NickName
		strNickName = settings.getString("savedNickName", strEmail);
		gs.setNickName(strNickName);
		strRoom = settings.getString("savedLastRoom", CNST_DEFAULT_ROOM);
		gs.setRoom(strRoom);
		// The fallbacks below change only this activity's fields, not the values already pushed
		// into OosapVars.
		if (strEmail == null) {	
			UserName mUserName = new UserName();
			strEmail = mUserName.getUsername(this);
		}
		if (strNickName == null) { strNickName = strEmail; }
		
	}

}
