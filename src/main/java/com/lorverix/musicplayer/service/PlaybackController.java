/*
 * Keeps the active track list and the index of the current track for a media player, and stores
 * the list, the last played ID and the shuffle, loop and resume settings through the shared
 * database helper. Callers go through retrieveMedia: it turns a key (a navigation code or an index
 * into the given list) into a position, removes duplicate IDs, shuffles if asked, saves the list
 * and position, and starts a MediaCheckTask for the current ID. loadTrackMetadata reads one track,
 * either a MediaStore audio row, a video row for IDs prefixed with "v", or a file path carrying
 * the explorer prefix, then fills the extras Bundle and rebuilds the MediaMetadataCompat. It then
 * calls updateAlbumArt, which either reapplies the cached bitmap through setAlbumArt or asks the
 * image loader for new art. retrieveMedia and loadTrackMetadata lock on the same instance monitor,
 * and the cursor and the static background thread are shared state that loadTrackMetadata releases
 * in its finally block.
 */
package com.lorverix.musicplayer.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Video.VideoColumns;
import android.support.v4.media.MediaMetadataCompat;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.database.MusicDatabaseHelper.ParameterKey;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.tag.FieldKey;

/**
 * Handles the playlist and track management, loads the track metadata from the MediaStore
 * and prepares the session metadata object.
 */
public class PlaybackController {
    /**
     * Created on first use in updateAlbumArt with artListener, and asked there for the image of
     * each new track path.
     */
    ImageCacheLoader artLoader;
    /**
     * Fetched on first use in updateAlbumArt from the application context and kept for later
     * calls.
     */
    ImageLoader sessionManager;
    /**
     * Last bitmap applied by setAlbumArt; updateAlbumArt reapplies it when it is asked again for
     * the path stored in artKey.
     */
    private Bitmap mAlbumArt = null;
    /**
     * Path of the last track whose art was requested; updateMetaData sets it to null so the next
     * updateAlbumArt call makes a fresh request instead of reusing mAlbumArt.
     */
    String artKey;
    Context context;

    /**
     * Set by cancelArtLoad; loadTrackMetadata checks it after reading an audio file and returns
     * false instead of using the result while it is true.
     */
    boolean cancelled = false;
    /**
     * Both listeners are built with a reference to this controller.
     */
    ImageLoader.ImageLoadCallback sessionListener = new NotificationImageListener(this);
    ImageCacheLoader.ImageListener artListener = new ArtworkLoadListener(this);

    /**
     * In-memory copy of the last list passed to savePlaylist; null before the first save or after
     * saving null.
     */
    private ArrayList<String> playlist;
    /**
     * Index into playlist, changed only through setPosition, which maps -1 to 0 before storing it.
     */
    private int position;
    /**
     * Built from scratch by each successful loadTrackMetadata call, then changed through builders
     * by updateMetaData and setAlbumArt.
     */
    private MediaMetadataCompat metadata;
    /**
     * Created on the first successful load, then cleared and refilled by each later load;
     * updateMetaData writes into it and needs a load to have run first.
     */
    private Bundle extras;
    private MusicDatabaseHelper database;

    private SharedPreferences preferences;

