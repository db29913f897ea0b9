/*
 * Runnable that makes the given view VISIBLE when run; the Main argument is not kept.
 */
package com.lorverix.musicplayer.main;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final View view;

    ShowViewRunnable(Main owner, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
