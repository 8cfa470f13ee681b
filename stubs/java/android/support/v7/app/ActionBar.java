// Stand-in for appcompat's ActionBar, delegating to android.app.ActionBar (calls do nothing when there is none).
package android.support.v7.app;

import android.view.View;

public class ActionBar {
	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setDisplayUseLogoEnabled(boolean useLogo) {
		if (bar != null) bar.setDisplayUseLogoEnabled(useLogo);
	}

	public void setDisplayShowHomeEnabled(boolean showHome) {
		if (bar != null) bar.setDisplayShowHomeEnabled(showHome);
	}

	public void setDisplayShowTitleEnabled(boolean showTitle) {
		if (bar != null) bar.setDisplayShowTitleEnabled(showTitle);
	}

	public void setDisplayShowCustomEnabled(boolean showCustom) {
		if (bar != null) bar.setDisplayShowCustomEnabled(showCustom);
	}

	public void setHomeButtonEnabled(boolean homeButtonEnabled) {
		if (bar != null) bar.setHomeButtonEnabled(homeButtonEnabled);
	}

	public void setCustomView(View view) {
		if (bar != null) bar.setCustomView(view);
	}

	public void setTitle(int titleRes) {
		if (bar != null) bar.setTitle(titleRes);
	}

	/**
	 * With no framework bar, the height is 0 and isShowing is false.
	 */
	public int getHeight() {
		return bar != null ? bar.getHeight() : 0;
	}

	public void show() {
		if (bar != null) bar.show();
	}

	public void hide() {
		if (bar != null) bar.hide();
	}

	public boolean isShowing() {
		return bar != null && bar.isShowing();
	}
}
