package com.lorverix.musicplayer.player;

import android.os.Bundle;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.service.PlaybackCommand.BroadcastExtra;
import com.lorverix.musicplayer.service.PlaybackCommand.PlayerCommand;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.FileDeleteCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Callback for file deletion from device; asks the service to delete the current file.
 */
class DeleteFromDeviceCallback implements FileDeleteCallback {
    /**
     * Kept so the player activity and its playerInfo are read only when the delete finishes.
     */
    final FullScreenMenuItemListener menuListener;

    DeleteFromDeviceCallback(FullScreenMenuItemListener menuListener){
        super();
        this.menuListener= menuListener;
    }
    /**
     * Only a successful delete acts: it posts the current track's IDMusic so the service removes
     * it from playback. Failure, skip and cancel do nothing.
     */
    @Override
    public void onDeleted(String filePath) {
        try{
            Bundle dados = new Bundle();
            dados.putString(BroadcastExtra.IDMusic.name(), menuListener.menuHost.activity.playerInfo.getString(BroadcastExtra.IDMusic.name()));
            EventBus.getDefault().post(new PlaybackEvent(PlayerCommand.Entrada_BroadComand_DeleteCurrentFile, dados));
        }
        catch(Exception e){
            // Reached if the activity or its playerInfo is gone by then; while the activity is still
            // present, the error is logged and reported under the "DeleteFromDevice" tag.
            if (menuListener.menuHost.activity != null) {
                AppUtils.logError(true, e, menuListener.menuHost.activity);
                menuListener.menuHost.activity.handleExplorerIntent("DeleteFromDevice");
            }
        }
    }
    @Override
    public void onDeleteFailed(String filePath) {
    }
    @Override
    public void onSkipped(String filePath) {
    }
    @Override
    public void onCancelRequested(boolean isScreenOff) {
    }
}
