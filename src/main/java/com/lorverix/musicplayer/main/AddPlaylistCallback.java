/*
 * Callback passed to the playlist-select dialog from a row menu; when it reports done, the Main
 * screen's sections are refreshed.
 */
package com.lorverix.musicplayer.main;

import com.lorverix.musicplayer.utils.EnqueueCallback;

class AddPlaylistCallback implements EnqueueCallback {
    final PlaylistItemMenuListener owner;

    AddPlaylistCallback(PlaylistItemMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        // owner.owner is the Main held by the menu listener that created this callback.
        owner.owner.refreshSections();
    }
}
