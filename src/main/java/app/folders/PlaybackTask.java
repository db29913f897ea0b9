/*
 * Acts on the collected song list on the UI thread. Queue actions post an add-to-queue
 * PlaybackEvent on the default EventBus. PlayItemDontShowFullPlayer starts a new playlist through
 * AppUtils.startPlayback without opening the player. The other play actions open
 * FullScreenPlayerActivity with the list. It then finishes any open action mode, which ends
 * multi-selection.
 */
package app.folders;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;

import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.AppUtils;

import java.util.ArrayList;

class PlaybackTask implements Runnable {
    final LoadItemsTask task;
    final FolderAction action;
    final ArrayList list;

    PlaybackTask(LoadItemsTask loadItemsTask, FolderAction folderAction, ArrayList arrayList) {
        this.task = loadItemsTask;
        this.action = folderAction;
        this.list = arrayList;
    }

    @Override
    public void run() {
        // Playlist actions pass neither the queue test nor any branch inside it, so for them only
        // the action mode is finished.
        if (!this.action.equals(FolderAction.AddToQueue) && !this.action.equals(FolderAction.AddSelectedItensToQueue)) {
            if (this.action.equals(FolderAction.PlayItemDontShowFullPlayer)) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("lista_ids", this.list);
                bundle.putInt("position_clicked", 0);
                // "_CallScreen_" tags the request with a fixed label that differs from the one
                // sent to the full-screen player.
                bundle.putString("_CallScreen_", "Pastas ponto 2");
                AppUtils.startPlayback(this.task.adapter.context, bundle, PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist, this.task.adapter.fragmentManager.getClass().getName(),
                        AppUtils.ConnectionAction.Add);
                AppUtils.refreshFragment(this.task.adapter.fragmentManager, -1);
            } else if (this.action.equals(FolderAction.PlayItem) || this.action.equals(FolderAction.PlaySelectedItens) || this.action.equals(FolderAction.PlaySelectedItensWithShuffle) || this.action.equals(FolderAction.PlayAllButton) || this.action.equals(FolderAction.PlayAllButtonWithShuffle)) {
                Intent intent = new Intent(this.task.adapter.context, FullScreenPlayerActivity.class);
                intent.putExtra("lista_ids", this.list);
                intent.putExtra("_CallScreen_", "Pastas ponto 1");
                intent.putExtra("position_clicked", 0);
                if (this.action.equals(FolderAction.PlayAllButtonWithShuffle) || this.action.equals(FolderAction.PlaySelectedItensWithShuffle)) {
                    // Shuffle starts from the middle entry and overwrites the 0 set above: 9 songs
                    // give position 4. An empty list never reaches here because LoadItemsTask
                    // returns first.
                    intent.putExtra("position_clicked", this.list.size() / 2);
                    intent.putExtra("LigarShuffleNovaLista", true);
                }
                this.task.adapter.context.startActivity(intent);
                // The folder screen is refreshed after the player starts, as in the other play
                // branch.
                AppUtils.refreshFragment(this.task.adapter.fragmentManager, -1);
            }
        } else {
            Bundle bundle2 = new Bundle();
            bundle2.putStringArrayList("lista_ids", this.list);
            bundle2.putInt("position_clicked", 0);
            org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_AddToQueue, bundle2));
        }
        ActionMode actionMode = this.task.adapter.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
