package com.fennoro.mm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Layout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoro.mm.util.RateLimiter;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Single shared instance, created on the first getInstance call.
 */
public class DisplayHelper {
	static DisplayHelper instance;

	private DisplayHelper() {

	}

	public static DisplayHelper getInstance() {
		if (instance == null) {
			instance = new DisplayHelper();
		}
		return instance;
	}

	/**
	 * Publishes the display size in pixels through MainActivity's static fields.
	 */
	public void loadScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		MainActivity.screenWidth = dm.widthPixels;
		MainActivity.screenHeight = dm.heightPixels;
	}

	/**
	 * Installs the default display options and loader configuration globally. Only the application
	 * context is kept.
	 */
	public void initImageLoader(Context context) {
		BitmapFactory.Options decodeOpt = new BitmapFactory.Options();
		decodeOpt.inSampleSize = 2;// 0.25 of the original size to save memory
		DisplayImageOptions DEFAULT_DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder().bitmapConfig(
				Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.searchimage_defaultimage)
				.showImageForEmptyUri(R.drawable.searchimage_defaultimage)
				.showImageOnFail(R.drawable.searchimage_defaultimage).decodingOptions(decodeOpt).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(DEFAULT_DISPLAY_IMAGE_OPTIONS).threadPoolSize(5).threadPriority(10)
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Finds the text size at which (width − 60dp) holds 13 to fewer than 14 glyphs of "赢", stored
	 * as maxTextSize. The second pass sizes for (width − 165dp) at 12 to fewer than 13 glyphs,
	 * stored as smallTextSize. Where no 1px step lands in a band, the largest size below it is kept.
	 */
	public void fitTextSize(Context context, int width) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup container = (ViewGroup) inflater.inflate(
				R.layout.main_listview_item, null);

		TextView textView = (TextView) container
				.findViewById(R.id.main_item_content);
		TextPaint tp = textView.getPaint();
		float lineLen = Layout.getDesiredWidth("赢", 0, 1, tp);
		float textSize = tp.getTextSize();
		DisplayMetrics dm = new DisplayMetrics();
		RateLimiter.lineSpacing = context.getApplicationContext()
				.getResources().getDisplayMetrics().density;
		// Example: density 2 and width 720 give 600px. A 40px glyph gives 15 per line, so the size
		// grows 1px at a time until the count falls below 14.
		int targetLen = (int) (width - 60 * RateLimiter.lineSpacing);
		float lc = targetLen / lineLen;
		// Where no size step lands in the band, the size would go up and down forever: once it
		// has come down, the first size that fits the lower count is kept.
		boolean shrunk = false;

		// adjust the standard text size
		while (lc < 13 || lc >= 14 && !shrunk) {
			if (lc < 13) {
				textSize -= 1.0f;
				shrunk = true;
			} else if (lc >= 14) {
				textSize += 1.0f;
			}
			tp.setTextSize(textSize);

			lineLen = Layout.getDesiredWidth("赢", 0, 1, tp);

			lc = targetLen / lineLen;
		}

		RateLimiter.maxTextSize = textSize;

		// The second pass starts from the size the first one found.
		targetLen = (int) (width - 165 * RateLimiter.lineSpacing);
		lc = targetLen / lineLen;
		shrunk = false;
		while (lc < 12 || lc >= 13 && !shrunk) {
			if (lc < 12) {
				textSize -= 1.0f;
				shrunk = true;
			} else if (lc >= 13) {
				textSize += 1.0f;
			}
			tp.setTextSize(textSize);
			lineLen = Layout.getDesiredWidth("赢", 0, 1, tp);
			lc = targetLen / lineLen;
		}

		RateLimiter.smallTextSize = textSize;
	}

}
