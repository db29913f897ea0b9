package com.lorverix.musicplayer.main;

import android.widget.Toast;

import com.lorverix.musicplayerduo.R;

class NoMusicsToastRunnable implements Runnable {
    final Main$SectionPlayTask owner;

    NoMusicsToastRunnable(Main$SectionPlayTask owner) {
        this.owner = owner;
    }

    /**
     * Tells the user the chosen playlist has no songs, shown briefly with LENGTH_SHORT.
     */
    @Override
    public void run() {
        d.a.a.e_2.b(owner.outer, R.string.msg_no_musics_in_playlist, Toast.LENGTH_SHORT).show();
    }
}
