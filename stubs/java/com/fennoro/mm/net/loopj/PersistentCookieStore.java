// Adapter: thin subclass of android-async-http 1.4.3 PersistentCookieStore under the package the app uses.
package com.fennoro.mm.net.loopj;

import android.content.Context;

public class PersistentCookieStore extends com.loopj.android.http.PersistentCookieStore {
	public PersistentCookieStore(Context context) {
		super(context);
	}
}
