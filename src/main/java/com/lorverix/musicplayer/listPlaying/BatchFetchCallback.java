/*
 * Receives the answer to a removal prompt for a batch of playlist items. When onCancelRequested
 * arrives with userRequested true, it builds one FileDeleter per item, each paired with an
 * ItemOperationListener that refers back to this batch.
 */
package com.lorverix.musicplayer.listPlaying;

import java.util.ArrayList;
import java.util.HashMap;

import com.lorverix.musicplayer.utils.FileDeleteCallback;
import com.lorverix.musicplayer.utils.FileDeleter;

class BatchFetchCallback implements FileDeleteCallback {

    final PlaylistAdapter owner;
    final ArrayList items;

    BatchFetchCallback(PlaylistAdapter owner, ArrayList songs) {
        this.owner = owner;
        this.items = songs;
    }

    @Override
    public void onSkipped(String originalUri) {
        // Not used in playlist remove
    }

    @Override
    public void onCancelRequested(boolean userRequested) {
        // A call not made at the user's request does nothing, so no deletion is started.
        if (!userRequested)
            return;

        // This is the index of the selected id in playlistIds, or -1 if it is absent. The same
        // value goes to every item's listener as its position.
        int sourceIndex = owner.playlistIds.indexOf(owner.selectedId);

        for (int i = 0; i < items.size(); i++) {

            // Each item is a map keyed by ItemField names. IDItem gives the id to take out of the
            // list later, and ItemUrl gives the path handed to the deleter.
            String itemImgId = (String) ((HashMap) (items.get(i))).get(ItemField.IDItem.name());
            FileDeleter deleter = new FileDeleter(owner.appContext, owner.hostActivity,
                    (String) ((HashMap) (items.get(i))).get(ItemField.ItemUrl.name()),
                    new ItemOperationListener(this, itemImgId, sourceIndex), false, false);
        }
    }

    @Override
    public void onDeleted(String originalUri) {
        // Not used in batch playlist remove
    }

    @Override
    public void onDeleteFailed(String originalUri) {
        // Not used in batch playlist remove
    }
}
