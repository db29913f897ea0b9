package com.lorverix.global.utils;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.database.MusicDatabaseHelper;

/**
 * "Later": stores the time four days from now as the next prompt and closes the dialog.
 */
final class RatingLaterListener implements View.OnClickListener {
    final MusicDatabaseHelper dbHelper;
    final AlertDialog dialog;

    RatingLaterListener(RatingDialog ratingDialog, MusicDatabaseHelper dbHelper, AlertDialog dialog) {
        this.dbHelper = dbHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dbHelper.saveParameter(MusicDatabaseHelper.ParameterKey.Rating, String.valueOf(System.currentTimeMillis() + (AppUtils.DAY_IN_MILLIS * 4)));
        dialog.dismiss();
    }
}
