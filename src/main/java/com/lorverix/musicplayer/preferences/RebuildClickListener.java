/*
 * Starts a full library rebuild when its entry is clicked: the summary and a toast show the
 * updating text first, then MediaScanner runs in RebuildAndShow mode and a RebuildCallback tied to
 * this listener reports completion.
 */
package com.lorverix.musicplayer.preferences;

import android.preference.Preference;
import android.widget.Toast;

import app.media.scan.MediaScanner;
import app.toast.Toaster;
import com.lorverix.musicplayerduo.R;

class RebuildClickListener implements Preference.OnPreferenceClickListener {
    final PrefActivity.SettingsFragment fragment;
    /**
     * The entry this listener was registered on, kept so both this click and the callback can edit
     * its summary.
     */
    final Preference preference;

    RebuildClickListener(PrefActivity.SettingsFragment fragment, Preference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // In PrefActivity the stored preference and the clicked one are the same entry, so either
        // could be used.
        this.preference.setSummary(R.string.dialog_Updating);
        Toaster.makeInfoToastRes(fragment.getActivity(), R.string.dialog_Updating, Toast.LENGTH_SHORT).show();

        // A new callback per click ties each scan's completion to this listener's preference.
        MediaScanner.getInstance().startScan(fragment.getActivity(), MediaScanner.ScanMode.RebuildAndShow, new RebuildCallback(this),
                -1, -1);

        return true;
    }
}
