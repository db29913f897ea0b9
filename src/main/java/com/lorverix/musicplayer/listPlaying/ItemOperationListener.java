/*
 * Receives one item's deletion outcome within a batch started by BatchFetchCallback. It updates
 * the shared adapter's id list, counts and views. onDeleted and onDeleteFailed both end by calling
 * onBatchDeleteComplete with the batch size.
 */
package com.lorverix.musicplayer.listPlaying;

import com.lorverix.musicplayer.utils.FileDeleteCallback;

class ItemOperationListener implements FileDeleteCallback {

    final BatchFetchCallback parent;
    final String itemId;
    final int position;

    ItemOperationListener(BatchFetchCallback parent, String itemId, int position) {
        this.parent = parent;
        this.itemId = itemId;
        this.position = position;
    }

    @Override
    public void onSkipped(String originalUri) {
        // A skipped item closes the contextual action bar if it is still open, and it reports
        // nothing to the batch.
        if (parent.owner.actionMode != null)
            parent.owner.actionMode.finish();
    }

    @Override
    public void onDeleted(String originalUri) {
        PlaylistAdapter owner = parent.owner;
        // The id is looked up by value because earlier removals in the batch shift positions. A
        // result of -1 means the id is no longer listed, so nothing is changed or counted.
        int removePosition = owner.playlistIds.indexOf(itemId);
        if (removePosition != -1)
            owner.playlistIds.remove(removePosition);
        if (removePosition != -1) {
            owner.itemCount--;
            owner.updateTitleCount(owner.itemCount);
            owner.notifyItemRemoved(removePosition);
            // Rows from the removed position onward are rebound so their shown positions stay
            // current.
            owner.notifyItemRangeChanged(removePosition, owner.itemCount);
            owner.successCount++;
        }

        owner.onBatchDeleteComplete(owner.appContext, parent.items.size(), position);
    }

    @Override
    public void onDeleteFailed(String originalUri) {
        PlaylistAdapter owner = parent.owner;
        owner.failedCount++;

        owner.onBatchDeleteComplete(owner.appContext, parent.items.size(), position);
    }

    @Override
    public void onCancelRequested(boolean userRequested) {
        // Not used in this context
    }
}
