/*
 * A click writes the Rating parameter through the database helper and then dismisses the dialog it
 * was given.
 */
package com.lorverix.global.utils;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.database.MusicDatabaseHelper;

/**
 * "Never": stores -2, which stops the prompt for good, and closes the dialog.
 */
final class RatingNoThanksListener implements View.OnClickListener {
    final MusicDatabaseHelper dbHelper;
    final AlertDialog dialog;

    RatingNoThanksListener(RatingDialog ratingDialog, MusicDatabaseHelper dbHelper, AlertDialog dialog) {
        this.dbHelper = dbHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // "-2" differs from the "-1" of the submit listener and from the future timestamps of the
        // later listeners, so each choice stays distinguishable.
        dbHelper.saveParameter(MusicDatabaseHelper.ParameterKey.Rating, "-2");
        dialog.dismiss();
    }
}
