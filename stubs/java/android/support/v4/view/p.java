// Adapter: support-v4 19.1.0 MenuItemCompat.setShowAsAction under the name the app uses.
package android.support.v4.view;

import android.view.MenuItem;

public class p {
	public static void a(MenuItem item, int actionEnum) {
		MenuItemCompat.setShowAsAction(item, actionEnum);
	}
}
