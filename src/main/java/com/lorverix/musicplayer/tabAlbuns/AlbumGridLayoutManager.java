/*
 * Grid layout manager that, after every layout pass, reports the first and last visible adapter
 * positions to its AlbumsFragment so the fragment can update its fast scroller.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class AlbumGridLayoutManager extends GridLayoutManager {
    final AlbumsFragment fragment;

    AlbumGridLayoutManager(AlbumsFragment albumsFragment, Context context, int spanCount) {
        super(context, spanCount);
        fragment = albumsFragment;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Runs after super so the reported positions reflect the layout just done.
        fragment.updateFastScroller(findFirstVisibleItemPosition(), findLastVisibleItemPosition());
    }
}
