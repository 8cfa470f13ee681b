/*
 * Notified when the popup closes without an item action.
 */
package com.fennoro.mm.view.base.pop;

/**
 * Dismiss Listener
 */
public interface DismissCallback {
    public abstract void onDismissed();
}
