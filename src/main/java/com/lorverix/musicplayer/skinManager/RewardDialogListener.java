/*
 * Receives the outcome of a rewarded ad for SkinManagerAsActivity. On successReward it logs an
 * "Image Picked" event and shows a dialog that cannot be cancelled; its OK button opens the image
 * picker through DialogOkListener. It then cancels the activity's current dialog. Every other
 * RewardState does nothing.
 */
package com.lorverix.musicplayer.skinManager;

import android.app.AlertDialog;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.ads.RewardCallback;
import com.lorverix.musicplayer.ads.RewardState;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

class RewardDialogListener implements RewardCallback
{
    final SkinManagerAsActivity owner;

    RewardDialogListener(SkinManagerAsActivity owner)
    {
        this.owner = owner;
    }

    public void onRewardResult(RewardState success)
    {

        // owner is final, so this branch runs only if the constructor was given null; it records
        // the state for crash reports, logs an error and stops.
        if (owner == null || owner == null)
        {
            Crashlytics.setString("success", success.name());
            Crashlytics.setBool("SkinManagerAsActivity.this_null", owner==null);
            Crashlytics.setBool("SkinManagerAsActivity.this_null", owner==null);
            AppUtils.logError(true, new Exception("Null Context"), owner);
            return;
        }

        if (success.equals(RewardState.successReward))
        {

            Answers.getInstance().logCustom(new CustomEvent("Image Picked"));

            AlertDialog.Builder builder = new AlertDialog.Builder(owner);
            builder.setMessage(R.string.msg_success_video_for_image_pick);
            builder.setNeutralButton("OK", new DialogOkListener( this ));
            builder.setCancelable(false);
            // Showing the new dialog and cancelling the old one are wrapped separately, so a
            // failure in one does not skip the other.
            try
            {
                builder.show();
            } catch (Exception exp)
            {

            }
            try
            {   owner.dialog.cancel();
            } catch (Exception exp)
            {

            }

        }

    }
}
