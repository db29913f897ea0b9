/*
 * Runs on the UI thread with the song ids loaded by LoadItemsTask and turns the PlayAction into
 * playback. Queue actions post an add-to-queue event on the default EventBus. The no-full-player
 * action starts a new playlist through AppUtils.startPlayback. The other play actions open the
 * full-screen player. Playlist actions match no branch, and every path ends by closing the
 * multi-select bar if it is open.
 */
package app.artist;

import android.content.Intent;
import android.os.Bundle;

import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

class PlaybackRunnable implements Runnable {
    final LoadItemsTask task;
    final PlayAction action;
    final ArrayList items;

    PlaybackRunnable(LoadItemsTask loadItemsTask, PlayAction playAction, ArrayList arrayList) {
        task = loadItemsTask;
        action = playAction;
        this.items = arrayList;
    }

    public void run() {
        if (action.equals(PlayAction.AddToQueue) ||
                action.equals(PlayAction.AddSelectedItensToQueue)) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("lista_ids", items);
            // Queued songs are handed over from the first id.
            bundle.putInt("position_clicked", 0);
            EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_AddToQueue, bundle));
        } else if (action.equals(PlayAction.PlayItemDontShowFullPlayer)) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("lista_ids", items);
            bundle.putInt("position_clicked", 0);
            bundle.putString("_CallScreen_", "Artista ponto 1");
            AppUtils.startPlayback(task.owner.context, bundle, PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist, task.owner.activity.getClass().getName(), AppUtils.ConnectionAction.Add);
            AppUtils.refreshFragment(task.owner.activity, -1);
        } else
        if (action.equals(PlayAction.PlayItem) ||
                action.equals(PlayAction.PlaySelectedItens) ||
                action.equals(PlayAction.PlaySelectedItensWithShuffle) ||
                action.equals(PlayAction.PlayAllButton) ||
                action.equals(PlayAction.PlayAllButtonWithShuffle)
                ) {
            Intent n = new Intent(task.owner.context, FullScreenPlayerActivity.class);
            n.putExtra("lista_ids", items);
            n.putExtra("_CallScreen_", "Artista ponto 2");
            n.putExtra("position_clicked", 0);
            // Shuffle starts from the middle of the list and asks the player to turn shuffle on.
            // For example, 9 ids give position 4 and 10 give 5. This put replaces the earlier 0.
            // An empty list never reaches here, since LoadItemsTask posts only when ids exist.
            if (action.equals(PlayAction.PlayAllButtonWithShuffle) || action.equals(PlayAction.PlaySelectedItensWithShuffle)) {
                n.putExtra("position_clicked", items.size() / 2);
                n.putExtra("LigarShuffleNovaLista", true);

            }
            task.owner.context.startActivity(n);
            AppUtils.refreshFragment(task.owner.activity, -1);

        }
        // Finishing the bar triggers ActionModeCallback.onDestroyActionMode, which clears the
        // selection.
        if (task.owner.actionMode != null) {
            task.owner.actionMode.finish();
        }
    }
}
