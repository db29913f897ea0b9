package com.lorverix.musicplayer.listPlaying;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.musicplayer.player.Playing;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        RecyclerView sections = main.findViewById(R.id.activity_main_layout_view_linha1);
        sections.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity songs = Device.follow(main);
        RecyclerView list = Playing.list(songs);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Playing.action(songs, R.id.menu_options_multi_select_action_bar_addplaylist);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.input_dialog_templade_edittext)).setText("Road trip");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        Device.back(songs, main);

        Activity trip = openTrip(main);
        RecyclerView rows = Playing.list(trip);
        assertEquals(Arrays.asList("Blue Train", "Evening", "Fiddle"), Playing.titles(rows));
        Playing.drag(rows, 0, 1.5f);
        assertEquals(Arrays.asList("Evening", "Blue Train", "Fiddle"), Playing.titles(rows));
        Device.back(trip, main);

        assertEquals(Arrays.asList("Evening", "Blue Train", "Fiddle"), Playing.titles(Playing.list(openTrip(main))));
    }

    private static Activity openTrip(Activity main) {
        RecyclerView playlists = main.findViewById(R.id.activity_main_layout_view_linha2);
        for (int i = 0; i < playlists.getAdapter().getItemCount(); i++) {
            playlists.scrollToPosition(i);
            Device.idle();
            View card = playlists.findViewHolderForAdapterPosition(i).itemView;
            if (Device.texts(card).startsWith("Road trip")) {
                card.performClick();
                break;
            }
        }
        Device.idle();
        return Device.follow(main);
    }
}
