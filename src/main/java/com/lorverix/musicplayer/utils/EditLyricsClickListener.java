/*
 * Switches the lyrics dialog into edit mode, but only for users allowed to edit. Anyone else gets
 * a premium dialog instead, and the field stays read-only.
 */
package com.lorverix.musicplayer.utils;

import android.view.View;
import android.widget.Button;

import app.billing.RemoteConfig;
import app.billing.BillingManager;
import com.lorverix.musicplayer.premium.PremiumDialog;
import com.lorverix.musicplayerduo.R;

class EditLyricsClickListener implements View.OnClickListener {
        final LyricsDialogShowListener owner;
        final Button editButton;
        final Button cancelButton;

        EditLyricsClickListener(LyricsDialogShowListener parent, final Button editB, final Button cancelB)
        {
                owner=parent;
                editButton=editB;
                cancelButton=cancelB;
        }

        @Override
        public void onClick(View view) {

            // Editing is allowed when the region is restricted or when preset 1 is held. In every
            // other case the premium dialog opens, and the lyrics field stays disabled.
            if(!RemoteConfig.regionRestricted && !BillingManager.hasPreset(owner.activity, 1))
            {
                new PremiumDialog(owner.activity,null);

            }else
            {
                owner.lyricsField.setEnabled(true);
                // The placeholder text shown for a song without lyrics is cleared, so it cannot be
                // saved as the song's lyrics.
                if(owner.lyricsField.getText().toString().equals(owner.activity.getString(R.string.dialog_no_lyric)))
                {
                    owner.lyricsField.setText("");
                }

                // Edit is hidden and cancel is shown, so the dialog now offers save and cancel
                // while the field has focus.
                editButton.setVisibility(View.GONE);
                owner.lyricsField.requestFocus();
                cancelButton.setVisibility(View.VISIBLE);
            }
        }
}
