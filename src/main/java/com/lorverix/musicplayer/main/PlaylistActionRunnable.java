/*
 * Runnable that acts on a list of item ids for Main. AddToQueue posts an add-to-queue
 * PlaybackEvent on the default EventBus. PlayDontShowFullPlayer starts playback of the ids as a
 * new playlist through AppUtils.startPlayback. Both put the ids under "lista_ids" with position 0,
 * and any other action type does nothing.
 */
package com.lorverix.musicplayer.main;

import android.os.Bundle;

import app.playlist.PlaylistAdapter.ActionType;

import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.AppUtils;

import java.util.ArrayList;

class PlaylistActionRunnable implements Runnable {
    final Main owner;
    final ActionType action;
    /**
     * Raw list handed to putStringArrayList, so its elements are expected to be Strings.
     */
    final ArrayList ids;

    PlaylistActionRunnable(Main owner, ActionType action, ArrayList ids) {
        this.owner = owner;
        this.action = action;
        this.ids = ids;
    }

    @Override
    public void run() {
        if (action.equals(ActionType.AddToQueue)) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("lista_ids", ids);
            bundle.putInt("position_clicked", 0);
            org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_AddToQueue, bundle));
        } else if (action.equals(ActionType.PlayDontShowFullPlayer)) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("lista_ids", ids);
            bundle.putInt("position_clicked", 0);
            // Only the playback path tags its bundle with a calling-screen label and passes Main's
            // class name.
            bundle.putString("_CallScreen_", "Playlist ponto 1");
            AppUtils.startPlayback(owner, bundle, PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist, owner.getClass().getName(), AppUtils.ConnectionAction.Add);
        }
    }
}
