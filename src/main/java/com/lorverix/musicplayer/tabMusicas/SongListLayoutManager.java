/*
 * A linear layout manager for the song list that, after each layout pass, hides the fragment's
 * fast scroller when findFirstVisibleItemPosition returns NO_POSITION, as with an empty list.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class SongListLayoutManager extends LinearLayoutManager {
    final TabMusicasFragment fragment;

    SongListLayoutManager(TabMusicasFragment fragment, Context applicationContext, int vertical, boolean b) {
        super(applicationContext, vertical, b);
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The parent layout runs first, because the visible positions are only valid once the
        // children are laid out.
        super.onLayoutChildren(recycler, state);
        int firstVisibleItem = findFirstVisibleItemPosition();
        if (firstVisibleItem == 0) findLastVisibleItemPosition();
        else if (firstVisibleItem == RecyclerView.NO_POSITION) {
            fragment.fastScroller.setVisibility(View.GONE);
        }
    }
}
