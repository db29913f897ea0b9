/*
 * Shows the short no-playlist info toast with the adapter's context, reached through the
 * LoadItemsTask that posts this to the UI thread.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.widget.Toast;

import com.lorverix.musicplayerduo.R;

class NoPlaylistToast implements Runnable
{

    final LoadItemsTask owner;

    NoPlaylistToast(LoadItemsTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        app.toast.Toaster.makeInfoToastRes(owner.owner.context, R.string.msg_no_playlist, Toast.LENGTH_SHORT).show();
    }
}
