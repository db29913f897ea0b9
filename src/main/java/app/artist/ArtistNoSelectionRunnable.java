package app.artist;

import android.widget.Toast;

import app.toast.Toaster;

import com.lorverix.musicplayerduo.R;

/**
 * Shows the short "no selection" info toast, using the adapter's context reached through the
 * clicked holder. ArtistClickListener posts it to the UI thread when a row has no artist id.
 */
class ArtistNoSelectionRunnable implements Runnable {
    final ArtistClickListener holder;

    ArtistNoSelectionRunnable(ArtistClickListener artistClickListener) {
        holder = artistClickListener;
    }

    @Override
    public void run() {
        Toaster.makeInfoToastRes(holder.holder.adapter.context, R.string.msg_no_selection, Toast.LENGTH_SHORT).show();
    }
}
