/*
 * An EditText subclass that keeps the three standard view constructors, so it can be created in
 * code or inflated from XML, and passes pre-IME key events to the default handling unchanged.
 */
package com.fennoro.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		return super.onKeyPreIme(keyCode, event);
	}
}
