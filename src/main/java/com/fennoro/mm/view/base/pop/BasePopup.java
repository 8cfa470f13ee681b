package com.fennoro.mm.view.base.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Holds the PopupWindow behind a popup. Subclasses set rootView through setContentView and call
 * preShow before showing the window.
 */
public class BasePopup {
    protected View rootView;
    protected PopupWindow window;
    protected WindowManager windowManager;

    public BasePopup(Context context) {
        window = new PopupWindow(context);
        // A touch outside the window dismisses it.
        window.setTouchInterceptor(new DismissTouchListener(this));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The transparent background lets the window receive outside touches.
     */
    protected void preShow() {
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setContentView(rootView);
    }

    public void setContentView(View root) {
        rootView = root;
        window.setContentView(root);
    }

    public void dismiss() {
        window.dismiss();
    }
}
