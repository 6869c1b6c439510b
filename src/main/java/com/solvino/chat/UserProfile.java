/*
 * Lets the user view and edit their chat profile. onCreate loads every value from the
 * application-wide OosapVars object into spinners, check boxes and text fields, and listeners copy
 * each later change into matching fields of the activity. The save button and the close image both
 * start ImageUploadTask, which sends the profile through OosapDB, posts the chosen picture as a
 * JPEG, then writes everything to OosapVars and the default SharedPreferences; onStop repeats the
 * server update and the local save. Picking a picture goes through the system chooser,
 * onActivityResult, getPath and decodeFile, which leaves a downsampled bitmap for the upload task.
 * Network location fixes are geocoded on a background thread, and GeocoderHandler fills the
 * location field only while it is empty.
 */
package com.solvino.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class UserProfile extends Activity {
	private static final String CNST_UPDATE_PROFILE = "https://db.chatsite.example/oosapupdateprofile.php";
	private static final int PICK_IMAGE = 1;

	private LocationManager locationManager;	
	private LocationListener locationListener;
	private Spinner spSex;
	private Spinner spSeekSex;
	private Spinner spAge;
	private Spinner spHeight;
	private Spinner spSeekMinAge;
	private Spinner spSeekMaxAge;
	/**
	 * These hold spinner positions rather than decoded values. Listeners keep them current, and
	 * saveSettings re-reads them from the spinners. Age is a zero-based position, so
	 * uploadSettings sends intAge+1 (position 0 goes out as 1), while saveSettings stores the raw
	 * position.
	 */
	private int intSeekingSex;
	private int intAge;
	private int intHeight;
	private int intSeekingMinAge;
	private int intSeekingMaxAge;
	private int intSex;
	private EditText edNickName;
	private EditText edAboutMe;
	private EditText edLocation;
	private EditText edPhone;
	/**
	 * Boxed flags loaded from OosapVars and updated by the check box listeners. setChecked and
	 * putBoolean unbox them, so each must be assigned before those calls.
	 */
	private Boolean blnSmoke;
	private Boolean blnDrink;
	private Boolean blnPets;
	private Boolean blnKids;
	private String strEmail = "";
	private String strNickName = "";
	private String strAboutMe = null;
	private String strLocation = null;
	private String strPhoneNumber = null;

	private final static int SELECT_PICTURE = 1;
	/**
	 * Device path of the profile picture. An empty string means no picture, and onCreate then
	 * shows the default drawable. The path is stored in OosapVars and preferences and is also sent
	 * with the profile.
	 */
	String	strUserImage = "";
	/**
	 * Only jpgPattern is read. It is the extension of the uploaded file name, because the bitmap
	 * is always re-encoded as JPEG.
	 */
	String gifPattern = ".gif";
	String jpgPattern = ".jpg";
	String jpegPattern = ".jpeg";
	String pngPattern = ".png";
	private ImageView imgView;
	/**
	 * Downsampled image produced by decodeFile; the upload task posts it only when it is non-null.
	 */
	private Bitmap bitmap;
	private Button upload;
	/**
	 * Progress dialog shown when an upload starts and dismissed by the task, on failure or in
	 * onPostExecute.
	 */
	private ProgressDialog dialog;
	 
	// On Create, Called To create this activity
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprofiledialog);
				
		// The application object doubles as the shared profile store that this screen reads from
		// here and writes back to in saveSettings.
		OosapVars gs = (OosapVars)getApplicationContext();
		
		strEmail			=	gs.getEmail();
		strNickName			=	gs.getNickName();
		Button butCancel 	= 	(Button)findViewById(R.id.butCancel);
		butCancel.setOnClickListener(new View.OnClickListener(){
		                public void onClick(View v) {
		                        finish();                       
		                }});
		
		ImageView ivClose 	= 	(ImageView)findViewById(R.id.close);
		// The close image does not simply finish. It runs the same upload as the save button, so
		// the activity closes only after the task completes without error.
		ivClose.setOnClickListener(new View.OnClickListener(){
		                public void onClick(View v) {
		                	 dialog = ProgressDialog.show(UserProfile.this, "Uploading", "Please wait...", true);
		     			    new ImageUploadTask().execute();
		                }});
		
		imgView  		= (ImageView)findViewById(R.id.ivUserImage);
		strUserImage = gs.getUserImage();
	  	// gs.getUserImage() must not return null here. A non-empty path is decoded straight into
	  	// imgView.
	  	if (!strUserImage.equals("")){
	  	 	decodeFile(strUserImage);
	  	}
	  	else
	  	{
	  		imgView.setBackgroundResource(R.drawable.userguy);
	  	}
	  	upload	= (Button)findViewById(R.id.butSave)	;

		intHeight = gs.getHeight();
		spHeight = (Spinner) findViewById(R.id.spHeight);
		// The stored integer is used directly as the spinner position, so it must be a valid index
		// into that spinner's entries; the same holds for the spinners below.
		spHeight.setSelection(intHeight);
		spHeight.setOnItemSelectedListener(
			    new AdapterView.OnItemSelectedListener() {
			        public void onItemSelected(
			                AdapterView<?> parent, View view, int position, long id) { 
			        	intHeight = position;
			        }
			        public void onNothingSelected(AdapterView<?> parent) {
			            // Do nothing.
			        }
			    });
					

		intSeekingSex = gs.getSeekingSex();
		intSeekingMinAge = gs.getSeekingMinAge();
		intSeekingMaxAge = gs.getSeekingMaxAge();
		spSeekSex = (Spinner) findViewById(R.id.spSeekingSex);
		spSeekSex.setSelection(intSeekingSex);
		spSeekSex.setOnItemSelectedListener(
			    new AdapterView.OnItemSelectedListener() {
			        public void onItemSelected(
			                AdapterView<?> parent, View view, int position, long id) { 
			        	intSeekingSex = position;
			        }
			        public void onNothingSelected(AdapterView<?> parent) {
			            // Do nothing.
			        }
			    });
        
        //Sex
        intSex = gs.getSex();
        spSex = (Spinner) findViewById(R.id.spSex);
        spSex.setSelection(intSex);
        spSex.setOnItemSelectedListener(
        	    new AdapterView.OnItemSelectedListener() {
        	        public void onItemSelected(
        	                AdapterView<?> parent, View view, int position, long id) { 
        	        	intSex = position;
        	        }
        	        public void onNothingSelected(AdapterView<?> parent) {
        	            // Do nothing.
        	        }
        	    });
        
        intAge = gs.getAge();
        spAge = (Spinner) findViewById(R.id.spAge);
        spAge.setSelection(intAge);
        spAge.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(
                        AdapterView<?> parent, View view, int position, long id) { 
                	intAge = position;
                }
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing.
                }
            });
        
        
        //AboutMe
        strAboutMe = gs.getAboutMe();
        edAboutMe = (EditText)findViewById(R.id.edAboutMe);
        edAboutMe.setText(strAboutMe);
        // These click listeners do nothing. Text edits are not mirrored as the user types;
        // uploadSettings and saveSettings read each EditText when they run.
        edAboutMe.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v)
			{
			}});
    	
		//Location
  		strLocation = gs.getLocation();
		edLocation = (EditText)findViewById(R.id.edLocation);
		edLocation.setText(strLocation);
	  	edLocation.setOnClickListener(new Button.OnClickListener() {
  			public void onClick(View v)
  			{
  			}});
    			
        //Phone Number
    	strPhoneNumber = gs.getPhoneNumber();
		edPhone = (EditText)findViewById(R.id.edPhone);
		edPhone.setText(strPhoneNumber);
	  	edPhone.setOnClickListener(new Button.OnClickListener() {
  			public void onClick(View v)
  			{
  			}});
        
	  	//nick name
	  	edNickName = (EditText)findViewById(R.id.edNickName);
		edNickName.setText(strNickName);
	  	edNickName.setOnClickListener(new Button.OnClickListener() {
  			public void onClick(View v)
  			{
  			}});	
        
	  	//Smoke 
		CheckBox chkBox = (CheckBox)findViewById(R.id.chSmoke);
		 // The value must be loaded before setChecked, which unboxes it.
		 blnSmoke = gs.isSmoke();
		
		chkBox.setChecked(blnSmoke);
	  	chkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
  			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {								
  				blnSmoke = isChecked;							
  			}});

	  	
	  	//Drink
		chkBox = (CheckBox)findViewById(R.id.chDrink);
		 blnDrink = gs.isDrink();
		chkBox.setChecked(blnDrink);
	  	chkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
  			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {								
  				blnDrink = isChecked;							
  			}});
        
	  	//Pets
		chkBox = (CheckBox)findViewById(R.id.chPets);
		 blnPets = gs.isPets();
		chkBox.setChecked(blnPets);
	  	chkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
  			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {								
  				blnPets = isChecked;							
  			}});
        
	  	//Kids
		chkBox = (CheckBox)findViewById(R.id.chkids);
		 blnKids = gs.isKids();
		chkBox.setChecked(blnKids);
	  	chkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
  			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {								
  				blnKids = isChecked;							
  			}});
	  	
	  	
		// Opens a chooser for any image content. The pick returns to onActivityResult under
		// SELECT_PICTURE. A failure to start, such as no app able to handle the intent, is shown
		// as a toast.
		imgView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				try {
				    Intent intent = new Intent();
		            intent.setType("image/*");
		            intent.setAction(Intent.ACTION_GET_CONTENT);
		            startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_PICTURE);
						    			    
		            
					}catch (Exception e) {
						Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
						Log.e(e.getClass().getName(), e.getMessage(), e);
					}
				}
			});
  			
		// The task updates the profile and uploads the picture off the UI thread, so the dialog is
		// shown first and stays up until the task ends.
		upload.setOnClickListener(new View.OnClickListener(){
  			public void onClick(View v)
  			{
  				 dialog = ProgressDialog.show(UserProfile.this, "Uploading", "Please wait...", true);
  			    new ImageUploadTask().execute();
   			}});


		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// Fixes come from the network provider at most every 30000 ms or after 10 m of movement.
		// Each fix starts a new geocoding thread. The listener is kept in a field so onDestroy can
		// unregister this exact object.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000, 10, locationListener = new LocationListener()
		{
			public void onLocationChanged(Location location)
			{
				getAddressFromLocation(location,UserProfile.this, new GeocoderHandler());
			}
			public void onProviderDisabled(String provider) {}
			public void onProviderEnabled(String provider) {}
			public void onStatusChanged(String provider, int status, Bundle extras) {}
		});
	}

	 /**
	  * Runs on every stop, including the one that follows finish() from the upload task. So after
	  * a successful save the profile is sent and stored a second time. The server update comes
	  * first, and it refreshes the text fields that saveSettings then stores.
	  */
	 @Override
	 protected void onStop(){
	    super.onStop();

		 //Save settings to server
		 uploadSettings();

        //Save settings to Android
        saveSettings();
	 }

	 @Override
	 protected void onDestroy(){
		super.onDestroy();
		// Matches the registration in onCreate; without it, location fixes would keep arriving for
		// a finished activity.
		locationManager.removeUpdates(locationListener);
	 }

	 /**
	  * Called from onStop on the UI thread and from the upload task's background thread. It
	  * re-reads the four text fields, but spinner and check box values come from the fields the
	  * listeners maintain.
	  */
	 private void uploadSettings(){
         //Save settings to server, with the text as the fields show it now
         strNickName = edNickName.getText().toString();
         strLocation = edLocation.getText().toString();
         strPhoneNumber = edPhone.getText().toString();
         strAboutMe = edAboutMe.getText().toString();
         OosapDB mOosapDB	= new OosapDB();
         // Every argument is positional and several neighbouring ones share a type (the ints and
         // the strings), so the order must match OosapDB.updateProfile exactly; a swap would still
         // compile.
         mOosapDB.updateProfile(
                 strEmail,
                 strNickName,
                 strUserImage,
                 blnSmoke,
                 blnDrink,
                 blnPets,
                 blnKids,
                 intAge+1,
                 intSex
                 ,intSeekingSex,
                 intHeight,
                 strLocation,
                 strPhoneNumber,
                 intSeekingMinAge,
                 intSeekingMaxAge,
                 strAboutMe
                 ,CNST_UPDATE_PROFILE);
     }

     /**
      * Writes each value to OosapVars and to the default SharedPreferences, mostly under "saved…"
      * keys (the image path uses "strUserImage"). Spinners are read directly here, so the stored
      * values are current even if a listener never fired. An exception skips commit, losing every
      * preference write, though the OosapVars setters called before it have already taken effect.
      */
     private void saveSettings(){
	 	try{
			OosapVars gs = (OosapVars)getApplicationContext();
	 		//Save setting to disk
		  	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("savedEmail", strEmail);
			strNickName = edNickName.getText().toString();
			gs.setNickName(strNickName);
			editor.putString("savedNickName", strNickName);
			// Room, notify flag and user icon are not edited on this screen but are rewritten from
			// OosapVars, so the saved preferences match the current app state.
			editor.putString("savedLastRoom", gs.getRoom());
			editor.putBoolean("savedNotify", gs.isNotifyActive());
			Log.i(this.toString(), "Saving user Icon..." + gs.getUserIcon());
			editor.putString("savedUserIcon", gs.getUserIcon());			
			gs.setSmoke(blnSmoke);
			gs.setDrink(blnDrink);
			gs.setPets(blnPets);
			gs.setKids(blnKids);
			editor.putBoolean("savedSmoke", blnSmoke);
			editor.putBoolean("savedDrink", blnDrink);
			editor.putBoolean("savedPets", blnPets);
			editor.putBoolean("savedKids", blnKids);

			 //Sex
			intSex = spSex.getSelectedItemPosition();
			gs.setSex(intSex);
			editor.putInt("savedSex", intSex);
				
			////////////////////////
			// Seeking Sex
			////////////////////////
			intSeekingSex = spSeekSex.getSelectedItemPosition();
			gs.setSeekingSex(intSeekingSex);
			editor.putInt("savedSeekingSex", intSeekingSex);
		
			 //Age
			intAge = spAge.getSelectedItemPosition();
			gs.setAge(intAge);
			editor.putInt("savedAge", intAge);
			
			//Height
			intHeight = spHeight.getSelectedItemPosition();
			// A height position above 48 is stored as 0. For example, 49 becomes 0 and 48 is kept.
			// Only the local copy is affected; the value uploadSettings sent earlier came from the
			// listener.
			if (intHeight > 48) intHeight = 0;
			gs.setHeight(intHeight);
			editor.putInt("savedHeight", intHeight);
			
	  		//User Image
			gs.setUserImage(strUserImage);
			editor.putString("strUserImage", strUserImage);
			
			//Save Location
			strLocation = edLocation.getText().toString();
			gs.setLocation(strLocation);
			editor.putString("savedLocation", strLocation);

			//Save Phone#
			strPhoneNumber = edPhone.getText().toString();
			gs.setPhoneNumber(strPhoneNumber);
			editor.putString("savedPhone", strPhoneNumber);
			
			//Save AboutMe
			strAboutMe = edAboutMe.getText().toString();
			gs.setAboutMe(strAboutMe);
			editor.putString("savedAboutMe", strAboutMe);
			
			// commit applies all the puts together, so nothing reaches disk if anything above
			// throws.
			editor.commit();	
    		
    	}catch (Exception e){
    		Log.i(this.toString(), "Error Saving Preferences");
    	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) {
		case SELECT_PICTURE:        	        	 
			
			// A cancelled pick leaves strUserImage and bitmap as they were.
			if (resultCode == RESULT_OK) {
				Uri selectedImageUri = data.getData();
				// Cleared first so a pick whose path cannot be resolved leaves no earlier path
				// behind. That case also clears bitmap, so no picture is uploaded.
				strUserImage = null;
				try{
				String filemanagerstring = selectedImageUri.getPath();
				// The file path from the MediaStore DATA column is preferred. If it is missing,
				// the URI's own path component is used, which for file URIs is the file path.
				String selectedImagePath = getPath(selectedImageUri);

				Log.i("Log","selectedImagePath"+selectedImagePath);

				if (selectedImagePath != null) {
					strUserImage = selectedImagePath;
				} else if (filemanagerstring != null) {
					strUserImage = filemanagerstring;
				} else {
					Toast.makeText(getApplicationContext(), "Unknown path",
							Toast.LENGTH_LONG).show();
					Log.e("Bitmap", "Unknown path");
				}

				Log.i("Log","strUserImage"+strUserImage);
				if (strUserImage != null) 
				{
					decodeFile(strUserImage);					
				} else {
					bitmap = null;
				}
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Internal error",
							Toast.LENGTH_LONG).show();
					Log.e(e.getClass().getName(), e.getMessage(), e);
				}
			}

			break;
		}

	}

	
	/**
	 * Queries the URI for the MediaStore DATA column and returns the first row's value. It returns
	 * null if there is no cursor, no such column or no rows. managedQuery ties the cursor to the
	 * activity's lifecycle, which is why it is not closed here.
	 */
	public String getPath(Uri uri) 
	{
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);	
		String path =null;
		if(cursor!=null)
		{
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0 && cursor.moveToFirst())
				path= cursor.getString(column_index);
		}	
		return path;
	}
	
	
	/**
	 * Decodes in two passes. The first reads only the dimensions; the scale then doubles while
	 * either side is at least 600. For example, 2400x1800 halves to 1200x900, then 600x450, then
	 * 300x225, giving inSampleSize 8. An unreadable file reports -1 sizes, so the scale stays 1
	 * and a null bitmap is set.
	 */
	public void decodeFile(String strUserImage) {

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		int REQUIRED_SIZE = 600;
		
		o.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(strUserImage, o);
		
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		int scale = 1;

		while (true) {
			if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		Log.i("Scaling","Bitmap inSample is ...+++"+scale);

		// decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(strUserImage, o2);
		imgView.setImageBitmap(bitmap);
		
	}
	
	/**
	 * Geocoding can block on the network, so it runs on a new thread. The result goes to the
	 * handler as what=1 with an "address" string, or what=0 otherwise. The finally block sends the
	 * message even when the lookup throws.
	 */
	public static void getAddressFromLocation(final Location location,final Context context, final Handler handler)
	{
		Thread thread = new Thread() {
			@Override
	        public void run() {
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			String result = null;
			try {
				List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (list != null && list.size() > 0)
				{
					Address address = list.get(0);
					// sending back first address line and locality
					result = address.getAddressLine(0) + ", " + address.getLocality();
				}
			}catch (IOException e){
				Log.e(this.toString(), "Impossible to connect to Geocoder", e);
			}finally{
				Message m = Message.obtain();
				m.setTarget(handler);
				if (result != null)
				{
					m.what = 1;
					Bundle b = new Bundle();
					b.putString("address",result);
					m.setData(b);
				}else m.what = 0;
				m.sendToTarget();
			}
			}};
			thread.start();
	}
	
	/**
	 * Created in onLocationChanged, which runs on the main looper, so handleMessage also runs
	 * there and may touch edLocation. Text already in the field is never overwritten.
	 */
	private class GeocoderHandler extends Handler
	{
		@Override
		public void handleMessage(Message message)
		{
			String result;
			switch (message.what){
				case 1: Bundle bundle = message.getData(); result = bundle.getString("address"); break;
				default: result = null; break;
			}
			if (result != null && edLocation.length() == 0) edLocation.setText(result);
		}
	}
	
	 /**
	  * doInBackground does the network work. onPostExecute then runs on the UI thread, dismisses
	  * the dialog, saves locally and closes the screen unless an exception was recorded in error.
	  */
	 class ImageUploadTask extends AsyncTask<Void, Void, String> {
		 private Exception error;

		 @Override
		 protected String doInBackground(Void...unused)
			{
				String sResponse = null;
			    try{
			    
			    //Save our updated preferrence
			    uploadSettings();
				// Without a bitmap no request is made, sResponse stays null and the task still
				// counts as a success.
				if (bitmap != null) {
						HttpClient httpClient = new DefaultHttpClient();
						HttpContext localContext = new BasicHttpContext();
						HttpPost httpPost = new HttpPost("https://db.chatsite.example/uploader.php");
								
						MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

						// Compress image by Bitmap class to improve upload performace					
				          ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
				          // The downsampled bitmap is re-encoded as JPEG at quality 25 of 100 to
				          // shrink the upload.
				          bitmap.compress(Bitmap.CompressFormat.JPEG, 25, bos ); 
				          byte[] data = bos.toByteArray(); 						  					
						  					  	
						  // The part's file name is the user's email plus ".jpg", and the email is
						  // also sent as the "name" field, so the upload is keyed by the email.
						  entity.addPart("uploadedfile",new ByteArrayBody(data,strEmail+jpgPattern));
						  entity.addPart("name", new StringBody(strEmail));
						  entity.addPart("tmp_name", new StringBody("tmp"));
						  entity.addPart("tmp_name", new StringBody("tmp"));
						  httpPost.setEntity(entity);
													  						  
						  HttpResponse response = httpClient.execute(httpPost,localContext);
						  BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
							
						  // Only the first line of the reply is read, and it becomes the task's
						  // result.
						  sResponse = reader.readLine();
						  reader.close();
						  httpClient.getConnectionManager().shutdown();
				}//if bitmap
			    }catch (Exception e) {
					error = e;
					if (dialog.isShowing()) dialog.dismiss();
					Log.e(e.getClass().getName(), e.getMessage(), e);
				}
			    return sResponse;
			}

			@Override
			protected void onProgressUpdate(Void... unused) {
		
			}

			@Override
			protected void onPostExecute(String sResponse) {	
				if (dialog.isShowing()) dialog.dismiss();	
				// The local save runs even after a failed upload. On error the screen stays open
				// so the user can retry. On success finish() leads to onStop, which sends and
				// saves the profile again.
				saveSettings();
				if (error != null) {
					Toast.makeText(getApplicationContext(), "Upload failed, please try again", Toast.LENGTH_LONG).show();
					return;
				}
				finish();
			}
	 }			
}
