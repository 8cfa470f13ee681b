// Stand-in for appcompat's ActionBarActivity over android.app.Activity.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
