/*
 * Background service that, from creation until destruction, polls a server every intDelay minutes
 * and turns the first entry of its JSON reply into a status-bar notification. onCreate reads the
 * user's email from the application object, builds the one Notification and Intent that every run
 * reuses, and then starts the timer. Each mainTask run posts the delay and email as a form, reads
 * the whole reply, parses it and notifies. The timer is static and is cancelled in onDestroy,
 * which stops further polls.
 */
package com.solvino.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatChecker extends Service{
	 /**
	  * Static, so it is shared by every instance of the service; onCreate replaces it and
	  * onDestroy cancels whichever timer was created last.
	  */
	 private static Timer timer;
	 private static final String TAG = "ChatChecker";
	 private static final int REQUEST_CODE = 0;// optional activity result code for later identification (pending intent)
	 private NotificationManager notificationManager;
	 private Notification notification;
	 private Context ctx;
	 private PendingIntent contentIntent;
	 Intent intent;
	 private String strLink="http://db.chatapp.example/oosapinboxchecker.php"; //path to the PHP file
	 private boolean blnRun = true; //test flag for running or not running
	 /**
	  * Sent to the server as the "delay" field and also sets the poll period; 15 gives 1000*60*15
	  * = 900000 ms between runs.
	  */
	 private int intDelay = 15; //delay in minutes
	 private String strEmail = "";

	//Updates the screen... pushes the toast to the bottom of the queue
	private final Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service cannot be bound and runs only as a started service.
		return null;
	}

	@Override
	public void onCreate() {
	    super.onCreate();
	    this.ctx = this; //set the context
	    timer = new Timer();
		//Set the email address
		final OosapVars gs=(OosapVars)getApplicationContext(); //get reference to the globals
		// The email is read once here, so a later change in the application object is not seen
		// until the service is created again.
		strEmail = gs.getEmail();
	    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    notification = new Notification(R.drawable.icon, "Oosap", System.currentTimeMillis());
	    // Tapping the notification opens Tabs; this same Intent is wrapped in a new PendingIntent
	    // on every run.
	    intent = new Intent(this,Tabs.class);
		//this schedules the timer, whose first run needs the notification above
		startService();

	}

	//
	private void startService(){
		/*
		 * First 0:   Time to wait before running the task for the first time
		 * Second 1000*60*(intDelay): Time in milliseconds between runs of the task
		 */
		 timer.scheduleAtFixedRate(new mainTask(), 0, 1000*60*intDelay);
	}

	/**
	 * Runs on the Timer's single worker thread, so the blocking HTTP call does not hold the main
	 * thread and two runs never overlap.
	 */
	private class mainTask extends TimerTask {
         public void run() {
        	 toastHandler.sendEmptyMessage(0);
        	 String result = "";
        	 InputStream is=null;
        	 Log.i(TAG, "Using name:" + strEmail + " Delay :" + intDelay);
        	 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
 	         nameValuePairs.add(new BasicNameValuePair("delay", String.valueOf(intDelay) ));
 	         nameValuePairs.add(new BasicNameValuePair("email", strEmail));
        	            try{
        	                    HttpClient httpclient = new DefaultHttpClient();
        	                    HttpPost httppost = new HttpPost(strLink);
        	                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        	                    HttpResponse response = httpclient.execute(httppost);

        	                    HttpEntity entity = response.getEntity();
        	                    is = entity.getContent();
        	            }catch(Exception e){
        	                    // On any failure here is stays null, so the next block throws as
        	                    // well and result stays the empty string.
        	                    Log.e(TAG, "Error in http connection "+e.toString());
        	            }
        	            //convert response to string
        	            try{
        	                    // Decodes the body as ISO-8859-1 and appends a newline after each
        	                    // line, so result is the whole body with line breaks turned into
        	                    // \n.
        	                    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
        	                    StringBuilder sb = new StringBuilder();
        	                    String line = null;
        	                    while ((line = reader.readLine()) != null) {
        	                            sb.append(line + "\n");
        	                    }
        	                    is.close();
        	                    result=sb.toString();
        	            }catch(Exception e){
    	                    Log.e(TAG, "Error converting result "+e.toString());
        	            }
        	 //parse json data
        	try{
        	            if (!result.equals(null))
        	            {
        	            	String strMessage="";
        	            	// An empty or non-array reply makes this constructor throw
        	            	// JSONException, and an empty array makes getJSONObject(0) throw;
        	            	// either way the error is logged and no notification is shown.
        	            	JSONArray jArray = new JSONArray(result);
        	            	JSONObject json_data = jArray.getJSONObject(0);
        	            	// Only the first element is used; for {"nickname":"n1","note":"hello"}
        	            	// the text becomes: n1 said "hello".
        	            	strMessage = json_data.getString("nickname")+" said \""+json_data.getString("note")+"\"";
        	                    contentIntent = PendingIntent.getActivity(ChatChecker.this, REQUEST_CODE, intent, 0);
        	                    notification.setLatestEventInfo(ChatChecker.this, "Oosap", strMessage, contentIntent);
        	                    // Notifying with the same id replaces the previous notification,
        	                    // so repeated polls do not stack new ones.
        	                    notificationManager.notify(R.id.NOTIFICATION_ID, notification);
        	                    notification.setLatestEventInfo(ChatChecker.this, strMessage, "Content text", contentIntent);
        	            }

        	    }catch(JSONException e){
        	            Log.e(TAG, "Error parsing data "+e.toString());
        	    }
	}
}



    @Override
    public void onDestroy() {

            super.onDestroy();

            if (timer != null){

                    // Stops future runs; a run already in progress finishes.
                    timer.cancel();

            }

    }


}
