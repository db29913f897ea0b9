/*
 * Handles the confirm button of the save preset dialog by checking the typed name before saving
 * it. An empty or blank name shows a notice and stops. A name matching a built-in preset, compared
 * case-insensitively after trimming, shows a different notice and stops. A name matching an
 * existing user preset opens a Yes/No prompt whose Yes button saves anyway through
 * ConfirmOverwriteListener, and only a name that passes all three checks goes straight to the
 * activity's savePreset.
 */
package com.lorverix.musicplayer.equalizer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

import java.util.Locale;

class SavePresetListener implements DialogInterface.OnClickListener
{
    final EqualizerActivity.SavePresetDialog dialogHolder;
    final EditText nameInput;

    SavePresetListener(EqualizerActivity.SavePresetDialog dialogHolder, EditText nameInput)
    {
        this.dialogHolder = dialogHolder;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Whitespace-only input counts as empty because the text is trimmed before comparing.
        if (nameInput.getText() == null || nameInput.getText().toString().trim().equals(""))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogHolder.activity);
            builder.setCancelable(true);
            builder.setMessage(dialogHolder.activity.getString(R.string.dialog_Empty_Name));
            builder.setPositiveButton(R.string.dialog_OK, null);

            Dialog alert = builder.create();
            try
            {
                // The dialog is not shown while the activity is finishing, and any exception from
                // show is logged. Either way the method returns without saving.
                if (!dialogHolder.activity.isFinishing())
                {
                    alert.show();
                }
            }
            catch (Exception e)
            {
                AppUtils.logError(true, e, dialogHolder.activity);
            }

            return;
        }

        // Check if name is equal to default names from the default presets
        try
        {
            // Built-in names sit after the user presets, from index presetCount up to
            // presetCount + getNumberOfPresets() - 1. For example, 2 user presets and 10 device
            // presets check indices 2 to 11. Any exception here skips the whole check.
            for (int i = 0; i < AudioEffectsManager.getInstance(dialogHolder.activity).getNumberOfPresets(); i++)
            {
                if (dialogHolder.activity.presetNames.get(dialogHolder.activity.presetCount + i).trim().toUpperCase(Locale.US).equals(nameInput.getText().toString().trim().toUpperCase(Locale.US)))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialogHolder.activity);
                    builder.setCancelable(true);
                    builder.setMessage(dialogHolder.activity.getString(R.string.dialog_used_default_preset));
                    builder.setPositiveButton(R.string.dialog_OK, null);

                    Dialog alert = builder.create();
                    try
                    {
                        if (!dialogHolder.activity.isFinishing())
                        {
                            alert.show();
                        }
                    }
                    catch (Exception e)
                    {
                        AppUtils.logError(true, e, dialogHolder.activity);
                    }

                    return;
                }
            }
        }
        catch (Exception ignored)
        {
        }

        // Check if preset name is already taken
        for (int i = 0; i < dialogHolder.activity.presetCount; i++)
        {
            // User presets occupy indices 0 to presetCount - 1 of presetNames. Both sides are
            // upper-cased with Locale.US, so the result does not depend on the device locale; for
            // example, "my mix " matches "My Mix".
            if (dialogHolder.activity.presetNames.get(i).trim().toUpperCase(Locale.US).equals(nameInput.getText().toString().trim().toUpperCase(Locale.US)))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogHolder.activity);
                builder.setCancelable(true);
                builder.setMessage(dialogHolder.activity.getString(R.string.dialog_used_name_preset));
                // This prompt is the only path that can save after a name conflict; the return
                // below leaves saving to its Yes button.
                builder.setPositiveButton(R.string.dialog_Yes, new ConfirmOverwriteListener(this));
                builder.setNegativeButton(R.string.dialog_No, new NoClickListener(this));

                Dialog alert = builder.create();
                try
                {
                    if (!dialogHolder.activity.isFinishing())
                    {
                        alert.show();
                    }
                }
                catch (Exception e)
                {
                    AppUtils.logError(true, e, dialogHolder.activity);
                }

                return;
            }
        }

        // Passed checks, save preset now
        dialogHolder.activity.savePreset(String.valueOf(nameInput.getText()).trim());
    }
}
