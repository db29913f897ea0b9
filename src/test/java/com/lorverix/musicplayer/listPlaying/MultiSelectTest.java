/*
 * Uses multi-selection on the artists, albums and folders screens for the shuffle, add-to-queue
 * and save-as-playlist actions, building one queue across the first two screens. Queue contents
 * are compared as sets, since shuffle order varies.
 */
package com.lorverix.musicplayer.listPlaying;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.main.BrowseTest;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.player.Playing;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectTest {

    @After
    public void stopServices() {
        Device.stopServices();
    }

    @Test
    public void artistsAlbumsAndFoldersShuffleQueueAndSaveWhatIsSelected() {
        Device.setUpWithMusic();
        Activity main = Device.launch();

        Activity artists = BrowseTest.open(main, BrowseTest.ARTISTS);
        // Artists 0 and 1 are Alpha Band, with Noon and Sunrise, and Bluebell Trio, with Evening.
        Playing.select(artists, 0, 1);
        Playing.action(artists, R.id.menu_options_multi_select_action_bar_shuffle);
        FullScreenPlayerActivity player = Playing.opened(artists, FullScreenPlayerActivity.class);
        Device.runServices();
        Device.back(player, artists);
        assertEquals(new HashSet<>(Arrays.asList("Noon", "Sunrise", "Evening")), new HashSet<>(Playing.queue()));
        Device.back(artists, main);

        Activity albums = BrowseTest.open(main, BrowseTest.ALBUMS);
        // Albums 0 and 2 are Bluegrass Days and Late Hours, which add Fiddle and Blue Train to the
        // three songs already queued.
        Playing.select(albums, 0, 2);
        Playing.action(albums, R.id.menu_options_multi_select_action_bar_addqueue);
        assertEquals(new HashSet<>(Arrays.asList("Noon", "Sunrise", "Evening", "Fiddle", "Blue Train")), new HashSet<>(Playing.queue()));
        Device.back(albums, main);

        Activity folders = BrowseTest.open(main, BrowseTest.FOLDERS);
        // Folders 0 and 1 are Country, with one song, and Jazz, with two, so the new playlist
        // holds 3.
        Playing.select(folders, 0, 1);
        Playing.saveAsPlaylist(folders, "Country+Jazz");
        MusicDatabaseHelper db = MusicDatabaseHelper.getInstance(main);
        assertEquals(3, db.getPlaylist(Integer.parseInt(db.getPlaylistId("Country+Jazz")), false).size());
    }
}
