/*
 * Drives the album grid through the fragment lifecycle. onCreateView() wires the grid, fast
 * scroller and play-all button, and builds the adapter at once for filtered lists. onResume()
 * builds it for the unfiltered list, unless the host is Main with its pager away from page 2. The
 * adapter, loading flag, task and filter fields are shared through package-private fields with
 * LoadAlbumsTask and the click listeners. onDestroyView() cancels the task and drops the adapter,
 * so the next onResume() starts a fresh build. onPause() ends any selection action mode.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.global.utils.GridSpacingDecoration;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.search.SearchActivity;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

/**
 * Album grid, optionally narrowed to one artist or one genre by the arguments read in onCreate(). The
 * adapter is built either on the calling thread or by LoadAlbumsTask, and the loading flag stops a
 * new build from starting while a task is running.
 */
@SuppressWarnings("WeakerAccess")
public class AlbumsFragment extends Fragment {

    /**
     * An AlbumGridLayoutManager whose span count is the same value the spacing decoration uses.
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the caller name from the arguments; it is compared with CallerTab names to choose
     * which filter fields to read.
     */
    private String callerClassName = "";
    /**
     * Filter values from the arguments. When artistId and genreId are both null the grid is
     * unfiltered, which is also the only case where the play-all button is shown on load.
     */
    String artistId = null;
    String artistName = null;
    String genreId = null;
    String genreName = null;
    String artistImagePath = null;
    protected AlbumGridAdapter adapter;
    protected RecyclerView recyclerView;
    private RecyclerViewFastScroller fastScroller;
    /**
     * True only while a LoadAlbumsTask is pending; loadAlbums() returns early while it is set.
     */
    boolean loading = false;
    private ImageCacheLoader imageCache;
    public FloatingActionButton playAllButton;
    /**
     * The running load, kept so onDestroyView() can cancel it.
     */
    private AsyncTask<Void, Void, Void> loadTask;

    @Override
    public void onDestroy() {
        try {
            if (imageCache != null) {
                imageCache.release();
            }
            imageCache = null;
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (loadTask != null) {
                // A cancelled AsyncTask does not run onPostExecute, so this task will not attach
                // an adapter to the recycler view that is nulled below.
                loadTask.cancel(true);
            }
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
        } finally {
            loadTask = null;
            // Cleared here as well because a cancelled task never reaches onPostExecute, and a
            // flag left true would block every later load.
            loading = false;
        }
        try {
            if (adapter != null) {
                adapter.clearAlbums();
            }
            recyclerView.removeAllViews();
            // With adapter null again, the next onResume() passes the guard in loadAlbums() and
            // builds a new one.
            adapter = null;
            recyclerView = null;
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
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
        // Defaults to loading. Only a Main host whose pager shows a page other than 2 suppresses
        // the load, and an error while checking leaves it true.
        boolean runtask = true;
        try {
            if (getActivity().getClass().equals(Main.class)) {
                if (((Main) getActivity()).viewPager.getCurrentItem() != 2) {
                    runtask = false;
                }
            }
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
        }
        // loadAlbums(false, false) does nothing when an adapter already exists, so repeated
        // resumes do not rebuild it.
        if (runtask)
            loadAlbums(false, false);
    }

    /**
     * Re-binds items so their selection state is redrawn; AlbumLongClickListener calls this when
     * selection mode starts. Every position without a holder is notified, and each holder whose
     * view type is not 1 first updates its own selection state. Holders of view type 1 are skipped
     * and do not count as found.
     */
    public void refreshVisibleItems() {
        try {
            if (adapter == null)
                return;

            final int itemCount = adapter.getItemCount();
            // after the first visible holder, a few positions without a holder are still refreshed
            int missedAfterFind = 0;
            boolean find = false;
            for (int i = 0; i < itemCount; i++) {
                // Example: if positions 0 to 4 have holders and none follow, positions 5 to 11 are
                // notified as the counter reaches 7, and the loop returns at position 12.
                // Positions before the first holder are all notified, and the counter never
                // resets.
                if (missedAfterFind > 6)
                    return;

                final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder == null) {
                    if (find) {
                        missedAfterFind++;
                    }
                    adapter.notifyItemChanged(i);
                } else if (viewHolder.getItemViewType() != 1) {

                    ((AlbumGridAdapter.AlbumViewHolder) viewHolder).updateSelectionState();
                    adapter.notifyItemChanged(i);
                    find = true;
                }
            }
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
        }
    }

    /**
     * Creates the cache on first use; the ImageCache category always passes the check in
     * initImageCache().
     */
    public ImageCacheLoader getImageCache() {
        if (imageCache == null) {
            initImageCache(SearchActivity.SearchCategory.ImageCache);
        }
        return imageCache;
    }

    public void closeActionMode() {
        try {
            if (adapter != null) {
                if (adapter.actionMode != null) {
                    adapter.actionMode.finish();
                }
            }
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
        }
    }

