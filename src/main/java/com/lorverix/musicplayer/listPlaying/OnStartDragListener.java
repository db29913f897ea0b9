/*
 * Callback that asks for a drag of the given row to begin.
 */
package com.lorverix.musicplayer.listPlaying;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
