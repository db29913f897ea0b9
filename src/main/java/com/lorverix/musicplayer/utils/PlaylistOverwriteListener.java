/*
 * On a dialog button click, deletes the playlist named playlistName, then saves the owner's songs
 * under whatever name nameInput holds at that moment, through owner.creator and owner.database.
 */
package com.lorverix.musicplayer.utils;

import android.content.DialogInterface;

class PlaylistOverwriteListener implements DialogInterface.OnClickListener {
    final PlaylistNameClickListener owner;
    final String playlistName;

    PlaylistOverwriteListener(PlaylistNameClickListener owner, String playlistName) {
        this.owner = owner;
        this.playlistName = playlistName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.database.deletePlaylist(playlistName);

        owner.creator.savePlaylist(owner.context, owner.database, owner.nameInput.getText().toString(), owner.songs, owner.callback);
    }
}
