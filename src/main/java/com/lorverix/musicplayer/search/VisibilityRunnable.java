/*
 * When run, makes the view given at construction visible.
 */
package com.lorverix.musicplayer.search;

import android.view.View;

class VisibilityRunnable implements Runnable{

    final View view;

    VisibilityRunnable(SearchActivity parent, View v){
        view = v;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }

}
