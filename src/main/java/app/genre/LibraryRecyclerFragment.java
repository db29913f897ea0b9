/*
 * Hosts the genre list screen. onCreateView wires up the RecyclerView, the fast scroller and the
 * play-all button. onResume starts a background load, and LoadGenresTask installs the built
 * GenreAdapter when it finishes. The loading flag and the adapter field together keep a new load
 * from starting while one is pending or after an adapter exists. onDestroyView resets both, so a
 * recreated view loads again.
 */
package app.genre;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class LibraryRecyclerFragment extends Fragment {

    protected GenreAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    RecyclerViewFastScroller fastScroller;
    FloatingActionButton playAllButton;
    /**
     * Set by loadGenres and cleared either by LoadGenresTask.onPostExecute or by onDestroyView.
     */
    boolean loading = false;

    /**
     * Kept so that onDestroyView can cancel a load still in flight.
     */
    private AsyncTask<Void, Void, Void> loadTask;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if (loadTask != null) {
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the finished
                // task never touches the destroyed views.
                loadTask.cancel(true);
            }
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
        } finally {
            loadTask = null;
            loading = false;
        }

        try {
            recyclerView.removeAllViews();
            // Clearing the adapter lets loadGenres run again once the view is recreated.
            adapter = null;
            recyclerView = null;
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isCurrent = true;
        try {
            // Inside Main, the list loads only while the pager shows page 5. Any other host, or an
            // error while reading the pager, counts as current.
            if (getActivity().getClass().equals(Main.class) && ((Main) getActivity()).viewPager.getCurrentItem() != 5) {
                isCurrent = false;
            }
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
        }

        if (isCurrent) {
            loadGenres(false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance) {
        View result = null;
        try {
            result = layoutInflater.inflate(R.layout.activity_main_modelo_recycler_view, container, false);
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
            return null;
        }

        recyclerView = result.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation));

        playAllButton = result.findViewById(R.id.activity_main_recycler_view_base_btnPlayAll);
        playAllButton.setOnClickListener(new PlayAllClickListener(this));

        fastScroller = (RecyclerViewFastScroller) result.findViewById(R.id.activity_main_recycler_view_base_fastscroller);
        fastScroller.setAutoHide(true);
        // Hidden until LoadGenresTask makes it visible after setting the adapter.
        fastScroller.setVisibility(View.INVISIBLE);

        // FragmentLayoutManager hides the fast scroller again whenever a layout pass leaves no
        // item visible.
        layoutManager = new FragmentLayoutManager(this, getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViews(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        return result;
    }

    /**
     * Does nothing until an adapter has been loaded.
     */
    public void play(PlayAction action) {
        if (adapter != null) {
            adapter.play(action);
        }
    }

    /**
     * Without force, an existing adapter means no reload. A pending load is never doubled, even
     * when force is set.
     */
    private void loadGenres(boolean force, boolean isFolder) {
        if ((!force && adapter != null)
                || loading) {
            return;
        }
        try {
            loading = true;
            // ThreadExecutor2 runs this task on its own new thread rather than on AsyncTask's
            // shared pool.
            loadTask = new LoadGenresTask(this).executeOnExecutor(new ThreadExecutor2(this));
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
        }
    }
}
