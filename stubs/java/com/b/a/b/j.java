// Adapter: Universal-Image-Loader 1.9.5 ImageLoaderConfiguration.Builder under the name the app uses.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class j {
	private final ImageLoaderConfiguration.Builder builder;
	private d_2 defaultOptions;

	public j(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	public j a(d_2 options) {
		defaultOptions = options;
		builder.defaultDisplayImageOptions(options.options);
		return this;
	}

	public j a(int threadPoolSize) {
		builder.threadPoolSize(threadPoolSize);
		return this;
	}

	public j b(int threadPriority) {
		builder.threadPriority(threadPriority);
		return this;
	}

	public j a(com.b.a.a.b.a.c memoryCache) {
		builder.memoryCache(memoryCache);
		return this;
	}

	public h a() {
		return new h(builder.build(), defaultOptions);
	}
}