    /**
     * Default constructor
     */
    public PlaybackController(Context context) {
        this.context = context;
        com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1026", PlaybackController.class.getName(),"","","",null,null,null);
        // The helper is obtained with the application context, so it does not hold on to the
        // context passed in.
        database = MusicDatabaseHelper.getInstance(this.context.getApplicationContext());

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Retrieves the track position from the database
     *
     * @return where to pickup from saved state
     */
    public String getLastPosition() {
        // A null value means no position has been stored yet, and the caller gets "0" in that
        // case.
        String lastPosition = database.getParameter(ParameterKey.LastPosition);
        return (lastPosition == null ? "0" : lastPosition);
    }

    /**
     * Obtains the current track list
     */
    public ArrayList<String> getPlaylist() {
        return playlist;
    }

    /**
     * Obtains the current string Id of the selected track
     */
    public String getCurrentId() {
        // An empty list gives the sentinel "-1" instead of reading an index.
        if (playlist.size() > 0) {
            return (playlist.get(position));
        } else
            return "-1";
    }

    public int getPosition() {
        return position;
    }


    /**
     * Builds a shuffled copy of the current playlist with the current track at the top
     */

    private ArrayList<String> buildShuffledPlaylist() {
        ArrayList<String> newList = new ArrayList<>();
        if (getPlaylist() == null)
            return newList;

        // A copy is shuffled so the live playlist keeps its order until savePlaylist replaces it.
        newList = (ArrayList<String>) getPlaylist().clone();
        if (newList == null || newList.size() <= 0)
            return new ArrayList<>();

        // The current ID is read before shuffling so it can be found again afterwards.
        String currentId = getPlaylist().get(getPosition());

        // Each slot i is swapped with a slot chosen anywhere in the list; with 3 items, i = 0 may
        // swap with index 0, 1 or 2.
        Random r = new Random();
        for (int i = 0; i < newList.size(); i++) {
            int index1 = r.nextInt(newList.size());
            String temp = newList.get(i);
            newList.set(i, newList.get(index1));
            newList.set(index1, temp);
        }

        //Move a música atual para o topo
        int posicaoJaInserida = newList.indexOf(currentId);
        // indexOf finds the first match; -1 (ID not found) is treated like 0, so the shuffled
        // order is kept unchanged.
        if (posicaoJaInserida == -1) posicaoJaInserida = 0;

        ArrayList<String> newListTemp = new ArrayList<>();
        // The current track is moved to the front and the rest keep their shuffled order, e.g.
        // shuffled [b, c, a] with current a at 2 becomes [a, b, c].
        if (posicaoJaInserida > 0) {
            newListTemp.add(newList.get(posicaoJaInserida));
            newList.remove(posicaoJaInserida);
            newListTemp.addAll(newList);

        } else {
            newListTemp.addAll(newList);
        }

        return newListTemp;

    }

    /**
     * Obtains the last selected track state
     *
     * @return state of shuffle button (On or Off)
     */
    public String getShuffleState() {
        // Returns whatever string was saved by setShuffleButtonState, or null if none was saved.
        return database.getParameter(ParameterKey.ShuffleButtonState);
    }

    /**
     * Obtains the last selected track state
     *
     * @return state of loop button (On or Off)
     */
    public String getLoopState() {
        // Returns whatever string was saved by setLoopButtonState, or null if none was saved.
        return database.getParameter(ParameterKey.LoopButtonState);
    }

    /**
     * Reads the stored last ID and decides whether it can be resumed; a leading "v" is removed
     * only for the checks, so a stored "v42" passes the number test as "42" but "v42" is returned.
     */
    public String getLastPlayedId() {
        String lastId = null;
        try {
            String storedId = database.getParameter(ParameterKey.LastIDPlayed);
            lastId = storedId;

            if (storedId != null && storedId.startsWith("v")) {
                lastId = storedId.substring(1, storedId.length());
            }

            // Explorer entries are file paths, not numbers, so they are returned before the
            // numeric check.
            if (lastId != null && lastId.startsWith(PlaybackCommand.BroadcastExtra.URL_File_Open_Explorer.toString())) {
                return lastId;
            }

            // A number of zero or more is kept; a negative or null value falls back to the first
            // entry of the in-memory playlist, or null when there is none.
            if (lastId != null && Integer.parseInt(lastId) >= 0) {
                return storedId;
            } else {
                if (playlist != null && playlist.size() > 0) {
                    return playlist.get(0);
                } else
                    return null;
            }
        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
            // A value that is not a number throws in parseInt, is logged, and "0" is returned.
            return "0";
        }
    }

    /**
     * Basic getter to obtain the selected mediametadata containing the bitmap art from the selected media
     */
    public MediaMetadataCompat getMetadata() {
        return metadata;
    }

    /**
     * Accessor method for obtaining the selected Id bundle
     */
    public Bundle getExtras() {
        return extras;
    }

    /**
     * Handles the retrieval of the current playlist from the database
     *
     * @param currentState true for the shuffled playlist, false for the natural one
     */
    public ArrayList<String> loadPlaylist(boolean currentState) {
        // Table 2 holds the shuffled list and table 1 the natural list, the same numbers
        // savePlaylist writes to.
        if (currentState)
            return database.getPlaylist(2, false);
        else
            return database.getPlaylist(1, false);
    }

    /**
     * Will handle the saving of the playlist
     *
     * @param playlistNew
     */
    private void savePlaylist(ArrayList<String> playlistNew, Boolean shuffle) {
        // The field gets a copy, so later changes to the caller's list do not reach the playlist.
        if (playlistNew != null)
            playlist = (ArrayList<String>) playlistNew.clone();
        else playlist = null;

        // shuffle is unboxed here, so it must not be null. A shuffled save writes only table 2 and
        // leaves the natural list in table 1 as it was.
        if (shuffle) {
            database.savePlaylist(2, playlistNew);
        } else {

            database.savePlaylist(1, playlistNew);
            // A natural save also empties table 2, so loadPlaylist(true) cannot return a shuffled
            // list built from an earlier natural list.
            database.savePlaylist(2, null);
        }
    }

    /**
     * Simple assignment function to make a method call to save the playlist position
     *
     * @param positionNew
     */
    private void setPosition(int positionNew) {
        // -1, as returned by indexOf when an ID is missing, is mapped to the first track.
        if (positionNew == -1)
            positionNew = 0;

        this.position = positionNew;

        String lastId;
        try {
            // An index outside the list is caught; its value and the list size are attached to the
            // crash report, and "0" is stored as the last ID.
            lastId = playlist.get(positionNew);
        } catch (Exception e) {
            Crashlytics.setString("posicaoAtualNoArray", String.valueOf(positionNew));
            Crashlytics.setString("mMusicList", String.valueOf(playlist.size()));
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
            lastId = "0";
        }

        // Only the ID is stored on each position change; the index itself lives only in the
        // position field.
        database.saveParameter(ParameterKey.LastIDPlayed, lastId);
    }


    /**
     * Update the last track position reached into the database
     *
     * @param newPosition
     */
    public void setLastPosition(int newPosition) {
        // Stored as a string and read back, with "0" as the default, by getLastPosition.
        database.saveParameter(ParameterKey.LastPosition, String.valueOf(newPosition));
    }

    /**
     * Saves the shuffle button state into the database
     *
     * @param state state of shuffle button
     */
    public void setShuffleButtonState(String state) {
        database.saveParameter(ParameterKey.ShuffleButtonState, state);
    }

    /**
     * Saves the loop button state into the database
     *
     * @param state state of loop button
     */
    public void setLoopButtonState(String state) {
        database.saveParameter(ParameterKey.LoopButtonState, state);
    }

    /**
     * Switches between the shuffled and the natural playlist, keeping the current track
     *
     * @param shuffledState
     */
    public void advanceTrack(boolean shuffledState) {
        // Turning shuffle on builds a shuffled list with the current track first; turning it off
        // reloads the natural list from table 1 and finds the current track in it. In both cases
        // retrieveMedia saves the list and starts the current track again from its new index.
        String currentId;
        String baseId;
        if (shuffledState) {
            if (getPlaylist() == null)
                return;
            // buildShuffledPlaylist puts the current track at index 0, so index "0" keeps it
            // playing.
            baseId = "0";
            ArrayList<String> shuffledPlaylist = (ArrayList<String>) buildShuffledPlaylist().clone();
            com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1056", PlaybackController.class.getName(),"","","",null,null,null);
            // Key "0" is not a navigation key, so retrieveMedia looks up the ID at index 0,
            // removes duplicates, and saves the list to table 2 because aleatorio is true here.
            retrieveMedia(shuffledPlaylist, String.valueOf(baseId), null, false, -1, shuffledState,false);
        } else {
            if (getPlaylist() != null && getPlaylist().size() > 0) {

                // The current ID is taken from the in-memory (shuffled) list before the natural
                // order is loaded.
                currentId = getPlaylist().get(getPosition());
                ArrayList<String> currentList = loadPlaylist(shuffledState);

                // With no natural list to go back to, the state of both tables is attached to the
                // crash report, an error is logged, and the method returns with nothing changed.
                if (currentList == null || currentList.size() == 0) {
                    Crashlytics.setBool("isnull_PlayListSemShuffle", (currentList == null));
                    if (getPlaylist() != null)
                        Crashlytics.setString("playlistNaturalComShuffle", String.valueOf(getPlaylist().size()));

                    // These diagnostic reads are wrapped so that a failure in them does not stop
                    // the error report and return that follow.
                    try {
                        Crashlytics.setString("getPlaylistAtual", String.valueOf(getPlaylist().toString()));
                        Crashlytics.setString("playlist_default", String.valueOf(database.getPlaylist(1, true)));
                        Crashlytics.setString("playlist_shuffle", String.valueOf(database.getPlaylist(2, true)));
                        Crashlytics.setString("playlists_info", String.valueOf(database.getPlaylistsInfo(true, true, false, null)));
                    } catch (Exception e) {
                    }

                    com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1057", PlaybackController.class.getName(),"","","",null,null,null);
                    com.lorverix.global.utils.AppUtils.logError(true, new Exception("RD_1057"), context);
                    return;
                }

                // A current ID missing from the natural list restarts at index 0.
                int indexToPlay = currentList.indexOf(currentId);
                if (indexToPlay == -1) indexToPlay = 0;

                com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1055", PlaybackController.class.getName(),"","","",null,null,null);
                retrieveMedia(currentList, String.valueOf(indexToPlay), null, false, -1, shuffledState,false);
            }
        }
    }


    /**
     * Only sets the flag; nothing in this class sets it back to false.
     */
    public void cancelArtLoad() {
        cancelled = true;
        return;
    }


    /**
     * Saves the given playlist (shuffling it first if requested), moves to the requested position
     * ("A" previous, "P"/"PA" next, otherwise an index) and starts loading that track.
     *
     * @param key
     */
    public void retrieveMedia(final ArrayList<String> playlistNovo, String key, final PlaybackCallback mPlaybackCallback, Boolean isPlayPressed, int index, Boolean aleatorio, boolean shuffleNow) {
        // Resolves key in steps: it is turned into an ID in the given list, duplicates are
        // dropped, and it is turned back into an index in the cleaned list. The list is then
        // saved, natural or shuffled, the position is moved, and the track is loaded through
        // MediaCheckTask.
        ArrayList<String> newPlaylist = playlistNovo;
        Boolean ignorePlaylistSecurity = false;

        // Uses the same monitor as loadTrackMetadata, so the two do not change playlist, position
        // or extras at the same time.
        synchronized (this) {
            com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1030", PlaybackController.class.getName(),"ponto","","","1",null,null);
            //Executa logica para ter ou não acesso a playlist fornecida
            if (playlistNovo != null) {
                // Navigation keys and empty lists skip key resolution and duplicate removal, so
                // such a list is saved exactly as given.
                if (key.equals("A") || key.equals("PA") || key.equals("P") || playlistNovo.size() <= 0) {
                    //Aplica lógica de navegação
                } else {
                    com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1030", PlaybackController.class.getName(),"ponto","","","2",null,null);
                    // Permite apenas configurar IDs válidos
                    if (key.equals("-1")) {
                        com.lorverix.global.utils.AppUtils.logError(true, new Exception("My: -1 on retrieveMediaAsync"), context);
                        key = "0";
                    }

                    //Get the valid ID (most trustworthy one). Only one item
                    if (playlistNovo.size() == 1 && playlistNovo.get(0).startsWith(PlaybackCommand.BroadcastExtra.URL_File_Open_Explorer.toString())) {
                        com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1030", PlaybackController.class.getName(),"ponto","","","3",null,null);
                        key = playlistNovo.get(0);
                    } else

                        try {
                            com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1030", PlaybackController.class.getName(),"ponto","","","4",null,null);
                            // The index is replaced by the ID stored there; a key that is not a
                            // number or is out of range falls back to the first entry. Example:
                            // list [7, 9, 7] with key "2" gives ID "7".
                            key = playlistNovo.get(Integer.parseInt(key));
                        } catch (Exception e) {
                            key = playlistNovo.get(Integer.parseInt("0"));
                            com.lorverix.global.utils.AppUtils.logError(true, e, context);
                        }
                    //remove duplicated IDs
                    Set<String> set = new LinkedHashSet<>();
                    set.addAll(playlistNovo);

                    newPlaylist = new ArrayList<>(set);
                    key = String.valueOf(newPlaylist.indexOf(key));
                }
                // The natural list is saved first and the position set so buildShuffledPlaylist
                // knows the current track, which it moves to the front of the new list.
                if (shuffleNow) {
                    com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1030", PlaybackController.class.getName(),"ponto","","","5",null,null);
                    savePlaylist(newPlaylist, false);
                    setPosition(Integer.parseInt(key));

                    //Embaralhar a lista de músicas
                    ignorePlaylistSecurity = true;
                    // The shuffled list starts with the chosen track, so playback starts at index
                    // 0.
                    key = "0"; //Inicia a tocar a primeira música pois a lista embaralhada já esá organizada para isso

                    ArrayList<String> newList = (ArrayList) buildShuffledPlaylist().clone();

                    //Salvar a lista de aleatoria
                    savePlaylist(newList, true);
                } else {
                    com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1030", PlaybackController.class.getName(),"ponto","","","6",null,null);
                    // aleatorio picks the table: true saves the list as the shuffled one, false
                    // saves the natural list and empties the shuffled one.
                    savePlaylist(newPlaylist, aleatorio);
                }
            }

            // A null list argument keeps the in-memory playlist; without any entries nothing is
            // loaded and no callback runs.
            if (playlist == null || playlist.size() == 0) {
                return;
            }

            // "A" steps back one track; at index 0 the callback gets R.string.iniciodalista with
            // position -1 and the current track stays.
            if (key.equals("A")) {
                com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1030", PlaybackController.class.getName(),"ponto","mPosicaoAtual","","7",position,null);

                if ((position - 1) < 0) {
                    if (mPlaybackCallback != null) {
                        mPlaybackCallback.onResult(false, isPlayPressed, R.string.iniciodalista, -1, null);
                    }
                    return;
                } else {
                    setPosition(position - 1);
                }
            } else {

                // "P" and "PA" step forward. At the last index, e.g. position 4 in a list of 5,
                // "P" reports R.string.fimdalista and "PA" reports R.string.fimdalistaautomatico;
                // the two differ only in that message.
                if (key.equals("P") || key.equals("PA")) {
                    com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1030", PlaybackController.class.getName(),"ponto","mPosicaoAtual","","8",position,null);

                    if ((position + 1) >= playlist.size()) {
                        if (mPlaybackCallback != null) {
                            if (key.equals("P"))
                                mPlaybackCallback.onResult(false, isPlayPressed, R.string.fimdalista, -1, null);
                            else
                                mPlaybackCallback.onResult(false, isPlayPressed, R.string.fimdalistaautomatico, -1, null);
                        }
                        return;
                    } else {

                        setPosition(position + 1);
                    }
                } else {
                    com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1030", PlaybackController.class.getName(),"ponto","","","9",null,null);
                    // Any other key is taken as an index, and setPosition maps -1 to 0.
                    setPosition(Integer.parseInt(key));
                }
            }

            com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1033", PlaybackController.class.getName(),"","","",null,null,null);
            // The task is started inside the lock, but execute returns at once, so the lock does
            // not cover the work the task does on its own thread.
            new MediaCheckTask(this, mPlaybackCallback, index).execute(playlist.get(position), isPlayPressed);

        }
    }


    /**
     * Returns true on every path, including disabled art and caught exceptions, so the caller's
     * result never depends on art loading.
     */
    private boolean updateAlbumArt(final String musicPath, final String albumId, final String musicId) {

        try {

            // The "lockscreenArt" setting defaults to true when it was never saved; when false,
            // metadata keeps whatever art it has.
            if (!Boolean.valueOf(preferences.getBoolean("lockscreenArt", true))) {
                return true; //return SUCCESS
            }

            doNothing();
            // A repeat request for the same path reuses mAlbumArt instead of loading the image
            // again.
            if (artKey != null && artKey.equals(musicPath)) {
                setAlbumArt(mAlbumArt);
                return true; //return SUCCESS
            }

            //pick the appropriate loader instance
            if (sessionManager == null) {
                sessionManager = ImageLoader.getInstance(context.getApplicationContext());
            }

            if (artLoader == null) {
                artLoader = new ImageCacheLoader(context, "MusPr", artListener);
            }

            // The key is recorded before the request, so a later call for this path takes the
            // reuse branch above.
            artKey = musicPath;
            artLoader.requestTrackImage(musicPath, false, albumId, musicId, null, -1);
            return true;

        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, this.context);
        }
        return true;
    }


