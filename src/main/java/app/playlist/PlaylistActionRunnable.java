/*
 * Runs on the UI thread with the song IDs that LoadSongsTask collected and turns them into
 * playback. It either queues them through the event bus, starts playback without the full player,
 * or opens the full-screen player. The action chosen in the adapter picks the branch.
 */
package app.playlist;

import android.content.Intent;
import android.os.Bundle;

import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

class PlaylistActionRunnable implements Runnable {
    final LoadSongsTask task;
    final PlaylistAdapter.ActionType action;
    final ArrayList songIds;

    PlaylistActionRunnable(LoadSongsTask task, PlaylistAdapter.ActionType action, ArrayList songIds) {
        this.task = task;
        this.action = action;
        this.songIds = songIds;
    }

    @Override
    public void run() {
        if (action.equals(PlaylistAdapter.ActionType.AddToQueue)) {
            Bundle bundle = new Bundle();
            // Sent as an add-to-queue event on the default EventBus, with position 0.
            bundle.putStringArrayList("lista_ids", songIds);
            bundle.putInt("position_clicked", 0);
            EventBus.getDefault().post(new PlaybackEvent(
                    PlaybackCommand.PlayerCommand.Entrada_BroadComand_AddToQueue, bundle));
        } else if (action.equals(PlaylistAdapter.ActionType.PlayDontShowFullPlayer)) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("lista_ids", songIds);
            bundle.putInt("position_clicked", 0);
            bundle.putString("_CallScreen_", "Playlist ponto 1");
            // Starts playback of the IDs as a new list, passing the calling activity's class name.
            AppUtils.startPlayback(task.adapter.context, bundle, PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist,
                    task.adapter.activity.getClass().getName(), AppUtils.ConnectionAction.Add);
        } else if (action.equals(PlaylistAdapter.ActionType.PlayAllButton)
                || action.equals(PlaylistAdapter.ActionType.PlayAllButtonWithShuffle)) {
            // Both play-all variants open the full-screen player; only the shuffle variant changes
            // the start position and sets the shuffle flag.
            Intent musica = new Intent(task.adapter.context, FullScreenPlayerActivity.class);
            musica.putExtra("lista_ids", songIds);
            musica.putExtra("_CallScreen_", "PlayList");
            musica.putExtra("position_clicked", 0);
            if (action.equals(PlaylistAdapter.ActionType.PlayAllButtonWithShuffle)) {
                // Overrides the 0 put above; with 7 IDs the start position is 7 / 2 = 3 by integer
                // division.
                musica.putExtra("position_clicked", songIds.size() / 2);
                musica.putExtra("LigarShuffleNovaLista", true);
            }
            task.adapter.context.startActivity(musica);
        }
    }
}
