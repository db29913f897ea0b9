/*
 * Tests the play-queue screen, which queueOf reaches from the full player's playlist button. The
 * tests cover reordering by drag, playing a tapped row, removing rows singly or by selection, and
 * saving the queue as a playlist. Most tests start from queueOfThree, which asserts the queue
 * holds Blue Train, Evening and Fiddle. After each step they compare the rows on screen,
 * Playing.queue and PlaybackEngine.currentUrl. Services are stopped after each test so that no
 * player carries over into the next.
 */
package com.lorverix.musicplayer.listPlaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.player.Playing;
import com.lorverix.musicplayer.service.PlaybackEngine;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListPlayingTest {

    @After
    public void stopServices() {
        Device.stopServices();
    }

    @Test
    public void draggingARowByItsHandleReordersTheQueue() {
        ListPlayingActivity queue = queueOfThree();
        RecyclerView rows = Playing.list(queue);

        // Row 0 is dragged by its handle and ends in second place, while the playing song stays
        // Blue Train.
        Playing.drag(rows, 0, 1.5f);

        assertEquals(Arrays.asList("Evening", "Blue Train", "Fiddle"), Playing.titles(rows));
        assertEquals(Arrays.asList("Evening", "Blue Train", "Fiddle"), Playing.queue());
        assertTrue(PlaybackEngine.currentUrl, PlaybackEngine.currentUrl.endsWith("Blue_Train.mp3"));
    }

    @Test
    public void tappingPlaysARowAndRemovingTakesRowsOutOfTheQueue() {
        ListPlayingActivity queue = queueOfThree();
        RecyclerView rows = Playing.list(queue);

        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Device.idle();
        assertTrue(PlaybackEngine.currentUrl, PlaybackEngine.currentUrl.endsWith("Fiddle.mp3"));

        // Removes row 0, Blue Train, through its options menu; msg_no_delete_sucess is the toast
        // this path shows.
        options(rows, 0).getOnMenuItemClickListener().onMenuItemClick(menuItem(R.id.menu_options_delete_item_playlist));
        Device.idle();
        assertEquals(queue.getString(R.string.msg_no_delete_sucess), Device.texts(ShadowToast.getLatestToast().getView()));
        assertEquals(Arrays.asList("Evening", "Fiddle"), Playing.titles(rows));

        Playing.select(queue, 0);
        // Removing the selected Evening leaves only Fiddle, which keeps playing.
        Playing.action(queue, R.id.menu_options_multi_select_action_bar_delete_from_playlist);
        assertEquals(Arrays.asList("Fiddle"), Playing.titles(rows));
        assertEquals(Arrays.asList("Fiddle"), Playing.queue());
        assertTrue(PlaybackEngine.currentUrl, PlaybackEngine.currentUrl.endsWith("Fiddle.mp3"));
    }

    @Test
    public void removingThePlayingRowAndOneAboveItPlaysTheRowAfterIt() {
        // Queues the first four songs of the list: Blue Train, Evening, Fiddle and Noon.
        ListPlayingActivity queue = queueOf(Playing.playSelected(Playing.songs(), 0, 1, 2, 3));
        RecyclerView rows = Playing.list(queue);
        // Tapping row 2 makes Fiddle the playing song.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Device.idle();

        Playing.select(queue, 1, 2);
        Playing.action(queue, R.id.menu_options_multi_select_action_bar_delete_from_playlist);
        // Removing Evening and the playing Fiddle moves playback to Noon, the row after Fiddle;
        // runServices lets the service switch songs before the check.
        Device.runServices();
        assertEquals(Arrays.asList("Blue Train", "Noon"), Playing.titles(rows));
        assertTrue(PlaybackEngine.currentUrl, PlaybackEngine.currentUrl.endsWith("Noon.mp3"));
    }

    @Test
    public void theQueueIsSavedAsANewPlaylistAndASongAddedToFavorites() {
        ListPlayingActivity queue = queueOfThree();
        RecyclerView rows = Playing.list(queue);

        Playing.select(queue, 0, 1, 2);
        Playing.saveAsPlaylist(queue, "Queue");
        MusicDatabaseHelper db = MusicDatabaseHelper.getInstance(queue);
        int saved = Integer.parseInt(db.getPlaylistId("Queue"));
        // The saved playlist holds the song ids in row order, as read from each row's title tag.
        assertEquals(ids(rows, 0, 1, 2), db.getPlaylist(saved, true));

        String evening = ids(rows, 1).get(0);
        // Playlist -10 starts without Evening's id and must hold it after the pick below.
        assertFalse(db.getPlaylist(-10, true).contains(evening));
        options(rows, 1).getOnMenuItemClickListener().onMenuItemClick(menuItem(R.id.menu_options_file_add_playlist));
        ListView playlists = ShadowDialog.getLatestDialog().findViewById(R.id.playlist_select_dialog_listview);
        // Clicks the dialog row whose text equals the favorite string; if none matches, nothing is
        // clicked and the last assertion fails.
        for (int i = 0; i < playlists.getCount(); i++) {
            if (queue.getString(R.string.favorite).equals(playlists.getItemAtPosition(i))) shadowOf(playlists).performItemClick(i);
        }
        Device.idle();
        assertTrue(db.getPlaylist(-10, true).contains(evening));
    }

    private static List<String> ids(RecyclerView rows, int... positions) {
        List<String> ids = new ArrayList<>();
        for (int position : positions) {
            // Each position must be bound to a PlaylistAdapter.SongViewHolder; a null tag would be
            // recorded as "null".
            ids.add(String.valueOf(((PlaylistAdapter.SongViewHolder) rows.findViewHolderForAdapterPosition(position)).getTitleView().getTag()));
        }
        return ids;
    }

    private static ListPlayingActivity queueOfThree() {
        ListPlayingActivity queue = queueOf(Playing.threeSongs(Playing.songs()));
        assertEquals(Arrays.asList("Blue Train", "Evening", "Fiddle"), Playing.titles(Playing.list(queue)));
        return queue;
    }

    /** Opens the queue screen from the full player's playlist button. */
    private static ListPlayingActivity queueOf(FullScreenPlayerActivity player) {
        player.findViewById(R.id.activity_full_player_btn_playlist).performClick();
        Device.idle();
        ListPlayingActivity queue = Playing.opened(player, ListPlayingActivity.class);
        Device.runServices();
        return queue;
    }

    private static ShadowPopupMenu options(RecyclerView rows, int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fragment_tab_musicas_options_icon).performClick();
        return shadowOf(ShadowPopupMenu.getLatestPopupMenu());
    }

    /**
     * Reads the latest popup, so it must be called after options has opened this row's menu.
     */
    private static MenuItem menuItem(int id) {
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id);
    }
}
