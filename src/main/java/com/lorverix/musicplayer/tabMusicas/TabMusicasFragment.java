/*
 * Shows a list of songs, filtered by album, artist, folder, genre or playlist, as new files or
 * most played, or unfiltered when none of those is set. onCreate reads the filter from the
 * arguments, keyed on the calling screen. onCreateView sets up the list and, for a filtered list,
 * builds the adapter on the main thread. onResume builds it in a background LoadAdapterTask, but
 * only when no adapter exists yet. The loading flag and the adapter field are shared with that
 * task, so only one load runs at a time. Image caches are created on demand and released in
 * onDestroy, and a drag helper lets playlist entries be reordered.
 */
package com.lorverix.musicplayer.tabMusicas;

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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppSettings;
import app.ringtone.RingtoneSetter;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.listPlaying.ItemMoveCallback;
import com.lorverix.musicplayer.listPlaying.OnStartDragListener;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.search.SearchActivity;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

import app.toast.Toaster;

public class TabMusicasFragment extends Fragment implements OnStartDragListener {
    /**
     * Background load started by loadAdapter. onDestroyView cancels it and clears it.
     */
    private AsyncTask<Void, Void, Void> loadTask;
    private ImageCacheLoader imageCache;
    private ImageScrollListener batchCache;
    private ItemTouchHelper itemTouchHelper;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Name of the screen that opened this fragment, read from the arguments. It stays empty when
     * there are no arguments.
     */
    private String
            callerName = "";

    /**
     * Null means that filter is unused. When all of these are null and both flags below are false,
     * the fragment shows the unfiltered list, and only that case touches the scan progress bar.
     */
    String
            albumId = null,
            artistId = null,
            folderPath = null,
            imagePath = null,
            genreId = null,
            playlistId = null;

    /**
     * onCreate sets at most one of these, and only when it sets none of the ids or the path above.
     */
    Boolean showNewFiles = false,
            showMostPlayed = false;

    protected SongsAdapter adapter;
    protected RecyclerView recyclerView;

    public FloatingActionButton playAllButton;

    RecyclerViewFastScroller fastScroller;

    /**
     * True while a LoadAdapterTask is running, so loadAdapter does not start another one.
     */
    boolean loading = false;


