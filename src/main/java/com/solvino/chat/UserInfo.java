/*
 * Shows another user's profile read-only and lets the viewer open a text message to that user's
 * phone number. onCreate reads each profile value from the launching intent's extras as a string,
 * parses ages, sizes and flags, and loads them into the spinners, text fields and check boxes,
 * which it then makes unclickable. The save button and the close image both just finish the
 * activity. getPath resolves a media content URI to a file path, and decodeFile loads that file as
 * a reduced bitmap into the image view that onCreate looked up, so onCreate must run before
 * decodeFile.
 */
package com.solvino.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

public class UserInfo extends Activity {
	private static final String CNST_UPDATE_PROFILE = "http://db.chatserver.example/oosapupdateprofile.php";
	public ImageLoader imageLoader;
	private EditText edAboutMe;
	private EditText edLocation;
	private EditText edPhone;
	private EditText edNickName;
	private ProgressDialog dialog;
	// creating variables to save my form inputs at startup.
	private String strEmail = "";
	private Boolean blnSmoke;
	private Boolean blnDrink;
	private Boolean blnPets;
	private Boolean blnKids;
	private String strNickName = "";
	private String strAboutMe = null;
	private String strLocation = null;
	private String strPhoneNumber = null;
	private int intSeekingMaxAge = 0;
	private int intSeekingMinAge = 0;
	private int intHeight = 0;
	private int intSex = 0;
	private int intSeekingSex = 0;
	private int intAge = 0;
	private LocationManager locationManager;
	private Spinner spSex;
	private Spinner spSeekSex;
	private Spinner spSeekMinAge;
	private Spinner spSeekMaxAge;
	private Spinner spHeight;
	private Spinner spAge;
	String strUserImage = "";
	String gifPattern = ".gif";
	String jpgPattern = ".jpg";
	String jpegPattern = ".jpeg";
	String pngPattern = ".png";
	private Activity activity;
	private Button butSave;
	private ImageView imgView;
	private Bitmap bitmap;
	private static final int PICK_IMAGE = 1;
	private static final int SELECT_PICTURE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfodialog);

		imageLoader = new ImageLoader(this);
		OosapVars gs = ((OosapVars) getApplicationContext());
		strEmail = gs.getEmail();
		// read the profile values for the form inputs from the intent extras.

		Bundle extras = getIntent().getExtras();

		strUserImage = extras.getString("image");
		strLocation = extras.getString("location");
		// The age extra is stored minus one so that it can serve as a zero-based spinner position,
		// so "30" selects index 29. Every numeric extra must hold digits, or Integer.valueOf
		// throws NumberFormatException.
		intAge = Integer.valueOf(extras.getString("age")).intValue() - 1;
		strNickName = extras.getString("nickname");
		strAboutMe = extras.getString("about");
		strPhoneNumber = extras.getString("phone");
		intHeight = Integer.valueOf(extras.getString("height"));
		intSex = Integer.valueOf(extras.getString("sex"));
		intSeekingSex = Integer.valueOf(extras.getString("seekingsex"));
		// Boolean.valueOf is true only for "true" in any letter case, and false for anything else
		// including null, so none of the four flags can stay null when unboxed by setChecked
		// below.
		blnSmoke = Boolean.valueOf(extras.getString("smoke"));
		blnDrink = Boolean.valueOf(extras.getString("drink"));
		blnKids = Boolean.valueOf(extras.getString("kids"));
		blnPets = Boolean.valueOf(extras.getString("pets"));
		// The "image" extra must be present, because calling toString on a null value throws here.
		Log.i("image", strUserImage.toString());
		imgView = (ImageView) findViewById(R.id.ivUserImage);

		butSave = (Button) findViewById(R.id.butSave);
		butSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView ivClose = (ImageView) findViewById(R.id.close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// disable spinners that user should not be able to change from other
		// peoples profile
		if (intHeight > 48)
			intHeight = 0;
		// A height index above 48 falls back to position 0 before it is selected, so a stored
		// height of 60 shows the first entry.
		spHeight = (Spinner) findViewById(R.id.spHeight);
		spHeight.setSelection(intHeight);
		spHeight.setClickable(false);
		spSeekSex = (Spinner) findViewById(R.id.spSeekingSex);
		spSeekSex.setSelection(intSeekingSex);
		spSeekSex.setClickable(false);
		spSex = (Spinner) findViewById(R.id.spSex);
		spSex.setSelection(intSex);
		spSex.setClickable(false);
		spAge = (Spinner) findViewById(R.id.spAge);
		spAge.setSelection(intAge);
		spAge.setClickable(false);
		edAboutMe = (EditText) findViewById(R.id.edAboutMe);
		edAboutMe.setText(strAboutMe);
		edAboutMe.setClickable(false);
		edLocation = (EditText) findViewById(R.id.edLocation);
		edLocation.setText(strLocation);
		edLocation.setClickable(false);
		edPhone = (EditText) findViewById(R.id.edPhone);
		edPhone.setText(strPhoneNumber);
		// The phone field is the only one that gets a click action; the others stay display-only.
		edPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// open the messaging app for the shown phone number
			 Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			 smsIntent.setData(Uri.parse("sms:" + strPhoneNumber));
       startActivity(smsIntent);		
			}			
		});
		edNickName = (EditText) findViewById(R.id.edNickName);
		edNickName.setText(strNickName);
		edNickName.setClickable(false);
		
		CheckBox chSmoke = (CheckBox) findViewById(R.id.chSmoke);
		chSmoke.setChecked(blnSmoke);
		chSmoke.setClickable(false);
		CheckBox chDrink = (CheckBox) findViewById(R.id.chDrink);
		chDrink.setChecked(blnDrink);
		chDrink.setClickable(false);
		CheckBox chPets = (CheckBox) findViewById(R.id.chPets);
		chPets.setChecked(blnPets);
		chPets.setClickable(false);
		CheckBox chKids = (CheckBox) findViewById(R.id.chkids);
		chKids.setChecked(blnKids);
		chKids.setClickable(false);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns the file path from the media DATA column of the cursor's first row, or null when the
	 * query gives no cursor, no such column or no row.
	 */
	public String getPath(Uri uri) {
		String path = null;

		String[] projection = { MediaStore.Images.Media.DATA };
		// managedQuery hands the cursor to the activity to manage, which is why it is never closed
		// in this method.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			// here you get the path of the file or the media data
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0 && cursor.moveToFirst())
				path = cursor.getString(column_index);
		}

		return path;
	}

	public void decodeFile(String strUserImage) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass with inJustDecodeBounds reads only outWidth and outHeight and allocates
		// no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strUserImage, options);

		// Find the correct scale value. It should be the power of 2.

		final int REQUIRED_SIZE = 600;

		int width_tmp = options.outWidth, height_tmp = options.outHeight;
		int scale = 1;
		// The loop halves both sides and doubles scale until both are under 600. For 2400 by 1800
		// it gives 1200 by 900 (scale 2), then 600 by 450 (scale 4, since 600 is not under 600),
		// then 300 by 225 (scale 8).
		while (true) {
			if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;

		}

		Log.i("Scaling", "Bitmap inSample is ...+++" + scale);

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// The second pass decodes the real pixels with that power-of-two inSampleSize, so the 2400
		// by 1800 example loads as about 300 by 225.
		o2.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(strUserImage, o2);
		imgView.setImageBitmap(bitmap);

	}

}
