/*
 * A Fragment that lists folders in a RecyclerView. onResume starts a scan only while no adapter
 * exists, and when hosted in Main only if the pager is on page 0. The scan runs MediaScanTask on
 * its own thread, which builds a FolderAdapter and attaches it. The fragment lazily owns one
 * FolderImageLoader and one ImageCacheLoader through ensureLoaders, and releases both in
 * onDestroy. onDestroyView cancels the scan and drops the adapter and view, so the next onResume
 * rebuilds them.
 */
package app.folders;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.Toaster;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.search.SearchActivity;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

public class FolderListFragment extends Fragment{
    protected RecyclerView.LayoutManager layoutManager;
    RecyclerViewFastScroller fastScroller;
    public FloatingActionButton playAllButton;
    protected RecyclerView recyclerView;
    protected FolderAdapter adapter;
    private ImageCacheLoader imageCache;
    private ImageLoader settings;
    private FolderImageLoader folderLoader;
    /**
     * Set by startScan to block a second scan; cleared by MediaScanTask.onPostExecute or
     * onDestroyView.
     */
    boolean scanning = false;
    private AsyncTask<Void, Void, Void> asyncTask;

    @Override
    public void onDestroy() {
        // Stops the loader's background thread and the image cache; the fields are nulled so the
        // getters would build new ones.
        try {
            if (folderLoader!=null) {
                folderLoader.release();
            }
            folderLoader = null;

            if (imageCache!=null) {
                imageCache.release();
            }
            imageCache = null;

        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // cancel(true) may interrupt the scan thread; the finally block clears scanning so a
            // fresh scan can start later.
            if (asyncTask!=null) {
                asyncTask.cancel(true);
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
        } finally {
            asyncTask = null;
            scanning = false;
        }

        try {
            // With adapter set to null, the next onResume passes startScan's adapter check and
            // rebuilds the list.
            this.recyclerView.removeAllViews();
            this.adapter = null;
            this.recyclerView = null;
        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //fecha barra de opcoes
        closeActionMode();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A scan is attempted by default. It is skipped only when the activity's class is exactly
        // Main and its pager is not on page 0. Errors are logged and the scan still proceeds.
        boolean scan = true;
        try {
            if (this.getActivity().getClass().equals(Main.class)) {
                if (((Main) getActivity()).viewPager.getCurrentItem() != 0) {
                    scan = false;
                }
            }
        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
        }
        if(scan) {
            startScan(false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used, so the singleton does not hold on to the activity.
        this.settings = ImageLoader.getInstance(getContext().getApplicationContext());
    }

    /**
     * Walks adapter positions from 0 and marks each row changed. Holders whose view type is not 1
     * also refresh their options icon; rows of type 1 are left alone. Missing holders are counted
     * only after a real one has been found, and the walk stops once more than 6 have been counted.
     * Example: rows 0 to 9 are laid out and 10 onwards are not. Rows 10 to 16 are notified, the
     * count reaches 7, and the loop returns at 17.
     */
    public void refreshVisibleHolders() {
        int startedNulls = 0;
        try {
            if (adapter == null){ return;}
            int totalRows = adapter.getItemCount();
            boolean foundValidHolder = false;
            for (int currentPosition = 0; currentPosition < totalRows; currentPosition++) {
                if(startedNulls>6){
                    return;
                }
                RecyclerView.ViewHolder firstHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
                if (firstHolder == null) {
                    if(foundValidHolder){//don't count up nulls when we're waiting for the recyclerViews layout
                        startedNulls++;
                    }
                    adapter.notifyItemChanged(currentPosition);
                } else if (firstHolder.getItemViewType() != 1) {
                    ((FolderAdapter.FolderViewHolder) firstHolder).updateOptionsIcon();
                    adapter.notifyItemChanged(currentPosition);
                    foundValidHolder = true;
                }


            }
        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
        }
    }

    public void onCountChanged(int size){
    }

    /**
     * Lazily creates the image cache on first use.
     */
    public ImageCacheLoader getImageCache() {
        if (imageCache==null) {
            ensureLoaders(SearchActivity.SearchCategory.ImageCache);
        }
        return imageCache;
    }

    /**
     * Lazily creates the folder image loader on first use.
     */
    public FolderImageLoader getFolderLoader() {
        if (folderLoader==null) {
            ensureLoaders(SearchActivity.SearchCategory.FolderBatch);
        }
        return folderLoader;
    }

/**
 * Ends the adapter's action mode if one is open.
 */
public void closeActionMode () {
    try {
        if (adapter!=null) {
            if (adapter.actionMode !=null) {
                adapter.actionMode.finish();
            }
        }
    } catch (Exception e) {
        AppUtils.logError(true, e, getContext());
    }
}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            // If inflation fails, the fragment has no view and the rest of setup is skipped.
            view = inflater.inflate(R.layout.activity_main_modelo_recycler_view, container, false);
        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
            return null;
        }

        recyclerView = view.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);

        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation));


