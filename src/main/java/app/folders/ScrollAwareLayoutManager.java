package app.folders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ScrollAwareLayoutManager extends LinearLayoutManager {
    final FolderListFragment fragment;

    ScrollAwareLayoutManager(FolderListFragment fragment, Context context, int i, boolean b) {
        super(context, i, b);
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

        // When findFirstVisibleItemPosition() reports NO_POSITION the fast scroller is hidden.
        // Any other non-zero value returns early, and findLastVisibleItemPosition() runs only on 0.
        final int firstVisibleItemPosition = findFirstVisibleItemPosition();
        if (firstVisibleItemPosition != 0) {
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                //Do not show quick scroller
                this.fragment.fastScroller.setVisibility(View.GONE);
            }
            return;
        }
        findLastVisibleItemPosition();
    }
}
