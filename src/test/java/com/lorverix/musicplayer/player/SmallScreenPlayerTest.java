/*
 * Robolectric test of the small player on the songs screen. After three songs play and the full
 * player is left, it shows the song, toggles playback and opens the full player again.
 */
package com.lorverix.musicplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorverix.musicplayer.service.PlaybackController2;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallScreenPlayerTest {

    @After
    public void stopServices() {
        Device.stopServices();
    }

    @Test
    public void showsThePlayingSongPausesAndOpensTheFullPlayer() {
        Activity songs = Playing.songs();
        FullScreenPlayerActivity player = Playing.threeSongs(songs);
        Device.back(player, songs);
        Device.runServices();
        // The small player's text is title and artist only.
        assertEquals("Blue Train | Night Quartet", Device.texts(songs.findViewById(R.id.activity_open_pd_fragments_smallscreen)));

        songs.findViewById(R.id.small_screen_player_btn_play_pause).performClick();
        Device.idle();
        assertFalse(PlaybackController2.instance.getMediaPlayer().isPlaying());
        songs.findViewById(R.id.small_screen_player_btn_play_pause).performClick();
        Device.idle();
        // On resume the service must run before the media player reports playing, while the pause
        // is checked after idle alone.
        Device.runServices();
        assertTrue(PlaybackController2.instance.getMediaPlayer().isPlaying());

        songs.findViewById(R.id.small_screen_player_cardview).performClick();
        Device.idle();
        // Tapping the card starts a new full player, taken from the songs screen's started
        // intents.
        FullScreenPlayerActivity again = Playing.opened(songs, FullScreenPlayerActivity.class);
        Device.runServices();
        assertTrue(Device.texts(again.getWindow().getDecorView()).startsWith("Blue Train | Night Quartet | Late Hours"));
    }
}
