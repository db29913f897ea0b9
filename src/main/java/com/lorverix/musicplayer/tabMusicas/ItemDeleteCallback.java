/*
 * Reports the outcome of deleting one file. On success it removes the row whose "_id" matches from
 * whichever list the adapter is showing, shrinks itemCount, notifies the RecyclerView and counts a
 * deletion. On failure it counts a failure instead. Both paths pass the batch size to
 * showDeleteResult together with the adapter's running counters.
 */
package com.lorverix.musicplayer.tabMusicas;

import com.lorverix.musicplayer.utils.FileDeleteCallback;

class ItemDeleteCallback implements FileDeleteCallback {
    final FileDeleteJob parent;
    /**
     * This is the "ID_FILE" value of the file; it is compared with each row's "_id".
     */
    final String fileId;

    ItemDeleteCallback(FileDeleteJob parent, String str_id_file) {
        this.parent = parent;
        this.fileId = str_id_file;
    }

    @Override
    public void onDeleteFailed(String str_caminho_arquivo) {
        parent.owner.failedCount++;
        parent.owner.showDeleteResult(parent.owner.context, parent.files.size());
    }

    @Override
    public void onCancelRequested(boolean user_dialog_selection) {
    }

    @Override
    public void onSkipped(String str_caminho_arquivo) {
        // A skipped file only closes the action mode, and only if one is open; no counter changes
        // and no result is shown.
        if (parent.owner.actionMode != null)
            parent.owner.actionMode.finish();
    }

    @Override
    public void onDeleted(String str_caminho_arquivo) {
        // The id is removed from whichever list the adapter shows: path results, playlist or most
        // played items, or the main list. For a playlist, the database entry is deleted too.
        int selectedIndex = -1;
        if (parent.owner.fromPathQuery) {
            selectedIndex = com.lorverix.global.utils.AppUtils.indexOfValue(parent.owner.pathItems, fileId, "_id");
            if (selectedIndex != -1)
                parent.owner.pathItems.remove(selectedIndex);
        } else if (parent.owner.playlistId != null || parent.owner.tabType.equals(TabSource.tabMostPlayed)) {
            selectedIndex = com.lorverix.global.utils.AppUtils.indexOfValue(parent.owner.playlistItems, fileId, "_id");
            if (selectedIndex != -1) {
                if (parent.owner.playlistId != null)
                    parent.owner.database.deletePlaylistItem(fileId, parent.owner.playlistId, false);
                parent.owner.playlistItems.remove(selectedIndex);
            }
        } else {
            selectedIndex = com.lorverix.global.utils.AppUtils.indexOfValue(parent.owner.items, fileId, "_id");
            if (selectedIndex != -1)
                parent.owner.items.remove(selectedIndex);
        }
        // selectedIndex stays -1 when the id is not in the chosen list, so nothing is removed or
        // counted, but showDeleteResult below still runs.
        if (selectedIndex != -1) {
            parent.owner.itemCount = --parent.owner.itemCount;
            parent.owner.notifyItemRemoved(selectedIndex);
            // Rows after the removed one move up, so their positions are refreshed. For example,
            // removing index 3 when itemCount is 10 sets itemCount to 9 and calls
            // notifyItemRangeChanged(3, 9).
            parent.owner.notifyItemRangeChanged(selectedIndex, parent.owner.itemCount);
            parent.owner.deletedCount++;
        }
        parent.owner.showDeleteResult(parent.owner.context, parent.files.size());
    }
}
