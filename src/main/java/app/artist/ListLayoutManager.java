/*
 * Grid layout manager that, after each layout pass, reports the first and last visible positions
 * to the owning fragment through updateFastScroller, keeping the fast scroller in step.
 */
package app.artist;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ListLayoutManager extends GridLayoutManager {

    final BaseRecyclerFragment fragment;

    ListLayoutManager(final BaseRecyclerFragment fragment, Context context, int spanCount) {
        super(context, spanCount);
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        fragment.updateFastScroller(findFirstVisibleItemPosition(), findLastVisibleItemPosition());
    }

}
