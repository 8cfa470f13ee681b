/*
 * Scales a bitmap to a requested size in one of two ways. CROP draws a centered source region with
 * the target's aspect ratio onto the full target size. FIT draws the whole source into the largest
 * rectangle of the source's ratio that fits inside the target. computeCropRect picks the source
 * region, computeFitRect picks the destination, and scaleBitmap sizes the new bitmap from the
 * destination and draws with filtering.
 */
package com.fennoro.mm.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {
	/**
	 * 
	 * @param inBitmap
	 * @param X
	 *            希望得到的宽度
	 * @param Y
	 *            希望得到的高度
	 * @param scaleType
	 *            裁剪|非裁剪
	 */
	public static Bitmap scaleBitmap(final Bitmap inBitmap, final int X,
			final int Y, final ScaleType scaleType) {
		final Rect srcRect = computeCropRect(inBitmap.getWidth(),
				inBitmap.getHeight(), X, Y, scaleType);
		final Rect dstRect = computeFitRect(inBitmap.getWidth(),
				inBitmap.getHeight(), X, Y, scaleType);
		// The output takes the destination rectangle's size, so with FIT one side can be smaller
		// than requested.
		final Bitmap output = Bitmap.createBitmap(dstRect.width(),
				dstRect.height(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(inBitmap, srcRect, dstRect, paint);

		return output;
	}

	public static Rect computeCropRect(final int inWidth, final int inHeight,
			final int outWidth, final int outHeight, final ScaleType scaleType) {
		Rect rect;
		if (scaleType == ScaleType.CROP) {
			final float outRatio = (float) outWidth / (float) outHeight;
			final float inRatio = (float) inWidth / (float) inHeight;
			int tmpLen;
			if (inRatio > outRatio) { // crop left and right
				// Example: 400x200 into 100x100 gives outRatio 1 and inRatio 2, so tmpLen is 200
				// and columns 100 to 300 of the source are kept.
				tmpLen = (int) (inHeight * outRatio);
				rect = new Rect((inWidth - tmpLen) / 2, 0,
						(inWidth + tmpLen) / 2, inHeight);
			} else { // crop top and bottom
				tmpLen = (int) (inWidth / outRatio);
				rect = new Rect(0, (inHeight - tmpLen) / 2, inWidth,
						(inHeight + tmpLen) / 2);
			}
		} else {
			rect = new Rect(0, 0, inWidth, inHeight);
		}
		return rect;
	}

	public static Rect computeFitRect(final int inWidth, final int inHeight,
			final int outWidth, final int outHeight, final ScaleType scaleType) {
		Rect rect;
		if (scaleType == ScaleType.FIT) {
			final float inRatio = (float) inWidth / (float) inHeight;
			// Example: 400x200 into 100x100 gives inRatio 2, which is above 1, so the result is
			// 100 wide and 50 high.
			if (inRatio > (float) outWidth / (float) outHeight) {
				// out width fit
				rect = new Rect(0, 0, outWidth, (int) (outWidth / inRatio));
			} else {
				// out height fit
				rect = new Rect(0, 0, (int) (inRatio * outHeight), outHeight);
			}
		} else {
			rect = new Rect(0, 0, outWidth, outHeight);
		}
		return rect;
	}
}
