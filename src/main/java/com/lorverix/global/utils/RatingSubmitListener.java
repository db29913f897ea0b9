package com.lorverix.global.utils;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.res.StringResources;
import app.toast.Toaster;
import com.lorverix.global.database.MusicDatabaseHelper;

/**
 * "Rate now": without stars it only asks for a rating. Otherwise it stores -1, which stops the
 * prompt for good, closes the dialog and opens the store page for four or five stars, or the
 * support email step for fewer.
 */
final class RatingSubmitListener implements View.OnClickListener {
    final RatingDialog ratingDialog;
    final RatingBar ratingBar;
    final Context context;
    final MusicDatabaseHelper dbHelper;
    final AlertDialog dialog;

    RatingSubmitListener(RatingDialog ratingDialog, RatingBar ratingBar, Context context, MusicDatabaseHelper dbHelper, AlertDialog dialog) {
        this.ratingDialog = ratingDialog;
        this.ratingBar = ratingBar;
        this.context = context;
        this.dbHelper = dbHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        float rating = ratingBar.getRating();
        if (rating <= 0) {
            Toaster.makeInfoToastRes(context, StringResources.msg_select_rating, Toast.LENGTH_SHORT).show();
            return;
        }

        dbHelper.saveParameter(MusicDatabaseHelper.ParameterKey.Rating, "-1");
        dialog.dismiss();

        if (rating >= 4) {
            try {
                AppUtils.openMarketPage(context, context.getPackageName());
            } catch (Exception e) {
                AppUtils.logError(true, e, context);
            }
        } else {
            ratingDialog.showEmailDialog(context);
        }
    }
}
