/*
 * Saves the minimum-seconds setting for music in AppSettings each time its edit-text preference
 * changes.
 */
package com.lorverix.musicplayer.preferences;

import android.preference.Preference;

import app.billing.AppSettings;

class MinSecsChangeListener implements Preference.OnPreferenceChangeListener {
    final PrefActivity.SettingsFragment fragment;

    MinSecsChangeListener(PrefActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // The value is stored as its string form without parsing here; a null value becomes the
        // text "null".
        AppSettings.getInstance(fragment.getActivity()).setMinSecsMusic(String.valueOf(o));

        return true;
    }
}
