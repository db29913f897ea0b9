/*
 * Drives ItemTouchHelper for the playlist: long-press drags report each move to an
 * ItemTouchAdapter, and a completed swipe reports a dismissal. Grid layouts allow dragging in all
 * four directions with no swipe. Other layouts drag vertically and swipe sideways. A swipe fades
 * the row as it slides, and clearView restores full opacity.
 */
package com.lorverix.musicplayer.listPlaying;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.musicplayer.player.ItemTouchAdapter;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    /**
     * Decides whether a long press starts a drag; it is set only from the constructor.
     */
    private boolean dragEnabled = true;

    private final ItemTouchAdapter playlistController;

    public ItemMoveCallback(ItemTouchAdapter controller, boolean dragEnabled) {
        playlistController = controller;
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // While this returns false, touch gestures do not start swipes on their own.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Reports the swiped row's adapter position so the controller can remove it.
        playlistController.onItemDismiss(viewHolder.getAdapterPosition());

    }

    @Override
    public boolean onMove(final RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never trade places; returning false leaves both rows where
        // they are.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        playlistController.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Opacity is reset after a drag or swipe, because swipe drawing lowers alpha and a reused
        // view would otherwise stay faded.
        viewHolder.itemView.setAlpha(1.0f);
    }


    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls with distance. For example, a 400-pixel row slid 100 pixels either way
            // gets 1 - 100/400 = 0.75, and it reaches 0 at a full width.
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
