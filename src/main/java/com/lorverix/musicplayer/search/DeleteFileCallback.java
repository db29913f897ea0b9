/*
 * Keeps the search list in step after the file behind a row has been deleted, reaching the row
 * through the menu listener that started the delete.
 */
package com.lorverix.musicplayer.search;

import com.lorverix.musicplayer.utils.FileDeleteCallback;

class DeleteFileCallback implements FileDeleteCallback {

    final MenuItemClickListener parentListener;

    DeleteFileCallback(MenuItemClickListener parentListener) {
        this.parentListener = parentListener;
    }


    @Override
    public void onDeleted(String filePath) {
        // Removes the row, lowers the adapter's hand-kept itemCount by one, then notifies; e.g.
        // with 5 rows and position 1, itemCount becomes 4 and positions from 1 on are marked
        // changed so later rows rebind.
        int position = parentListener.itemHolder.holder.getListPosition();
        parentListener.itemHolder.holder.adapter.items.remove(position);
        parentListener.itemHolder.holder.adapter.itemCount--;
        parentListener.itemHolder.holder.adapter.notifyItemRemoved(position);
        parentListener.itemHolder.holder.adapter.notifyItemRangeChanged(position, parentListener.itemHolder.holder.adapter.itemCount);
    }

    @Override
    public void onDeleteFailed(String filePath) {

    }

    @Override
    public void onCancelRequested(boolean b) {

    }

    @Override
    public void onSkipped(String filePath) {

    }
}
