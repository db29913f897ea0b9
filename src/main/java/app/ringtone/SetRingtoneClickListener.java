/*
 * Yes-button handler of the ringtone confirmation dialog. It builds the ringtone's content URI
 * through RingtoneSetter.createRingtoneUri and makes it the default ringtone through
 * RingtoneManager. It shows a success toast, or an error toast when no URI results or a step
 * throws.
 */
package app.ringtone;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import app.toast.Toaster;

class SetRingtoneClickListener implements DialogInterface.OnClickListener {
    final RingtoneSetter owner;
    final String url;
    final Activity activity;

    SetRingtoneClickListener(RingtoneSetter ringtoneSetter, String url, Activity activity) {
        this.owner = ringtoneSetter;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri newUri;
        try {
            newUri = owner.createRingtoneUri(url, activity);
            // A null URI stands for every failure createRingtoneUri already caught and logged;
            // here the url is only attached as crash-report context.
            if (newUri == null) {
                Toaster.makeInfoToastRes(activity, R.string.msg_error_set_ringtone, Toast.LENGTH_SHORT).show();
                Crashlytics.setString("url", url);
                return;
            }
            // Needs the write-settings permission that the RingtoneSetter constructor checked; if
            // this throws, the catch shows the error toast and logs the exception.
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, newUri);
            Toaster.makeSuccessToastRes(activity, R.string.msg_done, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toaster.makeInfoToastRes(activity, R.string.msg_error_set_ringtone, Toast.LENGTH_SHORT).show();
            AppUtils.logError(true, e, activity);
        }
    }
}
