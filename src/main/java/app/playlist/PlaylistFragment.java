/*
 * Shows the playlists in a RecyclerView: onCreateView inflates the layout and wires the list, its
 * fast scroller and the play-all button, and onResume asks loadPlaylists for a load, which starts
 * AdapterLoadTask on a ThreadExecutor tied to this fragment. The adapter, loading and loadTask
 * fields are the shared state that decides whether a load starts. onDestroyView cancels any
 * running task and drops the adapter and list, so the next view starts with a fresh load.
 */
package app.playlist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.EnqueueCallback;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Lists the playlists. AdapterLoadTask builds the adapter off the main thread, and a new playlist
 * created from the first row reloads the list through onDone.
 */
public class PlaylistFragment extends Fragment implements EnqueueCallback {

    protected PlaylistAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    RecyclerViewFastScroller headerView;
    FloatingActionButton floatingButton;
    /**
     * Set true when a load starts and cleared in onDestroyView; while true, loadPlaylists starts
     * nothing.
     */
    boolean loading = false;

    private AsyncTask<Void, Void, Void> loadTask;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if (loadTask != null) {
                // cancel(true) lets a task that is already running be interrupted.
                loadTask.cancel(true);
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
        } finally {
            // In finally so that a failed cancel still leaves the fragment able to start a new
            // load with its next view.
            loadTask = null;
            loading = false;
        }

        try {
            recyclerView.removeAllViews();
            // With the adapter gone, the next onResume loads again, and startAction is ignored
            // until then.
            adapter = null;
            recyclerView = null;
        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPlaylists(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result;
        try {
            result = inflater.inflate(R.layout.activity_main_modelo_recycler_view, container, false);
        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
            // The fragment then has no view, and none of the fields below is set.
            return null;
        }

        recyclerView = result.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation));

        floatingButton = result.findViewById(R.id.activity_main_recycler_view_base_btnPlayAll);
        floatingButton.setOnClickListener(new PlayAllClickListener(this));

        headerView = result.findViewById(R.id.activity_main_recycler_view_base_fastscroller);
        headerView.setAutoHide(true);
        // Shown by AdapterLoadTask once the adapter is attached.
        headerView.setVisibility(View.INVISIBLE);

        // Receives this fragment as well as the activity.
        layoutManager = new ScrollLayoutManager(this, getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        headerView.setRecyclerView(recyclerView);
        headerView.setViews(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        return result;
    }

    public void startAction(PlaylistAdapter.ActionType action) {
        // Ignored until the first load has attached an adapter.
        if (adapter != null) {
            adapter.startAction(action);
        }
    }

    @Override
    public void onDone() {
        // Force replaces an existing adapter, but a load already under way still blocks it.
        loadPlaylists(true);
    }

    private void loadPlaylists(boolean force) {
        // Without force, an existing adapter is kept. While loading is true, no second load starts.
        if ((!force && adapter != null) || loading) {
            return;
        }
        try {
            loading = true;
            // executeOnExecutor returns the task itself, kept so onDestroyView can cancel it.
            loadTask = new AdapterLoadTask(this).executeOnExecutor(new ThreadExecutor(this));
        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
        }
    }
}
