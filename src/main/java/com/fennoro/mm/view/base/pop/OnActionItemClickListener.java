/*
 * Gets the popup, the item's position in insertion order and its action id.
 */
package com.fennoro.mm.view.base.pop;

/**
 * ActionItem click listener
 */
public interface OnActionItemClickListener {
    public abstract void onActionItemClick(QuickActionPopup source, int pos,
                                           int actionId);
}
