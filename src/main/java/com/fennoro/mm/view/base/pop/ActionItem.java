/*
 * Holds one popup entry: an id, a title and an icon. The no-argument constructor gives id -1 and
 * no title or icon.
 */
package com.fennoro.mm.view.base.pop;

import android.graphics.drawable.Drawable;

public class ActionItem {
    private String title;
    private Drawable icon;
    /**
     * No member sets this, so isSelected returns false and every click on the item dismisses the
     * popup.
     */
    private boolean selected;
    private int actionId = -1;

    public ActionItem(){
        this(-1,null,null);
    }

    public ActionItem(int actionId,String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
        this.actionId = actionId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return this.icon;
    }
    
    public int getActionId() {
    	return actionId;
    }
    
    public boolean isSelected() {
        return this.selected;
    }


}
