/*
 * Declares the listener through which the playback side reports to its listener: a typed
 * PlaybackEvent with a PlaybackStateCompat, a Bundle, an artwork URL and one more string. It also
 * passes raw bundles and plain text for errors, messages, information, shuffle status and images.
 */
package com.lorverix.musicplayer.service;

import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;

public interface PlayerCallback
{

    public enum PlaybackEvent
    {
        MusicMetadataWithStatus,
        UpdateMedataWithStatus,
        InformPlaylistIniWithStatus,
        InformPlaylistEndWithStatus,
        ErrorMessageWithStatus,
        OnlyReloadNotificationForImageWithStatus,
        SeekToCompleted
    }

    void onPlaybackBundle(Bundle e);
    void onPlaybackEvent(PlaybackEvent type, PlaybackStateCompat state, Bundle bd, String artworkUrl, String evento_nome_figura);

    void onErrorText(String message);
    void onMessageText(String message);
    void onInformText(String info);
    void onShuffleStatusText(String status);
    void onImageText(String info);
    void onReloadBundle(Bundle bd);
}
