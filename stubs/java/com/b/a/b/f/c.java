// Adapter: Universal-Image-Loader SimpleImageLoadingListener (empty callbacks) over the app's listener interface.
package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public class c implements a_2 {
	public void a(String imageUri, View view) {
	}

	public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
	}

	public void a(String imageUri, View view, Bitmap loadedImage, boolean fromCache) {
	}

	public void b(String imageUri, View view) {
	}
}
