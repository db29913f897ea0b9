/*
 * Runnable that shows a short info toast with the msg_no_playlist string, using the context of the
 * adapter that owns the load task.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.widget.Toast;

import app.toast.Toaster;

import com.lorverix.musicplayerduo.R;

class ShowNoPlaylistToast implements Runnable {
	final LoadSongsTask owner;

	ShowNoPlaylistToast(LoadSongsTask b) {
		owner=b;
	}

	@Override
	public void run() {
		Toaster.makeInfoToastRes(owner.owner.context, R.string.msg_no_playlist,Toast.LENGTH_SHORT).show();			
	}

}
