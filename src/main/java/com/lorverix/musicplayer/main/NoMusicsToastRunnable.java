/*
 * Runnable that, when run, shows a short info toast on Main built from the
 * msg_no_musics_in_playlist string.
 */
package com.lorverix.musicplayer.main;

import android.widget.Toast;

import com.lorverix.musicplayerduo.R;

class NoMusicsToastRunnable implements Runnable {
    final Main owner;

    NoMusicsToastRunnable(Main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        app.toast.Toaster.makeInfoToastRes(owner, R.string.msg_no_musics_in_playlist, Toast.LENGTH_SHORT).show();
    }
}
