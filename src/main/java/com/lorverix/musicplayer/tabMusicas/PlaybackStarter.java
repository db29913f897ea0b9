/*
 * Runs on the UI thread with the id list built by LoadSongsTask and turns the action into
 * playback. Queue actions post an add-to-queue event on the default EventBus. Play actions either
 * start playback without the full player through AppUtils.startPlayback or open
 * FullScreenPlayerActivity with the ids, the start position and, for shuffle, a shuffle flag.
 * Afterwards it picks a label from whichever of the adapter's genre, folder, artist, playlist or
 * album fields is set, and closes any open action mode.
 */
package com.lorverix.musicplayer.tabMusicas;

import android.content.Intent;
import android.os.Bundle;

import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

class PlaybackStarter implements Runnable {
    final LoadSongsTask task;
    final PlayAction action;
    final ArrayList songIds;
    final int clickedPosition;

    PlaybackStarter(LoadSongsTask task, PlayAction action, ArrayList songIds, int clickedPosition) {
        this.task = task;
        this.action = action;
        this.songIds = songIds;
        this.clickedPosition = clickedPosition;
    }

    @Override
    public void run() {
        if (action.equals(PlayAction.AddSelectedItensToQueue) || action.equals(PlayAction.AddToQueue)) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("lista_ids", songIds);
            // Queued songs are always sent with position 0, whatever row was clicked.
            bundle.putInt("position_clicked", 0);
            EventBus.getDefault().post(new com.lorverix.musicplayer.service.PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_AddToQueue, bundle));
        } else {
            // The start position depends on the action: the clicked position for single-item play,
            // 0 for PlayAllButton and PlaySelectedItens, and the middle index for the two shuffle
            // actions. For example, 9 ids with shuffle start at 9 / 2 = 4.
            int position = 0;
            if (action.equals(PlayAction.PlayItem) || action.equals(PlayAction.PlayItemDontShowFullPlayer))
                position = clickedPosition;
            if (action.equals(PlayAction.PlayAllButton))
                position = 0;
            // Shuffled playback starts from the middle of the list
            if (action.equals(PlayAction.PlayAllButtonWithShuffle) || action.equals(PlayAction.PlaySelectedItensWithShuffle))
                position = songIds.size() / 2;

            // This sends the list straight to playback as a new playlist, tagged with the
            // fragment's class name, so FullScreenPlayerActivity is not started.
            if (action.equals(PlayAction.PlayItemDontShowFullPlayer)) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("lista_ids", songIds);
                bundle.putInt("position_clicked", position);
                bundle.putString("_CallScreen_", "Musicas ponto 3");
                AppUtils.startPlayback(task.owner.context, bundle, PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist, task.owner.fragment.getClass().getName(), AppUtils.ConnectionAction.Add);
            } else {
                Intent intent = new Intent(task.owner.context, com.lorverix.musicplayer.player.FullScreenPlayerActivity.class);
                intent.putExtra("lista_ids", songIds);
                intent.putExtra("_CallScreen_", "Musicas ponto 2");
                intent.putExtra("position_clicked", position);
                // Only the two shuffle actions add this extra; for any other action it is left
                // out.
                if (action.equals(PlayAction.PlayAllButtonWithShuffle) || action.equals(PlayAction.PlaySelectedItensWithShuffle))
                    intent.putExtra("LigarShuffleNovaLista", true);
                task.owner.context.startActivity(intent);
            }
            // Both play paths refresh the fragment afterwards; the queue actions skip this.
            AppUtils.refreshFragment(task.owner.fragment, -1);
        }

        // The checks run in a fixed order, so the first field that is set wins: genre, then
        // folder, artist and playlist. The album counts only when artist, genre and playlist are
        // all null, and with nothing set the label stays null.
        String Genero_GA = null;
        if (task.owner.genreId != null) {
            Genero_GA = "Music, one music from genre";
        } else if (task.owner.folderPath != null) {
            Genero_GA = "Music, one music from button folder";
        } else if (task.owner.artistId != null) {
            Genero_GA = "Music, one music from button artist";
        } else if (task.owner.playlistId != null) {
            Genero_GA = "Music, one music from button Playlist";
        } else if (task.owner.albumId != null &&
                task.owner.artistId == null &&
                task.owner.genreId == null &&
                task.owner.playlistId == null) {
            Genero_GA = "Music, one music from button album";
        }

        if (Genero_GA != null && Genero_GA.length() > 90)
            Genero_GA.substring(0, 90);
        // The action mode is closed here for every action, after playback or queueing has been
        // started.
        if (task.owner.actionMode != null)
            task.owner.actionMode.finish();
    }
}
