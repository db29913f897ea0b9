/*
 * Robolectric tests of PrefActivity opened from Main's drawer: the equalizer volume setting,
 * restoring purchases and the translation offer. The private click helper finds the row whose
 * adapter item is the very Preference the fragment returns for a key. It clicks that row with its
 * real row view and then idles, so the setting's click handling runs.
 */
package com.lorverix.musicplayer.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayerduo.R;

import app.billing.AppSettings;
import app.billing.BillingManager;
import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @After
    public void volumeSettingOff() {
        // Turns the equalizer volume setting back off, since the AppSettings singleton keeps it
        // for later tests.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setEqualizerVolume(false);
    }

    @Test
    public void equalizerVolumeSettingIsStoredAndBringsTheVolumeToTheEqualizer() {
        Device.setUpWithMusic();
        Activity prefs = openPreferences();
        click(prefs, "equalizerVolume");
        // The row click stores the value in the default SharedPreferences under its key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean("equalizerVolume", false));

        // A new launch reads the stored setting, and the equalizer opened from its drawer then
        // shows the volume container.
        Main main = (Main) Device.launch();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_equalizer));
        Activity equalizer = Device.follow(main);
        assertEquals(View.VISIBLE, equalizer.findViewById(R.id.equalizer_activity_container_volume).getVisibility());
    }

    @Test
    public void restoreFindsNoPurchase() {
        Device.setUpWithMusic();
        Activity prefs = openPreferences();
        click(prefs, "btnRestaurar");

        assertEquals(prefs.getString(R.string.msg_tem_premium_try_restore), Device.texts(ShadowToast.getLatestToast().getView()));
        // With no purchase found, hasPreset(prefs, 1) stays false.
        assertFalse(BillingManager.hasPreset(prefs, 1));
    }

    @Test
    public void translationOfferWritesAMail() {
        Device.setUpWithMusic();
        // Registers a mailto handler so the translation row has an app to send the mail with.
        Device.installApp(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        Activity prefs = openPreferences();
        click(prefs, "btnTranslate");

        Intent mail = shadowOf(prefs).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Checks the first recipient of the mail.
        assertEquals("contact@app-support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static Activity openPreferences() {
        Main main = (Main) Device.launch();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_preferences));
        Activity prefs = Device.follow(main);
        // Fails at once if the drawer item opened some other screen.
        assertTrue(prefs instanceof PrefActivity);
        return prefs;
    }

    private static void click(Activity prefs, String key) {
        // The preference fragment is the one placed in android.R.id.content.
        Preference preference = ((PreferenceFragment) prefs.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
        ListView list = prefs.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                Device.idle();
                return;
            }
        }
        // Reached only when no adapter row holds that preference.
        fail("No row for " + key);
    }
}
