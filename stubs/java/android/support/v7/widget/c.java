// Stand-in for appcompat's PopupMenu.OnMenuItemClickListener, usable with the framework PopupMenu.
package android.support.v7.widget;

import android.view.MenuItem;
import android.widget.PopupMenu;

public interface c extends PopupMenu.OnMenuItemClickListener {
	boolean a(MenuItem item);

	@Override
	default boolean onMenuItemClick(MenuItem item) {
		return a(item);
	}
}
