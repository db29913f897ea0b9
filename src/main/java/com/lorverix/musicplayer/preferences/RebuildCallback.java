/*
 * Receives the end of a rebuild scan started by RebuildClickListener, shows a success toast and
 * replaces that listener's preference summary with the rebuild-complete text.
 */
package com.lorverix.musicplayer.preferences;

import android.widget.Toast;

import app.media.scan.MediaScanner;
import app.toast.Toaster;
import com.lorverix.musicplayerduo.R;

class RebuildCallback implements MediaScanner.Callback {
    final RebuildClickListener rebuildClickListener;

    RebuildCallback(RebuildClickListener rebuildClickListener) {
        this.rebuildClickListener = rebuildClickListener;
    }

    @Override
    public void onFinished() {


        // The scan may end after the fragment has left its activity; getActivity() is then null
        // and the toast is skipped.
        if (rebuildClickListener.fragment.getActivity() != null) {
            Toaster.makeSuccessToastRes(rebuildClickListener.fragment.getActivity(), R.string.msg_success_rescan, Toast.LENGTH_SHORT).show();
        }

        // The summary is updated even then, through the preference kept by the listener.
        rebuildClickListener.preference.setSummary(R.string.act_rebuild_complete_description);
    }
}
