package com.lorverix.global.utils;

import android.content.DialogInterface;

import com.lorverix.global.database.MusicDatabaseHelper;

/**
 * Back or an outside touch counts as "later": the prompt comes back in four days.
 */
final class RatingCancelListener implements DialogInterface.OnCancelListener {
    final MusicDatabaseHelper dbHelper;

    RatingCancelListener(RatingDialog ratingDialog, MusicDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dbHelper.saveParameter(MusicDatabaseHelper.ParameterKey.Rating, String.valueOf(System.currentTimeMillis() + (AppUtils.DAY_IN_MILLIS * 4)));
    }
}
