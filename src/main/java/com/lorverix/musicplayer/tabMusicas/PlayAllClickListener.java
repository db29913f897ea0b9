/*
 * Forwards a tap on the play-all button to the fragment as PlayAction.PlayAllButton; any exception
 * it throws is logged through AppUtils.logError instead of propagating.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.view.View;

import com.lorverix.global.utils.AppUtils;

class PlayAllClickListener implements View.OnClickListener {
    final TabMusicasFragment fragment;

    PlayAllClickListener(TabMusicasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.applyPlayAction(PlayAction.PlayAllButton);
        } catch (Exception ex) {
            AppUtils.logError(true, ex, fragment.getContext());
        }
    }
}
