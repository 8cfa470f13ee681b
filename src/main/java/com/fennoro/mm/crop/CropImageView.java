/*
 * Custom View that shows a drawable under a fixed-size crop frame, lets the user drag it with one
 * finger and pinch-zoom it with two, and cuts out the framed region as a bitmap. setCropDrawable
 * stores the drawable and target size and sets firstLayout, so the next onDraw's configureBounds
 * computes fitRect (starting fit), imageRect (current placement) and cropRect (centred frame);
 * later draws only reapply imageRect. onTouchEvent moves or resizes imageRect, and
 * constrainImageRect pulls it back over the frame on finger-up. getCropImage renders and crops,
 * and clears the drawable afterwards.
 */
package com.fennoro.mm.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennoro.mm.util.Logger;

public class CropImageView extends View {
	public static final String TAG = CropImageView.class.getSimpleName();
	protected Drawable drawable;

	protected CropBorderDrawable overlay; // 图片截取框的位置也是由此对象进行描述
	protected Context context;

	private float touchDownX = 0, touchDownY = 0; // touch事件按下时记录的手指位置
	private float pinchStartX0 = 0, pinchStartY0 = 0, pinchStartX1 = 0,
			pinchStartY1 = 0;

	/**
	 * NONE means single-finger drag, POINTER_DOWN is the first event with two pointers (which
	 * records start points), ZOOM applies from the next two-pointer event on.
	 */
	private final int STATE_NONE = 1, STATE_POINTER_DOWN = 2, STATE_ZOOM = 3;

	private int mode = STATE_NONE;

	private final int defaultWidth = 300, defaultHeight = 300; // 截取框的默认宽高（像素）
	private int cropWidth = defaultWidth, cropHeight = defaultHeight; // 截取框的宽高（像素）
	/**
	 * Width divided by height, set in configureBounds; every resize derives height from width with
	 * it.
	 */
	protected float aspectRatio = 0; // 图片的长宽比

	// 图片不能放大到初始大小的5倍以上，也不能缩小到初始大小的1/3以下
	protected final float maxScale = 5.0f;
	/**
	 * Checked against imageRect width over fitRect width during a pinch only; constrainImageRect
	 * does not apply these limits.
	 */
	protected final float minScale = 0.333333f;

	protected Rect fitRect = new Rect(); // 图片的初始位置
	protected Rect imageRect = new Rect(); // 图片相对本view的位置
	protected Rect cropRect = new Rect(); // 截取框相对本view的位置

	/**
	 * Stays true until configureBounds lays out the current drawable; setCropDrawable resets it so
	 * a new drawable gets a fresh fit.
	 */
	protected boolean firstLayout = true;

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CropImageView(Context context) {
		super(context);   
		init(context);
	}
	
