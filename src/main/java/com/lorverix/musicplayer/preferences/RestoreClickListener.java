/*
 * Handles the restore-purchase entry: it announces the check, asks the fragment's BillingManager
 * whether item 1 is purchased and confirms with a toast when it is. When the fragment has no
 * billing helper, it only shows an error toast that points the user to the store.
 */
package com.lorverix.musicplayer.preferences;

import android.preference.Preference;
import android.widget.Toast;

import app.toast.Toaster;
import com.lorverix.musicplayerduo.R;

class RestoreClickListener implements Preference.OnPreferenceClickListener {
    final PrefActivity.SettingsFragment fragment;

    RestoreClickListener(PrefActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The else branch runs only when the fragment's helper is null, which means its onCreate
        // has not assigned it.
        if (fragment.billingHelper  != null) {

            Toaster.makeInfoToastRes(fragment.getActivity(), R.string.msg_tem_premium_try_restore, Toast.LENGTH_SHORT).show();

            // Verificando se o usuário tem o item premium
            if (fragment.billingHelper.isPurchased(fragment.getActivity(), 1)) {
                // Nothing more is shown when the item is not purchased, so only the earlier
                // trying-to-restore toast appears in that case.
                Toaster.makeInfoToastWithDuration(fragment.getActivity(), fragment.getActivity().getString(R.string.msg_tem_premium), Toast.LENGTH_SHORT).show();
            }

        } else  {
            // The click still counts as handled after the error toast.
            Toaster.makeInfoToastRes(fragment.getActivity(), R.string.msg_erro_contact_play_store, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
