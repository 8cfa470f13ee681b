package com.fennoro.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Starts the app as its host does: MainActivity against the server named by -Dapp.server=host:port (or
 * the in-process stand-in), and saves its screen to target/app.png. On a first run it shows the login page.
 */
public class AppHost extends AppHarness {
	@Test
	public void firstRunShowsLoginPage() throws Exception {
		MainActivity activity = startMain();
		assertNotNull(activity.findViewById(R.id.start_page_listview));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/app.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