	@SuppressLint("NewApi")
	private void init(Context context) {
		this.context = context;
		
		try {
			// Requests a software layer on API 11 and later, so onDraw's DIFFERENCE clip is drawn
			// by the software renderer; any exception is printed and construction continues.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		overlay = new CropBorderDrawable(context);
	} 
	
	public int dipToPx( Context context, float dipValue ){
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 100 dp at density 1.5 gives (int) 150.5 = 150 px.
		return (int) (dipValue * scale + 0.5f);
	}

	protected void configureBounds() {
		Logger.info(TAG, "configureBounds", "isFrist=" + firstLayout, Logger.getLineNumber());
		
		if (firstLayout) {
			// onDraw returns before calling this when either intrinsic dimension is 0, so the
			// division is defined.
			aspectRatio = (float) drawable.getIntrinsicWidth()
					/ drawable.getIntrinsicHeight();
			float density = context.getResources().getDisplayMetrics().density;

			// The fit starts at the intrinsic width times density, capped at the view width, and
			// its height comes from aspectRatio. Example: a 400x200 image at density 2 in a
			// 720-wide view gives min(720, 800) = 720 by 360.
			int fitWidth = Math.min(getWidth(),
				(int) (0.5f + density * drawable.getIntrinsicWidth()));
			   int fitHeight = (int) (fitWidth / aspectRatio);
			      
			// The fit is grown, keeping its ratio, until it covers the crop frame on both axes:
			// with cropHeight 400 the 720x360 fit becomes 800x400.
			if (fitHeight < cropHeight) {
				  float widthFactor =((float)cropHeight) / fitHeight;
				  fitHeight = cropHeight;
				  fitWidth = (int) (fitWidth * widthFactor);
			}
			
			if (fitWidth < cropWidth) {
				      float widthFactor =((float)cropWidth) / fitWidth;
				      fitWidth = cropWidth;
				 fitHeight = (int) (fitHeight * widthFactor);
			}
			// Centred in the view; the offset goes negative when the fit is larger, e.g. (720 -
			// 800) / 2 = -40.
			int fitLeft = (getWidth() - fitWidth) / 2;
			       int fitTop = (getHeight() - fitHeight) / 2;

			fitRect.set(fitLeft, fitTop, fitLeft + fitWidth, fitTop + fitHeight);
			imageRect.set(fitRect);
			
			dipToPx(context, cropWidth);
			        dipToPx(context, cropHeight);
			       int cropWidthPx = cropWidth;
				       int cropHeightPx = cropHeight;

			// The frame is centred in the view at the cropWidth x cropHeight pixel values passed
			// to setCropDrawable.
			int cropLeft = (getWidth() - cropWidthPx) / 2;
			       int cropTop = (getHeight() - cropHeightPx) / 2;
			cropRect.set(cropLeft, cropTop, cropLeft + cropWidthPx, cropTop
					+ cropHeightPx);

			firstLayout = false;
		}

		// This runs on every draw, so changes that touch handling makes to imageRect show on the
		// next frame.
		drawable.setBounds(imageRect);
		overlay.setBounds(cropRect);
	}
	public void setCropDrawable(Drawable drawable, int cropWidth,
			int cropHeight) { 
		this.drawable = drawable;
		this.cropWidth = cropWidth; 
		this.cropHeight = cropHeight; 
		firstLayout = true;
		invalidate();
	}
	 
	/**
	 * 松手后调整图片的位置和大小，使图片覆盖截取框
	 */
	protected void constrainImageRect() {
		boolean needRefresh = false;
		// 调整位置
		int offsetX = imageRect.left;
		  int offsetY = imageRect.top;

		if (imageRect.left > 0) {
			offsetX = 0;
			         needRefresh = true;
			}
		if (imageRect.top > cropRect.top) {
			offsetY = cropRect.top;
			 needRefresh = true;
		}
		if (imageRect.right < cropRect.right){
			offsetX = cropRect.right - imageRect.width();
			needRefresh = true;	
		}
		if (imageRect.bottom < cropRect.bottom) {
			offsetY += cropRect.bottom - imageRect.bottom;
			needRefresh = true;
		}
		   
		  imageRect.offsetTo(offsetX, offsetY);

		// 图片像素不能小于截取框的像素尺寸
		if (imageRect.width() < cropRect.width()) {
			    imageRect.set(cropRect.left, imageRect.top, cropRect.right,
					imageRect.bottom);
			int centerX = imageRect.centerX();
			   int centerY = imageRect.centerY();
			
			int imageWidth = imageRect.width();
			      int imageHeight = (int) (cropRect.width() / aspectRatio); 
			      imageRect.set(centerX - imageWidth / 2, centerY - imageHeight
					/ 2, centerX + imageWidth / 2, centerY + imageHeight / 2);
		}
		
		// If the image is still shorter than the frame, it takes the frame's height and a width
		// from aspectRatio, centred on the frame.
		if (imageRect.height() < cropRect.height()) {
			    imageRect.set(cropRect.left, cropRect.top, cropRect.right,
					     cropRect.bottom); 
			int centerX = imageRect.centerX();
			    int centerY = imageRect.centerY();
				        int imageHeight = imageRect.height();
			int imageWidth = (int) (cropRect.height() * aspectRatio);
			imageRect.set(centerX - imageWidth / 2, centerY - imageHeight / 2,
					centerX + imageWidth / 2, centerY + imageHeight / 2);
		}

		// needRefresh is set only by the four position rules above.
		if (needRefresh) {
			invalidate();
		}
	}

	// 返回一个位图，里面是不包括边框的图片截取
	public Bitmap getCropImage() {
		// Only the drawable is rendered, without the dim layer or border, into a view-sized
		// RGB_565 bitmap, so the image is captured at its on-screen placement.
		System.gc();
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.RGB_565 );
		Canvas canvas = new Canvas(bitmap);

		drawable.draw(canvas);

		// Cleared here, so onDraw draws nothing afterwards and another crop needs setCropDrawable
		// first.
		drawable = null;
		System.gc();
		Matrix matrix = new Matrix();
		// fitRect width over imageRect width undoes the user's zoom (at 2x zoom the scale is 0.5),
		// and the result is then resized to exactly cropWidth x cropHeight.
		float scale = ((float) fitRect.width()) / imageRect.width();
		matrix.postScale(scale, scale);
		Bitmap bmp = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top,
				cropRect.width(), cropRect.height(), matrix, true);
		bitmap.recycle();
		Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, cropWidth, cropHeight, false);
		bmp.recycle();

		return bmp2;
	}

	@Override
	protected void onDraw( Canvas canvas) {
		// Nothing is drawn until a drawable with a nonzero intrinsic size is set; this also guards
		// configureBounds' aspectRatio division.
		if ( drawable == null || drawable.getIntrinsicWidth() == 0
				||   drawable.getIntrinsicHeight() == 0) {
			return;
		}

		configureBounds();
		drawable.draw(canvas);

		// 除去截取框的内容，其他涂成半透明
		canvas.save();
		// Clipping to everything outside cropRect keeps the dark fill off the frame's interior;
		// save/restore confines the clip to this fill.
		canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
		canvas.drawColor(Color.parseColor("#a0000000")); // 半透明颜色
		canvas.restore();

		// The border is drawn last so it sits above the dim layer.
		overlay.draw(canvas);
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		// Mode bookkeeping runs before the action switch on every event. When the count drops back
		// to one pointer, the start points are reset and the drag origin is rebased so the image
		// does not jump.
		if (event.getPointerCount() > 1) { // 双指触控
			if ( mode == STATE_NONE ) {
				mode = STATE_POINTER_DOWN; 
				pinchStartX0 = event.getX(0); 
				pinchStartY0 = event.getY(0);
				pinchStartX1 = event.getX(1); 
				pinchStartY1 = event.getY(1);
			} else if ( mode == STATE_POINTER_DOWN) { 
				mode = STATE_ZOOM; 
			}   
		} else {  
			if ( mode == STATE_POINTER_DOWN || mode == STATE_ZOOM) {
				pinchStartX0 = 0;
				pinchStartY0 = 0;
				pinchStartX1 = 0; 
				pinchStartY1 = 0;
				touchDownX = event.getX();
				touchDownY = event.getY();
			}
			mode = STATE_NONE; 
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Zoom follows whichever axis span changed more. Example: start span 100 x 40, now 150
			// x 45; X changed by 50 against 5, so factor = 150 / 100 = 1.5.
			if (mode == STATE_ZOOM) {
				float x0 = event.getX(0);
				           float y0 = event.getY(0);
				float x1 = event.getX(1);
				      float y1 = event.getY(1);
				float spanX = Math.abs(pinchStartX1 - pinchStartX0);
				      float spanY = Math.abs(pinchStartY1 - pinchStartY0);
				float spanTX = Math.abs(x1 - x0);
				       float spanTY = Math.abs(y1 - y0);
				boolean zoomY = Math.abs(spanTY - spanY) > Math
						     .abs(spanTX - spanX) ? true : false;
				float factor = zoomY ? spanTY / spanY : spanTX / spanX;

				int centerX = imageRect.centerX();
				int centerY = imageRect.centerY();
				// Width is scaled about the current centre and height comes from aspectRatio;
				// width over fitRect width is then clamped to minScale..maxScale.
				int imageWidth = (int) (imageRect.width() * factor);
				int imageHeight = (int)(imageWidth / aspectRatio);
				
				float scale = (float)imageWidth / (float)fitRect.width();
				if (scale >= maxScale) {
					scale = maxScale;
					imageWidth = (int)(fitRect.width() * scale);
					imageHeight = (int)(imageWidth / aspectRatio);
				} else if (scale <= minScale) {
					scale = minScale;
					imageWidth = (int)(fitRect.width() * scale);
					imageHeight = (int)(imageWidth / aspectRatio);
				}
				
				 imageRect.set(centerX - imageWidth / 2, centerY - imageHeight
						/ 2, centerX + imageWidth / 2, centerY + imageHeight / 2);
				invalidate();

				// The start points are replaced on each move, so each factor is relative to the
				// previous event rather than to the pinch start.
				pinchStartX0 = x0;
				        pinchStartY0 = y0;
				pinchStartX1 = x1;
				       pinchStartY1 = y1;
			} else if ( mode == STATE_NONE ) {
				// Drag offsets the image by the finger movement since the last event, then
				// rebases; zero movement skips the redraw.
				int dx = (int) (event.getX() - touchDownX);
				int dy = (int) (event.getY() - touchDownY);
				touchDownX = event.getX();
				touchDownY = event.getY();
				if (!(dx == 0 && dy == 0)) {
					imageRect.offset(dx, dy);
					invalidate();
				}
			} 
			break;
		case MotionEvent.ACTION_UP:
			// On finger-up the image is pulled back to cover the frame.
			constrainImageRect();
			break;

		}
		// The event is always consumed, so the view keeps getting the rest of the gesture.
		return true;
	}

}
