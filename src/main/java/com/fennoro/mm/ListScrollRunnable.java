/*
 * Scrolls the login background list up one pixel per run, posting itself again every 60 ms while
 * the list exists and is shown.
 */
package com.fennoro.mm;

final class ListScrollRunnable implements Runnable {

    @Override
    public void run() {
        if (LoginPageController.listView != null && LoginPageController.listView.isShown()) {
            LoginPageController.listView.setSelectionFromTop(0, --offset);
            MainActivity.handler.postDelayed(LoginPageController.scrollRunnable, 60);
        }
    }

    int offset = 0;

}
