/*
 * Runnable that LoadSongsTask posts to the UI thread to show an info toast when no song IDs were
 * found.
 */
package app.playlist;

import android.widget.Toast;

import com.lorverix.musicplayerduo.R;

import app.toast.Toaster;

class EmptyPlaylistToast implements Runnable {
    final LoadSongsTask task;

    EmptyPlaylistToast(LoadSongsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toaster.makeInfoToastRes(task.adapter.context, R.string.msg_no_musics_in_playlist, Toast.LENGTH_SHORT).show();
    }
}
