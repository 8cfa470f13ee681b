/*
 * Reacts to PostActivity's input callbacks. onCancel brings the operator bar back, and onConfirm
 * hides it.
 */
package com.fennoro.mm;

import android.view.View;

class KeyboardListener implements PostActionCallback {
	final PostActivity activity;

	KeyboardListener(final PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		this.activity.operatorLayout.setVisibility(View.VISIBLE);
		if (this.activity.postType == 100000) {
			// For postType 100000 the scroll layout also moves by 400 px when the bar comes back.
			this.activity.scrollLayout.scrollBy(0, 400);
		}
		// The content hint is blanked on cancel and restored on confirm, only for postType 9000
		// with empty text.
		if (this.activity.contentEdit.getEditableText().length() == 0 && this.activity.postType == 9000) {
			this.activity.contentEdit.setHint("");
		}
	}

	@Override
	public void onConfirm() {
		if (this.activity.randomBgSet) {
			this.activity.randomBgSet = false;
			this.activity.operatorLayout.setVisibility(View.INVISIBLE);
		}
		else {
			this.activity.operatorLayout.setVisibility(View.INVISIBLE);
		}
		if (this.activity.contentEdit.getEditableText().length() == 0 && this.activity.postType == 9000) {
			this.activity.contentEdit.setHint(R.string.publish_secret_content_hint);
		}
	}
}
