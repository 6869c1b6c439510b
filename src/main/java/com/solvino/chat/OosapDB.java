/*
 * Sends form posts to server URLs that callers supply and turns the JSON array in each answer into
 * lists. Every request goes through post, which opens a fresh client per call and turns any
 * failure into an empty array. The readers then walk that array, so a dead network or a bad answer
 * shows up as an empty list rather than an exception. The readers share userAndRoom, so they all
 * send the same two fields, e-mail and room.
 */
package com.solvino.chat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the Oosap server: each call posts its arguments as form fields to the URL its caller
 * passes and reads the JSON array that the server answers. A list never comes back null.
 */
public class OosapDB {
	private static final String TAG = "OosapDB";

	/**
	 * True only when the platform reports an active network that is connected; with no active
	 * network, getActiveNetworkInfo gives null and the result is false.
	 */
	public Boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Posts a user's name, and a room and a note when given, to strURL */
	public void insert(String strEmail, String strNickName, String strUserIcon, String strRoom, String strNote, String strURL) {
		// All five fields are always sent, in this order, even when room or note is null, as when
		// a room is registered without a note.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("email", strEmail));
		nameValuePairs.add(new BasicNameValuePair("nickname", strNickName));
		nameValuePairs.add(new BasicNameValuePair("icon", strUserIcon));
		nameValuePairs.add(new BasicNameValuePair("room", strRoom));
		nameValuePairs.add(new BasicNameValuePair("note", strNote));
		post(nameValuePairs, strURL);
	}

	/** The names of the rooms that strURL lists for the user */
	public ArrayList<String> getChatRooms(String strEmail, String strURL, String strRoom) {
		ArrayList<String> arrRooms = new ArrayList<String>();
		JSONArray jArray = post(userAndRoom(strEmail, strRoom), strURL);
		// Rooms are added one by one, so a JSONException at element i keeps the rooms before i and
		// drops the rest; an answer whose third object lacks "room" gives a list of two.
		try {
			for (int i = 0; i < jArray.length(); i++) {
				arrRooms.add(jArray.getJSONObject(i).getString("room"));
			}
		} catch (JSONException e) {
			Log.e(TAG, "Error parsing data " + e.toString());
		}
		return arrRooms;
	}

	/** The notes that strURL lists, in its order, each as "nickname: note" */
	public ArrayList<String> getNotes(String strEmail, String strURL, String strRoom) {
		ArrayList<String> arrNotes = new ArrayList<String>();
		JSONArray jArray = post(userAndRoom(strEmail, strRoom), strURL);
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);
				// An object with nickname "A" and note "hi" becomes "A: hi".
				arrNotes.add(json_data.getString("nickname") + ": " + json_data.getString("note"));
			}
		} catch (JSONException e) {
			Log.e(TAG, "Error parsing data " + e.toString());
		}
		return arrNotes;
	}

	/** The profiles that strURL lists, each field a string extra under its own name */
	public ArrayList<Bundle> getProfiles(String strEmail, String strURL) {
		ArrayList<Bundle> arrProfiles = new ArrayList<Bundle>();
		JSONArray jArray = post(userAndRoom(strEmail, null), strURL);
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);
				Bundle profile = new Bundle();
				// Every key of the object is copied, so the Bundle holds whatever fields the
				// server sent, and Android's getString turns non-string values such as numbers
				// into text.
				for (Iterator<String> keys = json_data.keys(); keys.hasNext();) {
					String key = keys.next();
					profile.putString(key, json_data.getString(key));
				}
				// A profile is added only after all its keys are copied, so one that fails midway
				// is left out, along with those after it.
				arrProfiles.add(profile);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Error parsing data " + e.toString());
		}
		return arrProfiles;
	}

	public void updateProfile(String strEmail, String strNickName, String strUserImage, Boolean blnSmoke,
			Boolean blnDrink, Boolean blnPets, Boolean blnKids, int intAge, int intSex, int intSeekingSex,
			int intHeight, String strLocation, String strPhoneNumber, int intSeekingMinAge,
			int intSeekingMaxAge, String strAboutMe, String strURL) {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("email", strEmail));
		nameValuePairs.add(new BasicNameValuePair("nickname", strNickName));
		nameValuePairs.add(new BasicNameValuePair("image", strUserImage));
		// Booleans go out as "true" or "false" and ints as decimal text, so the server gets every
		// field as a string.
		nameValuePairs.add(new BasicNameValuePair("smoke", String.valueOf(blnSmoke)));
		nameValuePairs.add(new BasicNameValuePair("drink", String.valueOf(blnDrink)));
		nameValuePairs.add(new BasicNameValuePair("pets", String.valueOf(blnPets)));
		nameValuePairs.add(new BasicNameValuePair("kids", String.valueOf(blnKids)));
		nameValuePairs.add(new BasicNameValuePair("age", String.valueOf(intAge)));
		nameValuePairs.add(new BasicNameValuePair("sex", String.valueOf(intSex)));
		nameValuePairs.add(new BasicNameValuePair("seekingsex", String.valueOf(intSeekingSex)));
		nameValuePairs.add(new BasicNameValuePair("height", String.valueOf(intHeight)));
		nameValuePairs.add(new BasicNameValuePair("location", strLocation));
		nameValuePairs.add(new BasicNameValuePair("phone", strPhoneNumber));
		nameValuePairs.add(new BasicNameValuePair("seekingminage", String.valueOf(intSeekingMinAge)));
		nameValuePairs.add(new BasicNameValuePair("seekingmaxage", String.valueOf(intSeekingMaxAge)));
		nameValuePairs.add(new BasicNameValuePair("about", strAboutMe));
		post(nameValuePairs, strURL);
	}

	private ArrayList<NameValuePair> userAndRoom(String strEmail, String strRoom) {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("email", strEmail));
		// The room field is sent even when null, as in the Inbox and Finder calls.
		nameValuePairs.add(new BasicNameValuePair("room", strRoom));
		return nameValuePairs;
	}

	/** Posts the fields to strURL; an answer that can't be had or read gives an empty array */
	private JSONArray post(ArrayList<NameValuePair> nameValuePairs, String strURL) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(strURL);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			// The whole body must be a JSON array; an object, an empty body or an error page
			// throws here and lands in the catch.
			return new JSONArray(EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
			Log.e(TAG, "Error in http connection " + e.toString());
			// Catching every exception here is what lets the public methods always return a
			// non-null list.
			return new JSONArray();
		}
	}
}
