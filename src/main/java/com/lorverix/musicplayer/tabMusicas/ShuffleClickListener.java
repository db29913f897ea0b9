/*
 * Click handler that asks the hosting screen's list fragment to play all songs with shuffle on.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.view.View;

class ShuffleClickListener implements View.OnClickListener {
    final tabMusicasAsActivity owner;
    ShuffleClickListener(tabMusicasAsActivity artworkClickHandler) {
        this.owner = artworkClickHandler;
    }
    @Override
    public void onClick(View v) {
        owner.listFragment.applyPlayAction(PlayAction.PlayAllButtonWithShuffle);
    }
}
