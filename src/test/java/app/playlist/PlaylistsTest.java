/*
 * Exercises playlists through Main's bottom row, the show-all screen and song option menus,
 * checking both what the screens list and what MusicDatabaseHelper stores. Each test starts from a
 * new install's playlists because setUp and the @After hook both run emptyPlaylists on the shared
 * database singleton. The static helpers find rows by their visible text, open the screen a tap
 * leads to, and drive popup menus by calling the latest PopupMenu's listener through its
 * Robolectric shadow.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.tabMusicas.tabMusicasAsActivity;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** The playlists of Main's bottom row and of "show all": made, filled, opened, emptied and deleted. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    /**
     * The list view that song screens and the show-all screen both use.
     */
    static final int LIST = R.id.activity_main_recycler_view_base_recyclerViewLayout;

    /**
     * The same singleton in every test, so whatever one test leaves in it the next one sees.
     */
    MusicDatabaseHelper db;

    @Before
    public void setUp() {
        Device.setUpWithMusic();
        // Fetched before emptying, since emptyPlaylists reads and writes through it.
        db = MusicDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        emptyPlaylists();
    }

    /**
     * The database helper is a singleton that outlives each test's app: start from, and leave, the
     * playlists a new install has (an empty favourites list and no others).
     */
    @After
    public void emptyPlaylists() {
        // Favourites, id -10, is kept and only emptied, matching a new install; every other
        // playlist is deleted whole.
        for (HashMap<String, String> playlist : db.getPlaylistsInfo(false, true, false, null)) {
            if (playlist.get("ID").equals("-10")) {
                // Removes each song of favourites from playlist -10 one id at a time.
                for (String id : db.getPlaylist(-10, true)) db.deletePlaylistItem(id, "-10", false);
            } else {
                db.deletePlaylist(playlist.get("ID"));
            }
        }
    }

    @Test
    public void playlistMadeOnMainGetsSongsFromTheSongsList() {
        Activity main = Device.launch();
        // The plus icon on the divider opens the new-playlist dialog.
        main.findViewById(R.id.activity_main_layout_view_divisa_img_adicionar).performClick();
        name("Road");
        // Cards read as name then song count; the new empty Road follows the New songs card.
        assertTrue(bottomRow(main), bottomRow(main).endsWith("New songs | 5 songs | Road | 0 songs"));

        Activity songs = open(main, R.id.activity_main_layout_view_linha1, "Songs");
        for (String title : new String[]{"Noon", "Sunrise"}) {
            // Each song is added through its options menu, and Road is found by scanning the
            // selection list, since that list holds other playlists too.
            option(songs, title, R.id.menu_options_file_add_playlist);
            ListView playlists = ShadowDialog.getLatestDialog().findViewById(R.id.playlist_select_dialog_listview);
            int road = 0;
            while (!playlists.getAdapter().getItem(road).equals("Road")) road++;
            playlists.performItemClick(null, road, road);
            Device.idle();
        }
        // Songs are stored in the order they were added.
        assertEquals(ids("Noon", "Sunrise"), db.getPlaylist(Integer.parseInt(db.getPlaylistId("Road")), false));

        // Returning to Main must refresh the bottom row with Road's new count.
        Device.back(songs, main);
        assertTrue(bottomRow(main), bottomRow(main).endsWith("Road | 2 songs"));
    }

    @Test
    public void showAllOpensAPlaylistAndTellsWhenOneIsEmpty() {
        // Road is made with two songs directly in the database before launch.
        db.addMusicsToPlaylist(String.valueOf(db.createPlaylist("Road")), ids("Noon", "Sunrise"));
        Activity main = Device.launch();
        // The divider's text opens the show-all screen.
        main.findViewById(R.id.activity_main_layout_view_divisa_txt_adicionar).performClick();
        Activity all = Device.follow(main);
        // The new-playlist entry comes first, then favourites and Road with their counts.
        assertEquals("New playlist | Favorites | 0 songs | Road | 2 songs", texts(all));

        // Tapping the empty favourites list only shows a toast and starts no screen.
        row(all, LIST, "Favorites").performClick();
        Device.idle();
        assertEquals(all.getString(R.string.msg_no_musics_in_playlist), Device.texts(ShadowToast.getLatestToast().getView()));
        assertNull(shadowOf(all).peekNextStartedActivity());

        Activity road = open(all, LIST, "Road");
        assertTrue(road instanceof tabMusicasAsActivity);
        // Each song row reads title, duration and artist.
        assertEquals("Noon | 00:24 | Alpha Band | Sunrise | 00:31 | Alpha Band", texts(road));
    }

    @Test
    public void songRemovedFromAPlaylistThenPlaylistDeletedFromMain() {
        db.addMusicsToPlaylist(String.valueOf(db.createPlaylist("Road")), ids("Noon", "Sunrise"));
        Activity main = Device.launch();
        Activity road = open(main, R.id.activity_main_layout_view_linha2, "Road");
        assertEquals("Noon | 00:24 | Alpha Band | Sunrise | 00:31 | Alpha Band", texts(road));

        // Removing Noon from its options menu updates both the list on screen and the database.
        option(road, "Noon", R.id.menu_options_delete_item_playlist);
        assertEquals("Sunrise | 00:31 | Alpha Band", texts(road));
        assertEquals(ids("Sunrise"), db.getPlaylist(Integer.parseInt(db.getPlaylistId("Road")), false));

        Device.back(road, main);
        assertTrue(bottomRow(main), bottomRow(main).endsWith("Road | 1 songs"));
        // The options icon on Road's card in Main's bottom row.
        row(main, R.id.activity_main_layout_view_linha2, "Road").findViewById(R.id.item_fragment_principal_pd_linha2_options_icon).performClick();
        choose(R.id.menu_options_delete_playlist);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion asks first, naming the playlist.
        assertEquals("Delete playlist 'Road' ? | No | Yes", Device.texts(ask.getWindow().getDecorView()));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        // With Road deleted, only the New songs card remains and its id is gone from the database.
        assertTrue(bottomRow(main), bottomRow(main).endsWith("New songs | 5 songs"));
        assertNull(db.getPlaylistId("Road"));
    }

    @Test
    public void favouritesListWhatTheToggleMarked() {
        Activity main = Device.launch();
        // Fiddle is toggled twice, so it ends unmarked and only Evening is a favourite.
        for (String id : ids("Evening", "Fiddle", "Fiddle")) {
            AppUtils.toggleFavorite(id, db, main);
        }

        Activity favourites = open(main, R.id.activity_main_layout_view_linha2, "Favorites");
        assertEquals("Evening | 00:26 | Bluebell Trio", texts(favourites));

        ((Main) main).onNavigationItemSelected(new RoboMenuItem(R.id.nav_favoritos));
        // The drawer's favourites entry opens a screen whose secondary title counts the same one
        // song.
        TextView count = Device.follow(main).findViewById(R.id.activity_albuns_e_lista_musicas_layout_principal_titulo_secundario);
        assertEquals("1 songs", count.getText().toString());
    }

    @Test
    public void newPlaylistRefusesAnEmptyNameAndAsksBeforeReplacingOne() {
        // Road exists with one song, so the test can check that replacing it gives a new, empty
        // playlist.
        String road = String.valueOf(db.createPlaylist("Road"));
        db.addMusicsToPlaylist(road, ids("Noon"));
        Activity main = Device.launch();
        main.findViewById(R.id.activity_main_layout_view_divisa_img_adicionar).performClick();
        // A name of only spaces counts as empty: an alert shows and nothing is made, leaving two
        // playlists, favourites and Road.
        name("  ");
        assertEquals("The name is empty | OK", Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertEquals(2, db.getPlaylistsInfo(false, true, false, null).size());

        main.findViewById(R.id.activity_main_layout_view_divisa_img_adicionar).performClick();
        // Lower-case road clashes with Road, so the dialog asks before replacing it.
        name("road");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This playlist name is already used | No | Yes", Device.texts(ask.getWindow().getDecorView()));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        // Yes replaces Road: the playlist gets a new id and has no songs.
        assertNotEquals(road, db.getPlaylistId("road"));
        assertEquals(new ArrayList<String>(), db.getPlaylist(Integer.parseInt(db.getPlaylistId("road")), false));
        assertTrue(bottomRow(main), bottomRow(main).endsWith("New songs | 5 songs | road | 0 songs"));
    }

    /** Types a name into the new-playlist dialog and presses OK. */
    public static void name(String name) {
        // Expects the new-playlist dialog to be the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_dialog_templade_edittext)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
    }

    /** The media store ids of the songs with these titles, in the order given. */
    static ArrayList<String> ids(String... titles) {
        // Looks each title up with Device.songId, keeping duplicates, so a title given twice
        // appears twice.
        ArrayList<String> ids = new ArrayList<>();
        for (String title : titles) ids.add(Device.songId(title));
        return ids;
    }

    /** Main's bottom row, every card of it as the user sees it when scrolling through. */
    static String bottomRow(Activity main) {
        // unrolled collects the cards as met while scrolling, not just those laid out at once.
        return Device.texts(Device.unrolled(main.findViewById(R.id.activity_main_layout_view_linha2)));
    }

    static String texts(Activity activity) {
        return Device.texts(Device.unrolled(activity.findViewById(LIST)));
    }

    static View row(Activity activity, int listId, String text) {
        return Device.row(activity.findViewById(listId), text);
    }

    /** Taps a row and follows to the screen it opens. */
    static Activity open(Activity activity, int listId, String text) {
        // Idles after the tap so the started screen can be followed.
        row(activity, listId, text).performClick();
        Device.idle();
        return Device.follow(activity);
    }

    /** Picks an item of a song's options menu. */
    static void option(Activity activity, String title, int itemId) {
        // Opens the options menu from the options icon on the song's row.
        row(activity, LIST, title).findViewById(R.id.fragment_tab_musicas_options_icon).performClick();
        choose(itemId);
    }

    static void choose(int itemId) {
        // Calls the popup's listener directly with the item found by id, then idles so its effects
        // land.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        Device.idle();
    }
}
