/*
 * Builds a popup from a layout with a tracks container and up and down arrows. The constructor
 * loads that layout, so it exists before items are added. addActionItem inflates one view per item
 * and wires it to an ActionItemClickListener. showAt measures the content, centres it across the
 * screen, places it below or above the anchor and points an arrow at it. onDismiss calls the
 * dismiss callback only if no item action ran since the last showAt.
 */
package com.fennoro.mm.view.base.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennoro.mm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup with a list of actions. Each action consists of an icon and a label.
 */
public class QuickActionPopup extends BasePopup implements
        PopupWindow.OnDismissListener {

    /**
     * Raw list of ActionItem; each index equals the position handed to that item's click listener.
     */
    private List actionItems = new ArrayList();
    OnActionItemClickListener listener;
    private ImageView arrowUpView;
    private ImageView arrowDownView;

    private LayoutInflater inflater;
    private ViewGroup tracksContainer;
    private Animation showAnimation;
    private int defaultMargin;
    /**
     * Number of items added; it is also the position of the next item.
     */
    private int itemCount;
    private DismissCallback dismissListener;
    private boolean animateEnabled;
    /**
     * Cleared by showAt and set by an item click before the dismiss.
     */
    boolean actionPerformed;

    public QuickActionPopup(Context context) {
        super(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showAnimation = AnimationUtils
                .loadAnimation(context, R.anim.rail);
        showAnimation.setInterpolator(new PopupInterpolator(this));
        setContentLayout(R.layout.quickaction);
        defaultMargin = 4;
        animateEnabled = true;
        itemCount = 0;
    }

    /**
     * Display the arrow that indicates where the popup is anchored.
     * 
     * @param arrowId
     *            The ID of the arrow view
     * @param arrowCenterX
     *            Center of the anchor
     */
    private void positionArrow(int arrowId, int arrowCenterX) {
        // Shows the chosen arrow with its left margin at centre minus half the arrow width; for
        // example, centre 160 with a 30 px arrow gives 145.
        final View showArrowView;

        if (arrowId == R.id.arrow_up) {
            showArrowView = arrowUpView;
        } else {
            showArrowView = arrowDownView;
        }

        // Hidden with INVISIBLE, so it still takes up its space.
        final View hideArrowView = arrowId == R.id.arrow_up ? arrowDownView : arrowUpView;

        // Uses the up arrow's width for either arrow; it is valid only after showAt has measured
        // rootView.
        int arrowWidth = arrowUpView.getMeasuredWidth();

        showArrowView.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrowView
                .getLayoutParams();
        param.leftMargin = arrowCenterX - arrowWidth / 2;

        hideArrowView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the action item at the given index
     * 
     * @return Action Item at index
     */
    public ActionItem getActionItem(int index) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside the list.
        return (ActionItem) actionItems.get(index);
    }

    /**
     * Add action item
     * 
     * @param action
     *            ActionItem object
     */
    public void addActionItem(ActionItem action) {
        // Stored before the view is built, so the list index matches the position given below.
        this.actionItems.add(action);
        String title = action.getTitle();
        Drawable icon = action.getIcon();

        final View container;

        container = inflater
                .inflate(R.layout.action_item, null);
        ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
        TextView text = (TextView) container.findViewById(R.id.tv_title);

        // A null icon or title hides that view.
        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }

        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(View.GONE);
        }

        // Taken before itemCount is increased, so the first item gets position 0.
        final int position = this.itemCount;
        final int actionId = action.getActionId();

        container.setOnClickListener(new ActionItemClickListener(this,position,actionId));
        container.setFocusable(true);
        container.setClickable(true);

        // Index itemCount + 1 keeps the first child of tracks ahead of all items. The layout must
        // give tracks at least one child, or addView throws.
        tracksContainer.addView(container, itemCount + 1);
        itemCount++;
    }

    /**
     * Set listener for action item clicked.
     * 
     * @param listener
     *            Listener
     */
    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set the content layout.
     * 
     * @param layout
     *            Layout resource ID
     */
    public void setContentLayout(int layout) {
        // Replaces rootView and the tracks and arrows; items added before a later call are not
        // shown in the new layout.
        rootView = (ViewGroup) inflater.inflate(layout, null);
        tracksContainer = (ViewGroup) rootView
                .findViewById(R.id.tracks);
        arrowDownView = (ImageView) rootView
                .findViewById(R.id.arrow_down);
        arrowUpView = (ImageView) rootView.findViewById(R.id.arrow_up);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootView);
    }

    /**
     * Show popup at anchor view
     * 
     * @param anchor
     *            Anchor view
     */
    public void showAt(View anchor) {
        preShow();

        int[] location = new int[2];
        // Reset so that a plain dismiss is reported unless an item is clicked.
        actionPerformed = false;

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());

        int xPos = location[0];
        int yPos = location[1];
        boolean onTop;

        int dxPos;
        int dyPos;

        // UNSPECIFIED specs let the content take its natural size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthSpec, heightSpec);

        int rootWidth = rootView.getMeasuredWidth();
        int rootHeight = rootView.getMeasuredHeight();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // automatically get X coord of popup (top left)

        dxPos = (screenWidth - rootWidth) / 2;

        // The popup is centred across the screen; a 1080 px screen and a 400 px popup give x 340.
        // It starts above the anchor.
        dyPos = anchorRect.top - rootHeight;

        // With a 1920 px screen, an anchor at y 600 leaves 1320 > 960, so the popup goes below
        // with the up arrow; at y 1500 it stays above with the down arrow.
        if (screenHeight - yPos > screenHeight / 2) {
            dyPos = anchorRect.bottom;
            onTop = false;
        } else {
            onTop = true;
        }
        // The arrow points towards the anchor.
        int showArrow = onTop ? R.id.arrow_down : R.id.arrow_up;

        // The anchor's centre measured from the popup's left edge, where positionArrow's margin
        // starts; for example, centre 500 with the popup at x 340 gives 160.
        int arrowPos = anchorRect.centerX() - dxPos;

        positionArrow(showArrow, arrowPos);

        // NO_GRAVITY makes dxPos and dyPos offsets from the top-left.
        window
                .showAtLocation(anchor, Gravity.NO_GRAVITY, dxPos, dyPos);
    }

    @Override
    public void onDismiss() {
        // Reported only when the popup closed without an item action.
        if (!actionPerformed) {
            if (dismissListener != null)
                dismissListener.onDismissed();
        }
    }


}
