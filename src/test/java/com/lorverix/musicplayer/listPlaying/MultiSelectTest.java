package com.lorverix.musicplayer.listPlaying;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.player.Playing;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

        Activity artists = section(main, 2);
        select(artists, 0, 1);
        Playing.action(artists, R.id.menu_options_multi_select_action_bar_shuffle);
        FullScreenPlayerActivity player = Playing.opened(artists, FullScreenPlayerActivity.class);
        Device.runServices();
        Device.back(player, artists);
        assertEquals(new HashSet<>(Arrays.asList("Noon", "Sunrise", "Evening")), new HashSet<>(Playing.queue()));
        Device.back(artists, main);

        Activity albums = section(main, 3);
        select(albums, 0, 2);
        Playing.action(albums, R.id.menu_options_multi_select_action_bar_addqueue);
        assertEquals(new HashSet<>(Arrays.asList("Noon", "Sunrise", "Evening", "Fiddle", "Blue Train")), new HashSet<>(Playing.queue()));
        Device.back(albums, main);

        Activity folders = section(main, 1);
        select(folders, 0, 1);
        Playing.action(folders, R.id.menu_options_multi_select_action_bar_addplaylist);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.input_dialog_templade_edittext)).setText("Country+Jazz");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        MusicDatabaseHelper db = MusicDatabaseHelper.getInstance(main);
        assertEquals(3, db.getPlaylist(Integer.parseInt(db.getPlaylistId("Country+Jazz")), false).size());
    }

    private static Activity section(Activity main, int card) {
        RecyclerView sections = main.findViewById(R.id.activity_main_layout_view_linha1);
        sections.findViewHolderForAdapterPosition(card).itemView.performClick();
        return Device.follow(main);
    }

    private static void select(Activity screen, int first, int second) {
        RecyclerView rows = Playing.list(screen);
        rows.findViewHolderForAdapterPosition(first).itemView.performLongClick();
        Device.idle();
        rows.findViewHolderForAdapterPosition(second).itemView.performClick();
        Device.idle();
    }
}
