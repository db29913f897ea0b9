/*
 * Lets an adapter react when an item at a position is dismissed or moved.
 */
package com.lorverix.musicplayer.player;

public interface ItemTouchAdapter {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
