// Adapter: Universal-Image-Loader ImageLoadingListener as the app writes it (onLoadingComplete carries a from-cache flag).
package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface a_2 {
	void a(String imageUri, View view);

	void a(String imageUri, View view, com.b.a.b.a.b failReason);

	void a(String imageUri, View view, Bitmap loadedImage, boolean fromCache);

	void b(String imageUri, View view);
}
