// Adapter: Universal-Image-Loader 1.9.5 ImageScaleType under the name the app uses.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum e {
	EXACTLY(ImageScaleType.EXACTLY);

	public final ImageScaleType type;

	e(ImageScaleType type) {
		this.type = type;
	}
}
