/*
 * Base for the Robolectric tests. Before each test it gives the emulated device fixed telephony
 * and Android ids, and starts a StubServer on a free port unless the app.server system property
 * names a host:port. It then points the app's stored custom URL and GKHttpWrapper's image base URL
 * at that address. Tests drive the app with startMain, tap and type, which each run the main
 * looper, and wait on HTTP answers with waitFor.
 */
package com.fennoro.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.fennoro.mm.net.GKHttpWrapper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The host's part for the tests: a device id, the server
 * stand-in in-process with the app pointed at it as the feedback box's ttem:host:port would, and
 * waiting on the app's HTTP callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected StubServer server;
	protected Application app;

	@Before
	public void startHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setDeviceId("test-device");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-android-id");
		String target = System.getProperty("app.server");
		if (target == null) {
			// Port 0 lets the system pick a free port, which is read back through getPort.
			server = StubServer.start(0);
			target = "127.0.0.1:" + server.getPort();
		}
		// The static instance field is cleared by reflection so that getInstance is next called
		// with this test's Application rather than keeping an object cached by an earlier test.
		java.lang.reflect.Field prefs = AppPreferences.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		AppPreferences.getInstance(app).setCustomUrl("http://" + target + "/");
		GKHttpWrapper.SERVER_URL_BaiduImage = "http://" + target + "/";
	}

	@After
	public void stopHost() {
		// server stays null when app.server named an outside server, so there is nothing to stop.
		if (server != null) server.stop();
	}

	protected MainActivity startMain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper until the condition holds, while the HTTP threads answer. */
	protected boolean waitFor(BooleanSupplier condition) {
		// The 20-second deadline is wall-clock time because the answers come from real threads;
		// each round runs the due main-looper tasks, checks the condition, then sleeps 20 ms. It
		// returns false on timeout or interrupt, and callers assert on the result.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			idle();
			if (condition.getAsBoolean()) return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	protected void idle() {
		// Runs the tasks due now without moving the looper clock; delayed tasks need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
		idle();
	}

	protected void tap(View view) {
		view.performClick();
		idle();
	}

	protected String toast() {
		// Null when no toast has been shown since the last reset.
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}
}
