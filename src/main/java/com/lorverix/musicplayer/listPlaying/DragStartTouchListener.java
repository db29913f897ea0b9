/*
 * Starts a drag of its row on finger-down and raises the adapter's isScrolling flag.
 * TouchReleaseListener clears that flag on finger-up before it sends a play command.
 */
package com.lorverix.musicplayer.listPlaying;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class DragStartTouchListener implements View.OnTouchListener {
    final PlaylistAdapter owner;
    final RecyclerView.ViewHolder viewHolder;

    DragStartTouchListener(PlaylistAdapter owner, RecyclerView.ViewHolder viewHolder) {
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (androidx.core.view.MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            owner.isScrolling = true;
            owner.listener.onStartDrag(viewHolder);
        }
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
