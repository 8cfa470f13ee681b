/*
 * Sends message 0 to CommentNewActivity.handler when a changed layout moves its bottom edge up,
 * and message 1 otherwise. It records the raw measure specs and keeps a sub-view reference.
 */
package com.fennoro.mm.view.base.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennoro.mm.view.base.comment.CommentNewActivity;

public class CustomRelativeLayout extends RelativeLayout {

    private int lastBottom;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // On the first change lastBottom is 0, so message 1 is sent.
            if (b < lastBottom) {
                CommentNewActivity.handler.sendEmptyMessage(0);

            } else {
                CommentNewActivity.handler.sendEmptyMessage(1);
            }
            lastBottom = b;

        }
    }

    private View subView;
    int measuredWidth;
    int measuredHeight;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These hold the packed MeasureSpec ints, not pixel sizes.
        measuredWidth=widthMeasureSpec;
        measuredHeight=heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSubView(View view)
    {
        subView=view ;
    }
}
