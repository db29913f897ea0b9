/*
 * Shows a rating prompt built from the dialog_rating layout, with its three text actions (ids
 * donow, dolater, donever) and cancel wired to listener objects that each receive this
 * RatingDialog, the shared MusicDatabaseHelper and the dialog. Constructing the object is what
 * displays the prompt. showEmailDialog opens a second dialog whose buttons send a support email or
 * go to DialogCancelListener. Both dialogs appear only when the context is an Activity that is not
 * finishing, and errors go to AppUtils.logError instead of being thrown.
 */
package com.lorverix.global.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.res.StringResources;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayerduo.R;

public class RatingDialog {
    /**
     * All work runs in the constructor; any exception while inflating or wiring is logged, and
     * then no dialog is shown.
     */
    public RatingDialog(Context context) {
        try {
            // The helper gets the application context rather than the context passed in.
            MusicDatabaseHelper dbHelper = MusicDatabaseHelper.getInstance(context.getApplicationContext());
            // The root is null because the AlertDialog supplies the parent, so layout params on
            // the XML root are not applied.
            View emailScreenView= LayoutInflater.from(context).inflate(R.layout.dialog_rating, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(emailScreenView);
            builder.setCancelable(true);
            final AlertDialog emailScreenDialog = builder.create();
            // Cancels that setCancelable(true) allows go to RatingCancelListener, not to any of
            // the three text-view listeners.
            emailScreenDialog.setOnCancelListener(new RatingCancelListener(this, dbHelper));
            RatingBar ratingBar = emailScreenView.findViewById(R.id.dialog_rating_ratingbar);
            TextView textView = emailScreenView.findViewById(R.id.dialog_rating_donow);
            // The submit listener gets the RatingBar itself, so it reads the rating when clicked,
            // not when the dialog is built.
            textView.setOnClickListener(new RatingSubmitListener(this, ratingBar, context, dbHelper, emailScreenDialog));
            TextView textView1 = emailScreenView.findViewById(R.id.dialog_rating_dolater);
            textView1.setOnClickListener(new RatingLaterListener(this, dbHelper, emailScreenDialog));
            TextView textView2 = emailScreenView.findViewById(R.id.dialog_rating_donever);
            textView2.setOnClickListener(new RatingNoThanksListener(this, dbHelper, emailScreenDialog));
            try {
                // A non-Activity context makes this cast throw ClassCastException, which the inner
                // catch logs, leaving the dialog unshown; the isFinishing check avoids showing a
                // window over an activity that is closing.
                if (!((Activity) context).isFinishing()) {
                    emailScreenDialog.show();
                }
            } catch (Exception errorDialog) {
                AppUtils.logError(true, errorDialog, context);
            }
        } catch (Exception error) {
            AppUtils.logError(true, error, context);
        }
    }

    /**
     * Unlike the constructor, only show() is guarded here, so an inflation error in the email
     * layout propagates to the caller.
     */
    final void showEmailDialog(Context context) {
        View emailScreenView = LayoutInflater.from(context).inflate(R.layout.dialog_rating_email_screen, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setView(emailScreenView);
        alertBuilder.setCancelable(true);
        alertBuilder.setPositiveButton(StringResources.dialog_send_now, new SupportEmailClickListener(this,context));
        alertBuilder.setNegativeButton(StringResources.dialog_Rating_DoNever, new DialogCancelListener(this));
        Dialog emailScreenDialog = alertBuilder.create();
        try {
            // Same Activity cast and finishing check as the constructor, with the same logging on
            // failure.
            if (!((Activity) context).isFinishing()) {
                emailScreenDialog.show();
            }
        } catch (Exception error) {
            AppUtils.logError(true, error, context);
        }
    }
}
