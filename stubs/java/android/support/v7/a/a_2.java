// Stand-in for appcompat's ActionBar, delegating to android.app.ActionBar (calls do nothing when there is none).
package android.support.v7.a;

import android.app.ActionBar;
import android.view.View;

public class a_2 {
	private final ActionBar bar;

	a_2(ActionBar bar) {
		this.bar = bar;
	}

	public void a(boolean useLogo) {
		if (bar != null) bar.setDisplayUseLogoEnabled(useLogo);
	}

	public void b(boolean showHome) {
		if (bar != null) bar.setDisplayShowHomeEnabled(showHome);
	}

	public void d(boolean showTitle) {
		if (bar != null) bar.setDisplayShowTitleEnabled(showTitle);
	}

	public void e(boolean showCustom) {
		if (bar != null) bar.setDisplayShowCustomEnabled(showCustom);
	}

	public void f(boolean homeButtonEnabled) {
		if (bar != null) bar.setHomeButtonEnabled(homeButtonEnabled);
	}

	public void a(View view) {
		if (bar != null) bar.setCustomView(view);
	}

	public void a(int titleRes) {
		if (bar != null) bar.setTitle(titleRes);
	}

	public int b() {
		return bar != null ? bar.getHeight() : 0;
	}

	public void c() {
		if (bar != null) bar.show();
	}

	public void d() {
		if (bar != null) bar.hide();
	}

	public boolean e() {
		return bar != null && bar.isShowing();
	}
}
