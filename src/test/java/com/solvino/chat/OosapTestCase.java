/*
 * Base class for the app tests. Before each test it starts the test server and fetches the app's
 * OosapVars globals. Helpers sign a user in through saved preferences, launch Tabs through its
 * full lifecycle, make picture files and wait on the main looper. Because AsyncTask results are
 * posted to the main looper, tests call await instead of asserting at once.
 */
package com.solvino.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Starts the replacement server and the app as Android would, for one user a test. */
@RunWith(OosapTestCase.Runner.class)
public abstract class OosapTestCase {
	/**
	 * Robolectric's runner, with org.apache.http taken whole from the app's own httpclient, as the
	 * app bundles it: android-all holds a few of Android's own org.apache.http.conn.ssl classes,
	 * which don't fit httpclient 4.5 (an HTTPS request then fails with IncompatibleClassChangeError).
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Keeping org.apache.http out of Robolectric's instrumentation makes those classes
			// load unchanged from the app's own httpclient.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/**
	 * The application object cast to the app's globals class, fetched again before every test.
	 */
	protected OosapVars gs;

	@Before
	public void startServer() throws Exception {
		stubs.OosapServer.main(new String[0]);
		gs = (OosapVars) RuntimeEnvironment.getApplication();
	}

	/** Saves the user's e-mail and nickname and lets OosapVars load the settings again. */
	protected void signIn(String email, String nickName) {
		// commit writes synchronously, so the values are stored before onCreate reads them back.
		PreferenceManager.getDefaultSharedPreferences(gs).edit()
				.putString("savedEmail", email).putString("savedNickName", nickName).commit();
		gs.onCreate();
	}

	protected ActivityController<Tabs> startTabs() {
		// setup drives create, start, resume and visible in order, as a real launch would.
		return Robolectric.buildActivity(Tabs.class).setup();
	}

	/** A PNG file of that size, as a picture on the device */
	protected static File picture(int width, int height) throws IOException {
		File picture = File.createTempFile("picture", ".png");
		// A blank RGB image; only its size matters to the tests.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", picture);
		return picture;
	}

	/** Idles the main looper until the condition holds: background tasks post their results there. */
	public static void await(BooleanSupplier condition) {
		// Gives up after ten seconds, polling about every 20 ms. The condition is checked right
		// after each idle, so a result posted by a finished task is seen at once.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}
}
