/*
 * Sends the play-all action to the fragment's adapter when the button is tapped. Any failure, such
 * as no adapter existing yet, is logged instead of thrown.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.view.View;

class PlayAllClickListener implements View.OnClickListener {
    final AlbumsFragment fragment;

    PlayAllClickListener(AlbumsFragment albumsFragment) {
        fragment = albumsFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            fragment.refresh(AlbumAction.PlayAllButton);
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, fragment.getContext());
        }
    }
}
