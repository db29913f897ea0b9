/*
 * Tests of the search activity opened from Main's toolbar button: grouped results for a typed
 * query, playing a tapped song, tapping a section title, and the saved query history. setUp gives
 * each test a library, a Main and a search screen, kept in main and search, which every helper
 * reads. type waits until the list's adapter is replaced, so results and row see the new search
 * and not the previous one. play follows the tap into the full player and picks the new-playlist
 * command out of the services the app started.
 */
package com.lorverix.musicplayer.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The search screen opened from Main's search icon: results by group, playing one, and the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set in setUp; the history test replaces search with a screen reopened from main.
     */
    Activity main;
    Activity search;

    @Before
    public void setUp() {
        Device.setUpWithMusic();
        main = Device.launch();
        search = openSearch();
    }

    @Test
    public void findsSongsAlbumsAndArtistsByGroupAndPlaysATappedSong() {
        type("blue");
        // Results read as one " | "-joined text: each group's header, then its rows; a song row
        // gives title, artist and length, and Evening is listed through its artist Bluebell Trio.
        assertEquals("songs | Blue Train | Night Quartet | 00:27 | Evening | Bluebell Trio | 00:26"
                + " | Albums | Bluegrass Days | Hill Folk | 1 songs | Artists | Bluebell Trio | 1 songs", results());

        Intent play = play("Blue Train");
        ArrayList<String> queue = play.getStringArrayListExtra("lista_ids");
        // position_clicked indexes the queue in lista_ids and must land on Blue Train's id.
        assertEquals(Device.songId("Blue Train"), queue.get(play.getIntExtra("position_clicked", -1)));
        // The two results, then the library's five songs; played again, the same seven.
        assertEquals(2 + 5, queue.size());
        assertEquals(2 + 5, play("Blue Train").getStringArrayListExtra("lista_ids").size());

        // A query that matches nothing leaves the list with no text at all.
        type("no such song");
        assertEquals("", results());
    }

    @Test
    public void aSectionTitleShownAgainAfterScrollingOpensNothing() {
        // Scrolled down and back, the section titles are bound to holders that showed songs.
        type("a");
        RecyclerView results = search.findViewById(R.id.search_activity_recyclerViewLayout);
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        Device.idle();
        results.scrollToPosition(0);
        Device.idle();
        View title = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Folders", Device.texts(title));
        title.performClick();
        Device.idle();
        // No activity start may be recorded on the search screen after the title's click.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void historyKeepsSubmittedQueriesNewestFirst() {
        // "blue" is submitted twice with "jazz" between, so the history must show "blue" once, at
        // the top, then "jazz".
        for (String query : new String[]{"blue", "jazz", "blue"}) {
            type(query);
            box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Device.idle();
        }
        // Main is returned to before a new search screen is opened, which must read the stored
        // history.
        Device.back(search, main);

        search = openSearch();
        assertEquals("Search | blue | jazz", Device.texts(search.getWindow().getDecorView()));
    }

    /** Taps a song row and returns the new-playlist command that the full player sends. */
    Intent play(String title) {
        row(title).performClick();
        assertTrue(Device.follow(search) instanceof FullScreenPlayerActivity);
        Intent play = null;
        // Drains every service start recorded on the application and keeps the last new-playlist
        // command, or null if none was sent; draining means a second call sees only the starts
        // after its own tap.
        for (Intent next; (next = shadowOf(search.getApplication()).getNextStartedService()) != null; ) {
            if (PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist.toString().equals(next.getAction())) play = next;
        }
        return play;
    }

    Activity openSearch() {
        main.findViewById(R.id.activity_main_layout_restante_toolbar_btn_search).performClick();
        return Device.follow(main);
    }

    /** Types into the search box and waits for the search it starts in the background. */
    void type(String text) {
        RecyclerView results = search.findViewById(R.id.search_activity_recyclerViewLayout);
        RecyclerView.Adapter<?> before = results.getAdapter();
        box().setText(text);
        // Idles at most ten rounds waiting for a new adapter; if the text starts no new search,
        // the loop simply ends and the old list stays.
        for (int i = 0; i < 10 && results.getAdapter() == before; i++) Device.idle();
    }

    /** The search view's text box. */
    EditText box() {
        return find(search.findViewById(R.id.activity_search_searchView));
    }

    /**
     * Depth-first search for the first EditText in child order; the loop's condition stops at
     * views that aren't ViewGroups, and null is returned when none is found.
     */
    static EditText find(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText box = find(((ViewGroup) view).getChildAt(i));
            if (box != null) return box;
        }
        return null;
    }

    String results() {
        return Device.texts(Device.unrolled(search.findViewById(R.id.search_activity_recyclerViewLayout)));
    }

    View row(String title) {
        return Device.row(search.findViewById(R.id.search_activity_recyclerViewLayout), title);
    }
}
