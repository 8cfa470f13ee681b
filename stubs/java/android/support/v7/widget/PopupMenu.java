// Stand-in for appcompat's PopupMenu, here only its OnMenuItemClickListener, usable with the framework PopupMenu.
package android.support.v7.widget;

public class PopupMenu {
	public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
	}
}
