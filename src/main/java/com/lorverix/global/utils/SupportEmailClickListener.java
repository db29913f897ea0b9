/*
 * Dialog button listener that builds a mailto intent to a fixed support address, with a subject
 * assembled from string resources. It launches the intent only when some app can handle it, and
 * dismisses the dialog in either case.
 */
package com.lorverix.global.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.res.StringResources;

class SupportEmailClickListener implements DialogInterface.OnClickListener {
    final Context context;

    SupportEmailClickListener(RatingDialog ratingDialog, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intentSupport = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits matching apps to email handlers; the
        // recipient comes from EXTRA_EMAIL.
        intentSupport.setData(Uri.parse("mailto:"));
        intentSupport.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        // The subject is the act_support text, then " R. V ", the version name, a space and the
        // app name.
        intentSupport.putExtra(Intent.EXTRA_SUBJECT, context.getString(StringResources.act_support) + " R. V " + context.getString(StringResources.app_version_name) + " " + context.getString(StringResources.app_name));
        // resolveActivity returns null when no app matches; skipping startActivity then avoids
        // ActivityNotFoundException.
        if (intentSupport.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intentSupport);
        }
        dialog.dismiss();
    }
}
