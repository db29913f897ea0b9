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
    public void e(RecyclerView.v recycler, RecyclerView.z state) {
        // The checks run after the base layout pass, so they see this pass's result. A value of -1
        // hides the fast scroller, which LoadGenresTask otherwise makes visible.
        super.e(recycler, state);
        final int firstVisibleItemPosition = I();
        if (firstVisibleItemPosition == 0) {
            K();
        }else if(firstVisibleItemPosition == -1){
            this.libraryRecyclerFragment.fastScroller.setVisibility(View.GONE);
        }
    }
}
