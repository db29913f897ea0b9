/*
 * Walks each library section from its card on Main down to the songs it holds, checking the text
 * shown at every level for the five songs installed by Device.setUpWithMusic. Device.texts joins
 * the visible texts of a view with " | ", so each expected string lists rows in screen order. The
 * static helpers open, click, choose and option each perform one tap and then idle or follow to
 * the resulting screen. Other test classes reuse open with the section constants.
 */
package com.lorverix.musicplayer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.player.Playing;
import com.lorverix.musicplayerduo.R;

import java.io.File;
import java.nio.file.Files;

import device.Device;
import device.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** Each part of the library, opened from its card on Main and followed down to its songs. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Positions of the section cards in Main's first row, passed to open as adapter positions.
     */
    public static final int SONGS = 0, FOLDERS = 1, ARTISTS = 2, ALBUMS = 3, GENRES = 4;

    Activity main;

    @Before
    public void setUp() {
        Device.setUpWithMusic();
        main = Device.launch();
    }

    @Test
    public void homeCountsTheLibraryAndListsThePlaylistCards() {
        String texts = Device.texts(main.getWindow().getDecorView());
        // Home shows the section counts, then each playlist card with its song count.
        assertTrue(texts, texts.contains("Songs | (5) | Folders | (3) | Artists | (4) | Albums | (4) | Playlists"
                + " | Favorites | 0 songs | Most played | 0 songs | New songs | 5 songs"));
    }

    @Test
    public void songsSortByArtistAndByTitle() {
        Activity songs = open(main, SONGS);
        // The default order is by title.
        assertEquals("Blue Train | 00:27 | Night Quartet | Evening | 00:26 | Bluebell Trio | Fiddle | 00:22 | Hill Folk"
                + " | Noon | 00:24 | Alpha Band | Sunrise | 00:31 | Alpha Band", texts(songs));

        songs.findViewById(R.id.activity_open_pd_fragments_btn_sort).performClick();
        choose(R.id.menu_options_order_artista);
        // Sorted by artist name, Alpha Band's two songs come first, with Noon before Sunrise.
        assertEquals("Noon | 00:24 | Alpha Band | Sunrise | 00:31 | Alpha Band | Evening | 00:26 | Bluebell Trio"
                + " | Fiddle | 00:22 | Hill Folk | Blue Train | 00:27 | Night Quartet", texts(songs));

        songs.findViewById(R.id.activity_open_pd_fragments_btn_sort).performClick();
        choose(R.id.menu_options_order_titulo);
        assertEquals("Blue Train | 00:27 | Night Quartet | Evening | 00:26 | Bluebell Trio | Fiddle | 00:22 | Hill Folk"
                + " | Noon | 00:24 | Alpha Band | Sunrise | 00:31 | Alpha Band", texts(songs));
    }

    @Test
    public void foldersGoDownToTheSongsOfAFolder() {
        Activity folders = open(main, FOLDERS);
        String music = Environment.getExternalStorageDirectory() + "/Music";
        // Folders are listed by name, each with its parent path and song count.
        assertEquals("Country | " + music + " | 1 songs | Jazz | " + music + " | 2 songs | Rock | " + music + " | 2 songs",
                texts(folders));
        // With the handle dragged to the end, the bubble shows R for Rock, the last folder.
        assertEquals("R", bubbleAtBottom(folders));

        // Position 1 is Jazz.
        Activity jazz = click(folders, 1);
        assertEquals("Blue Train | 00:27 | Night Quartet | Evening | 00:26 | Bluebell Trio", texts(jazz));
    }

    @Test
    public void aFolderSplitByItsSubfolderKeepsAllItsSongs() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // Copies Fiddle.mp3 into Jazz/Cool and asks the device's MediaStoreProvider to scan it, so
        // the library gains a song in a subfolder.
        File cool = new File(music, "Jazz/Cool/Fiddle.mp3");
        cool.getParentFile().mkdirs();
        Files.copy(new File(music, "Country/Fiddle.mp3").toPath(), cool.toPath());
        main.getContentResolver().call(Uri.parse("content://media"), MediaStoreProvider.SCAN_FILE, cool.getPath(), null);

        Activity folders = open(main, FOLDERS);
        // The subfolder Cool is listed first with its parent Jazz path, ahead of Country.
        assertTrue(texts(folders), texts(folders).startsWith("Cool | " + music + "/Jazz | 1 songs | Country"));
        // Position 2 is now Jazz, after Cool and Country; its playlist keeps the two songs stored
        // directly in Jazz.
        Playing.select(folders, 2);
        Playing.saveAsPlaylist(folders, "Jazz");
        MusicDatabaseHelper db = MusicDatabaseHelper.getInstance(main);
        assertEquals(2, db.getPlaylist(Integer.parseInt(db.getPlaylistId("Jazz")), false).size());
    }

    @Test
    public void artistsGoDownToTheirAlbumsAndSongs() {
        Activity artists = open(main, ARTISTS);
        assertEquals("Alpha Band | 2 songs | Bluebell Trio | 1 songs | Hill Folk | 1 songs | Night Quartet | 1 songs"
                + " | Station | 1 songs", texts(artists));

        // Alpha Band has one album, Morning.
        Activity albums = click(artists, 0);
        assertEquals("Morning | 2 songs", texts(albums));

        Activity songs = click(albums, 0);
        assertEquals("Noon | 00:24 | Alpha Band | Sunrise | 00:31 | Alpha Band", texts(songs));
        // The song screen's header names both the artist and the album, separated by \r\n.
        assertEquals(songs.getString(R.string.MusicsofArtist) + ": Alpha Band\r\n" + songs.getString(R.string.AlbumName) + ": Morning",
                ((TextView) songs.findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_texto_secao)).getText().toString());
    }

    @Test
    public void albumsGoDownToTheSongsOfAnAlbum() {
        Activity albums = open(main, ALBUMS);
        assertEquals("Bluegrass Days | Hill Folk | 1 songs | Idents | Station | 1 songs | Late Hours | Night Quartet | 1 songs"
                + " | Morning | Alpha Band | 2 songs | Quiet Songs | Bluebell Trio | 1 songs", texts(albums));

        // Albums are ordered by title, so position 3 is Morning.
        Activity morning = click(albums, 3);
        assertEquals("Noon | 00:24 | Alpha Band | Sunrise | 00:31 | Alpha Band", texts(morning));
    }

    @Test
    public void genresGoDownToTheirAlbumsAndSongs() {
        Activity genres = open(main, GENRES);
        assertEquals("Country | 1 songs | Jazz | 2 songs | Rock | 2 songs", texts(genres));

        // Jazz opens its two albums; position 1, Quiet Songs, holds Evening.
        Activity jazz = click(genres, 1);
        assertEquals("Late Hours | Night Quartet | 1 songs | Quiet Songs | Bluebell Trio | 1 songs", texts(jazz));

        Activity quiet = click(jazz, 1);
        assertEquals("Evening | 00:26 | Bluebell Trio", texts(quiet));
    }

    @Test
    public void songOptionsOpenItsAlbumArtistAndFolder() {
        Activity songs = open(main, SONGS);

        // Row 4 is Sunrise, from Alpha Band's Morning, so its album and artist screens match the
        // ones reached by browsing.
        option(songs, 4, R.id.menu_options_open_album_from_file);
        Activity album = Device.follow(songs);
        assertEquals("Noon | 00:24 | Alpha Band | Sunrise | 00:31 | Alpha Band", texts(album));

        option(songs, 4, R.id.menu_options_open_artist_from_file);
        Activity artist = Device.follow(songs);
        assertEquals("Morning | 2 songs", texts(artist));

        // Row 0, Blue Train, lives in the Jazz folder.
        option(songs, 0, R.id.menu_options_open_folder_from_file);
        Activity folder = Device.follow(songs);
        assertEquals("Blue Train | 00:27 | Night Quartet | Evening | 00:26 | Bluebell Trio", texts(folder));
    }

    /** Taps a section card on Main and follows to the screen it opens. */
    public static Activity open(Activity main, int section) {
        RecyclerView row = main.findViewById(R.id.activity_main_layout_view_linha1);
        // Scrolling and idling first makes sure the card's view holder is bound; otherwise the
        // lookup returns null.
        row.scrollToPosition(section);
        Device.idle();
        row.findViewHolderForAdapterPosition(section).itemView.performClick();
        return Device.follow(main);
    }

    public static RecyclerView list(Activity activity) {
        // The list screens in these tests share this RecyclerView id.
        return activity.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);
    }

    public static String texts(Activity activity) {
        return Device.texts(list(activity));
    }

    /** Taps a row of the screen's list and follows to the screen it opens. */
    public static Activity click(Activity activity, int position) {
        list(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        Device.idle();
        return Device.follow(activity);
    }

    /** Picks an item of the popup menu that is showing. */
    public static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly, rather than tapping a shown menu row.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        Device.idle();
    }

    static void option(Activity songs, int position, int itemId) {
        // Opens the popup from the row's options icon, which choose then reads as the latest
        // popup.
        list(songs).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fragment_tab_musicas_options_icon).performClick();
        choose(itemId);
    }

    /** Drags the fast scroller's handle to the bottom and reads its section bubble. */
    static String bubbleAtBottom(Activity activity) {
        View scroller = activity.findViewById(R.id.activity_main_recycler_view_base_fastscroller);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at the bottom-right corner, and the bubble text is read while
        // the press is still held.
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, scroller.getWidth() - 1, scroller.getHeight() - 1, 0));
        return Device.texts(scroller);
    }
}
