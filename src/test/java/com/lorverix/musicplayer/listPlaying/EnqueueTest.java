/*
 * Checks both ways of adding songs to the play queue from the song list: a row's options menu, and
 * a long-press selection followed by the action bar's add button. Playing.threeSongs first leaves
 * Blue Train, Evening and Fiddle queued with Blue Train playing, so additions must append after
 * them without changing the current song.
 */
package com.lorverix.musicplayer.listPlaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.musicplayer.player.Playing;
import com.lorverix.musicplayer.service.PlaybackEngine;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EnqueueTest {

    @After
    public void stopServices() {
        Device.stopServices();
    }

    @Test
    public void songsAreAddedToTheQueueFromTheirOptionsAndFromASelection() {
        Activity songs = Playing.songs();
        Device.back(Playing.threeSongs(songs), songs);
        RecyclerView rows = Playing.list(songs);

        // Row 3 is Noon; its options menu adds it to the queue and a success toast shows.
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.fragment_tab_musicas_options_icon).performClick();
        ShadowPopupMenu options = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        options.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_options_file_add_fila));
        Device.idle();
        assertEquals(songs.getString(R.string.msg_sucesso_enqueue_to_current), Device.texts(ShadowToast.getLatestToast().getView()));

        // A long press on row 4, Sunrise, starts selection mode with that row selected.
        rows.findViewHolderForAdapterPosition(4).itemView.performLongClick();
        Device.idle();
        Playing.action(songs, R.id.menu_options_multi_select_action_bar_addqueue);

        // Appended songs keep their order, and playback stays on the first song.
        assertEquals(Arrays.asList("Blue Train", "Evening", "Fiddle", "Noon", "Sunrise"), Playing.queue());
        assertTrue(PlaybackEngine.currentUrl, PlaybackEngine.currentUrl.endsWith("Blue_Train.mp3"));
    }
}
