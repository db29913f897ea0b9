/*
 * Receives the end of an update scan started by RescanClickListener, shows a success toast and
 * replaces that listener's preference summary with the rescan-complete text.
 */
package com.lorverix.musicplayer.preferences;

import android.widget.Toast;

import app.media.scan.MediaScanner;
import app.toast.Toaster;
import com.lorverix.musicplayerduo.R;

class RescanCallback implements MediaScanner.Callback {
    final RescanClickListener rescanClickListener;

    RescanCallback(RescanClickListener rescanClickListener) {
        this.rescanClickListener = rescanClickListener;
    }

    @Override
    public void onFinished() {


        // The scan may end after the fragment has left its activity; getActivity() is then null
        // and the toast is skipped.
        if (rescanClickListener.fragment.getActivity() != null) {
            Toaster.makeSuccessToastRes(rescanClickListener.fragment.getActivity(), R.string.msg_success_rescan, Toast.LENGTH_SHORT).show();
        }

        // The summary is updated even then, through the preference kept by the listener.
        rescanClickListener.preference.setSummary(R.string.act_rescan_complete_description);
    }
}
