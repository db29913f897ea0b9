/*
 * Robolectric tests of FullScreenPlayerActivity, reached through Playing's helpers: swiping
 * covers, seeking with the SeekBar, and opening the player from the playback notification.
 * Device.runServices follows each step that involves the playback service, so the screen text
 * reflects the service's state. The @After method stops the services between tests.
 */
package com.lorverix.musicplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.lorverix.musicplayer.listPlaying.ListPlayingActivity;
import com.lorverix.musicplayer.service.PlaybackController2;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerTest {

    @After
    public void stopServices() {
        Device.stopServices();
        // The notification's screen leaves these flags set for the screens of later tests.
        AppUtils.adsEnabled = AppUtils.adsShown = false;
    }

    @Test
    public void showsThePlayingSongFollowsTheServiceAndSeeks() {
        FullScreenPlayerActivity player = Playing.threeSongs(Playing.songs());
        // The screen text joins title, artist, album, position and duration.
        assertTrue(screen(player), screen(player).startsWith("Blue Train | Night Quartet | Late Hours | 00:00 | 00:27"));

        ViewPager covers = player.findViewById(R.id.activity_full_player_paginas_capa);
        // Moving to page 2 skips to the next song, Evening. Afterwards the pager is back on page
        // 1.
        covers.setCurrentItem(2);
        Device.idle();
        Device.runServices();
        assertTrue(screen(player), screen(player).startsWith("Evening | Bluebell Trio | Quiet Songs | 00:00 | 00:26"));
        assertEquals(1, covers.getCurrentItem());

        SeekBar seekBar = player.findViewById(R.id.activity_full_player_SeekBar);
        SeekBar.OnSeekBarChangeListener finger = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Start, progress change and stop mimic a finger dragging the bar.
        finger.onStartTrackingTouch(seekBar);
        seekBar.setProgress(20000);
        finger.onStopTrackingTouch(seekBar);
        Device.idle();
        int position = PlaybackController2.instance.getMediaPlayer().getCurrentPosition();
        // Progress 20000 seeks to 20 s, and the 3 s window allows for playback moving on before
        // the position is read.
        assertTrue("position " + position, position >= 20000 && position < 23000);
        assertTrue(screen(player), screen(player).matches(".*Quiet Songs \\| 00:2[0-2] \\| 00:26.*"));
    }

    @Test
    public void openedFromTheNotificationItsQueueButtonShowsTheQueue() {
        Activity songs = Playing.songs();
        // Playing three songs and going back to the songs screen leaves the service's notification
        // posted.
        Device.back(Playing.threeSongs(songs), songs);
        NotificationManager manager = (NotificationManager) songs.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's tap intent is taken out of its PendingIntent and started, as a tap
        // would start it.
        Intent tap = shadowOf(shadowOf(manager).getNotification(902).contentIntent).getSavedIntent();
        FullScreenPlayerActivity player = (FullScreenPlayerActivity) Device.start(tap);
        Device.runServices();

        player.findViewById(R.id.activity_full_player_btn_playlist).performClick();
        Device.idle();
        // opened starts the ListPlayingActivity the button launched and passes over any other
        // started screens.
        ListPlayingActivity queue = Playing.opened(player, ListPlayingActivity.class);
        Device.runServices();

        assertFalse(queue.isFinishing());
        assertEquals(Arrays.asList("Blue Train", "Evening", "Fiddle"), Playing.titles(Playing.list(queue)));
    }

    private static String screen(FullScreenPlayerActivity player) {
        return Device.texts(player.getWindow().getDecorView());
    }
}
