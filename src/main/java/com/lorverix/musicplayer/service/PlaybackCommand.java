package com.lorverix.musicplayer.service;

import android.content.Context;
import android.os.Bundle;

import com.lorverix.musicplayer.utils.AppUtils;

/**
 * Commands exchanged with the player and the keys of the extras they carry. A command travels as
 * an intent action: "com.lorverix.musicplayer.req." followed by the constant name for the commands
 * sent to the player, and "com.lorverix.musicplayer.res." followed by the constant name for the
 * player's answers.
 */
public class PlaybackCommand {

    private static final String REQUEST_PREFIX = "com.lorverix.musicplayer.req.";
    private static final String RESPONSE_PREFIX = "com.lorverix.musicplayer.res.";

    public enum PlayerCommand {
        Entrada_BroadComand_AndroidActionMediaButton,
        Entrada_BroadComandPlayPause,
        Entrada_BroadComandOnlyPlay,
        Entrada_BroadComandOnlyPause,
        Entrada_BroadComandSkipToNext,
        Entrada_BroadComandSkipToPrevious,
        Entrada_BroadComandSkipToPreviousForce,
        Entrada_BroadComandRemoveNotification,
        Entrada_BroadComandChangeColorNotification,
        Entrada_BroadComandPlaylistFromListPlayingDoPlay,
        Entrada_BroadComandPlaylistFromListPlayingNotPlay,
        Entrada_BroadComand_Get_CurrentItem,
        Entrada_BroadComand_Get_Loop_State,
        Entrada_BroadComand_Get_Shuffle_State,
        Entrada_BroadComand_Metadata_Update,
        Entrada_BroadComand_New_Playlist,
        Entrada_BroadComand_AddToQueue,
        Entrada_BroadComand_UpdateLoop,
        Entrada_BroadComand_UpdateShuffle,
        Entrada_BroadComand_SeekTo,
        Entrada_BroadComand_FastFoward,
        Entrada_BroadComand_FastRewind,
        Entrada_BroadComand_DeleteCurrentFile,
        Entrada_BroadComand_GetPlaylist,
        Entrada_BroadComand_GetEqualizer,
        Entrada_BroadComand_SetCountDownTimer,
        Widget_Internal_Previus,
        Widget_Internal_Next,
        Widget_Internal_PlayPause,
        Widget_Internal_Shuffle,
        Widget_Internal_Favorite,
        Resposta_BroadCastCurrentItemData,
        Resposta_BroadCastMetadataUpdate,
        Resposta_BroadCastSeekToCompleted,
        Resposta_BroadCastInformaPlaylistIni,
        Resposta_BroadCastInformaPlaylistEnd,
        Resposta_BroadCastErrorMessage,
        Resposta_BroadCastShuffleChange,
        Resposta_BroadCastShuffleGetStatus,
        Resposta_BroadCastLoopChange,
        Resposta_BroadCastLoopGetStatus,
        Resposta_BroadCastEqualizerData,
        Resposta_BroadCast_GetPlayList;

        /**
         * The intent action of this command.
         */
        @Override
        public String toString() {
            return (name().startsWith("Resposta") ? RESPONSE_PREFIX : REQUEST_PREFIX) + name();
        }
    }

    /**
     * Keys of the extras; each key is the constant name.
     */
    public enum BroadcastExtra {
        MediaURL,
        IDMusic,
        Title,
        ArtistName,
        NameAlbum,
        Duration,
        AlbumID,
        ArtistID,
        ShuffleState,
        LoopState,
        URL_File_Open_Explorer,
        CompletePlaylist,
        PositionForSeekBar,
        isNoMusicInService,
        PlaybackObj_StateCompatInt,
        PlaybackObj_getPositionLong,
        PlaybackObj_getLastPositionUpdateTimeLong,
        PlaybackObj_getPlaybackSpeedFloat
    }

    /**
     * Returns the command whose action is the given one, or null for a null or unknown action.
     */
    public static PlayerCommand fromAction(String action) {
        if (action == null) {
            return null;
        }
        for (PlayerCommand command : PlayerCommand.values()) {
            if (command.toString().equals(action)) {
                return command;
            }
        }
        return null;
    }

    public static void dispatchCommand(Context context, Bundle val, PlayerCommand callbackCommand, String connectionID, AppUtils.ConnectionAction connectionAction) {
        AppUtils.startPlayback(context, val, callbackCommand, connectionID, connectionAction);
    }
}
