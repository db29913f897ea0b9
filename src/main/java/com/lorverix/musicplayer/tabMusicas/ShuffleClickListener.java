package com.lorverix.musicplayer.tabMusicas;

import android.view.View;

/**
 * Plays the whole list shuffled through the list fragment of the handler's activity.
 */
class ShuffleClickListener implements View.OnClickListener {
    final com.lorverix.musicplayer.tabMusicas.ArtworkClickHandler owner;
    ShuffleClickListener(com.lorverix.musicplayer.tabMusicas.ArtworkClickHandler artworkClickHandler) {
        this.owner = artworkClickHandler;
    }
    @Override
    public void onClick(View v) {
        owner.activity.listFragment.applyPlayAction(PlayAction.PlayAllButtonWithShuffle);
    }
}
