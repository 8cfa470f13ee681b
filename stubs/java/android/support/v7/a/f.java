// Stand-in for appcompat's ActionBarActivity over android.app.Activity.
package android.support.v7.a;

import android.app.Activity;

public class f extends Activity {
	public a_2 e() {
		return new a_2(getActionBar());
	}
}
