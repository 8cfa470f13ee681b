/*
 * Builds a custom action bar by inflating the rk_actionbar_define layout into this FrameLayout,
 * and offers calls that set the title and show or hide its eight buttons. Buttons can be picked by
 * view id, or by a "|"-separated string of indexes into buttonIds given in code or through the
 * headVisibleButtons XML attribute. The context field is package-visible because
 * ActionBarClickListener reads it to finish the activity when btn3 is tapped.
 */
package com.fennoro.mm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.mm.R;

public class MainActionBarView extends FrameLayout {
    Context context; private View contentView;
    /**
     * The position in this array is the index used by the String forms of setImageGoneIds and
     * setImageShowIds; index 2 is btn3, the close button.
     */
    int[] buttonIds = new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8};
    private ImageView closeButton;
    View.OnClickListener clickListener = new ActionBarClickListener(this);

    public MainActionBarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run before the attributes are read, because applying headVisibleButtons
        // looks up buttons in contentView.
        this.context = context; initView();

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.MainActionBarView);

        int N = typedArray.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.MainActionBarView_headTitle:
                    typedArray.getString(attr);
                    break;
                case R.styleable.MainActionBarView_headTitleShown:
                    typedArray.getBoolean(attr, false);
                    break;
                case R.styleable.MainActionBarView_headVisibleButtons:
                    // The value uses the same format as setImageShowIds(String); for example
                    // "x0|x3" makes btn1 and btn4 visible.
                    setImageShowIds(typedArray.getString(attr));
                    break;
                default:
                    break;
            }
        }

        typedArray.recycle();
    }

    // Each "|"-separated entry is one prefix character followed by an index into buttonIds.
    private void setIdsVisibility(String s, int visibility) {
        String[] cs = s.split("\\|");
        if(cs.length > 0) {
            for(int i = 0; i < cs.length; ++i) {
                // The first character of each entry is skipped, so "b7" gives index 7 (btn8). A
                // non-numeric rest throws NumberFormatException and an index outside 0–7 throws
                // ArrayIndexOutOfBoundsException, with earlier entries already applied.
                int index = Integer.parseInt(cs[i].substring(1));
                contentView.findViewById(buttonIds[index]).setVisibility(visibility);
            }
        }
    }

    public void initView() {
        LayoutInflater infService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent ignores the root's layout parameters, so addView gives the
        // content FrameLayout's default parameters.
        contentView = infService.inflate(R.layout.rk_actionbar_define, null);

        addView(contentView);

        closeButton = (ImageView) contentView.findViewById(R.id.btn3);
        // Only the close button gets the shared listener; the other buttons get no click handling
        // here.
        closeButton.setOnClickListener(this.clickListener);
    }

    public void setTitle(String title, float textSize) {
        TextView textView = (TextView)contentView.findViewById(R.id.title);
        textView.setText(title);
        textView.setTextSize(textSize);
    }

    public void hideTitle() {
        ((TextView)contentView.findViewById(R.id.title)).setVisibility(View.GONE);
    }

    public void hideAllButtons() {
        for(int i = 0; i < buttonIds.length; ++i) {
            contentView.findViewById(buttonIds[i]).setVisibility(View.GONE);
        }
    }

    public void hideTitleIconAndBackground() {
        contentView.findViewById(R.id.title_icon_up).setVisibility(View.GONE);
        contentView.findViewById(R.id.title_bg).setBackgroundColor(context.getResources().getColor(R.color.bar_titlebg_gone));
        contentView.findViewById(R.id.title_bg).setClickable(false);
    }

    /**
     * The int overloads take a view id looked up in contentView, while the String overloads take
     * buttonIds indexes.
     */
    public void setImageGoneIds(int resId) {
        contentView.findViewById(resId).setVisibility(View.GONE);
    }

    public void setImageGoneIds(String s) {
        setIdsVisibility(s, View.GONE);
    }

    public void setImageShowIds(int resId) {
        contentView.findViewById(resId).setVisibility(View.VISIBLE);
    }

    public void setImageShowIds(String s) {
        setIdsVisibility(s, View.VISIBLE);
    }

    public void setTextTitle(String title) {
        TextView textView = (TextView) contentView.findViewById(R.id.title);
        textView.setText(title);
    }

}