    /**
     * Only i == -1, the value findFirstVisibleItemPosition() gives when nothing is laid out, has
     * an effect: it hides the fast scroller.
     */
    void updateFastScroller(int i, int i2) {
        if (i != 0) {
            if (i == -1) {fastScroller.setVisibility(View.GONE);return;}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the fields matching the caller are filled. A tab_Artistas or fullplayer caller sets
        // the artist fields, a tab_Generos caller sets the genre fields, and any other caller
        // leaves all filter fields null, giving the full grid.
        Bundle bundle = getArguments();
        if (bundle != null) {
            callerClassName = bundle.getString(tabAlbunsAsActivity.ExtraKey.nomeClasseQChamou.name());
            if (callerClassName.equals(tabAlbunsAsActivity.CallerTab.tab_Artistas.name()) || callerClassName.equals(tabAlbunsAsActivity.CallerTab.fullplayer.name())) {
                artistId = bundle.getString(tabAlbunsAsActivity.ExtraKey.idArtista.name());
                artistName = bundle.getString(tabAlbunsAsActivity.ExtraKey.NomeArtista.name());
                artistImagePath = bundle.getString(tabAlbunsAsActivity.ExtraKey.CaminhoImagem.name());
            } else if (callerClassName.equals(tabAlbunsAsActivity.CallerTab.tab_Generos.name())) {
                genreId = bundle.getString(tabAlbunsAsActivity.ExtraKey.idGenero.name());
                genreName = bundle.getString(tabAlbunsAsActivity.ExtraKey.NomeGenero.name());
            }
        }
        // The returned instance is not kept.
        ImageLoader.getInstance(getContext().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.activity_main_modelo_recycler_view, container, false);
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
            // Returning null leaves the fragment without a view, so none of the setup below runs.
            return null;
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation);
        recyclerView.setLayoutAnimation(controller);

        playAllButton = (FloatingActionButton) view.findViewById(R.id.activity_main_recycler_view_base_btnPlayAll);
        if (app.billing.AppSettings.getInstance(getContext()).isPlayButtonAllScreen())
            playAllButton.show();
        playAllButton.setOnClickListener(new PlayAllClickListener(this));

        fastScroller = (RecyclerViewFastScroller) view.findViewById(R.id.activity_main_recycler_view_base_fastscroller);
        fastScroller.setAutoHide(true);
        fastScroller.setVisibility(View.INVISIBLE);

        // The layout manager's span count and the spacing decoration both come from
        // AppUtils.getAdWidth(), so they use the same column count.
        layoutManager = new AlbumGridLayoutManager(this,getActivity(), AppUtils.getAdWidth(getContext()));
        recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.getAdWidth(getContext()),
                (int) getContext().getResources().getDimension(R.dimen.padding_entre_cards), true));
        fastScroller.setVisibility(View.GONE);
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViews(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        // Filtered lists are built right away here, which makes the later onResume() call a no-op. The
        // unfiltered list waits for onResume().
        if (artistId != null || genreId != null)
            loadAlbums(true, true);

        return view;
    }

    /**
     * force skips the existing-adapter check, and first selects a synchronous build on the calling
     * thread instead of a background task. Example: onResume() passes (false, false), which
     * returns when an adapter exists and otherwise starts LoadAlbumsTask; onCreateView() passes
     * (true, true) for filtered lists.
     */
    private void loadAlbums(boolean force, boolean first) {
        if (!force && adapter != null)
            return;
        try {
            if (loading)
                return;
            // This path never sets loading, but it still returns above while a task is running.
            if (first) {
                adapter = new AlbumGridAdapter(this, getContext(), getActivity(), artistId, artistName, genreId, genreName, artistImagePath);
                recyclerView.setAdapter(adapter);

                if (playAllButton != null) {

                    // The button is shown only for the unfiltered grid with the all-screen setting
                    // on; otherwise it keeps the visibility onCreateView() gave it.
                    boolean noFilter = genreId == null && artistId == null;

                    if (app.billing.AppSettings.getInstance(getContext()).isPlayButtonAllScreen() && noFilter) {
                        playAllButton.show();
                    }
                }

            } else {
                // loading is set before the task starts, and only onPostExecute or onDestroyView() clears it.
                loading = true;
                loadTask = new LoadAlbumsTask(this).executeOnExecutor(new LowPriorityExecutor(this));
            }
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
        }
    }

    /**
     * Throws if no adapter exists yet; PlayAllClickListener catches and logs that.
     */
    public void refresh(AlbumAction action) {
        adapter.refresh(action);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Request 11 takes the returned URI. Request 10 takes the URI, or, when none comes back,
        // the eqCamPic.JPEG file in the app's external files directory if that file exists. Any
        // other request code returns at once, and a result other than RESULT_OK leaves both values
        // null.
        Uri uri = null;
        String cameraImagePath = null;
        try {
            switch (i) {
                case 11:
                    if (i2 == Activity.RESULT_OK) uri = intent.getData();
                    break;
                case 10: {
                    if (i2 == Activity.RESULT_OK) {
                        uri = intent != null ? intent.getData() : null;
                        if (uri == null) {
                            File myFile = new File(getActivity().getExternalFilesDir(null) + "/eqCamPic.JPEG");
                            if (myFile.exists()) {
                                cameraImagePath = myFile.getPath();
                            }
                        }
                    }
                    break;
                }
                default:
                    return;
            }
            String imagePath = com.lorverix.global.utils.AppUtils.prepareCoverImage(getContext(), uri, cameraImagePath);
            // A null path from prepareCoverImage() leaves the adapter untouched.
            if (imagePath == null) {
                return;
            }
            adapter.setAlbumImage(imagePath);
        } catch (Exception e) {
            // Any failure, including a null intent or a missing adapter, shows the cannot-edit
            // message and is logged.
            app.toast.Toaster.makeInfoToastRes(getContext(), R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
            com.lorverix.global.utils.AppUtils.logError(true, e, getContext());
        }
    }

    /**
     * Only the ImageCache and Todas categories create the cache, and only if none exists yet;
     * other categories leave it as it is.
     */
    public void initImageCache(SearchActivity.SearchCategory searchCategory) {
        if (searchCategory.equals(SearchActivity.SearchCategory.ImageCache) || searchCategory.equals(SearchActivity.SearchCategory.Todas)) {
            if (imageCache == null) {
                imageCache = new ImageCacheLoader(getActivity(), "Albuns", null);
            }
        }
    }

    /**
     * Empty, so the call from AlbumLongClickListener changes nothing here.
     */
    public void onMenuVisibilityChanged(boolean visible) {

    }

}
