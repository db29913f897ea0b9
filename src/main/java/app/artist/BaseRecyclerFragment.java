/*
 * Hosts a RecyclerView list backed by FileListAdapter, with a play-all button, a fast scroller and
 * a lazily built image cache tagged "Artist". onCreateView builds the views, and onResume calls
 * startLoading, which runs a LoadDataTask on a BackgroundExecutor unless an adapter already exists
 * or a load is in flight. The loading flag, loadTask, adapter and recyclerView are shared state:
 * onDestroyView cancels the task and clears all four so a recreated view loads again, while
 * onDestroy releases the cache. onActivityResult takes images chosen for request codes 10 and 11
 * and hands the prepared path to the adapter.
 */
package app.artist;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.Toaster;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.GridSpacingDecoration;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.search.SearchActivity;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

public class BaseRecyclerFragment extends Fragment {
    /**
     * Set by startLoading and cleared in onDestroyView; while true, startLoading starts no second
     * task, even when forced.
     */
    boolean loading = false;
    /**
     * Kept only so onDestroyView can cancel the running load.
     */
    private AsyncTask<Void, Void, Void> loadTask;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected FileListAdapter adapter;
    private RecyclerViewFastScroller fastScroller;
    FloatingActionButton playAllButton;
    private ImageCacheLoader cacheLoader;

    /**
     * Only i == -1 hides the scroller (8 is View.GONE); 0 and every other value return without
     * changing it.
     */
    void updateFastScroller(int i, int i2) {
        if (i == 0) {
            return;
        }
        if (i != -1) {
            return;
        }
        this.fastScroller.setVisibility(8);
    }

