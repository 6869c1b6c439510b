/*
 * Exercises UserProfile, opened from the Tabs menu. Saving uploads the profile and a JPEG of the
 * picked picture over TLS and keeps the settings on the device. A network fix fills the location
 * through the geocoder without overwriting typed text, and location updates stop once the screen
 * is destroyed. A picture with no file path causes no error, and a failed upload leaves the screen
 * open.
 */
package com.solvino.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import stubs.OosapServer;

public class UserProfileTest extends OosapTestCase {
	/** Opens Profile from the menu of Tabs, and starts the activity that it asks for */
	private ActivityController<UserProfile> openProfile(String email, String nickName) {
		signIn(email, nickName);
		Tabs tabs = startTabs().get();
		RoboMenu menu = new RoboMenu(tabs);
		tabs.onCreateOptionsMenu(menu);
		// The first menu item must be Profile for this helper to open the right screen.
		assertEquals("Profile", menu.getItem(0).getTitle());
		tabs.onOptionsItemSelected(menu.getItem(0));
		// The recorded intent is turned into a real activity, since Robolectric only records the
		// start request.
		return Robolectric.buildActivity(UserProfile.class, shadowOf((Activity) tabs).getNextStartedActivity()).setup();
	}

	/** Taps the picture, and the chooser that it opens gives back the uri */
	private static void pickPicture(UserProfile profile, Uri uri) {
		profile.findViewById(R.id.ivUserImage).performClick();
		// Tapping the picture starts a chooser for a result, and the result is delivered back with
		// the given uri as its data.
		Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private static void setText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void saveUploadsTheProfileAndPictureAndKeepsTheSettings() throws Exception {
		ActivityController<UserProfile> controller = openProfile("nia", "Nia");
		UserProfile profile = controller.get();
		assertEquals("Nia", ((EditText) profile.findViewById(R.id.edNickName)).getText().toString());
		setText(profile, R.id.edNickName, "Nina");
		setText(profile, R.id.edLocation, "Rome");
		((Spinner) profile.findViewById(R.id.spAge)).setSelection(24);
		((Spinner) profile.findViewById(R.id.spSeekingSex)).setSelection(0);
		profile.findViewById(R.id.chSmoke).performClick();

		File picture = picture(2600, 1400);
		pickPicture(profile, Uri.fromFile(picture));
		ImageView image = (ImageView) profile.findViewById(R.id.ivUserImage);
		// A 2600 by 1400 picture is shown 325 pixels wide.
		assertEquals(325, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		profile.findViewById(R.id.butSave).performClick();
		// Waiting for the screen to finish gives the background uploads time to end.
		await(profile::isFinishing);
		// Spinner position 24, chosen above, reaches the server as age 25, while the settings keep
		// 24, as checked below.
		assertEquals("25", OosapServer.profiles.get("nia").get("age"));
		byte[] kept = OosapServer.pictures.get("nia");
		assertEquals(0xFF, kept[0] & 0xFF); // a JPEG
		assertEquals(0xD8, kept[1] & 0xFF);
		// Both the profile post and the picture upload went over TLS, in that order.
		assertEquals("[/oosapupdateprofile.php, /uploader.php]", OosapServer.overTls.toString());
		controller.pause().stop();
		assertEquals("Nina", OosapServer.profiles.get("nia").get("nickname"));
		assertEquals("Rome", OosapServer.profiles.get("nia").get("location"));
		assertEquals("true", OosapServer.profiles.get("nia").get("smoke"));

		assertEquals("Nina", PreferenceManager.getDefaultSharedPreferences(gs).getString("savedNickName", null));
		// Reloading the globals from preferences shows every setting was saved, including the
		// picked picture's file path.
		gs.onCreate();
		assertEquals("Nina", gs.getNickName());
		assertEquals("Rome", gs.getLocation());
		assertEquals(24, gs.getAge());
		assertEquals(0, gs.getSeekingSex());
		assertTrue(gs.isSmoke());
		assertEquals(picture.getPath(), gs.getUserImage());
	}

	/** The platform's geocoder, which names a place by its coordinates here */
	@Implements(Geocoder.class)
	public static class CoordinateGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			// The profile joins the address line and the locality, so these two parts show as "lat
			// 39.8, lon -89.6".
			address.setAddressLine(0, "lat " + latitude);
			address.setLocality("lon " + longitude);
			return Arrays.asList(address);
		}
	}

	@Test
	@Config(shadows = CoordinateGeocoder.class)
	public void networkLocationFillsTheLocationThroughTheGeocoder() {
		ActivityController<UserProfile> controller = openProfile("oli", "Oli");
		UserProfile profile = controller.get();
		LocationManager manager = (LocationManager) profile.getSystemService(Context.LOCATION_SERVICE);

		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.8);
		here.setLongitude(-89.6);
		// A network-provider fix triggers the geocoder lookup that fills the location field.
		shadowOf(manager).simulateLocation(here);
		EditText location = (EditText) profile.findViewById(R.id.edLocation);
		await(() -> location.getText().toString().equals("lat 39.8, lon -89.6"));

		location.setText("Home"); // what the user types stays through the next update
		Location later = new Location(here);
		later.setLatitude(41.9);
		// The second fix comes 60 seconds after the first, so it is the newer one.
		later.setElapsedRealtimeNanos(here.getElapsedRealtimeNanos() + 60000000000L);
		shadowOf(manager).simulateLocation(later);
		long settled = System.currentTimeMillis() + 500;
		// Idles for half a second, since there is no event to wait for when nothing should change.
		await(() -> System.currentTimeMillis() > settled);
		assertEquals("Home", location.getText().toString());

		profile.findViewById(R.id.butCancel).performClick();
		assertTrue(profile.isFinishing());
		controller.pause().stop().destroy();
		// Destroying the screen removes its location listener.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void aPictureWithNoFilePathAndAFailedUploadLeaveTheProfileOpen() throws Exception {
		UserProfile profile = openProfile("pia", "Pia").get();
		Uri noFile = Uri.parse("content://pictures/images/7");
		RoboCursor noPathColumn = new RoboCursor();
		noPathColumn.setColumnNames(Arrays.asList("_id"));
		// The cursor for this content uri has only an _id column, so no file path can be read from
		// it.
		shadowOf(profile.getContentResolver()).setCursor(noFile, noPathColumn);
		pickPicture(profile, noFile);
		assertFalse(ShadowToast.showedToast("Internal error"));

		pickPicture(profile, Uri.fromFile(picture(60, 40)));
		// With the server stopped, the upload on save fails.
		OosapServer.stop();
		profile.findViewById(R.id.butSave).performClick();
		await(() -> ShadowToast.showedToast("Upload failed, please try again"));
		// The failure toast shows and the screen stays open so the user can try again.
		assertFalse(profile.isFinishing());
	}
}
