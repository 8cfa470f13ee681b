// Adapter: Universal-Image-Loader 1.9.5 ImageLoader under the name the app uses; bridges the app's listener (with its from-cache flag).
package com.b.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g_2 {
	private static g_2 instance;
	private d_2 defaultOptions;

	public static synchronized g_2 a() {
		if (instance == null) {
			instance = new g_2();
		}
		return instance;
	}

	public void a(h configuration) {
		defaultOptions = configuration.defaultOptions;
		ImageLoader.getInstance().init(configuration.configuration);
	}

	public void a(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}

	public void a(String uri, ImageView imageView, com.b.a.b.f.a_2 listener) {
		a(uri, imageView, null, listener);
	}

	public void a(String uri, ImageView imageView, d_2 options, com.b.a.b.f.a_2 listener) {
		Bridge bridge = new Bridge(listener);
		ImageLoader.getInstance().displayImage(uri, imageView, bridge.options(options), bridge);
	}

	public void a(String uri, com.b.a.b.f.a_2 listener) {
		Bridge bridge = new Bridge(listener);
		ImageLoader.getInstance().loadImage(uri, bridge.options(null), bridge);
	}

	/** Passes UIL's callbacks to the app's listener; the displayer records where the bitmap came from. */
	private final class Bridge implements ImageLoadingListener {
		private final com.b.a.b.f.a_2 target;
		private volatile LoadedFrom loadedFrom;

		Bridge(com.b.a.b.f.a_2 target) {
			this.target = target;
		}

		DisplayImageOptions options(d_2 given) {
			d_2 chosen = given != null ? given : defaultOptions;
			DisplayImageOptions base = chosen != null ? chosen.options : DisplayImageOptions.createSimple();
			final BitmapDisplayer inner = base.getDisplayer();
			return new DisplayImageOptions.Builder().cloneFrom(base).displayer(new BitmapDisplayer() {
				@Override
				public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom from) {
					loadedFrom = from;
					inner.display(bitmap, imageAware, from);
				}
			}).build();
		}

		@Override
		public void onLoadingStarted(String uri, View view) {
			target.a(uri, view);
		}

		@Override
		public void onLoadingFailed(String uri, View view, FailReason reason) {
			target.a(uri, view, new com.b.a.b.a.b(reason));
		}

		@Override
		public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
			LoadedFrom from = loadedFrom;
			target.a(uri, view, bitmap, from != null && from != LoadedFrom.NETWORK);
		}

		@Override
		public void onLoadingCancelled(String uri, View view) {
			target.b(uri, view);
		}
	}
}