    @Override
    public void onDestroy() {
        // Releases the image cache and drops the reference, so the next getImageCache call builds
        // a new loader. Errors are only logged, so super.onDestroy() still runs.
        try {
            if (this.cacheLoader != null) {
                this.cacheLoader.release();
            }
            this.cacheLoader = null;
        } catch (Exception localException) {
            AppUtils.logError(true, localException, getContext());
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (this.loadTask != null) {
                // Cancels with interruption allowed, so the background thread running the load is
                // interrupted too.
                this.loadTask.cancel(true);
            }
        } catch (Exception localException) {
            AppUtils.logError(true, localException, getContext());
        } finally {
            // In finally so both fields reset even if cancel throws; otherwise loading would stay
            // true and block every later load.
            this.loadTask = null;
            this.loading = false;
        }
        // With adapter cleared, the next onResume call starts a fresh load, because startLoading returns
        // early only while an adapter exists.
        try {
            this.recyclerView.removeAllViews();
            this.adapter = null;
            this.recyclerView = null;
        } catch (Exception localException) {
            AppUtils.logError(true, localException, getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeActionMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to loading: outside Main, or when the check throws (the error is only logged),
        // the load still goes ahead. Inside Main it loads only while the pager shows item index 3;
        // with item 1 showing, shouldRefresh becomes false.
        boolean shouldRefresh = true;
        try {
            if (getActivity().getClass().equals(Main.class) && ((Main) getActivity()).viewPager.getCurrentItem() != 3) {
                shouldRefresh = false;
            }
        } catch (Exception localException) {
            AppUtils.logError(true, localException, getContext());
        }
        if (shouldRefresh) {
            startLoading(false, false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the side effect of getInstance is wanted here; its return value is discarded.
        ImageLoader.getInstance(getContext().getApplicationContext());
    }

    /**
     * Rebinds rows in adapter order and stops early. Rows before the first bound holder are all
     * notified, bound rows also get their selection icon updated, and unbound rows after a bound
     * one are counted in k. With rows 0 to 9 on screen, rows 10 to 16 are notified (k reaches 7 at
     * row 16) and the loop breaks at row 17. Holders of view type 1 are neither cast nor notified.
     */
    public void refreshItems() {
        try {
            if (this.adapter == null) {
                return;
            }
            int i = this.adapter.getItemCount();
            int k = 0;
            int m = 0;
            for (int j = 0; j < i; j++) {
                // once visible rows were refreshed, only a few off-screen rows follow
                if (k > 6) {
                    break;
                }
                RecyclerView.ViewHolder localItemHolder = this.recyclerView.findViewHolderForAdapterPosition(j);
                if (localItemHolder == null) {
                    if (m != 0) {
                        k++;
                    }
                    this.adapter.notifyItemChanged(j);
                } else if (localItemHolder.getItemViewType() != 1) {
                    ((FileListAdapter.ItemHolder) localItemHolder).updateSelectionIcon();
                    this.adapter.notifyItemChanged(j);
                    m = 1;
                }
            }
        } catch (Exception localException) {
            AppUtils.logError(true, localException, getContext());
        }
    }

    /**
     * Creates the loader on first use; ImageCache is one of the two categories ensureCacheLoader
     * acts on, so the field is set unless the constructor throws.
     */
    public ImageCacheLoader getImageCache() {
        if (this.cacheLoader == null) {
            ensureCacheLoader(SearchActivity.SearchCategory.ImageCache);
        }
        return this.cacheLoader;
    }

    /**
     * Ends the adapter's selection action mode if one is open; onPause calls it so the mode does
     * not stay open while the page is hidden. Does nothing before an adapter exists.
     */
    public void closeActionMode() {
        try {
            if ((this.adapter != null) && (this.adapter.actionMode != null)) {
                this.adapter.actionMode.finish();
            }
        } catch (Exception localException) {
            AppUtils.logError(true, localException, getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout;
        try {
            // If inflation fails the error is logged and null is returned, so none of the view
            // fields are assigned.
            layout = inflater.inflate(R.layout.activity_main_modelo_recycler_view, container, false);
        } catch (Exception localException) {
            AppUtils.logError(true, localException, getContext());
            return null;
        }
        // The views are looked up in the inflated layout, and the play-all listener receives this
        // fragment.
        recyclerView = layout.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation));
        playAllButton = layout.findViewById(R.id.activity_main_recycler_view_base_btnPlayAll);
        playAllButton.setOnClickListener(new PlayAllClickListener(this));
        fastScroller = layout.findViewById(R.id.activity_main_recycler_view_base_fastscroller);
        fastScroller.setAutoHide(true);
        // The scroller is made INVISIBLE here and GONE further down, before it is attached, so it
        // always starts hidden.
        fastScroller.setVisibility(4);
        // The layout manager and the spacing decoration receive the same getAdWidth value.
        layoutManager = new ListLayoutManager(this, getActivity(), com.lorverix.musicplayer.utils.AppUtils.getAdWidth(getContext()));
        recyclerView.addItemDecoration(new GridSpacingDecoration(com.lorverix.musicplayer.utils.AppUtils.getAdWidth(getContext()),
                (int) getContext().getResources().getDimension(R.dimen.padding_entre_cards), true));
        fastScroller.setVisibility(8);
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViews(
                R.layout.recycler_view_fast_scroller__fast_scroller,
                R.id.fastscroller_bubble,
                R.id.fastscroller_handle
        );
        return layout;
    }

    /**
     * Forwards the action to the adapter's runAction; this is a no-op until an adapter exists.
     */
    public void applyFilter(PlayAction playAction) {
        if (this.adapter != null) {
            this.adapter.runAction(playAction);
        }
    }

    /**
     * Without forceLoad, an existing adapter means data is already shown and nothing runs.
     * forceLoad skips only that check, because the loading flag still blocks a concurrent task.
     */
    private void startLoading(boolean forceLoad, boolean setPlayAll) {
        if (!forceLoad) {
            if (this.adapter != null) {
                return;
            }
        }
        try {
            if (this.loading) {
                return;
            }
            this.loading = true;
            // The task runs on a BackgroundExecutor built for this fragment instead of AsyncTask's
            // default serial executor.
            this.loadTask = new LoadDataTask(this)
                    .executeOnExecutor(new BackgroundExecutor(this));
            return;
        } catch (Exception localException) {
            AppUtils.logError(true, localException, getContext());
            return;
        }
    }

    @Override
    public void onActivityResult(int callback, int returnCode, Intent intent) {
        // Only request codes 10 and 11 are handled; any other code passes through the switch
        // untouched. A returnCode of -1 is Activity.RESULT_OK.
        switch (callback) {
            // picked image, or the photo taken with the camera
            case 10:
                try {
                    // With RESULT_OK and a returned URI, the picked image is used. With RESULT_OK
                    // but no URI, the camera file in the app's external files dir is the fallback,
                    // passed only if it exists. A cancelled result gives two nulls.
                    Uri selectedImage = (returnCode == -1) && (intent != null) ? intent.getData() : null;
                    File cameraFile = (returnCode == -1) && (selectedImage == null)
                            ? new File(getActivity().getExternalFilesDir(null) + "/eqCamPic.JPEG")
                            : null;

                    String imagePath = AppUtils.prepareCoverImage(getContext(), selectedImage,
                            (cameraFile != null) && cameraFile.exists() ? cameraFile.getPath() : null);
                    // When prepareCoverImage yields null, the adapter's image is left unchanged.
                    if (imagePath == null) {
                        return;
                    }
                    adapter.updateArtistImage(imagePath);
                } catch (Exception ex) {
                    // Any failure, including a null adapter, shows a short toast and is logged.
                    Toaster.makeInfoToastRes(getContext(), R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
                    AppUtils.logError(true, ex, getContext());
                }
                break;
            // picked image
            case 11:
                try {
                    // Unlike code 10 there is no camera fallback: only the picked URI is used, or
                    // null when the result is not OK.
                    Uri selectedImageUri = (returnCode == -1) ? intent.getData() : null;
                    String imagePath = AppUtils.prepareCoverImage(getContext(), selectedImageUri, null);
                    if (imagePath == null) {
                        return;
                    }
                    adapter.updateArtistImage(imagePath);
                } catch (Exception ex) {
                    Toaster.makeInfoToastRes(getContext(), R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
                    AppUtils.logError(true, ex, getContext());
                }
                break;
        }
    }

    /**
     * Only the ImageCache and Todas categories create the loader, and any other category leaves
     * the field as it is. An existing loader is kept, so repeated calls build at most one.
     */
    public void ensureCacheLoader(SearchActivity.SearchCategory searchCategory) {
        if (searchCategory.equals(SearchActivity.SearchCategory.ImageCache)
                || searchCategory.equals(SearchActivity.SearchCategory.Todas)) {
            if (this.cacheLoader == null) {
                this.cacheLoader = new ImageCacheLoader(getActivity(), "Artist", null);
            }
        }
    }
}