    /**
     * Replaces title, artist and album in both extras and metadata, clears the art, and resets
     * artKey so the art is requested again. It then reports code -3 with position -1 to the
     * callback.
     */
    public void updateMetaData(String musicName, String artistName, String nameAlbum, Boolean newRequest, final PlaybackCallback mPlaybackCallback) {
        com.lorverix.global.utils.AppUtils.logDebugEntry(context, "updateMedatada_P", PlaybackController.class.getName(), "nomeMusica", "nomeArtista", "", musicName, artistName, null);

        try {
            // extras and metadata are set only by a successful loadTrackMetadata; before that this
            // throws, the exception is caught and logged, and the callback is not called.
            extras.putString(PlaybackCommand.BroadcastExtra.Title.name(), musicName);
            extras.putString(PlaybackCommand.BroadcastExtra.ArtistName.name(), artistName);
            extras.putString(PlaybackCommand.BroadcastExtra.NameAlbum.name(), nameAlbum);

            MediaMetadataCompat oldMetaData = metadata;
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(oldMetaData);

            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, musicName);
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistName);
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, nameAlbum);
            // The old bitmap is removed, so the new request can put matching art in its place.
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);
            metadata = builder.build();

            artKey = null;

            com.lorverix.global.utils.AppUtils.logDebugEntry(context, "updateMedatada_P2", PlaybackController.class.getName(), "nomeMusica", "nomeArtista", "", musicName, artistName, null);
            // METADATA_KEY_MEDIA_ID holds the local path set by loadTrackMetadata, and "AlbumID"
            // and "IDMusic" match the enum names used as extras keys there.
            updateAlbumArt(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), extras.getString("AlbumID"), extras.getString("IDMusic"));


            if (mPlaybackCallback != null) {

                com.lorverix.global.utils.AppUtils.logDebugEntry(context, "updateMedatada_P3", PlaybackController.class.getName(), "nomeMusica", "nomeArtista", "", musicName, artistName, null);
                mPlaybackCallback.onResult(true, newRequest, -3, -1, null);
            }

        } catch (Exception e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
        }
    }


    /**
     * Calls to set a new album art for the corresponding media
     *
     * @param art
     */
    void setAlbumArt(Bitmap art) {
        // A null bitmap is replaced by the app icon resource; any other bitmap is copied into an
        // immutable ARGB_8888 bitmap, so the stored art is a separate bitmap from the one passed
        // in.
        try {
            if (art == null) {
                mAlbumArt = BitmapFactory.decodeResource(context.getResources(), AppUtils.iconRes);
            } else {
                mAlbumArt = art.copy(Bitmap.Config.ARGB_8888, false);
            }

            MediaMetadataCompat oldMetaData = metadata;

            // decodeResource may return null, and then metadata is left without new art.
            if (mAlbumArt == null)
                return;

            // Building from the existing metadata keeps title, artist, album, duration and media
            // ID and changes only the art. A null metadata throws here; OutOfMemoryError is caught
            // along with exceptions and logged.
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(oldMetaData);
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, mAlbumArt);

            metadata = builder.build();
        } catch (Exception | OutOfMemoryError e) {
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
        }
    }


    /**
     * Shared between the query branches of loadTrackMetadata and always closed and set to null in
     * its finally block.
     */
    private Cursor cursor = null;

    /**
     * Static, so every instance shares one background thread and handler; loadTrackMetadata
     * creates them before reading a file and stops them afterwards.
     */
    private static HandlerThread backgroundThread;
    static Handler backgroundHandler;

    /**
     * Stops the background thread used while reading the audio file and its handler
     */
    public void stopBackgroundThread() {

        // The thread is interrupted, quit and its looper quit, and the field is set to null even
        // when one of those calls throws.
        try {
            if (backgroundThread != null) {
                backgroundThread.interrupt();
                backgroundThread.quit();
                backgroundThread.getLooper().quit();
                backgroundThread = null;
            }
        } catch (Exception e) {
            backgroundThread = null;
        }

        try {
            if (backgroundHandler != null) {
                // Pending messages are removed before the looper stops, so none run after the
                // handler is dropped.
                backgroundHandler.removeCallbacksAndMessages(null);
                backgroundHandler.getLooper().quit();
                backgroundHandler = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills extras and metadata for one ID and returns true once they are built, since
     * updateAlbumArt always returns true. It returns false for a null or empty ID, an ID with no
     * MediaStore row, a cancelled file read, or any exception. ID forms: "v" plus an ID is a video
     * row, the explorer prefix plus a path is a file, and anything else is an audio _ID.
     */
    final Boolean loadTrackMetadata(final String id) {
        String idWithDefaultDatabase = id;

        synchronized (this) {
            try {

                if (id == null || id.equals("")) {
                    return false;
                }

                boolean isVideoPlaying = false;
                if (id.startsWith("v")) {
                    isVideoPlaying = true;
                    idWithDefaultDatabase = id.substring(1, id.length());
                }

                // Explorer entries are read from the file itself, so neither MediaStore query is
                // run for them.
                boolean isMusicFromExplorer = idWithDefaultDatabase.startsWith(PlaybackCommand.BroadcastExtra.URL_File_Open_Explorer.toString());

                if (!isVideoPlaying && !isMusicFromExplorer) {

                    String select = AudioColumns._ID + " = ?";
                    String[] selectionArgs = new String[]{idWithDefaultDatabase};
                    String[] projection = new String[]{AudioColumns.TITLE, AudioColumns.ARTIST, AudioColumns.DURATION, AudioColumns.DATA, AudioColumns.ALBUM, AudioColumns.ALBUM_ID, AudioColumns.ARTIST_ID, AudioColumns.SIZE};
                    // A failed query is tried once more with the same arguments; if that also
                    // throws, the outer catch returns false.
                    try {
                        cursor = context.getApplicationContext().getContentResolver().query(
                                MediaStore.Audio.Media.getContentUri("external"),
                                projection,
                                select,
                                selectionArgs,
                                null
                        );
                    } catch (Exception e) {
                        cursor = context.getApplicationContext().getContentResolver().query(
                                MediaStore.Audio.Media.getContentUri("external"),
                                projection,
                                select,
                                selectionArgs,
                                null
                        );
                    }

                } else if (isVideoPlaying && !isMusicFromExplorer) {

                    String select = VideoColumns._ID + " = ?";
                    String[] selectionArgs = new String[]{idWithDefaultDatabase};
                    String[] projection = new String[]{VideoColumns.TITLE, VideoColumns.ARTIST, VideoColumns.DURATION, VideoColumns.DATA, VideoColumns.ALBUM, VideoColumns.SIZE};
                    try {
                        cursor = context.getApplicationContext().getContentResolver().query(
                                MediaStore.Video.Media.getContentUri("external"),
                                projection,
                                select,
                                selectionArgs,
                                null
                        );
                    } catch (Exception e) {
                        cursor = context.getApplicationContext().getContentResolver().query(
                                MediaStore.Video.Media.getContentUri("external"),
                                projection,
                                select,
                                selectionArgs,
                                null
                        );
                    }

                }

                // Explorer files skip the row check, since they have no cursor.
                if ((cursor != null && cursor.getCount() > 0) || isMusicFromExplorer) {
                    String urlLocal = null;
                    long duracao = 0;
                    String idAlbum = "0";
                    String idArtista = "0";
                    String artistaNome = "";
                    String albumNome = "";
                    String musicName = "";

                    if (!isMusicFromExplorer)
                        cursor.moveToFirst();

                    if ((!isVideoPlaying && !isMusicFromExplorer)) {
                        musicName = cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE));

                        musicName = AppUtils.getTitleOrUnknown(musicName, context);
                    } else {
                        if (isVideoPlaying && !isMusicFromExplorer) {
                            // The audio column constants used for videos have the same shared
                            // MediaColumns names as the video projection, so they find the queried
                            // columns.
                            musicName = cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE));

                            musicName = AppUtils.getTitleOrUnknown(musicName, context);
                        } else {
                            //É música do explorador
                            musicName = idWithDefaultDatabase.substring(idWithDefaultDatabase.lastIndexOf("/") + 1, idWithDefaultDatabase.length());
                        }
                    }


                    if (extras == null)
                        extras = new Bundle();

                    AppUtils.debugFlag = true;
                    // Clearing stops values from the previous track, such as its album ID, from
                    // staying in the bundle.
                    extras.clear();


                    if ((!isVideoPlaying && !isMusicFromExplorer)) {
                        urlLocal = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
                        idAlbum = cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM_ID));
                        idArtista = cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST_ID));
                        //logar o tamanho
                        artistaNome = cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST));
                        albumNome = cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM));


                        com.lorverix.global.utils.AppUtils.logDebugEntry(context, "MusicP", MusicService.class.getName(),
                                "isVideo",
                                "isMusicFromExplorer",
                                "sizeFile",
                                isVideoPlaying,
                                isMusicFromExplorer,
                                cursor.getString(cursor.getColumnIndex(AudioColumns.SIZE)));

                    } else {
                        if (isVideoPlaying && !isMusicFromExplorer) {
                            urlLocal = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
                            // Videos have no album or artist id, their names are used instead
                            idAlbum = cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM));
                            idArtista = cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST));
                            artistaNome = cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST));
                            albumNome = cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM));

                            com.lorverix.global.utils.AppUtils.logDebugEntry(context, "MusicP", MusicService.class.getName(),
                                    "isVideo",
                                    "isMusicFromExplorer",
                                    "sizeFile",
                                    isVideoPlaying,
                                    isMusicFromExplorer,
                                    cursor.getString(cursor.getColumnIndex(AudioColumns.SIZE)));
                            // The "v" marker is added back, so the stored IDMusic still marks the
                            // entry as a video.
                            idWithDefaultDatabase = "v" + idWithDefaultDatabase;
                        } else {
                            // The path is what follows the explorer prefix.
                            urlLocal = idWithDefaultDatabase.substring(PlaybackCommand.BroadcastExtra.URL_File_Open_Explorer.toString().length(), idWithDefaultDatabase.length());
                            com.lorverix.global.utils.AppUtils.logDebugEntry(context, "MusicP", PlaybackController.class.getName(),
                                    "isVideo",
                                    "isMusicFromExplorer",
                                    "",
                                    isVideoPlaying,
                                    isMusicFromExplorer,
                                    null);

                        }


                    }


                    // Duration comes from the cursor for MediaStore rows. Explorer files throw on
                    // purpose to reach the file-reading fallback, and a null or non-numeric
                    // DURATION lands there too.
                    try {
                        if ((!isVideoPlaying && !isMusicFromExplorer)) {
                            duracao = Long.parseLong(cursor.getString(cursor.getColumnIndex(AudioColumns.DURATION)));
                        } else {
                            if (isVideoPlaying && !isMusicFromExplorer) {
                                duracao = Long.parseLong(cursor.getString(cursor.getColumnIndex(AudioColumns.DURATION)));
                            } else {
                                throw new Exception("Entrar intencional");

                            }
                        }
                    } catch (Exception e) {
                        //Usando código para podernos saber o tempo de carregamento da música

                        stopBackgroundThread();
                        // A fresh minimum-priority thread and handler are made for this read and
                        // stopped in the finally below.
                        backgroundThread = new HandlerThread("BkThreadMProvider");
                        backgroundThread.setPriority(Thread.MIN_PRIORITY);
                        backgroundThread.start();
                        backgroundHandler = new Handler(backgroundThread.getLooper(), null);


                        long millis = System.currentTimeMillis();

                        try {
                            String path = null;
                            if ((!isVideoPlaying && !isMusicFromExplorer)) {
                                path = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
                            } else {
                                if (isVideoPlaying && !isMusicFromExplorer) {
                                    path = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
                                } else {
                                    path = urlLocal;
                                }
                            }

                            AsyncTask<String, Void, AudioFile> task = new AudioFileReadTask(this);
                            MainThreadExecutor executor = new MainThreadExecutor(this);

                            // Waits up to 1500 ms for the audio file to be read
                            AudioFile f = task.executeOnExecutor(executor, path).get(1500, TimeUnit.MILLISECONDS);

                            if (!cancelled) {

                                int time = f.getAudioHeader().getTrackLength();

                                // The header gives seconds and extras want milliseconds: 215 s
                                // becomes 215000 ms.
                                duracao = time * 1000;
                            } else {
                                return false;
                            }
                            // Explorer files have no MediaStore row, so artist and album come from
                            // the file's tag; a missing tag leaves them as empty strings.
                            try {
                                if (isMusicFromExplorer) {
                                    artistaNome = f.getTag().getFirst(FieldKey.ARTIST);
                                    albumNome = f.getTag().getFirst(FieldKey.ALBUM);
                                }
                            } catch (Exception e2) {

                            }


                        } catch (final Exception e1) {
                            // A failed or timed-out read keeps the track loadable with a duration
                            // of 0 instead of failing the whole load.
                            duracao = 0;
                        } finally {
                            stopBackgroundThread();
                            long millis2 = System.currentTimeMillis();
                            millis2 = millis2 - millis;
                            // Reads that took more than 2000 ms in total are recorded with their
                            // elapsed time.
                            if (millis2 > 2000) {

                                Crashlytics.setLong("time ms", millis2);
                                com.lorverix.global.utils.AppUtils.logDebugEntry(context, "RD_1046", PlaybackController.class.getName(),"time ms","ponto",null,millis2,"10","");
                            }

                        }


                    }


                    // Keys are the enum constant names, which updateMetaData and other readers use
                    // to read the values back.
                    extras.putString(PlaybackCommand.BroadcastExtra.ArtistName.name(), artistaNome);
                    extras.putString(PlaybackCommand.BroadcastExtra.NameAlbum.name(), albumNome);
                    extras.putLong(PlaybackCommand.BroadcastExtra.Duration.name(), duracao);
                    extras.putString(PlaybackCommand.BroadcastExtra.MediaURL.name(), urlLocal);
                    extras.putString(PlaybackCommand.BroadcastExtra.Title.name(), musicName);
                    extras.putString(PlaybackCommand.BroadcastExtra.AlbumID.name(), idAlbum);
                    extras.putString(PlaybackCommand.BroadcastExtra.ArtistID.name(), idArtista);
                    extras.putString(PlaybackCommand.BroadcastExtra.IDMusic.name(), idWithDefaultDatabase);

                    // A new builder is used, so nothing from the previous track, including its
                    // art, is carried over; art is added later by setAlbumArt.
                    MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

                    builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistaNome);
                    builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, albumNome);
                    builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duracao);
                    // The media ID holds the file path, not the database ID; updateMetaData passes
                    // it back to updateAlbumArt as the art key.
                    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, urlLocal);
                    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, musicName);
                    metadata = builder.build();


                    return updateAlbumArt(urlLocal, idAlbum, idWithDefaultDatabase);


                } else {
                    return false;
                }
            } catch (Exception e) {
                // Unreadable files and the Mp4 video message are not logged, but they still make
                // the load return false.
                if (e.getClass() != null && e.getMessage() != null && !e.getMessage().contains("This file appears to be an Mp4 Video file, video files are not supported") && !e.getClass().getName().equals(CannotReadException.class.getName()))
                    com.lorverix.global.utils.AppUtils.logError(true, e, context);
                return false;
            } finally {
                // Runs on every return path, including the early ones, so the background thread is
                // stopped and the shared cursor is closed and set to null before the next call.
                stopBackgroundThread();
                if (cursor != null)
                    if (!cursor.isClosed())
                        cursor.close();
                cursor = null;
            }
        }
    }


    /**
     * Basic callback interface for controller class
     * to handle results
     */
    public interface PlaybackCallback {
        /**
         * In the calls shown, code is a string resource for an end-of-list message or -3 after a
         * metadata update, and position is -1.
         */
        void onResult(boolean hasPreparedMedia, boolean isPlayPressed, int code, int position, String message);
    }

    private void doNothing() {
        return;
    }


}
