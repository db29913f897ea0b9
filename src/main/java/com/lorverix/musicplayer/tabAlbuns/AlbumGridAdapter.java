/*
 * Fills a grid of album cards from MediaStore. The constructor reads audio albums of one genre, of
 * one artist or of the whole library, adds video groups built from the video table when videos are
 * shown, then sorts the merged list of string maps and sizes square cards. Ids starting with "v"
 * mark video entries and video filters throughout. onBindViewHolder reads those maps and requests
 * artwork, while getTrackIds and loadTrackIds turn albums back into track ids. View holders share
 * selectedItems, keyed by adapter position, with the action mode, and startAlbumLoad throttles
 * reloads through lastScanTime.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppSettings;
import app.toast.Toaster;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.ImageType;
import com.lorverix.musicplayer.utils.MetadataComparator;
import com.lorverix.musicplayer.utils.RecyclerViewFastScroller;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AlbumGridAdapter
  extends RecyclerView.Adapter<AlbumGridAdapter.AlbumViewHolder>
  implements RecyclerViewFastScroller.BubbleSectionProvider
{
  /**
   * One map per grid cell, with keys album, _id, artist, album_art, ART_URL_FOR_VIDEO and a count
   * key; video entries have an _id of "v" plus the album name.
   */
  ArrayList<HashMap<String, String>> albums;
  Context context;
  FragmentActivity fragment;
  AlbumsFragment albumsFragment;
  /**
   * An artist or genre id starting with "v" selects video rows instead of audio; for a video
   * artist the characters after the "v" are the artist name matched in queries.
   */
  String artistId = null;
  String extraId = null;
  String genreId = null;
  String filterKey = null;
  String title;
  /**
   * Boxed and left null until the constructor assigns it, so getItemCount depends on the
   * constructor reaching one of its assignments.
   */
  private Integer itemCount;
  /**
   * Start time in milliseconds of the last load launched by startAlbumLoad; later calls within
   * 2000 ms of it are dropped.
   */
  public long lastScanTime;
  /**
   * Created only in genre mode and maps album id to track count as a string; video groups are
   * keyed by "v" plus the album name.
   */
  private HashMap<String, String> trackCountsByAlbum;
  /**
   * Side length in pixels of each square card, used when holders are created and when images are
   * loaded.
   */
  int columnWidth;
  /**
   * Holder whose artwork setAlbumImage replaces; when it is null, that method only shows a toast.
   */
  AlbumViewHolder currentHolder;
  private ImageLoader preferences;
  View placeholderView;
  MusicDatabaseHelper albumDatabase;
  private AppSettings settings;
  View secondaryView;
  boolean selectionMode = false;
  ActionMode actionMode;
  /**
   * Each entry holds the album id, the adapter position as a string and the artwork url, keyed by
   * AlbumItemTag names.
   */
  ArrayList<HashMap<String, String>> selectedItems = new ArrayList();
  ActionMode.Callback actionModeCallback = new MultiSelectCallback(this);
  
  /**
   * Builds the whole album list on the calling thread, because every query runs here; genre mode
   * wins over artist mode, and with neither set all albums are read.
   */
  public AlbumGridAdapter(AlbumsFragment fragment, Context context, FragmentActivity mFragment, String artistId, String extraId, String genreId, String filterKey, String title)
  {
    AppUtils.setScreenName("Albuns Frag");
    this.albumsFragment = fragment;
    this.context = context;
    this.fragment = mFragment;
    this.artistId = artistId;
    this.extraId = extraId;
    this.genreId = genreId;
    this.filterKey = filterKey;
    this.settings = AppSettings.getInstance(this.context);
    this.title = title;
    this.albumDatabase = MusicDatabaseHelper.getInstance(this.context.getApplicationContext());
    this.preferences = ImageLoader.getInstance(context.getApplicationContext());
    // Minimum-duration threshold, concatenated straight into each duration filter below.
    String _filminimo = this.settings.getMinSecsMusic(this.context);
    Cursor musics;
    Cursor videoCursor;
    if (genreId != null)
    {
      // A genre that cannot be read leaves the grid empty
      try
      {
        this.trackCountsByAlbum = new HashMap();
        String[] projection;
        // For a genre id starting with "v", the audio genre tables are skipped and every video
        // passing the duration and exclude filters is listed.
        if (!genreId.startsWith("v"))
        {
          projection = new String[] { "album_id" };
          String[] selectionArgs = null;
          String selectionStatement = "is_music AND duration > " + _filminimo + AppUtils.buildExcludeFilter(context, false);
          // Counts tracks per album_id by walking runs of equal ids. This relies on rows of one
          // album being adjacent, which the ordering by album_id gives. For example, ids 5, 5, 9 give
          // {5: "2", 9: "1"}.
          Cursor genreMembers = this.context.getContentResolver().query(android.provider.MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genreId)), projection, selectionStatement, selectionArgs, "album_id ASC");
          Set<String> selectedOrdIds = new HashSet();
          int tot = 0;
          // If no rows match, the cursor is closed and the grid is left empty.
          if (!genreMembers.moveToFirst())
          {
            genreMembers.close();
            this.itemCount = Integer.valueOf(0);
            return;
          }
          String _old = genreMembers.getString(0);
          // Position 0 is read again here, which only adds one to the first run and does not close
          // it, since its id equals _old.
          for (int i = 0; i <= genreMembers.getCount() - 1; i++)
          {
            genreMembers.moveToPosition(i);
            String _new = genreMembers.getString(0);
            if (!_old.equals(_new))
            {
              this.trackCountsByAlbum.put(_old, String.valueOf(tot));
              selectedOrdIds.add(_old);
              tot = 0;
              _old = _new;
            }
            tot++;
          }
          // Writes the final run, because the loop only stores a run when the next id differs.
          this.trackCountsByAlbum.put(_old, String.valueOf(tot));
          selectedOrdIds.add(_old);
          if (genreMembers != null) {
            genreMembers.close();
          }
          projection = new String[] { "_id", "album", "artist", "album_art", "numsongs" };
          // Ids are joined without quotes, so "_id in (5,9)" for the set {5, 9}; set order does
          // not matter because the query sorts by album.
          selectionStatement = "_id in (" + TextUtils.join(",", selectedOrdIds) + ")";
          // The numsongs read here is the album's full count; in genre mode onBindViewHolder shows
          // the genre count from trackCountsByAlbum instead.
          musics = this.context.getContentResolver().query(android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, selectionStatement, null, "album");
          videoCursor = null;
        }
        else
        {
          musics = null;
          projection = new String[] { "album", "artist", "_data" };
          String selectionStatement = "duration > " + _filminimo + AppUtils.buildExcludeFilter(context, true);
          videoCursor = (this.settings.isShowVideoFiles()) ? this.context.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selectionStatement, null, "album ASC") : null;
        }
      }
      catch (Exception e)
      {
        this.itemCount = Integer.valueOf(0);
        return;
      }
    }
    else if (artistId != null) {
      if (!artistId.startsWith("v"))
      {
        String[] projection = { "_id", "album", "artist", "album_art", "numsongs_by_artist" };
        try
        {
          musics = this.context.getContentResolver().query(MediaStore.Audio.Artists.Albums.getContentUri("external", Integer.parseInt(artistId)), projection, null, null, "album ASC");
        }
        catch (IllegalArgumentException e)
        {
          // Some providers have no "_id" column for artist albums
          projection = new String[] { "album_id", "album", "artist", "album_art", "numsongs_by_artist" };
          musics = this.context.getContentResolver().query(MediaStore.Audio.Artists.Albums.getContentUri("external", Integer.parseInt(artistId)), projection, null, null, "album ASC");
        }
        videoCursor = null;
      }
      else
      {
        String[] projection = { "album", "artist", "_data" };
        String[] selectionArgs = null;
        // COALESCE lets videos with a null artist match an empty artist name.
        String selectionStatement = "duration > " + _filminimo + " and COALESCE(artist,'') = ?" + AppUtils.buildExcludeFilter(context, true);
        // Drops the leading "v", so "vFoo" becomes the bound argument "Foo".
        selectionArgs = new String[] { artistId.substring(1, artistId.length()) };
        if (this.settings.isShowVideoFiles()) {
          videoCursor = this.context.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selectionStatement, selectionArgs, "album ASC");
        } else {
          videoCursor = null;
        }
        musics = null;
      }
    }
    else
    {
      String[] projection = { "_id", "album", "artist", "album_art", "numsongs" };
      musics = this.context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, "album ASC");
      projection = new String[] { "album", "artist", "_data" };
      String selectionStatement = "duration > " + _filminimo + AppUtils.buildExcludeFilter(context, true);
      
      if (this.settings.isShowVideoFiles()) {
        videoCursor = this.context.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selectionStatement, null, "album ASC");
      } else {
        videoCursor = null;
      }
    }
    // The finally block closes whichever cursors were opened, whether the list is built or an
    // exception ends the build.
    try
    {
      this.albums = new ArrayList();
      if (musics != null) {
        for (int i = 0; i <= musics.getCount() - 1; i++)
        {
          musics.moveToPosition(i);
          HashMap<String, String> song_map = new HashMap();
          song_map.put("album", AppUtils.getAlbumOrUnknown(musics.getString(musics.getColumnIndex("album")), this.context));
          // Falls back to album_id when the retry projection for artist albums was used and there
          // is no _id column.
          int columnIndex = musics.getColumnIndex("_id");
          if (columnIndex == -1) {
            columnIndex = musics.getColumnIndex("album_id");
          }
          song_map.put("_id", musics.getString(columnIndex));
          song_map.put("artist", AppUtils.getArtistOrUnknown(musics.getString(musics.getColumnIndex("artist")), this.context));
          song_map.put("album_art", musics.getString(musics.getColumnIndex("album_art")));
          song_map.put("ART_URL_FOR_VIDEO", "");
          // Artist mode stores numsongs_by_artist; genre and library modes both store numsongs.
          if (artistId != null) {
            song_map.put("numsongs_by_artist", musics.getString(musics.getColumnIndex("numsongs_by_artist")));
          } else {
            song_map.put("numsongs", musics.getString(musics.getColumnIndex("numsongs")));
          }
          this.albums.add(song_map);
        }
      }
      if ((videoCursor != null) && (videoCursor.getCount() > 0))
      {
        // Videos are grouped by album; a group is written out when the album changes or after the last row
        String _albumIdOld = "";
        String _albumIdNew = "";
        String _artist = "";
        String _url = "";
        String _idVideo = "";
        int nFiles = 0;
        
        for (int i = 0; i <= videoCursor.getCount(); i++)
        {
          boolean isLast = i == videoCursor.getCount();
          if (!isLast) {
            videoCursor.moveToPosition(i);
          }
          _albumIdNew = videoCursor.getString(videoCursor.getColumnIndex("album"));
          if (_albumIdNew == null) {
            _albumIdNew = "";
          }
          String _artistNew = videoCursor.getString(videoCursor.getColumnIndex("artist"));
          // The first row seeds the current group, so no empty group is written at i == 0.
          if (i == 0) {
            _albumIdOld = _albumIdNew;
          }
          if ((!_albumIdNew.equals(_albumIdOld)) || (isLast))
          {
            HashMap<String, String> video_map = new HashMap();
            // The album name serves as both the label and, prefixed with "v", the id; a null album
            // was turned into "" above.
            video_map.put("album", AppUtils.getAlbumOrUnknown(_idVideo, this.context));
            video_map.put("_id", "v" + _idVideo);
            video_map.put("artist", AppUtils.getArtistOrUnknown(_artist, this.context));
            video_map.put("album_art", "");
            // Path of a video file from this group, passed to the image cache in place of album
            // art.
            video_map.put("ART_URL_FOR_VIDEO", _url);
            if (artistId != null) {
              video_map.put("numsongs_by_artist", String.valueOf(nFiles));
            } else if (genreId != null) {
              // In genre mode the count goes to trackCountsByAlbum, which is where
              // onBindViewHolder reads counts for that mode.
              this.trackCountsByAlbum.put("v" + _idVideo, String.valueOf(nFiles));
            } else {
              video_map.put("numsongs", String.valueOf(nFiles));
            }
            this.albums.add(video_map);
            _albumIdOld = _albumIdNew;
            // Starts the new group at 1 because the current row already belongs to it.
            nFiles = 1;
          }
          else
          {
            nFiles++;
          }
          if (_albumIdNew == null) {
            _idVideo = "";
          } else {
            _idVideo = _albumIdNew;
          }
          _url = videoCursor.getString(videoCursor.getColumnIndex("_data"));
          _artist = _artistNew;
        }
      }
      try
      {
        // The sort column comes from the database; if sorting or reversing fails, the list is
        // logged and kept in query order, and itemCount is still set.
        Collections.sort(this.albums, new MetadataComparator(AppUtils.getSortColumn(this.albumDatabase, 2), Boolean.valueOf(false)));
        Boolean invertedAlbuns = Boolean.valueOf(this.albumDatabase.getParameter(MusicDatabaseHelper.ParameterKey.InverseForAlbun));
        if (invertedAlbuns.booleanValue()) {
          this.albums = AppUtils.reverseList(this.albums);
        }
      }
      catch (Exception e)
      {
        com.lorverix.global.utils.AppUtils.logError(true, e, this.context);
      }
      this.itemCount = Integer.valueOf(this.albums.size());
      int heightInDp = AppUtils.getAdWidth(this.context);
      // Splits the screen width among n cards with n + 1 gaps, n being the value from getAdWidth:
      // width 1080, n 3 and gap 12 give (1080 - 48) / 3 = 344 pixels. If an exception skips this
      // line, columnWidth stays 0.
      this.columnWidth = ((int)((this.context.getResources().getDisplayMetrics().widthPixels - (heightInDp + 1) * this.context.getResources().getDimension(R.dimen.padding_entre_cards)) / heightInDp));
    }
    catch (Exception e)
    {
      com.lorverix.global.utils.AppUtils.logError(true, e, this.context);
      // An exception anywhere in the build shows an empty grid.
      this.itemCount = Integer.valueOf(0);
    }
    finally
    {
      if (musics != null) {
        musics.close();
      }
      if (videoCursor != null) {
        videoCursor.close();
      }
    }
  }
  
  @Override
  public int getItemCount()
  {
    return this.itemCount.intValue();
  }
  
  @Override
  public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Inflating with a null root means no parent layout params are attached; the holder sets the
    // card and image sizes itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tab_albuns_grid, null);
    try
    {
      ViewGroup localViewGroup = (ViewGroup)view.getParent();
      if (localViewGroup != null) {
        localViewGroup.removeView(view);
      }
    }
    catch (Exception localException) {}
    return new AlbumViewHolder(view);
  }
  
  /**
   * Returns the ids of one album's tracks sorted by display name; a null or empty id logs an
   * error, shows a toast on the UI thread and yields an empty list, as do query failures and empty
   * results.
   */
  final ArrayList<String> getTrackIds(String vAlbumId)
  {
    if ((vAlbumId == null) || (vAlbumId.equals("")))
    {
      try
      {
        Crashlytics.setString("qtdeItens", String.valueOf(this.itemCount));
      }
      catch (Exception localException1) {}
      com.lorverix.global.utils.AppUtils.logError(true, new Exception("Null id Album"), this.context);
      this.fragment.runOnUiThread(new NoSelectionToast(this));
      return new ArrayList();
    }
    Cursor musics_vInfo = null;
    try
    {
      String[] projection = { "_id" };
      String _filminimo = this.settings.getMinSecsMusic(this.context);
      String selection = null;
      String[] selectionArgs = null;
      boolean isVideo = (vAlbumId != null) && (vAlbumId.startsWith("v"));
      if (!isVideo)
      {
        selection = "is_music AND duration > " + _filminimo + " and album_id = ?";
        selectionArgs = new String[] { vAlbumId };
        // In artist mode only the tracks of this artist on the album are kept, using the numeric
        // artist id.
        if (this.artistId != null)
        {
          selection = selection + " and artist_id = ?";
          selectionArgs = new String[] { vAlbumId, this.artistId };
        }
        selection = selection + AppUtils.buildExcludeFilter(this.context, Boolean.valueOf(false));
        musics_vInfo = this.context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "_display_name ASC");
      }
      else
      {
        projection = new String[] { "_id" };
        selection = "duration > " + _filminimo + " and COALESCE(album,'') = ?";
        // A video album id holds the album name after "v", matched through COALESCE so "v" alone
        // matches videos with no album.
        selectionArgs = new String[] { vAlbumId.substring(1, vAlbumId.length()) };
        if (this.artistId != null)
        {
          selection = selection + " and COALESCE(artist,'') = ?";
          selectionArgs = new String[] { vAlbumId.substring(1, vAlbumId.length()), this.artistId.substring(1, this.artistId.length()) };
        }
        selection = selection + AppUtils.buildExcludeFilter(this.context, Boolean.valueOf(false));
        // When videos are hidden no query runs, the cursor stays null and an empty list is
        // returned.
        if (this.settings.isShowVideoFiles()) {
          musics_vInfo = this.context.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "_display_name ASC");
        }
      }
      if ((musics_vInfo != null) && (musics_vInfo.getCount() != 0))
      {
        ArrayList<String> trackIdsSort = new ArrayList();
        for (int i = 0; i < musics_vInfo.getCount(); i++)
        {
          musics_vInfo.moveToPosition(i);
          if (!isVideo) {
            trackIdsSort.add(musics_vInfo.getString(musics_vInfo.getColumnIndex("_id")));
          } else {
            // Video track ids get the "v" prefix so callers can tell them from audio ids.
            trackIdsSort.add("v" + musics_vInfo.getString(musics_vInfo.getColumnIndex("_id")));
          }
        }
        musics_vInfo.close();
        return trackIdsSort;
      }
      return new ArrayList();
    }
    catch (Exception e)
    {
      com.lorverix.global.utils.AppUtils.logError(true, e, this.context);
      return new ArrayList();
    }
    finally
    {
      if (musics_vInfo != null) {
        musics_vInfo.close();
      }
    }
  }
  
  /**
   * Reloads without a genre or artist filter; the call is ignored within 2000 ms of the previous
   * load.
   */
  public void refresh(AlbumAction action)
  {
    startAlbumLoad(action, null, null);
  }
  
  /**
   * Returns track ids for the albums now in the list, or null when the list is empty or no cursor
   * was opened. The video choice comes from the arguments, not from the adapter's fields. Audio
   * rows are ordered by album id then display name; the video branch does not use the album list
   * and returns every video passing the filters, or those of the given artist.
   */
  final ArrayList<String> loadTrackIds(String genreId, String artistId)
  {
    if ((this.albums == null) || (this.albums.size() == 0)) {
      return null;
    }
    Cursor musics = null;
    String[] projection = { "_id" };
    boolean isVideo = ((artistId != null) && (artistId.startsWith("v"))) || ((genreId != null) && (genreId.startsWith("v")));
    
    String _filminimo = this.settings.getMinSecsMusic(this.context);
    if (!isVideo)
    {
      ArrayList<String> idAlbuns = new ArrayList();
      for (int i = 0; i <= this.albums.size() - 1; i++) {
        // Audio album ids are numeric, so they can go straight into the IN list without quoting.
        // Video album ids start with "v" and are not audio albums, so they are skipped here.
        String idAlbum = (String)((HashMap)this.albums.get(i)).get("_id");
        if ((idAlbum == null) || (!idAlbum.startsWith("v"))) {
          idAlbuns.add(idAlbum);
        }
      }
      String selection = null;
      String[] selectionArgs = null;
      if (artistId != null)
      {
        selection = "is_music AND duration > " + _filminimo + " and artist_id = ?  and album_id in (" + 
          TextUtils.join(",", idAlbuns) + ")" + 
          AppUtils.buildExcludeFilter(this.context, Boolean.valueOf(false));
        selectionArgs = new String[] { String.valueOf(artistId) };
      }
      else
      {
        selection = "is_music AND duration > " + _filminimo + " and album_id in (" + 
          TextUtils.join(",", idAlbuns) + ")" + 
          AppUtils.buildExcludeFilter(this.context, Boolean.valueOf(false));
      }
      // A genre id narrows the rows to that genre's members, parsed as a long, so it must be
      // numeric in this branch.
      if (genreId != null) {
        musics = this.context.getContentResolver().query(android.provider.MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genreId)), projection, selection, selectionArgs, "album_id ,_display_name ASC");
      } else {
        musics = this.context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "album_id ,_display_name ASC");
      }
    }
    else
    {
      projection = new String[] { "_id" };
      String selection = null;
      String[] selectionArgs = null;
      if (artistId != null)
      {
        selection = "duration > " + _filminimo + " and COALESCE(artist,'') = ?" + AppUtils.buildExcludeFilter(this.context, Boolean.valueOf(true));
        selectionArgs = new String[] { artistId.substring(1, artistId.length()) };
      }
      else
      {
        selection = "duration > " + _filminimo + AppUtils.buildExcludeFilter(this.context, Boolean.valueOf(true));
      }
      // With videos hidden, musics stays null and the method returns null.
      if (this.settings.isShowVideoFiles()) {
        musics = this.context.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "album,_display_name ASC");
      }
    }
    ArrayList<String> trackIdsSort = new ArrayList();
    if (musics == null) {
      return null;
    }
    for (int i = 0; i <= musics.getCount() - 1; i++)
    {
      musics.moveToPosition(i);
      if (!isVideo) {
        trackIdsSort.add(musics.getString(musics.getColumnIndex("_id")));
      } else {
        trackIdsSort.add("v" + musics.getString(musics.getColumnIndex("_id")));
      }
    }
    musics.close();
    return (ArrayList<String>)trackIdsSort;
  }
  
  @Override
  public void onBindViewHolder(AlbumViewHolder holder, int position)
  {
    // The empty-path load clears any image left from a recycled holder and shows the placeholder
    // until real artwork arrives.
    holder.getAlbumImage().setAlpha(0.8F);
    this.preferences.load("", this.columnWidth, holder.getAlbumImage(), 0, R.drawable.lastfm2, -1, null, false);
    

    String albumName = (String)((HashMap)this.albums.get(position)).get("album");
    holder.getAlbumNameView().setText(albumName);
    holder.getAlbumNameView().setTextColor(this.context.getResources().getColor(AppUtils.whiteColorRes));
    holder.getAlbumNameView().setAlpha(AppUtils.scale);
    com.lorverix.global.utils.AppUtils.applyTextStyle(this.context, holder.getAlbumNameView(), -1.0f);
    // Artist mode hides the artist line; visibility 8 is GONE and 0 is VISIBLE.
    if (this.artistId != null)
    {
      holder.getArtistView().setVisibility(8);
    }
    else
    {
      String artistName = (String)((HashMap)this.albums.get(position)).get("artist");
      artistName = AppUtils.getArtistOrUnknown(artistName, this.context);
      holder.getArtistView().setText(artistName);
      holder.getArtistView().setTextColor(this.context.getResources().getColor(AppUtils.whiteColorRes));
      holder.getArtistView().setAlpha(AppUtils.defaultAlpha);
      com.lorverix.global.utils.AppUtils.applyTextStyle(this.context, holder.getArtistView(), -2.0f);
      holder.getArtistView().setVisibility(0);
    }
    String idAlbum = (String)((HashMap)this.albums.get(position)).get("_id");
    holder.setAlbumId(idAlbum);
    String qtdeMusic = null;
    // The count source follows the constructor's mode: numsongs_by_artist for an artist,
    // trackCountsByAlbum for a genre, numsongs for the whole library.
    if (this.artistId != null) {
      qtdeMusic = (String)((HashMap)this.albums.get(position)).get("numsongs_by_artist");
    } else if (this.genreId != null) {
      qtdeMusic = (String)this.trackCountsByAlbum.get(idAlbum);
    } else {
      qtdeMusic = (String)((HashMap)this.albums.get(position)).get("numsongs");
    }
    // With a count of "12" this shows "12" plus a space and the localized word from
    // R.string.musicas.
    String numsongs = qtdeMusic + " " + this.context.getResources().getString(R.string.musicas);
    holder.getTrackCountView().setText(numsongs);
    holder.getTrackCountView().setTextColor(this.context.getResources().getColor(AppUtils.whiteColorRes));
    holder.getTrackCountView().setAlpha(AppUtils.defaultAlpha);
    com.lorverix.global.utils.AppUtils.applyTextStyle(this.context, holder.getTrackCountView(), -2.0f);
    // Redraws the selection icon because a recycled holder may have shown another position's
    // state.
    holder.updateSelectionState();
    try
    {
      // The image cache gets the album name, id, video file path and album_art so it can choose a
      // source; a failure is logged and the text already bound stays.
      this.albumsFragment.getImageCache().requestArtwork(ImageType.imgAlbum, holder.getAlbumImage(), albumName, idAlbum, (String)((HashMap)this.albums.get(position)).get("ART_URL_FOR_VIDEO"), (String)((HashMap)this.albums.get(position)).get("album_art"), null, R.drawable.lastfm2);
    }
    catch (Exception localException)
    {
      com.lorverix.global.utils.AppUtils.logError(true, localException, this.context);
    }
  }
  
  public void clearAlbums()
  {
    // After this loadTrackIds returns null; itemCount is left as it was.
    this.albums = null;
  }
  
  /**
   * Gives the fast-scroll bubble the first letter of the album name in upper case under Locale.US,
   * e.g. "abbey road" gives "A"; an empty name or an error gives "".
   */
  @Override
  public String getSectionText(int position)
  {
    try
    {
      String albumName = (String)((HashMap)this.albums.get(position)).get("album");
      albumName = AppUtils.getAlbumOrUnknown(albumName, this.context);
      if ((albumName == null) || (albumName.equals(""))) {
        return "";
      }
      return albumName.substring(0, 1).toUpperCase(Locale.US);
    }
    catch (Exception localException)
    {
      com.lorverix.global.utils.AppUtils.logError(true, localException, this.context);
    }
    return "";
  }
  
  public void setAlbumImage(String imgPath)
  {
    if (this.currentHolder == null)
    {
      // The toast is skipped when the activity is finishing or absent.
      if ((this.fragment != null) && (!this.fragment.isFinishing())) {
        Toaster.makeInfoToastRes(this.fragment, R.string.msg_img_not_get, 0).show();
      }
      return;
    }
    this.currentHolder.replaceAlbumImage(imgPath);
  }
  
  final void startAlbumLoad(AlbumAction action, String genreId, String artistId)
  {
    // Example: lastScanTime 10000 and a call at 11500 gives 1500 <= 2000, so the call returns
    // without loading.
    if (System.currentTimeMillis() - this.lastScanTime <= 2000L) {
      return;
    }
    try
    {
      // The progress bar appears only in whole-library mode and not on API level 24.
      if ((this.artistId == null) && (this.genreId == null) && (this.fragment != null) && (Build.VERSION.SDK_INT != 24)) {
        this.fragment.findViewById(R.id.activity_open_pd_fragments_progressBar_scan).setVisibility(0);
      }
    }
    catch (Exception e)
    {
      com.lorverix.global.utils.AppUtils.logError(true, e, this.context);
    }
    // The time is recorded before the task runs, so the throttle counts from the start of the
    // load.
    this.lastScanTime = System.currentTimeMillis();
    // The argument array carries the action, genre id, artist id and a trailing null to
    // LoadItemsTask.
    new LoadItemsTask(this).executeOnExecutor(new HighPriorityExecutor(this), new Object[] { action, genreId, artistId, null });
  }
  
  /**
   * Holder for one card; its click, long-click and options-icon listeners receive both the holder
   * and the adapter.
   */
  public class AlbumViewHolder
    extends RecyclerView.ViewHolder
  {
    private final SimpleDraweeView albumImage;
    private final TextView albumNameView;
    private final TextView artistView;
    private final CarvalhoCardView cardView;
    private final TextView trackCountView;
    private String albumId;
    private final ImageView optionsIcon;
    /**
     * Set once a replacement image has been moved into place by replaceAlbumImage.
     */
    Boolean hasNewImage = Boolean.valueOf(false);
    private View rowView;
    final AlbumGridAdapter adapter = AlbumGridAdapter.this;
    
    public AlbumViewHolder(View itemView)
    {
      super(itemView);
      this.rowView = itemView;
      itemView.setOnClickListener(new AlbumClickListener(this, AlbumGridAdapter.this));
      itemView.setOnLongClickListener(new AlbumLongClickListener(this, AlbumGridAdapter.this));
      this.albumImage = ((SimpleDraweeView)itemView.findViewById(R.id.fragment_albuns_card_view_img_album));
      this.cardView = ((CarvalhoCardView)itemView.findViewById(R.id.fragment_albuns_card_view_card_view));
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.albumImage.getLayoutParams();
      // Image and card are both made square at columnWidth, so the adapter must compute
      // columnWidth before any holder is created, as its constructor does.
      lp.width = AlbumGridAdapter.this.columnWidth;
      lp.height = AlbumGridAdapter.this.columnWidth;
      this.albumImage.setLayoutParams(lp);
      
      lp = (RelativeLayout.LayoutParams)this.cardView.getLayoutParams();
      lp.width = AlbumGridAdapter.this.columnWidth;
      lp.height = AlbumGridAdapter.this.columnWidth;
      this.cardView.setLayoutParams(lp);
      
      this.albumNameView = ((TextView)itemView.findViewById(R.id.fragment_albuns_card_view_album_name));
      
      this.artistView = ((TextView)itemView.findViewById(R.id.fragment_albuns_card_view_album_autor));
      
      this.trackCountView = ((TextView)itemView.findViewById(R.id.fragment_albuns_card_view_album_qtdemusicas));
      

      this.albumId = null;
      
      this.optionsIcon = ((ImageView)itemView.findViewById(R.id.fragment_albuns_card_view_options_icon));
      this.optionsIcon.setOnClickListener(new AlbumClickListener2(this, AlbumGridAdapter.this));
    }
    
    /**
     * Moves the chosen image into the app's external files directory as "ALB_HD_" plus the album
     * id, tells the image loader an image changed and loads the new file with a callback. If the
     * rename fails, a toast and a log report it.
     */
    final void replaceAlbumImage(String imgPath)
    {
      try
      {
        File source = new File(imgPath);
        File dest = new File(AlbumGridAdapter.this.context.getExternalFilesDir(null), "ALB_HD_" + getAlbumId());
        // Any earlier image for this album is removed first so the rename has no existing target.
        if (dest.exists()) {
          dest.delete();
        }
        if (source.renameTo(dest))
        {
          String faviconSrc = dest.getPath();
          this.hasNewImage = Boolean.valueOf(true);
          AlbumGridAdapter.this.preferences.handleAppEvent(ImageLoader.AppEvent.ChangeImage);
          
          AlbumGridAdapter.this.preferences.load(faviconSrc, AlbumGridAdapter.this.columnWidth, getAlbumImage(), 50, -1, R.drawable.lastfm2, new ImageSaveCallback(this, faviconSrc, imgPath), true);
        }
        else
        {
          Toaster.makeInfoToastRes(AlbumGridAdapter.this.context, R.string.msg_error_edit_file, 0).show();
          Crashlytics.setString("imgURL", imgPath);
          Crashlytics.setString("getIdAlbum()", getAlbumId());
          com.lorverix.global.utils.AppUtils.logError(true, new Exception("Can't rename file"), AlbumGridAdapter.this.context);
        }
        // After a successful rename the source path no longer exists; after a failed one this
        // removes the picked file.
        source.delete();
      }
      catch (Exception e)
      {
        Crashlytics.setString("imgURL", imgPath);
        Crashlytics.setString("getIdAlbum()", getAlbumId());
        com.lorverix.global.utils.AppUtils.logError(true, e, AlbumGridAdapter.this.context);
        Toaster.makeInfoToastRes(AlbumGridAdapter.this.context, R.string.msg_error_edit_file, 0).show();
      }
    }
    
    public void setAlbumId(String vAlbumId)
    {
      this.albumId = vAlbumId;
    }
    
    public CarvalhoCardView getCardView()
    {
      return this.cardView;
    }
    
    public String getAlbumId()
    {
      return this.albumId;
    }
    
    public TextView getTrackCountView()
    {
      return this.trackCountView;
    }
    
    public TextView getArtistView()
    {
      return this.artistView;
    }
    
    public SimpleDraweeView getAlbumImage()
    {
      return this.albumImage;
    }
    
    public TextView getAlbumNameView()
    {
      return this.albumNameView;
    }
    
    /**
     * Three states: a checked icon in selection mode for a selected position, an outline icon in
     * selection mode otherwise, and the overflow icon outside selection mode.
     */
    public void updateSelectionState()
    {
      boolean containsValue = false;
      
      // Looks for the current adapter position as a string, e.g. "4", under the PositionInAdapter
      // key.
      containsValue = com.lorverix.global.utils.AppUtils.indexOfValue(AlbumGridAdapter.this.selectedItems, String.valueOf(getAdapterPosition()), AlbumItemTag.PositionInAdapter.name()) != -1;
      Drawable icon;
      if ((containsValue) && (AlbumGridAdapter.this.selectionMode))
      {
        icon = ContextCompat.getDrawable(AlbumGridAdapter.this.context, R.drawable.ic_check_circle_white_48px);
        icon.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
        this.optionsIcon.setImageDrawable(icon);
        this.rowView.setSelected(true);
      }
      else if ((!containsValue) && (AlbumGridAdapter.this.selectionMode))
      {
        icon = ContextCompat.getDrawable(AlbumGridAdapter.this.context, R.drawable.ic_check_circle_outline_white_48px);
        icon.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
        this.optionsIcon.setImageDrawable(icon);
        this.rowView.setSelected(false);
      }
      else
      {
        this.optionsIcon.setImageDrawable(ContextCompat.getDrawable(AlbumGridAdapter.this.context, R.drawable.ic_more_vert));
        this.rowView.setSelected(false);
      }
    }
    
    /**
     * Removes this position from selectedItems if present, otherwise adds it, then puts the
     * selection count in the action mode title; actionMode must be set before this runs.
     */
    final void toggleSelection(String idAlbum, String AlbumArt)
    {
      int index = com.lorverix.global.utils.AppUtils.indexOfValue(AlbumGridAdapter.this.selectedItems, String.valueOf(getAdapterPosition()), AlbumItemTag.PositionInAdapter.name());
      if (index != -1)
      {
        AlbumGridAdapter.this.selectedItems.remove(index);
      }
      else
      {
        HashMap<String, String> gridsItemSelected = new HashMap();
        gridsItemSelected.put(AlbumItemTag.IDItem.name(), idAlbum);
        gridsItemSelected.put(AlbumItemTag.PositionInAdapter.name(), String.valueOf(getAdapterPosition()));
        gridsItemSelected.put(AlbumItemTag.ArtWorkUrl.name(), AlbumArt);
        AlbumGridAdapter.this.selectedItems.add(gridsItemSelected);
      }
      AlbumGridAdapter.this.actionMode.setTitle(String.valueOf(AlbumGridAdapter.this.selectedItems.size()));
      updateSelectionState();
    }
  }
}
