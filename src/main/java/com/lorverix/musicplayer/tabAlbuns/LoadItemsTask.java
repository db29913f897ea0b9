/*
 * Turns an AlbumAction into a list of track ids off the UI thread, then posts to the UI thread:
 * NoPlaylistToast when the list is null or empty, ActionDispatcher otherwise. Track ids come from
 * the adapter's selectedItems, from its genre or artist filter, from every loaded album, or from
 * one album id. Most play and queue actions also record their source through saveLastPlayed.
 * onPostExecute resets lastScanTime so album taps are accepted again, and hides the scan progress
 * bar on the unfiltered grid.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.os.AsyncTask;
import android.view.View;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;
import java.util.HashMap;

class LoadItemsTask extends AsyncTask<Object, Void, Void>
{
    final AlbumGridAdapter owner;

    LoadItemsTask(AlbumGridAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        // A value of zero makes the two-second click guard in AlbumClickListener pass at once.
        owner.lastScanTime = 0;
        try
        {
            // The progress bar is hidden only when the grid has neither an artist nor a genre
            // filter; failures are logged, not thrown.
            if (owner.artistId == null && owner.genreId == null && owner.fragment!=null) {
                owner.fragment.findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(View.GONE);
            }
        }
        catch (Exception exp)
        {
            AppUtils.logError(true, exp, owner.context);
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Object... args)
    {
        // args must hold the action, album id and cover in that order, or the indexing or casts
        // throw.
        AlbumAction action = (AlbumAction) args[0];
        String idAlbum = (String) args[1];
        String capaAlbum = (String) args[2];

        ArrayList idsTracks = new ArrayList();

        if (action.equals(AlbumAction.PlaySelectedItens)  ||
            action.equals(AlbumAction.PlaySelectedItensWithShuffle)  ||
            action.equals(AlbumAction.AddSelectedItensToQueue) ||
            action.equals(AlbumAction.AddSelectedItensToPlaylist))
        {

            // Selected album ids are read from the IDItem key of each selected map, and each
            // album's tracks are appended in selection order.
            ArrayList ids =  com.lorverix.musicplayer.utils.AppUtils.extractValues(owner.selectedItems, AlbumItemTag.IDItem.name());
            if (ids!=null && ids.size()>0)
            {
                for(int it = 0; it< ids.size(); it++)
                {
                    idsTracks.addAll(owner.getTrackIds((String)ids.get(it)));
                    if (action.equals(AlbumAction.PlaySelectedItens) ||  action.equals(AlbumAction.PlaySelectedItensWithShuffle) ||  action.equals(AlbumAction.AddSelectedItensToQueue))
                    {
                        // selectedItems is indexed with the position in ids, which lines up only
                        // while extractValues yields one id per selected map, in order. Playlist
                        // additions are not recorded.
                        owner.albumDatabase.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Album.ordinal()),owner.selectedItems.get(it).get(AlbumItemTag.IDItem.name()), owner.selectedItems.get(it).get(AlbumItemTag.ArtWorkUrl.name()));
                    }
                }

            }

        }
        else
        {

            if (action.equals(AlbumAction.PlayAllButton) || action.equals(AlbumAction.PlayAllButtonWithShuffle))
            {

                if (owner.genreId!=null || owner.artistId!=null)
                {
                    idsTracks = owner.loadTrackIds(owner.genreId, owner.artistId);
                    // An artist is recorded with title only when no genre is set; a genre is
                    // recorded with a null third value.
                    if (owner.genreId == null && owner.artistId != null)
                    {
                        owner.albumDatabase.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Artist.ordinal()), owner.artistId, owner.title);
                    }
                    else if (owner.genreId != null)
                    {
                        owner.albumDatabase.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Genre.ordinal()), owner.genreId, null);
                    }

                }   else
                {

                    // An unfiltered play-all joins every album's tracks. An exception stops the
                    // loop but keeps the ids gathered so far, and nothing is recorded as last
                    // played.
                    if (owner.albums !=null)
                    {
                        try
                        {
                            for(int i=0; i<owner.albums.size(); i++)
                            {
                                String idAlbum2 = (String)((HashMap)owner.albums.get(i)).get("_id");
                                idsTracks.addAll(owner.getTrackIds(idAlbum2));
                            }
                        } catch (Exception ex)
                        {
                            AppUtils.logError(true, ex, owner.context);

                        }
                    }

                }

            }
            else
            {
                // For single-album actions, AddToPlaylist reads the tracks but is not recorded as
                // last played.
                idsTracks = owner.getTrackIds(idAlbum);
                if (action.equals(AlbumAction.PlayItem) || action.equals(AlbumAction.PlayItemDontShowFullPlayer) || action.equals(AlbumAction.AddToQueue))
                {
                    owner.albumDatabase.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Album.ordinal()),idAlbum, capaAlbum);
                }

            }

        }

        // A null list and an empty one both show the no-playlist toast instead of dispatching.
        if (idsTracks==null || idsTracks.size() ==0)
        {
            owner.fragment.runOnUiThread(new NoPlaylistToast(this));
        }
        else
        {
          owner.fragment.runOnUiThread(new ActionDispatcher(this, action, idsTracks));
        }

        return null;
    }
}
