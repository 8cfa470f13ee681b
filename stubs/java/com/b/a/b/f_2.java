// Adapter: Universal-Image-Loader 1.9.5 DisplayImageOptions.Builder under the name the app uses.
package com.b.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class f_2 {
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	public f_2 a(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	public f_2 a(boolean cacheInMemory) {
		builder.cacheInMemory(cacheInMemory);
		return this;
	}

	public f_2 b(boolean cacheOnDisk) {
		builder.cacheOnDisk(cacheOnDisk);
		return this;
	}

	public f_2 a(com.b.a.b.a.e scaleType) {
		builder.imageScaleType(scaleType.type);
		return this;
	}

	public f_2 a(int loadingImageRes) {
		builder.showImageOnLoading(loadingImageRes);
		return this;
	}

	public f_2 a(Drawable loadingImage) {
		builder.showImageOnLoading(loadingImage);
		return this;
	}

	public f_2 b(int fallbackImageRes) {
		builder.showImageForEmptyUri(fallbackImageRes).showImageOnFail(fallbackImageRes);
		return this;
	}

	public f_2 a(BitmapFactory.Options decodingOptions) {
		builder.decodingOptions(decodingOptions);
		return this;
	}

	public d_2 a() {
		return new d_2(builder.build());
	}
}
