/*
 * Keeps the user's account, chat and profile settings in memory for the whole process as the app's
 * Application object, which any component can reach through the application context and cast to
 * this class. onCreate fills every field once at startup. The e-mail first comes from UserName,
 * then each value is read from the default shared preferences, falling back to a built-in default
 * when its key is absent. The setters change only the in-memory copy. Nothing in this class writes
 * preferences back, so a value set here is lost at process exit unless other code saves it.
 */
package com.solvino.chat;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class OosapVars extends Application {
	private static final String PREFS_NAME = "OosapPrefs";
	/**
	 * Placeholder held only until onCreate replaces it with the resolved e-mail.
	 */
	private String strEmail = "SampleDev";
	private String strRoom = "";
	private String strNickName = "";
	private String strUserIcon;
	private String strUserImage;
	/**
	 * Wrapper type, so callers that unbox it get true before onCreate, not null.
	 */
	private Boolean blnNotify = true;
	private int intSex, intSeekingSex;
	/**
	 * These flags stay null until onCreate assigns them, so unboxing isSmoke() and the others
	 * earlier throws NullPointerException.
	 */
	private Boolean blnSmoke, blnDrink, blnPets, blnKids;
	private String strAboutMe, strLocation, strPhoneNumber;
	private int intAge, intHeight, intSeekingMinAge, intSeekingMaxAge;
	
	private static String TAG = "OosapVars:";
	
	/**
	 * Room the user starts in when no last room was saved.
	 */
	private static final String CNST_DEFAULT_ROOM = "Oosap";
	
	// Getter and Setter methods for shared variables
	public Boolean isKids() {
		return blnKids;
	}
	
	public void setKids(Boolean blnKids) {
		this.blnKids = blnKids;
	}
	
	public Boolean isPets() {
		return blnPets;
	}
	
	public void setPets(Boolean blnPets) {
		this.blnPets = blnPets;
	}
	
	public Boolean isDrink() {
		return blnDrink;
	}
	
	public void setDrink(Boolean blnDrink) {
		this.blnDrink = blnDrink;
	}
	
	public Boolean isSmoke() {
		return blnSmoke;
	}
	
	public void setSmoke(Boolean blnSmoke) {
		this.blnSmoke = blnSmoke;
	}
	
    public String getUserIcon() {
		return strUserIcon;
	}
    
	public void setUserIcon(String strUserIcon) {
		this.strUserIcon = strUserIcon;
	}
    
	public String getUserImage() {
		return strUserImage;
	}
  
	public void setUserImage(String strUserImage) {
		this.strUserImage = strUserImage;
	}
    
    public Boolean isNotifyActive() {
		return blnNotify;
	}

	public void setNotifyActive(Boolean blnNotify) {
		this.blnNotify = blnNotify;
	}

	public String getEmail() {
		return strEmail;
	}

	public void setEmail(String Email) {
		this.strEmail = Email;
	}

	public String getRoom() {
		return strRoom;
	}

	public void setRoom(String room) {
		this.strRoom = room;
	}

	public String getNickName() {
		return strNickName;
	}

	public void setNickName(String NickName) {
		this.strNickName = NickName;
	}

	public int getSex() {
		return intSex;
	}
    
    public void setSex(int intSex) {
		this.intSex = intSex;
	}
    
    public int getSeekingSex() {
		return intSeekingSex;
	}
    
    public void setSeekingSex(int intSeekingSex) {
		this.intSeekingSex = intSeekingSex;
	}
    
	public int getAge() {
		return intAge;
	}
    
	public void setAge(int intAge) {
		this.intAge = intAge;
	}
    
	public int getHeight() {
		return intHeight;
	}
    
	public void setHeight(int intHeight) {
		this.intHeight = intHeight;
	}

	public int getSeekingMinAge() {
		return intSeekingMinAge;
	}
    
	public void setSeekingMinAge(int intSeekingMinAge) {
		this.intSeekingMinAge = intSeekingMinAge;
	}
    
	public int getSeekingMaxAge() {
		return intSeekingMaxAge;
	}
    
	public void setSeekingMaxAge(int intSeekingMaxAge) {
		this.intSeekingMaxAge = intSeekingMaxAge;
	}
    
	public String getAboutMe() {
		return strAboutMe;
	}
    
	public void setAboutMe(String strAboutMe) {
		this.strAboutMe = strAboutMe;
	}
    
	public String getLocation() {
		return strLocation;
	}
    
	public void setLocation(String strLocation) {
		this.strLocation = strLocation;
	}
    
	public String getPhoneNumber() {
		return strPhoneNumber;
	}
    
	public void setPhoneNumber(String strPhoneNumber) {
		this.strPhoneNumber = strPhoneNumber;
	}
	
	@Override
	public void onCreate() {
		// Loading the e-mail address on startup into the OosapVars
    	UserName mUserName = new UserName();
    	// Runs before the preference read, so a saved e-mail overrides this value while it still
    	// serves as the fallback when none is saved.
    	strEmail = mUserName.getUsername(this);
    	Log.i("LOG","Email from vars is ..." + strEmail);
    	
    	// Reading the Shared Preferences to recall saved user preferences and settings
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		strEmail = settings.getString("savedEmail", strEmail);
		strUserIcon = settings.getString("savedUserIcon", "");
		strUserImage = settings.getString("strUserImage", "");
		// Falls back to the e-mail resolved just above, so with nothing saved the nickname equals
		// the e-mail. This line must stay after the e-mail read.
		strNickName = settings.getString("savedNickName", strEmail);
		blnNotify = settings.getBoolean("savedNotify", true);
		// Profile Information
		blnSmoke = settings.getBoolean("savedSmoke", false);
		blnDrink = settings.getBoolean("savedDrink", false);
		blnPets = settings.getBoolean("savedPets", false);
		blnKids = settings.getBoolean("savedKids", false);
		
		// Defaults apply only when a key is missing. For example, on a first run with empty
		// preferences the age is 21 and the seeking range is 20 to 30.
		intHeight = settings.getInt("savedHeight", 5);
		intAge = settings.getInt("savedAge", 21);
		intSex = settings.getInt("savedSex", 0);
		intSeekingSex = settings.getInt("savedSeekingSex", 1);
		intSeekingMinAge = settings.getInt("savedSeekingMinAge", 20);
		intSeekingMaxAge = settings.getInt("intSeekingMaxAge", 30); 
		
		//Location, Phone, About Me
		strAboutMe = settings.getString("savedAboutMe", "");
		strLocation = settings.getString("savedLocation", ""); 
		strPhoneNumber = settings.getString("savedPhone", ""); 
				
		// With no saved last room the user starts in CNST_DEFAULT_ROOM rather than the empty
		// string the field began with.
		strRoom = settings.getString("savedLastRoom", CNST_DEFAULT_ROOM);
	}


}
