package app.playlist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ScrollLayoutManager extends LinearLayoutManager {
    final PlaylistFragment host;

    ScrollLayoutManager(PlaylistFragment host, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.host = host;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only a result of 0 from findFirstVisibleItemPosition() reaches
        // findLastVisibleItemPosition(). A result of -1 hides the header, and other
        // values leave it unchanged.
        super.onLayoutChildren(recycler, state);
        int position = this.findFirstVisibleItemPosition();
        if (position != 0) {
            if (position == -1) {
                this.host.headerView.setVisibility(View.GONE);
            }
            return;
        }
        this.findLastVisibleItemPosition();
    }
}
