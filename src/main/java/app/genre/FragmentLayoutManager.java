/*
 * Vertical list layout for the genre fragment that, after each layout pass, hides the fragment's
 * fast scroller when no item is visible.
 */
package app.genre;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class FragmentLayoutManager extends LinearLayoutManager {
    final LibraryRecyclerFragment libraryRecyclerFragment;

    FragmentLayoutManager(LibraryRecyclerFragment libraryRecyclerFragment, Context packageContext, int orientation, boolean reverseLayout) {
        super(packageContext, orientation, reverseLayout);
        this.libraryRecyclerFragment = libraryRecyclerFragment;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A value of -1 means the pass left no visible item, for example with an empty adapter, so
        // the fast scroller has nothing to track.
        final int firstVisibleItemPosition = findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == 0) {
            findLastVisibleItemPosition();
        }else if(firstVisibleItemPosition == -1){
            this.libraryRecyclerFragment.fastScroller.setVisibility(View.GONE);
        }
    }
}
