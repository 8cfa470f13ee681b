/*
 * Draws a crop frame: a thin white stroked rectangle with the same handle image drawn at each of
 * its four corners. The Rect overload of setBounds widens the given rectangle by half a handle on
 * every side, and draw insets the stroke by that same half, so the line runs exactly through the
 * handle centres. The handle image is loaded once in the constructor and its intrinsic size drives
 * all the offsets; getPointWidth and getPointHeight expose that size to callers.
 */
package com.fennoro.mm.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.fennoro.mm.R;

public class CropBorderDrawable extends Drawable {
	private Paint paint;

	private Drawable pointDrawable;
	private Context context;

	public CropBorderDrawable(Context context) {
		paint = new Paint();
		paint.setARGB(200, 50, 50, 50);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		
		this.context = context;
		loadPointDrawable();
	}

	/**
	 * Needs context to be set before it runs, which the constructor does just before calling it.
	 */
	private void loadPointDrawable() {
		pointDrawable = context.getResources().getDrawable(R.drawable.clip_point);
	}

	public int getPointWidth() {
		return pointDrawable.getIntrinsicWidth();
	}

	public int getPointHeight() {
		return pointDrawable.getIntrinsicHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		// The bounds here are already widened by setBounds(Rect), so the handles fit inside them
		// and never spill past the edge.
		int left = getBounds().left;
		int top = getBounds().top;
		int right = getBounds().right;
		int bottom = getBounds().bottom;
		
		// Insetting by half a handle puts the line through the handle centres, e.g. with 20x20
		// handles and stored bounds (90,90,310,210) the line is drawn at (100,100,300,200).
		canvas.drawRect(new Rect(left + (pointDrawable.getIntrinsicWidth() / 2), top + (pointDrawable.getIntrinsicHeight() / 2),
				right - (pointDrawable.getIntrinsicWidth() / 2), bottom - (pointDrawable.getIntrinsicHeight() / 2)), paint);

		// One drawable is reused for all four corners, so its bounds are reset before each draw:
		// top-left, top-right, bottom-left, then bottom-right.
		pointDrawable.setBounds(left, top, pointDrawable.getIntrinsicWidth() + left, pointDrawable.getIntrinsicHeight() + top);
		pointDrawable.draw(canvas);

		pointDrawable.setBounds(right - pointDrawable.getIntrinsicWidth(), top, right,
				pointDrawable.getIntrinsicHeight() + top);
		pointDrawable.draw(canvas);

		pointDrawable.setBounds(left, bottom - pointDrawable.getIntrinsicHeight(),
				pointDrawable.getIntrinsicWidth() + left, bottom);
		pointDrawable.draw(canvas);

		pointDrawable.setBounds(right - pointDrawable.getIntrinsicWidth(),
				bottom - pointDrawable.getIntrinsicHeight(), right, bottom);
		pointDrawable.draw(canvas);

	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}
	
	@Override
	public void setBounds(Rect bounds) {
		// With 20x20 handles, a crop rect (100,100,300,200) is stored as (90,90,310,210), so each
		// handle is centred on a crop corner; setBounds(int, int, int, int) is not widened by this
		// override.
		super.setBounds(new Rect(bounds.left - (pointDrawable.getIntrinsicWidth()/2), bounds.top - (pointDrawable.getIntrinsicHeight()/2),
				bounds.right + (pointDrawable.getIntrinsicWidth()/2),
				bounds.bottom + (pointDrawable.getIntrinsicHeight()/2)));
	}
}
