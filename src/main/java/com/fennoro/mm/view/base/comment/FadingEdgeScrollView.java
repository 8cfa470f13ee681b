/*
 * ScrollView that passes every scroll change to an optional ScrollChangedListener after the
 * platform has handled it. While fadingEdgeEnabled is true, it also turns off fading edges on
 * releases before Honeycomb. It has only the Context constructor, so it is created in code rather
 * than inflated with attributes.
 */
package com.fennoro.mm.view.base.comment;

import android.content.Context;
import android.os.Build;
import android.widget.ScrollView;

public class FadingEdgeScrollView extends ScrollView {

    private boolean fadingEdgeEnabled = true;
    private ScrollChangedListener scrollListener;
 
	public FadingEdgeScrollView(Context context) {
		super(context);
	}
	
	@Override
	protected float getBottomFadingEdgeStrength() {
		// When the flag is false, or on Honeycomb and later, the platform's strength is returned.
		// Otherwise 0 hides the edge.
		if (!fadingEdgeEnabled || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return super.getBottomFadingEdgeStrength();
		}
		return 0.0f;
	}
	@Override
	protected float getTopFadingEdgeStrength() {
		if (!fadingEdgeEnabled || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return super.getTopFadingEdgeStrength();
		}
		return 0.0f;
	}
	
	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
		// With a null listener nothing is forwarded, so setOnScrollChangedListener(null) detaches
		// it.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, scrollX, scrollY, oldScrollX, oldScrollY);
		}
	}
	
	public void setOnScrollChangedListener(ScrollChangedListener scrollListener){
		this.scrollListener = scrollListener;
	}
}
