/*
 * Activity, shown as a tab, that lists the user's own rooms and lets the user create, open, share
 * or remove them. With text in the field, the Send button records a new room name in strRoom and
 * offers to invite friends or enter the room; with empty input it just refreshes. Every refresh
 * runs refreshList on a background thread. If strRoom holds a pending name, refreshList stores it
 * through OosapDB and clears it; otherwise it reloads the room list, and onPostExecute then
 * rebuilds the adapter. Rows open a room on tap and offer invite or remove on long press.
 */
package com.solvino.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyRooms extends Activity
{

	private OosapVars gs;
	private ListView lv1;
	private String strEmail;
	private String strUserIcon;
	private String strNickName;
	/**
	 * Holds a room name that has been entered but not yet stored, and an empty string means
	 * nothing is pending. It is shared between the Send handler on the UI thread and refreshList
	 * on the worker thread.
	 */
	private String strRoom="";
	private Button butSend;
	private EditText etInput;
	protected static final String cnstLog ="Chat Rooms:";
	private static final String cnstMYROOMS="http://db.chatapp.example/oosapmyrooms.php";
    /**
     * Initialised from this instance's toString, so the tag names the activity object.
     */
    public final String LOG_TAG = this.toString();

    private static final String DEBUG_TAG = null;
	//Request Code to send an Email
    private static final int CNST_SEND_EMAIL=1;
    private static final String CNST_SET_ROOMS = "http://db.chatapp.example/oosapsetrooms.php";
    protected static final int MY_RESULT_1 = 0;
    protected static final int PICK_CONTACT = 0;
    private static final int CONTACT_PICKER_RESULT = 0;
    private static final String strDownloadURL="https://market.android.com/details?id=com.solvino.chat";
	ArrayAdapter<String> arrAdapter;
	private ArrayList<String> arrChatRooms;
    /**
     * Guards syncList so that only one AsyncRefresh is pending at a time.
     */
    private boolean isAsyncRunning = false;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.myrooms);

		etInput=(EditText)findViewById(R.id.etInput);
        butSend = (Button)findViewById(R.id.butSend);
        
        etInput.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {	
 			}
         });    
   	    //When the "Send" button is pressed
		butSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimmed, so input made only of spaces counts as empty and takes the refresh
				// branch.
				strRoom=etInput.getText().toString().trim();
				//If the You haven't entered anything, simply refresh Else create a new room
				if (strRoom.length()>0){
					Toast.makeText(getApplicationContext(), "Creating Room " + strRoom,
					Toast.LENGTH_SHORT).show();
					etInput.setText(null);
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard once the field has been cleared.
					imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
					// gs is assigned only in refreshList, so this relies on a refresh having
					// already run, as the one started from onCreate normally has.
					gs.setRoom(strRoom);
			        // Index 0 invites and index 1 opens the room; the dialog listener below relies
			        // on this order.
			        CharSequence[] items = {"Invite Friends to " +strRoom, "Go Directly to " + strRoom};

			        AlertDialog.Builder builder = new AlertDialog.Builder(MyRooms.this);
			        builder.setTitle("New Room Options");
			        builder.setItems(items, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int item) {
			            	// Either choice leads to the pending name being stored. GotoRoom calls
			            	// syncList directly, and returning from the invite chooser triggers
			            	// onResume, which calls syncList too.
			            	if (item==0)
			            	{
			            		inviteFriend(strRoom);	
			            	}else
			            	{
			            		GotoRoom(strRoom);	
			            	}
			            }
			        });
			        AlertDialog alert = builder.create();
			        alert.show();	
				} else 
				{
					Toast.makeText(getApplicationContext(), "Updating My Rooms...",
					Toast.LENGTH_SHORT).show();
					// With strRoom empty, this refresh reloads the list rather than inserting.
					syncList();
				}
			}
		});
		//Create and display in ListView
		lv1 = (ListView) findViewById(R.id.myRoomList);
        //Transparent cache colour hint
        lv1.setCacheColorHint(Color.TRANSPARENT);
        //Removes dividing line list_divider
        lv1.setDivider(null);
        
        // First refresh. onResume, which follows onCreate, then finds isAsyncRunning already true
        // because execute ran onPreExecute synchronously, so only one fetch starts.
        syncList();
        lv1.setTextFilterEnabled(true);
	}
    
	private void syncList(){
		if (isAsyncRunning == false){
		new AsyncRefresh(MyRooms.this).execute();
		}
	}
	@Override
	public void onResume()
		{
		super.onResume();
		syncList();
		}
	
	/**
	 * method to refresh the list of rooms
	 * 
	 * If a new room name is pending, it is stored in the database; otherwise
	 * the user's rooms are loaded from the database.
	 */
	private void refreshList ()
	{
		//Getting the user's values from the globals.
		gs=(OosapVars)getApplicationContext(); //get reference to the globals
		strEmail=gs.getEmail();
		strUserIcon=gs.getUserIcon();
		strNickName=gs.getNickName();
		OosapDB mOosapDB =new OosapDB();
		// Example: after the user sends "Books", strRoom is "Books", so this refresh inserts it
		// and resets strRoom to empty. arrChatRooms is left unchanged, so the new room appears
		// only at the next refresh.
		if (strRoom.length()>0){
			// Passing null as the fifth argument is the only difference between this store and the
			// remove call in the long-press menu, which passes "N".
			mOosapDB.insert(strEmail, strNickName, strUserIcon, strRoom, null,CNST_SET_ROOMS );
			Log.i("Insert", strEmail+strRoom+CNST_SET_ROOMS);
			strRoom="";
			}else{
				//populate all the chat rooms for users
				arrChatRooms = mOosapDB.getChatRooms(strEmail, cnstMYROOMS,null);
				// An empty result gets one placeholder row so the list is never blank; tapping it
				// opens a room of that name like any other row.
				if( (arrChatRooms.isEmpty()) ||  arrChatRooms.equals(null)){
					arrChatRooms.add("Start a New Room");
					}
			}
	}
   
    /**
     * Stores the room in the application object and starts a refresh so any pending name is saved.
     * It then switches the parent tab host to tab 1.
     */
    public void GotoRoom(String strRoom) {
		Toast.makeText(getApplicationContext(), "Opening "+ strRoom +"...",
		Toast.LENGTH_SHORT).show();
		gs.setRoom(strRoom);
		syncList();
		TabActivity ta = (TabActivity)getParent();
    	ta.getTabHost().setCurrentTab(1);
    }
    private void inviteFriend(String strRoom)
    {
		Intent i = new Intent(Intent.ACTION_SEND);
	    i.setType("text/plain");
	    // The recipient is empty, so the user fills in the address in the mail app.
	    i.putExtra(Intent.EXTRA_EMAIL  , new String[]{""});
	    i.putExtra(Intent.EXTRA_SUBJECT, "Welcome to Oosap Chat! " + strNickName + " has invited you to "+ strRoom);
	    i.putExtra(Intent.EXTRA_TEXT   , "Oosap is an easy way to chat with your existing and new friends. http://www.chatapp.example \n\n"
	    		+ "Step 1: Download Oosap: "+ strDownloadURL +"\n"
	    		+ "Step 2: Launch Oosap and go to the All Rooms tab\n"
	    		+ "Step 3: Type " + strRoom + " in the search to find and click the room"
	    		
	    );
	    try {
	        // Wraps the send intent in a chooser so the user picks the app; coming back from it
	        // fires onResume and thus a refresh.
	        startActivityForResult(Intent.createChooser(i, "Send mail..."),CNST_SEND_EMAIL);
	    } catch (ActivityNotFoundException ex) {
	        Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
	    } 
    }

    public class AsyncRefresh extends AsyncTask<Void, String, Void> {
		private Context context;
		ProgressDialog dialog; // progress dialog to show user that the list is loading.
	
	//public constructor class
	public AsyncRefresh(Context cxt) {
		context = cxt;
		// The dialog is bound to the passed Activity context and created here so that onPreExecute
		// can show it.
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
		// Depending on strRoom, this either stores a pending room or reloads arrChatRooms.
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
		lv1.setAdapter(new MyCustomAdapter());
		dialog.dismiss(); //remove the progress dialog. 	
		// Cleared last, after the adapter is in place, so syncList can start a new refresh only
		// once this one has been shown.
		isAsyncRunning = false;
		}
 }    
    
    class MyCustomAdapter extends BaseAdapter {
     
		public int getCount() {
			// arrChatRooms is assigned only in the reload branch of refreshList, so the count
			// reflects the last reload and not any room inserted since.
			return arrChatRooms.size();
		}
     
		public String getItem(int position) {
			return null;
		}
     
		public long getItemId(int position) {
			return position;
		}
     
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
                LayoutInflater inflater = getLayoutInflater();
                // Inflates a new row on every call and ignores convertView.
                View row = inflater.inflate(R.layout.list_green_room,parent, false);
                final TextView textLabel = (TextView)row.findViewById(R.id.text);              
                final String strItem=arrChatRooms.get(position);
                textLabel.setText(strItem);
                textLabel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                	   Log.i(LOG_TAG, "You Clicked the on click listener");
                	   String strRoom=strItem;
                	   Log.e(LOG_TAG, "Room :"+ strRoom);
                	   Toast.makeText(getApplicationContext(), "Opening "+ strRoom +"...",
					   Toast.LENGTH_SHORT).show();
					   GotoRoom(strRoom);
                   }          
                });
                // A long press on the label opens a menu to invite friends to this row's room or
                // to remove it.
                textLabel.setOnLongClickListener(new View.OnLongClickListener() {
                	public boolean onLongClick(View v) {
                	    final CharSequence[] items = {"Invite Friends to " +strItem, "Remove " +strItem};
                
                		AlertDialog.Builder builder = new AlertDialog.Builder(MyRooms.this);
                        builder.setTitle("My Room Options");
                        builder.setIcon(R.drawable.icon);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                Toast.makeText(getApplicationContext(), items[item], Toast.LENGTH_SHORT).show();
	    	            	    // The choice is matched by label text rather than by index. The
	    	            	    // two labels differ in their prefixes, so exactly one branch runs.
	    	            	    if (items[item].equals(items[0]))
	    	            	    {
	    	            	    	inviteFriend(strItem);
	    	            	    	
	    	            	    }
	    	            	    if (items[item].equals(items[1]))
	    	            	    {
	    	            	    	//Delete Room
	    	            	    	OosapDB mOosapDB =new OosapDB();
	    	            	    	// Same call as the create path but with "N" as the fifth
	    	            	    	// argument. The following syncList reloads the list unless a
	    	            	    	// refresh is already pending, or inserts instead if strRoom
	    	            	    	// still holds a name.
	    	            	    	mOosapDB.insert(strEmail, strNickName, strUserIcon, strItem, "N",CNST_SET_ROOMS);
	    	            	    	syncList();
	    	            	    }
                            }
                        });

                        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                	   
                        AlertDialog alert = builder.create();
                        alert.show();
						// Returning true consumes the long press, so the label's click listener
						// does not also fire.
						return true;
                	}          
                });
                              
                return row;
		 }
      } //END BASE ADAPTER
} //END CLASS
