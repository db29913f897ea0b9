/*
 * Shows a short info toast with the msg_no_selection text, using the owning album adapter's
 * context, each time it runs.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.widget.Toast;

import com.lorverix.musicplayerduo.R;

class NoSelectionToast implements Runnable
{
    final AlbumGridAdapter owner;

    NoSelectionToast(AlbumGridAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        app.toast.Toaster.makeInfoToastRes(owner.context, R.string.msg_no_selection, Toast.LENGTH_SHORT).show();
    }
}
