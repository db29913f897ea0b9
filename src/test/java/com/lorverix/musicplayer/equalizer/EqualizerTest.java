/*
 * Exercises the equalizer screen against a playing song: the band sliders, the bass boost knob and
 * preset saving. Each test checks the visible controls, the live audio effects and the values
 * stored by MusicDatabaseHelper. Before each test, the player and effects manager are restarted, a
 * song is played and the device returns to Main; openEqualizer then reaches the screen through the
 * navigation drawer. Gestures are sent as raw touch events, and the device idles after each one so
 * the app's handlers have run before the next step.
 */
package com.lorverix.musicplayer.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.audiofx.BassBoost;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.main.ActivityOpen_PD_Fragments;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.utils.Knob;
import com.lorverix.musicplayerduo.R;

import device.Device;
import device.DeviceEqualizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * DeviceEqualizer is registered as a Robolectric shadow, so the framework calls it shadows are
 * answered by it during these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizer.class)
public class EqualizerTest {

    private Activity main;

    /** A song plays, so the player has an audio session for the effects. */
    @Before
    public void playASong() {
        DeviceEqualizer.install();
        // The player and the effects manager of earlier tests live on: end them, so this test's
        // player gets a session and a manager that asks this device for its effects.
        Device.stopServices();
        AudioEffectsManager.getInstance(RuntimeEnvironment.getApplication()).release();
        Device.setUpWithMusic();
        main = Device.launch();
        ((RecyclerView) main.findViewById(R.id.activity_main_layout_view_linha1)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity songs = Device.open(ActivityOpen_PD_Fragments.class);
        ((RecyclerView) songs.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Device.idle();
        // Backs out of the full player to the song list, and from there to Main.
        Device.back(Device.back(Device.open(FullScreenPlayerActivity.class), songs), main);
        Device.runServices();
    }

    @Test
    public void bandMovedAndSavedAsMineIsBackAfterTheScreenReopens() {
        Activity eq = openEqualizer();
        switchOn(eq);
        SeekBar band = eq.findViewById(R.id.equalizer_bands_fragment_EQBand0SeekBar);
        // Drags band 0 from its middle to 80% of its width, so its progress moves off the midpoint
        // of 1500.
        drag(band, band.getWidth() / 2f, band.getWidth() * 0.8f);
        int moved = band.getProgress();
        assertNotEquals(1500, moved);

        save(eq, "Mine");
        assertEquals("Saved", Device.texts(ShadowToast.getLatestToast().getView()));

        Device.back(eq, main);
        eq = openEqualizer();

        Spinner presets = eq.findViewById(R.id.equalizer_activity_eq_opcoes);
        assertEquals("Mine", presets.getSelectedItem());
        assertEquals(moved, ((SeekBar) eq.findViewById(R.id.equalizer_bands_fragment_EQBand0SeekBar)).getProgress());
        // Band level is progress minus 1500; for example, progress 2100 would give level 600 on
        // the player's equalizer.
        assertEquals(moved - 1500, AudioEffectsManager.getInstance(eq).getEqualizer().getBandLevel((short) 0));
        // The preset's first stored band is the slider progress as a string, not the level.
        assertEquals(String.valueOf(moved), MusicDatabaseHelper.getInstance(eq).getEqualizerBands("Mine").get(0));
    }

    @Test
    public void turningBassBoostUpSetsItsStrengthOnThePlayersEffect() {
        Activity eq = openEqualizer();
        switchOn(eq);
        Knob knob = eq.findViewById(R.id.equalizer_activity_BassBoostSeekBar);
        int before = knob.getValue();
        // d is the knob's smaller side, so the gesture stays inside the knob even when it is not
        // square.
        float d = Math.min(knob.getWidth(), knob.getHeight());
        // Presses at the top centre, moves to the right middle and releases: a quarter turn
        // clockwise, which is expected to add 250.
        touch(knob, d / 2, 1, MotionEvent.ACTION_DOWN);
        touch(knob, d - 1, d / 2, MotionEvent.ACTION_MOVE);
        touch(knob, d - 1, d / 2, MotionEvent.ACTION_UP);

        // The manager's bassBoost field is read by reflection to inspect the effect object itself.
        BassBoost bassBoost = ReflectionHelpers.getField(AudioEffectsManager.getInstance(eq), "bassBoost");
        assertTrue(bassBoost.getEnabled());
        assertEquals(before + 250, knob.getValue());
        assertEquals(knob.getValue(), bassBoost.getRoundedStrength());
        assertEquals(String.valueOf(knob.getValue()), MusicDatabaseHelper.getInstance(eq).getParameter(MusicDatabaseHelper.ParameterKey.BassBostLastValue));
    }

    @Test
    public void theNameOfTheDevicesLastPresetIsRefusedForAUserPreset() {
        Activity eq = openEqualizer();
        Spinner presets = eq.findViewById(R.id.equalizer_activity_eq_opcoes);
        int count = presets.getAdapter().getCount();
        // The device's presets end with Rock, the name that the save below reuses in lower case.
        assertEquals("Rock", presets.getAdapter().getItem(count - 1));

        save(eq, "rock");

        // Lower-case "rock" is still refused: the dialog shows dialog_used_default_preset with an
        // OK button, and no preset is added.
        assertEquals(eq.getString(R.string.dialog_used_default_preset) + " | OK",
                Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertEquals(count, presets.getAdapter().getCount());
    }

    private static void save(Activity eq, String name) {
        eq.findViewById(R.id.equalizer_activity_btn_Salvar).performClick();
        // The name prompt is the newest dialog; its positive button submits the entered text.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.input_dialog_templade_edittext)).setText(name);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
    }

    /** The power button, if the equalizer is off (the database may come from an earlier test). */
    private static void switchOn(Activity eq) {
        View power = eq.findViewById(R.id.equalizer_toolbar_btn_liga_desliga);
        // The tag holds the on state as a Boolean, so a null or non-Boolean tag would throw here;
        // the button is pressed with ACTION_DOWN alone.
        if (!(Boolean) power.getTag()) touch(power, 0, 0, MotionEvent.ACTION_DOWN);
        assertEquals("true", MusicDatabaseHelper.getInstance(eq).getParameter(MusicDatabaseHelper.ParameterKey.IsEqualizerEnabled));
    }

    private Activity openEqualizer() {
        ((NavigationView) main.findViewById(R.id.activity_main_layout_principal_drawer_view)).getMenu()
                .performIdentifierAction(R.id.nav_equalizer, 0);
        Activity eq = Device.open(EqualizerActivity.class);
        Device.runServices();
        return eq;
    }


    private static void drag(View bar, float from, float to) {
        // All three events share the bar's vertical middle, and the release happens where the move
        // ended.
        touch(bar, from, bar.getHeight() / 2f, MotionEvent.ACTION_DOWN);
        touch(bar, to, bar.getHeight() / 2f, MotionEvent.ACTION_MOVE);
        touch(bar, to, bar.getHeight() / 2f, MotionEvent.ACTION_UP);
    }

    private static void touch(View view, float x, float y, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is 0; idling after dispatch lets posted work
        // finish before the next event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        Device.idle();
    }
}