        playAllButton = (FloatingActionButton) view.findViewById(R.id.activity_main_recycler_view_base_btnPlayAll);
        playAllButton.setOnClickListener(new PlayAllClickListener(this));


        //Fast Scroller
        fastScroller = (RecyclerViewFastScroller) view.findViewById(R.id.activity_main_recycler_view_base_fastscroller);
        // The fast scroller stays invisible until MediaScanTask attaches the adapter.
        fastScroller.setAutoHide(true);
        fastScroller.setVisibility(View.INVISIBLE);


        // This layout manager hides the fast scroller when no row is visible.
        layoutManager = new ScrollAwareLayoutManager(this, getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(false);


        recyclerView.setLayoutManager(layoutManager);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViews(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
        return view;
    }

    /**
     * Does nothing until the scan has built the adapter.
     */
    public void performAction(FolderAction action) {
        if (adapter != null) {
            this.adapter.reloadFolders(action);
        }
    }

    private void startScan(boolean force, boolean force2storage) {
        // Without force, an existing adapter means the list is already built and no rescan
        // happens.
        if (!force) {
            if (adapter != null) {
                return;
            }
        }

        try {
            if (scanning ) {
                return;
            }
            scanning = true;
            try {
                // The progress bar is shown on every API level except 24; MediaScanTask hides it
                // when the scan ends.
                if (Build.VERSION.SDK_INT != 24){
                    getActivity().findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                AppUtils.logError(true, e, getContext());
            }
            // Each scan gets a new max-priority thread instead of AsyncTask's shared pool.
            asyncTask = new MediaScanTask(this).executeOnExecutor(new ThreadPerTaskExecutor(this), new Void[0]);
        } catch (Exception e) {
            AppUtils.logError(true, e, getContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final int TIRAR_FOTO_ACTIVITY_RESPONSE = 10;
        final int TIRAR_FOTO_ACTIVITY_RENAME = 11;
        final String IMAGE_FILE = "/eqCamPic.JPEG";

        Uri uriURL = null;
        String imageFile = null;

            // Code 10 takes the picked URI or, failing that, the camera file eqCamPic.JPEG in
            // external files. Code 11 uses only the intent's URI. A null prepared path ends the
            // method, and any exception shows a toast and is logged.
            switch (requestCode) {
                case TIRAR_FOTO_ACTIVITY_RESPONSE:
                    try {
                        if (resultCode == Activity.RESULT_OK) {
                            if (data != null) {
                                uriURL = data.getData();
                            }
                            if (uriURL == null){
                                File imagemTemp = new File(getActivity().getExternalFilesDir(null) + IMAGE_FILE);
                                boolean exists = (imagemTemp).exists();
                                if (exists) {
                                    imageFile = imagemTemp.getPath();
                                }
                            }
                        }

                        String path = AppUtils.prepareCoverImage(getContext(), uriURL, imageFile);
                        if (path == null) {return;}
                        adapter.renameFolderImage(path);

                    }catch (Exception e){
                        Toaster.makeInfoToastRes(getContext(), R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
                        AppUtils.logError(true, e, getContext());
                    }
                    break;
                case TIRAR_FOTO_ACTIVITY_RENAME:
                    try {
                        if (resultCode == Activity.RESULT_OK) {
                            uriURL = data.getData();
                        }

                        String pathRename = AppUtils.prepareCoverImage(getContext(), uriURL, imageFile);
                        if (pathRename == null) {return;}
                        adapter.renameFolderImage(pathRename);

                    }catch (Exception e){
                        Toaster.makeInfoToastRes(getContext(), R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
                        AppUtils.logError(true, e, getContext());
                    }
                    break;

            }

    }

    public void ensureLoaders(SearchActivity.SearchCategory mCategoria){

        // Todas creates both loaders; each is built only once.
        if (mCategoria.equals(SearchActivity.SearchCategory.FolderBatch) || mCategoria.equals(SearchActivity.SearchCategory.Todas)) {
            if (this.folderLoader==null) {
                // getDimension returns pixels as a float, and the cast truncates it.
                int size = (int) getResources().getDimension(R.dimen.size_imageview_albuns_e_artistas);
                this.folderLoader = new FolderImageLoader(getActivity(), size, settings);
            }
        }
        if (mCategoria.equals(SearchActivity.SearchCategory.ImageCache) || mCategoria.equals(SearchActivity.SearchCategory.Todas)) {
            if (this.imageCache == null){
                this.imageCache = new ImageCacheLoader(getActivity(), "Fold1", null);
            }
        }
    }
}
