/*
 * Activity, shown as a tab, that lists chat rooms fetched for the user's email and lets the user
 * open one. An AsyncRefresh shows a progress dialog and fills arrChatRooms on a background thread
 * through refreshList. It then installs a new MyCustomAdapter on the UI thread. isAsyncRunning
 * keeps syncList from starting a second refresh while one is pending. Picking a room stores it in
 * the application object with setRoom and switches the parent TabActivity to another tab.
 */
package com.solvino.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ChatRooms extends Activity
{
	private OosapVars gs;
	private ListView lv1;
	private String strEmail;
	private String strRoom;
	private Button butFind;
	private EditText etInput;
	protected static final String cnstLog ="Chat Rooms:";
	ArrayAdapter<String> arrAdapter;
	private ArrayList<String> arrChatRooms;
    private static final String CNST_SEARCH_ROOMS="http://db.chatapp.example/oosapchatrooms.php";
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the UI thread, so the check in
     * syncList needs no locking.
     */
    private Boolean isAsyncRunning = false;
    
    /** Called when the activity is first created. */
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.chatrooms);

		gs=(OosapVars)getApplicationContext(); //get reference to the globals
		strEmail=gs.getEmail();
		Log.i("log_Chat", "id: " + strEmail);

		//Create and display in ListView
        lv1 = (ListView) findViewById(R.id.myRoomList);
        // Started without the syncList check. Because execute runs onPreExecute at once,
        // isAsyncRunning is already true when onResume follows, so the first onCreate/onResume
        // pair fetches only once.
        new AsyncRefresh(ChatRooms.this).execute();
        lv1.setCacheColorHint(Color.TRANSPARENT);
        lv1.setDivider(null);
        lv1.setTextFilterEnabled(true);
    	lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		      // The item is the room string returned by the adapter's getItem, trimmed of
		      // surrounding spaces.
		      String strRoom=(lv1.getItemAtPosition(position).toString()).trim();
				Toast.makeText(getApplicationContext(), "Opening "+ strRoom +"...",
				Toast.LENGTH_SHORT).show();
				gs.setRoom(strRoom);
				Log.i("ChatRooms",strRoom+ " " + strEmail);
				// The cast assumes this activity is embedded in a TabActivity; the next call and
				// switchTabInActivity both go through that parent.
				TabActivity ta = (TabActivity)getParent();
				// to switch to another tab (within the Android activity) from another activity:
		    	ta.getTabHost().setCurrentTab(3);
		    	switchTabInActivity(1);

		    }
		});

	}

	private void syncList(){
		if(isAsyncRunning ==false){
		new AsyncRefresh(ChatRooms.this).execute();
		}
	}
	/**Refresh the list on a background thread**/
	private void refreshList ()
	{
		OosapDB mOosapDB =new OosapDB();
		// Runs on the AsyncTask worker thread; arrChatRooms is written here and read by the
		// adapter only after onPostExecute installs it.
		try{
			//populate all the chat rooms of friends
			arrChatRooms = mOosapDB.getChatRooms(strEmail, CNST_SEARCH_ROOMS, strRoom);
		}catch (NumberFormatException e) {
			// A Toast must be shown from the UI thread, so it is posted with runOnUiThread instead
			// of being shown from this worker thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "Nothing found for "+ strRoom +"...",
					Toast.LENGTH_SHORT).show();
				}
			});
			// Retries the query with "%" in place of strRoom. This call is outside the try, so a
			// second NumberFormatException propagates out of doInBackground.
			arrChatRooms=mOosapDB.getChatRooms(strEmail, CNST_SEARCH_ROOMS, "%");

		}

		Log.i(toString(), "Ending refresh List");

	}

   public void switchTabInActivity(int indexTabToSwitchTo){
      // Requires the parent to be a Tabs activity; any other parent type makes this cast throw
      // ClassCastException.
      Tabs ParentActivity = (Tabs)this.getParent();
      ParentActivity.switchTab(indexTabToSwitchTo);
   }
	
    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes each time the tab comes back into view, unless a refresh is already in
        // progress.
        syncList();
        
    } //END FUNCTION onResume()

    /**
     * Called from the row's click listener; unlike the ListView item listener, it switches
     * straight to tab 1.
     */
    public void GotoRoom(String strRoom) {
		Toast.makeText(getApplicationContext(), "Opening "+ strRoom +"...",
		Toast.LENGTH_SHORT).show();
		gs.setRoom(strRoom);
		TabActivity ta = (TabActivity)getParent();
    	ta.getTabHost().setCurrentTab(1);
    }

    public class AsyncRefresh extends AsyncTask<Void, String, Void> {
		private Context context;
		ProgressDialog dialog; // progress dialog to show user that the list is loading.
		/**
		 * public constructor class
		 */
		
		public AsyncRefresh(Context cxt) {
			context = cxt;
			// The dialog is tied to the passed context, which must be an Activity for show() to
			// display it.
			dialog = new ProgressDialog(context);
		}
		
		//public constructor class END
		/**
		 * activities to be done before the background process begins.
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			isAsyncRunning = true;
			Log.i(toString(), "Starting refresh List");
			dialog.setTitle("Loading...");
			dialog.show();
			}
		
		/**
		 *activities to be done on the background process.
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... unused) {
			// Blocks this worker thread until the fetch returns.
			refreshList();
			Log.i(toString(), "Refreshing list in background...");
			return(null);
		}
		/**
		 * things to be done after doInBackground is executed
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
			@Override
			protected void onPostExecute(Void unused) {
				isAsyncRunning = false;
				// A fresh adapter is built on every refresh instead of notifying the old one, so
				// the list always reads the arrChatRooms assigned by the latest refresh.
				lv1.setAdapter(new MyCustomAdapter());
			dialog.dismiss(); //remove the progress dialog. 			
			}
	 }
 
    class MyCustomAdapter extends BaseAdapter {
		public int getCount() {
			// Only called once the adapter is installed in onPostExecute, by which time a refresh
			// has assigned arrChatRooms.
			return arrChatRooms.size();
		}
     
		public String getItem(int position) {
			return arrChatRooms.get(position);
		}
     
		public long getItemId(int position) {
			return position;
		}
     
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
                LayoutInflater inflater = getLayoutInflater();
                // Inflates a new row on every call and ignores convertView, so no row view is
                // reused.
                View row = inflater.inflate(R.layout.list_orange_room,
                       parent, false);
                final TextView textLabel = (TextView)row.findViewById(R.id.text);                
                final String strItem=arrChatRooms.get(position);
                textLabel.setText(strItem);
    			
                // The listener sits on the TextView itself, so tapping the label opens the room
                // through GotoRoom.
                textLabel.setOnClickListener(new View.OnClickListener() {
	                   public void onClick(View v) {
	                	   Log.i(toString(), "You Clicked the on click listener");
	                	   String strRoom=strItem;
	                	   Log.e(toString(), "Room :"+ strRoom);
						   
	                	   Toast.makeText(getApplicationContext(), "Opening "+ strRoom +"...",
						   Toast.LENGTH_SHORT).show();
						   
						   GotoRoom(strRoom);
	                   }          
                });
                
                return row;
		 }
      } //END BASE ADAPTER


 } //END CLASS
