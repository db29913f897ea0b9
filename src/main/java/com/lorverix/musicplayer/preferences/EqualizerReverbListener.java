/*
 * Stores the equalizer reverb switch in AppSettings each time its preference changes, using the
 * settings fragment's activity as context.
 */
package com.lorverix.musicplayer.preferences;

import android.preference.Preference;

import app.billing.AppSettings;

class EqualizerReverbListener implements Preference.OnPreferenceChangeListener {
    final PrefActivity.SettingsFragment fragment;

    EqualizerReverbListener(PrefActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // String.valueOf then Boolean.valueOf gives true only for the text "true" in any letter
        // case, so a null value becomes false.
        AppSettings.getInstance(fragment.getActivity()).setEqualizerReverb(Boolean.valueOf(String.valueOf(o)));
        // Returning true lets the preference keep the new value.
        return true;
    }
}
