package app.artist;

import android.widget.Toast;

import app.toast.Toaster;

import com.lorverix.musicplayerduo.R;

/**
 * A Runnable so it can be posted to the UI thread; it shows the short "no selection" info toast
 * with the adapter's context.
 */
class NoSelectionRunnable implements Runnable {
    final FileListAdapter owner;

    NoSelectionRunnable(FileListAdapter fileListAdapter) {
        owner = fileListAdapter;
    }

    @Override
    public void run() {
        Toaster.makeInfoToastRes(owner.context, R.string.msg_no_selection, Toast.LENGTH_SHORT).show();
    }
}
