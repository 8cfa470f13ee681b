/*
 * Callback with two hooks, one for confirming and one for cancelling.
 */
package com.fennoro.mm;

public interface PostActionCallback {

    public void onConfirm();

    public void onCancel();

}
