/*
 * Runs on the UI thread once LoadItemsTask has gathered track ids, and carries out the
 * AlbumAction. Depending on the action it builds a playlist chooser dialog, posts an add-to-queue
 * event on the EventBus, starts playback without the full player, or opens
 * FullScreenPlayerActivity with the ids. The tests are separate ifs, but each action value matches
 * only one of them. The adapter's context, fragment and action mode are reached through
 * owner.owner, and any open action mode is finished at the end.
 */
package com.lorverix.musicplayer.tabAlbuns;

import android.content.Intent;
import android.os.Bundle;

import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.PlaylistSelectDialog;

import java.util.ArrayList;

class ActionDispatcher implements Runnable
{

    final LoadItemsTask owner;
    final AlbumAction action;
    final ArrayList ids;


    ActionDispatcher(LoadItemsTask owner, AlbumAction action, ArrayList ids)
    {
        this.owner = owner;
        this.action = action;
        this.ids = ids;
    }

    public void run()
    {

        if (action.equals(AlbumAction.AddSelectedItensToPlaylist) || action.equals(AlbumAction.AddToPlaylist))
        {
            PlaylistSelectDialog dialog = new PlaylistSelectDialog(owner.owner.context, ids, null );

            if (owner.owner.actionMode!=null)
            {
                owner.owner.actionMode.finish();
            }

        }


        if (action.equals(AlbumAction.AddToQueue) ||  action.equals(AlbumAction.AddSelectedItensToQueue) )
        {

            // Queue additions always start at position 0 and go out as an event on the default
            // EventBus, not as a direct call.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("lista_ids", ids);
            bundle.putInt("position_clicked", 0);
            org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_AddToQueue, bundle));
        }


        if (action.equals(AlbumAction.PlayItemDontShowFullPlayer))
        {

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("lista_ids", ids);
            bundle.putInt("position_clicked", 0);
            // The _CallScreen_ value tells apart the entry points that start playback; this one
            // starts it without opening the full-screen player.
            String screenName = "Albuns ponto 1";
            bundle.putString("_CallScreen_", screenName);
            AppUtils.startPlayback(owner.owner.context, bundle, PlaybackCommand.PlayerCommand.Entrada_BroadComand_New_Playlist, owner.owner.fragment.getClass().getName(), AppUtils.ConnectionAction.Add);
            AppUtils.refreshFragment(owner.owner.fragment, -1);
        }


        // All five actions open the full player with the ids as an extra; the PlayAll variants
        // change only the _CallScreen_ label.
        if (action.equals(AlbumAction.PlayItem) || action.equals(AlbumAction.PlaySelectedItens) || action.equals(AlbumAction.PlaySelectedItensWithShuffle) || action.equals(AlbumAction.PlayAllButton)  || action.equals(AlbumAction.PlayAllButtonWithShuffle) )
        {

            Intent intent  = new Intent(owner.owner.context, FullScreenPlayerActivity.class);
            intent.putExtra("lista_ids", ids);

            String screenName = "Albuns ponto 2";
            if (action.equals(AlbumAction.PlayAllButton) || action.equals(AlbumAction.PlayAllButtonWithShuffle))
            {
                screenName = "Albuns ponto 3";
            }

            intent.putExtra("_CallScreen_", screenName);
            intent.putExtra("position_clicked", 0);

            if (action.equals(AlbumAction.PlayAllButtonWithShuffle) || action.equals(AlbumAction.PlaySelectedItensWithShuffle))
            {
                // Shuffle starts from the middle track: 7 ids give position 7/2 = 3, and a single
                // id gives 0.
                int midle= ids.size()/2;
                intent.putExtra("position_clicked", midle);
                intent.putExtra("LigarShuffleNovaLista", true);
            }

            owner.owner.context.startActivity(intent);
            AppUtils.refreshFragment(owner.owner.fragment, -1);
        }


        // This runs for every action, including the playlist case, which has already finished the
        // mode above.
        if (owner.owner.actionMode!=null)
        {
            owner.owner.actionMode.finish();
        }
    }

}
