/*
 * Tests of playback started as a user does, through Main's Songs and "Play all", then driven by
 * the full player's buttons, the notification's action, media and headset broadcasts, and the
 * drawer's sleep timer. State is read from the MediaPlayer of PlaybackController2.instance, the
 * title of the notification with id 902, the latest toast, and answers the service broadcasts,
 * which Robolectric records on the application. pass moves the main looper's clock in 100 ms steps
 * so timed behaviour, such as the timer, can fire. Every test except the last starts with playAll,
 * which fills main and player; stopServices runs after each test.
 */
package com.lorverix.musicplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.player.Playing;
import com.lorverix.musicplayer.service.PlaybackCommand.PlayerCommand;
import com.lorverix.musicplayerduo.R;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Playing music from the song list: the service, its transport, modes, notification and timer. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both are set by playAll and stay null in the test that starts the service directly.
     */
    private Main main;
    private Activity player;

    @After
    public void stopServices() {
        Device.stopServices();
    }

    @Test
    public void playAllPlaysTheFirstSongAndNextPreviousAndPauseFollow() {
        playAll();
        assertTrue(player instanceof FullScreenPlayerActivity);
        // The player's text begins with the first song's title and artist, matching the
        // notification title checked next.
        assertTrue(Device.texts(player.getWindow().getDecorView()).startsWith("Blue Train | Night Quartet"));
        assertEquals("Blue Train", title());
        assertTrue(playing());

        // tap sends a down and up touch instead of performClick; next and previous are pressed
        // that way here.
        tap(R.id.activity_full_player_btn_proximo);
        assertEquals("Evening", title());
        assertTrue(playing());

        // After a few seconds a tap on previous starts the song again; a second one within 2.5 s
        // goes back.
        pass(3);
        tap(R.id.activity_full_player_btn_anterior);
        assertEquals("Evening", title());
        tap(R.id.activity_full_player_btn_anterior);
        assertEquals("Blue Train", title());
        assertTrue(playing());

        // Play/pause is pressed with performClick, then the service is given time to act.
        player.findViewById(R.id.activity_full_player_btn_play_pause).performClick();
        Device.idle();
        assertFalse(playing());
    }

    @Test
    public void shuffleAndRepeatButtonsChangeTheModeAndSaySo() {
        playAll();

        player.findViewById(R.id.activity_full_player_btn_shuffle).performClick();
        Device.idle();
        assertEquals(app.getString(R.string.Shuffleenabled), toast());
        // lastAnswer takes the newest shuffle-change broadcast, whose ShuffleState extra must read
        // "Enabled".
        assertEquals("Enabled", lastAnswer(PlayerCommand.Resposta_BroadCastShuffleChange).getStringExtra("ShuffleState"));

        player.findViewById(R.id.activity_full_player_btn_loop).performClick();
        Device.idle();
        // One press of the loop button switches to looping the current song, as the toast says.
        assertEquals(app.getString(R.string.loopMusicOnly), toast());
    }

    @Test
    public void favouriteButtonStoresTheSongAsFavourite() {
        playAll();
        // The favourite check uses the song id the service itself reported in its latest
        // current-item broadcast.
        String song = lastAnswer(PlayerCommand.Resposta_BroadCastCurrentItemData).getStringExtra("IDMusic");

        player.findViewById(R.id.activity_full_player_btn_favorito).performClick();
        Device.idle();

        assertEquals(app.getString(R.string.msg_success_favorite_item_success_add), toast());
        assertTrue(MusicDatabaseHelper.getInstance(app).isOnFavoritePlaylist(song, false));
    }

    @Test
    public void notificationShowsThePlayingSongAndItsPauseButtonPauses() throws Exception {
        playAll();
        Notification shown = notification();
        assertEquals("Blue Train", shown.extras.getString(Notification.EXTRA_TITLE));
        // actions[1] is the play/pause action: titled pause while playing and play once its intent
        // has been sent.
        assertEquals(app.getString(R.string.pause), shown.actions[1].title);

        // Sending the PendingIntent stands for a tap on the action; the idle lets the service
        // handle it.
        shown.actions[1].actionIntent.send();
        Device.idle();

        assertFalse(playing());
        assertEquals(app.getString(R.string.play), notification().actions[1].title);
    }

    @Test
    public void mediaButtonPausesAndUnpluggingTheHeadsetPauses() {
        playAll();
        // A KEYCODE_MEDIA_PAUSE down event, with down and event time both now, is the whole
        // media-button press here.
        long now = SystemClock.uptimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, 0)));
        Device.idle();
        assertFalse(playing());

        player.findViewById(R.id.activity_full_player_btn_play_pause).performClick();
        Device.idle();
        assertTrue(playing());

        // ACTION_AUDIO_BECOMING_NOISY is the broadcast Android sends when audio output is about to
        // switch to the speaker, as on unplugging a headset.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Device.idle();
        assertFalse(playing());
    }

    @Test
    public void sleepTimerPausesAfterItsMinutes() {
        playAll();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_countDown));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.dialog_number_picker_numberpicker)).setValue(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals(app.getString(R.string.msg_success_schendule) + " 1 " + app.getString(R.string.minutos), toast());

        // The timer is set to 1 minute: after 55 s the pause toast must not have appeared, and
        // after 5 s more, 60 in all, playback is paused and the toast shows.
        pass(55);
        assertNotEquals(app.getString(R.string.msg_pause_schendule), toast());
        pass(5);
        Device.idle();
        assertFalse(playing());
        assertEquals(app.getString(R.string.msg_pause_schendule), toast());
    }

    @Test
    public void serviceStartedWithACommandAnswersIt() {
        Device.setUpWithMusic();
        // A command intent sent straight to MusicService with no screen open; it must answer with
        // a current-item broadcast.
        app.startService(new Intent(PlayerCommand.Entrada_BroadComand_Get_CurrentItem.toString()).setClass(app, MusicService.class));
        Device.runServices();
        assertNotNull(lastAnswer(PlayerCommand.Resposta_BroadCastCurrentItemData));
    }

    /** Opens Songs from the home screen and taps "Play all", as a user does. */
    private void playAll() {
        Device.setUpWithMusic();
        main = (Main) Device.launch();
        player = Playing.playAll(main);
    }

    private void tap(int button) {
        View view = player.findViewById(button);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Device.idle();
    }

    /** Lets the given seconds pass on the device's clock while the app keeps working. */
    private static void pass(int seconds) {
        // Runs seconds × 10 steps of 100 ms, e.g. pass(3) is 30 steps or 3000 ms of looper time;
        // the 10 ms real sleep gives other threads wall-clock time between steps, and an interrupt
        // is kept as the thread's flag.
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private Notification notification() {
        // title() reads this notification, so both need the service to have posted it under id
        // 902.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(902);
    }

    private String title() {
        return notification().extras.getString(Notification.EXTRA_TITLE);
    }

    private static boolean playing() {
        // Reads the static controller's player; with no controller instance this throws
        // NullPointerException.
        return PlaybackController2.instance.getMediaPlayer().isPlaying();
    }

    private static String toast() {
        return Device.texts(ShadowToast.getLatestToast().getView());
    }

    /**
     * Scans every broadcast recorded on the application and returns the last with the given
     * action, or null when none was sent.
     */
    private Intent lastAnswer(PlayerCommand answer) {
        Intent last = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (answer.toString().equals(sent.getAction())) {
                last = sent;
            }
        }
        return last;
    }
}
