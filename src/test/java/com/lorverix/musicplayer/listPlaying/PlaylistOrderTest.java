/*
 * Saves the first three songs as the "Road trip" playlist and reorders it by dragging in its own
 * screen. It then reopens the playlist from Main to check that the new order was stored, not just
 * kept on screen.
 */
package com.lorverix.musicplayer.listPlaying;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.musicplayer.main.BrowseTest;
import com.lorverix.musicplayer.player.Playing;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaylistOrderTest {

    @After
    public void stopServices() {
        Device.stopServices();
    }

    @Test
    public void draggingASongByItsHandleInAPlaylistSavesTheNewOrder() {
        Device.setUpWithMusic();
        Activity main = Device.launch();
        Activity songs = BrowseTest.open(main, BrowseTest.SONGS);
        Playing.select(songs, 0, 1, 2);
        Playing.saveAsPlaylist(songs, "Road trip");
        Device.back(songs, main);

        Activity trip = openTrip(main);
        RecyclerView rows = Playing.list(trip);
        assertEquals(Arrays.asList("Blue Train", "Evening", "Fiddle"), Playing.titles(rows));
        // Row 0 is dragged by its handle and ends second, swapping Blue Train and Evening.
        Playing.drag(rows, 0, 1.5f);
        assertEquals(Arrays.asList("Evening", "Blue Train", "Fiddle"), Playing.titles(rows));
        Device.back(trip, main);

        assertEquals(Arrays.asList("Evening", "Blue Train", "Fiddle"), Playing.titles(Playing.list(openTrip(main))));
    }

    private static Activity openTrip(Activity main) {
        RecyclerView playlists = main.findViewById(R.id.activity_main_layout_view_linha2);
        for (int i = 0; i < playlists.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view and idled first, since
            // findViewHolderForAdapterPosition returns null for a row that is not laid out.
            playlists.scrollToPosition(i);
            Device.idle();
            View card = playlists.findViewHolderForAdapterPosition(i).itemView;
            // Cards are matched by text prefix; if none matches, nothing is clicked.
            if (Device.texts(card).startsWith("Road trip")) {
                card.performClick();
                break;
            }
        }
        Device.idle();
        return Device.follow(main);
    }
}
