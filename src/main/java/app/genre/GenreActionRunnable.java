/*
 * Runs on the UI thread with track ids that GenreLoadTask already collected, either for one genre
 * or, for the play-all actions, for every genre. It first records genreId as last played under the
 * Genre media type, then acts on the PlayAction. AddToQueue posts a PlaybackEvent on the default
 * EventBus, PlayDontShowFullPlayer starts a new playlist through AppUtils.startPlayback, and the
 * two play-all actions open FullScreenPlayerActivity. Both play paths then call refreshFragment on
 * the host with -1, and any other action only records last played.
 */
package app.genre;

import android.content.Intent;
import android.os.Bundle;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

class GenreActionRunnable implements Runnable {

	final GenreLoadTask task;
	final String genreId;
	final PlayAction action;
	final ArrayList ids;
	
	GenreActionRunnable(GenreLoadTask loadTask, String genreId, PlayAction action, ArrayList ids) {
		task = loadTask;
		this.genreId = genreId;
		this.action = action;
		this.ids = ids;
	}

	@Override
	public void run() {
		// The media type is stored as its enum ordinal in string form.
		task.owner.database.saveLastPlayed(String.valueOf(MusicDatabaseHelper.MediaType.Genre.ordinal()), genreId, null);
        if (action.equals(PlayAction.AddToQueue)) {
            Bundle arguments = new Bundle();
            // Queue and playback bundles start at position 0, and the ids are put as a string
            // list.
            arguments.putStringArrayList("lista_ids", ids);
            arguments.putInt("position_clicked", 0);
            EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_AddToQueue, arguments));
        } else if (action.equals(PlayAction.PlayDontShowFullPlayer)) {
            Bundle arguments = new Bundle();
            arguments.putStringArrayList("lista_ids", ids);
			arguments.putInt("position_clicked", 0);
            arguments.putString("_CallScreen_", "Generos ponto 1");
			AppUtils.startPlayback(task.owner.context, arguments,
					PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist, task.owner.host.getClass().getName(),
					AppUtils.ConnectionAction.Add);
            AppUtils.refreshFragment(task.owner.host, -1);
        } else if (action.equals(PlayAction.PlayAllButton) || action.equals(PlayAction.PlayAllButtonWithShuffle)) {
			Intent fullscreen = new Intent(task.owner.context, FullScreenPlayerActivity.class);
			fullscreen.putExtra("lista_ids", ids);
			fullscreen.putExtra("_CallScreen_", "Genre");
			fullscreen.putExtra("position_clicked", 0);
			if (action.equals(PlayAction.PlayAllButtonWithShuffle)) {
				// Shuffle overwrites the start position with the middle index: 9 ids give 9 / 2 =
				// 4, and 1 id gives 0.
				fullscreen.putExtra("position_clicked", ids.size() / 2);
				fullscreen.putExtra("LigarShuffleNovaLista", true);
			}
			task.owner.context.startActivity(fullscreen);
            AppUtils.refreshFragment(task.owner.host, -1);
        }
	}

}
