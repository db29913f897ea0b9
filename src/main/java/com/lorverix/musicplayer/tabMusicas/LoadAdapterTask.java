/*
 * Builds the song list adapter on a background thread, then on the main thread attaches it to the
 * owning fragment's list and shows the fast scroller. The task reads and writes the fragment's
 * package-visible fields directly. The fragment keeps the returned task and cancels it when its
 * view is destroyed.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.os.AsyncTask;
import android.view.View;

import app.billing.AppSettings;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

class LoadAdapterTask extends AsyncTask<Void, Void, Void> {
    final TabMusicasFragment owner;
    LoadAdapterTask(TabMusicasFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Only the construction runs off the main thread. The adapter is stored in the fragment
        // but not attached until onPostExecute, and it uses the filter fields that the fragment
        // set in onCreate.
        owner.adapter = new SongsAdapter(owner.getContext(), owner.getActivity(), owner.albumId, owner.artistId, owner.folderPath, owner.genreId, owner.playlistId, owner.showNewFiles, owner.showMostPlayed, owner.imagePath, owner, owner.recyclerView, owner);
        return null;
    }

    @Override
    protected void onPostExecute(Void params) {
        // Cleared first, so a later loadAdapter call is no longer stopped by its guard against a
        // second task.
        owner.loading = false;
        owner.recyclerView.setAdapter(owner.adapter);
        if(owner.fastScroller!=null)
            owner.fastScroller.setVisibility(View.VISIBLE);
        if(owner.playAllButton!=null){
            if(owner.albumId==null && owner.artistId==null && owner.folderPath==null && owner.genreId==null && owner.playlistId==null && !owner.showNewFiles && owner.showMostPlayed){

            }
            AppSettings.getInstance(owner.getContext()).isPlayButtonAllScreen();
        }

        try {
            // Caso tenha terminado o carregamento das músicas, esconde barra de progresso. Esta barra apenas pode estar presente na tela inicial de pastas de músicas, ao escanear os arquivos de áudio
            if(owner.albumId==null && owner.artistId==null && owner.folderPath==null && owner.genreId==null && owner.playlistId==null && !owner.showNewFiles && !owner.showMostPlayed){
                // The scan bar belongs to the activity, so a lookup failure is logged below and
                // does not stop the load.
                owner.getActivity().findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.GONE);
            }
        } catch (Exception ex){
            AppUtils.logError(true, ex,  owner.getContext());
        }
        super.onPostExecute(params);
    }
}
