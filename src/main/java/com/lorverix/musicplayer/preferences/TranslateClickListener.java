/*
 * Opens an email draft for the translation entry: a SENDTO intent with a fixed support recipient
 * and a subject built from three strings, started only when some installed app can handle it.
 */
package com.lorverix.musicplayer.preferences;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.lorverix.musicplayerduo.R;

class TranslateClickListener implements Preference.OnPreferenceClickListener {
    final PrefActivity.SettingsFragment fragment;

    TranslateClickListener(PrefActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"contact@app-support.example"});
        // The subject is the version name, the translate title and an app name string joined by
        // single spaces; that name is read from the com.wang.avi library's R class, not this
        // app's.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_version_name) + " " + fragment.getString(R.string.act_translate_title) + " " + fragment.getString(com.wang.avi.R.string.app_name));


        // resolveActivity returns null when no app accepts mailto, so the start is skipped instead
        // of throwing ActivityNotFoundException.
        if (sendIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivity(sendIntent);
        }

        // The click counts as handled even when no email app exists.
        return true;

    }
}
