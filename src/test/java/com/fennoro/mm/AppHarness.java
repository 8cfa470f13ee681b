package com.fennoro.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.compat.Compatibility;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.mm.net.GKHttpWrapper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The host's part for the tests: a device id, the app's targetSdk behaviour for toasts, the server
 * stand-in in-process with the app pointed at it as the feedback box's ttem:host:port would, and
 * waiting on the app's HTTP callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppHarness.TextToast.class,
		instrumentedPackages = { "com.fennoro.mm.CountdownRunnable", "com.fennoro.mm.LetterAnimationListener" })
public abstract class AppHarness {
	/** Text toasts keep their view below targetSdk 30, as the app targets 22. */
	static final long CHANGE_TEXT_TOASTS_IN_THE_SYSTEM = 147798919L;

	/**
	 * Text toasts with their view, as below targetSdk 30 (Robolectric's makeText leaves none, and
	 * MessageHandler styles the view). The letter countdown's two classes are instrumented so their
	 * System.currentTimeMillis follows the looper's clock.
	 */
	@Implements(Toast.class)
	public static class TextToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			LinearLayout view = new LinearLayout(context);
			TextView message = new TextView(context);
			message.setText(text);
			view.addView(message);
			toast.setView(view);
			return toast;
		}
	}

	protected StubServer server;
	protected Application app;

	@Before
	public void startHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.<Long>emptySet(),
				Collections.singleton(CHANGE_TEXT_TOASTS_IN_THE_SYSTEM)));
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setDeviceId("test-device");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-android-id");
		String target = System.getProperty("app.server");
		if (target == null) {
			server = StubServer.start(0);
			target = "127.0.0.1:" + server.getPort();
		}
		AppPreferences.getInstance(app).setCustomUrl("http://" + target + "/");
		GKHttpWrapper.SERVER_URL_BaiduImage = "http://" + target + "/";
	}

	@After
	public void stopHost() {
		if (server != null) server.stop();
		Compatibility.clearOverrides();
	}

	protected MainActivity startMain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper until the condition holds, while the HTTP threads answer. */
	protected boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 300; i++) {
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
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}
}
