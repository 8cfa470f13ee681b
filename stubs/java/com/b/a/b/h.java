// Adapter: Universal-Image-Loader 1.9.5 ImageLoaderConfiguration under the name the app uses.
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class h {
	final ImageLoaderConfiguration configuration;
	final d_2 defaultOptions;

	h(ImageLoaderConfiguration configuration, d_2 defaultOptions) {
		this.configuration = configuration;
		this.defaultOptions = defaultOptions;
	}
}