    @Override
    public void onDestroy() {
        // Both caches are released and nulled, so a later getter call builds new ones instead of
        // returning released ones.
        try {
            if (batchCache != null)
                batchCache.release();
            batchCache = null;

            if (imageCache != null)
                imageCache.release();
            imageCache = null;
        } catch (Exception ex){
            AppUtils.logError(true, ex,  getContext());
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // Cancelling stops the task from attaching an adapter to a list that is gone. loading
            // is reset in finally, so the next view can load even if cancel throws.
            if (loadTask != null)
                loadTask.cancel(true);
        } catch (Exception ex){
            AppUtils.logError(true, ex,  getContext());
        } finally {
            loadTask = null;
            loading = false;
        }
        try {
            // Must run before the adapter reference is dropped, because finishActionMode reaches
            // the action mode through the adapter.
            finishActionMode();
            recyclerView.removeAllViews();
            adapter = null;
            recyclerView = null;
        } catch (Exception ex){
            AppUtils.logError(true, ex,  getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any open selection action mode is closed whenever the fragment pauses.
        finishActionMode();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Na Main, só recarrega enquanto o pager estiver na página 1
        boolean forceLoadAdapter = true;
        // If this check throws, forceLoadAdapter stays true and the load still runs.
        try {
            if (getActivity().getClass().equals(Main.class)) {
                int posAtual = ((Main) getActivity()).viewPager.getCurrentItem();
                if (posAtual != 1) {
                    forceLoadAdapter = false;
                }
            }
        }catch (Exception ex){
            AppUtils.logError(true, ex,  getContext());
        }
        // loadAdapter(false, false) returns at once when an adapter already exists, so a resume
        // only builds one if none is there, and then in the background.
        if (forceLoadAdapter) {
            loadAdapter(false, false);
        }
    }

    /**
     * Walks the adapter from position 0, notifying each item. It stops once seven positions
     * without a view holder have been passed after the first visible song row. Example: with song
     * holders at 3 to 9 only, positions 0 to 2 are notified without counting. Positions 3 to 9
     * refresh their selection state. Positions 10 to 16 raise the count to 7, and the loop returns
     * at 17.
     */
    public void refreshVisibleItems() {
        try {
            if (adapter == null)
                return;
            int totalItems = adapter.getItemCount();
            int itensSemCache = 0;
            boolean checaViewVisivel = false;
            for (int i = 0; i < totalItems; i++) {
                // Para depois de alguns itens fora da tela, após já ter passado pelos visíveis
                if (itensSemCache > 6) {
                    return;
                }

                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                // Positions with no holder are still notified. They count toward the stop limit
                // only after a visible song row has been seen.
                if (viewHolder == null) {
                    if (checaViewVisivel)
                        itensSemCache++;
                    adapter.notifyItemChanged(i);
                    continue;
                }

                // View type 1 is not a SongsAdapter.SongViewHolder, so it is skipped and does not count as a
                // visible item.
                if (viewHolder.getItemViewType() != 1) {
                    ((SongsAdapter.SongViewHolder) viewHolder).updateSelectionState();

                    adapter.notifyItemChanged(i);
                    checaViewVisivel = true;
                }
            }
        }catch (Exception ex){
            AppUtils.logError(true, ex,  getContext());
        }
    }

    /**
     * Creates the cache on first use, so this returns a new instance even after onDestroy has
     * nulled it. getImageCache below works the same way.
     */
    public ImageScrollListener getBatchCache() {
        if(batchCache==null)
            createCachesFor(SearchActivity.SearchCategory.BatchMusic);
        return batchCache;
    }

    public ImageCacheLoader getImageCache() {
        if(imageCache==null)
            createCachesFor(SearchActivity.SearchCategory.ImageCache);
        return imageCache;
    }

    /**
     * Does nothing when there is no adapter or no active action mode. Failures are logged, not
     * thrown.
     */
    public void finishActionMode() {
        try {
            if (adapter != null) {
                if (adapter.actionMode != null) {
                    adapter.actionMode.finish();
                }
            }
        } catch (Exception ex){
            AppUtils.logError(true, ex,  getContext());
        }
    }

    public void onPanelToggled(boolean show){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first branch whose screen name matches callerName decides which filter is set.
        // Album, folder and genre callers also pass a cover image path; playlist, new-files and
        // most-played callers do not. An unmatched name leaves every filter unset, which gives the
        // unfiltered list.
        Bundle bundle = getArguments();
        if (bundle != null) {
            callerName = bundle.getString(tabMusicasAsActivity.ExtraKey.nomeClasseQChamou.name());

            if (callerName.equals(tabMusicasAsActivity.CallerScreen.tab_Albuns_From_Albuns.name()) || callerName.equals(tabMusicasAsActivity.CallerScreen.fullplayer.name())) {
                // Músicas do álbum
                albumId = bundle.getString(tabMusicasAsActivity.ExtraKey.idAlbum.name());
                imagePath = bundle.getString(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name());

            } else if (callerName.equals(tabMusicasAsActivity.CallerScreen.tab_Albuns_From_Artists.name())) {
                // Músicas do álbum do artista
                albumId = bundle.getString(tabMusicasAsActivity.ExtraKey.idAlbum.name());
                artistId = bundle.getString(tabMusicasAsActivity.ExtraKey.IdArtista.name());
                imagePath = bundle.getString(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name());

            } else if (callerName.equals(tabMusicasAsActivity.CallerScreen.tab_Pastas.name()) || callerName.equals(tabMusicasAsActivity.CallerScreen.fullplayerForFolder.name())) {
                // Da tab de pastas, mostra músicas
                folderPath = bundle.getString(tabMusicasAsActivity.ExtraKey.CaminhoPastaMusicasCompleto.name());
                imagePath = bundle.getString(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name());

            } else if (callerName.equals(tabMusicasAsActivity.CallerScreen.tab_Albuns_From_Generos.name())) {
                // Músicas do álbum do gênero
                albumId = bundle.getString(tabMusicasAsActivity.ExtraKey.idAlbum.name());
                genreId = bundle.getString(tabMusicasAsActivity.ExtraKey.IdGenero.name());
                imagePath = bundle.getString(tabMusicasAsActivity.ExtraKey.CaminhoImagem.name());

            } else if (callerName.equals(tabMusicasAsActivity.CallerScreen.tab_Playlists.name()) || callerName.equals(tabMusicasAsActivity.CallerScreen.tab_Playlists_FromMain.name()) || callerName.equals(tabMusicasAsActivity.CallerScreen.tab_MainFragments_PD.name())) {
                // Músicas da playlist
                playlistId = bundle.getString(tabMusicasAsActivity.ExtraKey.idPlaylist.name());
            } else if (callerName.equals(tabMusicasAsActivity.CallerScreen.tab_NewFiles.name()) || callerName.equals(tabMusicasAsActivity.CallerScreen.tab_MainFragments_NewFiles_PD.name())) {
                // Arquivos novos
                showNewFiles = true;
            } else if (callerName.equals(tabMusicasAsActivity.CallerScreen.tab_MostPlayed.name())) {
                // Mais tocadas
                showMostPlayed = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        try {
            // If inflation fails, the fragment returns no view and skips the rest of the setup.
            v = inflater.inflate(R.layout.activity_main_modelo_recycler_view, container, false);
        }catch (Exception ex){
            AppUtils.logError(true, ex,  getContext());
            return null;
        }
        recyclerView = (RecyclerView) v.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation));

        playAllButton = (FloatingActionButton) v.findViewById(R.id.activity_main_recycler_view_base_btnPlayAll);
        playAllButton.setOnClickListener(new PlayAllClickListener(this));

        fastScroller = (RecyclerViewFastScroller) v.findViewById(R.id.activity_main_recycler_view_base_fastscroller);
        fastScroller.setAutoHide(false);
        // Hidden until an adapter is attached; both load paths make it visible.
        fastScroller.setVisibility(View.INVISIBLE);

        layoutManager = new SongListLayoutManager(this, getActivity(), LinearLayoutManager.VERTICAL, false);

        // No rows are prefetched ahead of scrolling.
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViews(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        // Filtered lists are built right here, forcing a new adapter even if one exists. The
        // unfiltered list is left for onResume, which builds it in the background.
        if (albumId != null || artistId != null || folderPath != null || genreId != null || playlistId != null || showNewFiles || showMostPlayed) {
            loadAdapter(true, true);
        }

        // Must come after the load above, because the callback receives the adapter field as it is
        // at this point. A playlist id always makes the branch above call loadAdapter.
        if (playlistId != null && !playlistId.equals("")) {
            // Reordenar elementos da playlist com arrastar e soltar
            ItemMoveCallback callback =
                    new ItemMoveCallback(adapter, false);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
        return v;
    }

    /**
     * Expects the adapter to exist already and forwards the action to it.
     */
    public void applyPlayAction(PlayAction playAction) {

        adapter.runAction(playAction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Ringtone permission results stop here. Only request codes 10 and 11 go on to set a cover
        // image, and any other code returns.
        if (RingtoneSetter.handleWriteSettingsResult(getActivity(), requestCode))
            return;
        Uri uri = null;
        String path = null;
        switch(requestCode) {
            case (10):
                try {
                    // -1 is Activity.RESULT_OK. On any other result, uri and path stay null and
                    // are passed on that way.
                    if (resultCode == -1) {
                        if (data != null)
                            uri = data.getData();
                        if (uri == null) { // Caso tirado foto com câmera
                            // The camera picture is read from a fixed file in the app's external
                            // files folder; path stays null if the file is absent.
                            File pictureFile = new File(getActivity().getExternalFilesDir(null) + "/eqCamPic.JPEG");
                            if (pictureFile.exists())
                                path = pictureFile.getPath();
                        }
                    }
                } catch (Exception ex){
                    Toaster.makeInfoToastRes(getContext(), R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
                    AppUtils.logError(true, ex,  getContext());
                    return;
                }
                break;

            case (11):
                try {
                    if (resultCode == -1) {
                        // Code 11 uses only the returned uri, with no camera file fallback.
                        uri = data.getData();
                    }
                } catch (Exception ex){
                    Toaster.makeInfoToastRes(getContext(), R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
                    AppUtils.logError(true, ex,  getContext());
                    return;
                }
                break;

            default:
                return;
        }
        try {
            // Turns the uri or file path into an image path. A null result ends the call without
            // changing the adapter.
            String resolvedPath = AppUtils.prepareCoverImage(getContext(), uri, path);
            if (resolvedPath == null)
                return;
            adapter.replaceImage(resolvedPath);
        } catch (Exception ex){
            Toaster.makeInfoToastRes(getContext(), R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
            AppUtils.logError(true, ex,  getContext());
        }
    }

    /**
     * With ignoraNulo true, it rebuilds even when an adapter exists. With carregaNaThreadPrincipal
     * true, it builds and attaches on the calling thread; otherwise a LoadAdapterTask does the
     * same work in the background. Example: onCreateView calls (true, true), and onResume calls
     * (false, false), which returns at once if an adapter exists.
     */
    private void loadAdapter(boolean ignoraNulo, boolean carregaNaThreadPrincipal) {
        if(!ignoraNulo && adapter!=null) // Se adapter já não for nulo, só quer refrescar
            return;

        try {
            if(loading) // Se estiver tentando carregar adapter, não inicia nova thread para carregar
                return;

            // The scan bar is shown only for the unfiltered list and not on API level 24. A
            // missing activity or view is logged and loading continues.
            try {
                // Mostra a barra de progresso do escaneamento na tela inicial
                if(albumId==null && artistId==null && folderPath==null && genreId==null && playlistId==null && !showNewFiles && !showMostPlayed
                        && Build.VERSION.SDK_INT!=24)
                    getActivity().findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.VISIBLE);
            } catch (Exception ex){
                AppUtils.logError(true, ex,  getContext());
            }

            if (carregaNaThreadPrincipal) {
                // Same steps as LoadAdapterTask.onPostExecute, done inline. The null checks skip
                // views that were not found.
                adapter = new SongsAdapter(getContext(), getActivity(), albumId, artistId, folderPath, genreId, playlistId, showNewFiles, showMostPlayed, imagePath, this, recyclerView, this);
                recyclerView.setAdapter(adapter);
                if(fastScroller!=null)
                    fastScroller.setVisibility(View.VISIBLE);
                if(playAllButton!=null){
                    if(albumId==null && artistId==null && folderPath==null && genreId==null && playlistId==null && !showNewFiles && showMostPlayed){

                    }
                    AppSettings.getInstance(getContext()).isPlayButtonAllScreen();
                }

                try {
                    // Caso tenha terminado o carregamento das músicas, esconde barra de progresso. Esta barra apenas pode estar presente na tela inicial de pastas de músicas, ao escanear os arquivos de áudio
                    if(!(albumId==null && artistId==null && folderPath==null && genreId==null && playlistId==null && !showNewFiles && !showMostPlayed))
                        return;
                    getActivity().findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.GONE);
                } catch (Exception ex){
                    AppUtils.logError(true, ex,  getContext());
                }
            } else{
                // Set before the task starts, so a repeated call, such as another onResume,
                // returns at the guard above. LoadAdapterTask clears it when it finishes.
                loading = true;
                // A new MaxPriorityExecutor is built for each load. The returned task is kept so
                // onDestroyView can cancel it.
                loadTask = new LoadAdapterTask(this).executeOnExecutor(new MaxPriorityExecutor(this), new Void[0]);
            }
        } catch (Exception ex){
            AppUtils.logError(true, ex,  getContext());
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Relies on itemTouchHelper, which onCreateView builds only for a playlist.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Creates the caches the category asks for that are still missing; Todas asks for both. The
     * batch cache is named M followed by the current time in milliseconds.
     */
    public void createCachesFor(SearchActivity.SearchCategory category){
        if (category.equals(SearchActivity.SearchCategory.BatchMusic) || category.equals(SearchActivity.SearchCategory.Todas)) {
            if (batchCache == null)
                batchCache = new ImageScrollListener(getActivity(), "M" + String.valueOf(System.currentTimeMillis()));
        }
        if (category.equals(SearchActivity.SearchCategory.ImageCache) || category.equals(SearchActivity.SearchCategory.Todas)) {
            if(imageCache==null)
                imageCache = new ImageCacheLoader(getActivity());
        }
    }
}
