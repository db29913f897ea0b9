/*
 * Hosts the settings screen: onCreate places a SettingsFragment in the content area, and the
 * fragment loads the preference layout, removes two entries and wires the equalizer,
 * minimum-length and action entries to the listener classes in this package. Those listeners reach
 * back through the fragment for its activity and, for the restore entry, its billingHelper, which
 * exists from the fragment's onCreate until its onDestroy. Leaving through back or up finishes the
 * activity and then opens either the main screen, when this was the task's root, or the
 * full-screen player. If the shared adsShown flag is set on start, the screen closes at once.
 */
package com.lorverix.musicplayer.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lorverix.musicplayer.main.Main;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import app.billing.BillingManager;

/**
 * Settings activity - Show play settings options
 *
 */
public class PrefActivity extends AppCompatActivity {

    //---------------------------------------------
    //Activity Callbacks

    @Override
	public boolean onSupportNavigateUp() {
        // Up navigation reuses the back-press path so both exits share the same relaunch logic.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
    	// finishAfterTransition exists only from Lollipop on, hence the version check; finishing
    	// does not stop this method, so the intents below are still started while the activity
    	// closes.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {finishAfterTransition();} else { finish();}

    	// As the task's root, finishing would leave nothing to return to, so a fresh main screen
    	// is launched.
    	if (isTaskRoot()) {

    	    // Restart the app, as this is the last activity of the task
    		Intent intent = new Intent(this, Main.class);
    		// NEW_TASK with CLEAR_TASK starts Main in a new, emptied task; NO_ANIMATION suppresses
    		// the switch animation.
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		startActivity(intent);

    	   } else {
    		   // The shared column count is reset to 0 before the player is reopened.
    		   AppUtils.columnCount=0;
               Intent intent = new Intent(this, FullScreenPlayerActivity.class);
               // CLEAR_TOP removes activities above an existing player instance in this task
               // instead of stacking another copy over this screen.
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
               startActivity(intent);
    	 }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Records this activity's local class name as the current screen name.
    	AppUtils.setScreenName(this.getLocalClassName());
    	// replace rather than add keeps a single settings fragment in the content view.
    	getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();

        // The action bar can be absent depending on the theme, so it is checked before the up
        // arrow and title are set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_config);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The static flag is consumed here: it is reset to false and the screen closes instead of
        // staying visible.
        if (AppUtils.adsShown){
            AppUtils.adsShown = false;
            this.finish();
        }

    }

    //---------------------------------------------

    /**
     * General options preference fragment
     */
    public static class SettingsFragment extends PreferenceFragment {

        /**
         * Created in onCreate and disconnected in onDestroy; RestoreClickListener reads it to
         * check the purchase.
         */
        BillingManager billingHelper;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            billingHelper = new BillingManager(getActivity(), true);

            // The layout must be inflated before any findPreference call below, otherwise every
            // lookup returns null.
            addPreferencesFromResource(R.xml.preferences_pd);

            Preference showVideoFiles = findPreference("ShowVideoFiles");
            // The video-file entry is removed from the storage group, so it is hidden on this
            // screen; the group is checked first because the layout may lack it.
            if ((PreferenceGroup) findPreference("pref_storage_screen_key") != null) {
                ((PreferenceGroup) findPreference("pref_storage_screen_key")).removePreference(showVideoFiles);
            }

            // Same removal for the play-button option inside the player group.
            Preference playButtonAllScreen= findPreference("playbuttonAllScreen");
            if ((PreferenceGroup) findPreference("pref_player_screen_key") != null){
                ((PreferenceGroup)findPreference("pref_player_screen_key")).removePreference(playButtonAllScreen);
            }

            // Each optional entry gets its listener only when the layout defines it; a missing key
            // is skipped instead of throwing.
            Preference equalizerVolume = findPreference("equalizerVolume");
            if (equalizerVolume != null) {
                equalizerVolume.setOnPreferenceChangeListener(new EqualizerVolumeListener(this));
            }

            Preference equalizerReverb = findPreference("equalizerReverb");
            if (equalizerReverb != null) {
                equalizerReverb.setOnPreferenceChangeListener(new EqualizerReverbListener(this));
            }

            EditTextPreference minsecs = (EditTextPreference) findPreference("minsecsmusic");
            if (minsecs != null) {
                minsecs.setOnPreferenceChangeListener(new MinSecsChangeListener(this));
            }



            // This lookup has no null check, so the layout must contain the key btnRestaurar or
            // onCreate throws.
            findPreference("btnRestaurar").setOnPreferenceClickListener(new RestoreClickListener(this));

            Preference prefRescan = findPreference("btnRescan");
            if (prefRescan != null) {
                // The rescan and rebuild listeners also keep the preference itself so they and
                // their callbacks can rewrite its summary.
                prefRescan.setOnPreferenceClickListener(new RescanClickListener(this, prefRescan));
            }


            Preference prefRebuild = findPreference("btnRebuild");
            if (prefRebuild != null) {
                prefRebuild.setOnPreferenceClickListener(new RebuildClickListener(this, prefRebuild));

            }

            Preference prefHideFolder = findPreference("btnHideFolder");
            if (prefHideFolder != null) {
                prefHideFolder.setOnPreferenceClickListener(new HideFolderClickListener(this));

            }

            Preference prefTranslate = findPreference("btnTranslate");
            if (prefTranslate != null) {
                prefTranslate.setOnPreferenceClickListener(new TranslateClickListener(this));

            }

        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // onCreate always assigns billingHelper before this runs, so the connection opened
            // there is released here.
            billingHelper.disconnect();
        }
    }

}
