/*
 * Lists the queue in a vertical RecyclerView with a fast scroller. The adapter gets the fragment
 * arguments and the fragment itself. The fragment implements OnStartDragListener, so onStartDrag
 * hands a row to the ItemTouchHelper attached in onCreateView. Selection mode lives in the
 * adapter's actionMode and is ended on pause and when the view is destroyed. The
 * ImageScrollListener is made lazily by getMusicTab and released in onDestroy. onActivityResult
 * resolves a returned URI or camera file through AppUtils.prepareCoverImage and gives the path to
 * the adapter.
 */
package com.lorverix.musicplayer.listPlaying;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import app.ringtone.RingtoneSetter;
import app.toast.Toaster;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.tabMusicas.ImageScrollListener;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;

import java.io.File;

/**
 * Shows the playing queue that the service sent in the arguments. Rows are reordered by dragging
 * their handle, and a picked cover image comes back through onActivityResult.
 */
public class ListPlayingFragment extends Fragment implements OnStartDragListener {
    /**
     * Null until getMusicTab first runs. onDestroy releases it and sets it back to null.
     */
    private ImageScrollListener batchCache;
    /**
     * Set in onCreateView. onStartDrag needs it to be set before a drag can start.
     */
    private ItemTouchHelper itemTouchHelper;

    protected RecyclerView.LayoutManager layoutManager;
    protected PlaylistAdapter adapter;
    protected RecyclerView recyclerView;

    RecyclerViewFastScroller fastScroller;

    @Override
    public void onDestroy() {
        // Failures are logged instead of thrown, so super.onDestroy still runs.
        try {
            if (batchCache != null)
                batchCache.release();
            batchCache = null;
        } catch (Exception ex) {
            AppUtils.logError(true, ex, getContext());
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // This must run before adapter is nulled, because finishActionMode reaches the action
            // mode through the adapter.
            finishActionMode();
            recyclerView.removeAllViews();
            // With adapter null, updateVisibleItems and finishActionMode do nothing until the view
            // is created again.
            adapter = null;
            recyclerView = null;
        } catch (Exception ex) {
            AppUtils.logError(true, ex, getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends selection mode so it does not outlast the screen.
        finishActionMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        try {
            v = inflater.inflate(R.layout.activity_main_modelo_recycler_view, container, false);
        } catch (Exception ex) {
            AppUtils.logError(true, ex, getContext());
            // If inflation fails, no view is returned and none of the setup below runs.
            return null;
        }
        recyclerView = (RecyclerView) v.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);

        // The shared layout's play-all button is hidden for this list.
        v.findViewById(R.id.activity_main_recycler_view_base_btnPlayAll).setVisibility(View.GONE);

        fastScroller = (RecyclerViewFastScroller) v.findViewById(R.id.activity_main_recycler_view_base_fastscroller);
        // This runs before setViews, so only the flag is stored. Because it is false, setViews
        // leaves the handle visible.
        fastScroller.setAutoHide(false);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // This registers the scroller's scroll listener on this list.
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViews(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        adapter = new PlaylistAdapter(recyclerView, getActivity(), getActivity(), getArguments(), this, this);
        recyclerView.setAdapter(adapter);

        // Long press opens the selection mode, so a drag starts only from the row's handle.
        ItemMoveCallback callback = new ItemMoveCallback(adapter, false);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return v;
    }

    /**
     * Redraws the rows, so the selection icons follow a change of selection mode.
     */
    public void updateVisibleItems() {
        try {
            if (adapter == null)
                return;
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            AppUtils.logError(true, ex, getContext());
        }
    }

    public ImageScrollListener getMusicTab() {
        // The name part is "L" followed by the current millisecond time, so each newly created
        // listener gets a different one.
        if (batchCache == null)
            batchCache = new ImageScrollListener(getActivity(), "L" + String.valueOf(System.currentTimeMillis()));
        return batchCache;
    }

    public void finishActionMode() {
        try {
            if (adapter != null) {
                if (adapter.actionMode != null) {
                    adapter.actionMode.finish();
                }
            }
        } catch (Exception ex) {
            AppUtils.logError(true, ex, getContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Write-settings results for ringtones are handled first and end here.
        if (RingtoneSetter.handleWriteSettingsResult(getActivity(), requestCode))
            return;
        // Case 10 sets path only when no URI came back, so at most one of the two is set.
        Uri uri = null;
        String path = null;
        switch (requestCode) {
            case (10):
                try {
                    // -1 is Activity.RESULT_OK. For any other result, uri and path stay null and
                    // are still passed to prepareCoverImage.
                    if (resultCode == -1) {
                        if (data != null)
                            uri = data.getData();
                        if (uri == null) {
                            // With no URI the picture is the camera file in the app's external
                            // files directory.
                            File pictureFile = new File(getActivity().getExternalFilesDir(null) + "/eqCamPic.JPEG");
                            if (pictureFile.exists())
                                path = pictureFile.getPath();
                        }
                    }
                } catch (Exception ex) {
                    Toaster.makeInfoToastRes(getContext(), R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
                    AppUtils.logError(true, ex, getContext());
                    // Returning here skips the cover update below.
                    return;
                }
                break;

            // This request takes only the returned URI and has no file fallback.
            case (11):
                try {
                    if (resultCode == -1) {
                        uri = data.getData();
                    }
                } catch (Exception ex) {
                    Toaster.makeInfoToastRes(getContext(), R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
                    AppUtils.logError(true, ex, getContext());
                    return;
                }
                break;

            default:
                // Other request codes are not cover results and are ignored.
                return;
        }
        try {
            String resolvedPath = AppUtils.prepareCoverImage(getContext(), uri, path);
            // Null means no usable image could be resolved, so the current image is kept.
            if (resolvedPath == null)
                return;
            // An exception from the adapter shows the same edit-failed toast and is logged.
            adapter.updateItemImage(resolvedPath);
        } catch (Exception ex) {
            Toaster.makeInfoToastRes(getContext(), R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
            AppUtils.logError(true, ex, getContext());
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The fragment is passed to the adapter, so the row handle can call this to start a drag.
        itemTouchHelper.startDrag(viewHolder);
    }
}
