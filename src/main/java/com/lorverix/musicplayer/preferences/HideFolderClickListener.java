/*
 * Opens the hide-folders dialog when its settings entry is clicked, passing the fragment's
 * activity as context.
 */
package com.lorverix.musicplayer.preferences;

import android.preference.Preference;

import com.lorverix.musicplayer.utils.HideFoldersDialog;

class HideFolderClickListener implements Preference.OnPreferenceClickListener {
    final PrefActivity.SettingsFragment fragment;

    HideFolderClickListener(PrefActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The dialog instance is not kept by this listener.
        new HideFoldersDialog(fragment.getActivity());

        // Returning true marks the click as handled.
        return true;
    }
}
