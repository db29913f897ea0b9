/*
 * Callbacks a player raises when it starts, is prepared, reports progress, seeks, stops, or
 * reports a file event.
 */
package com.lorverix.musicplayer.service;

public interface PlayerListener {
    void onStart();

    void onProgress(int progress);

    void onFileEvent(String data, Boolean isTranslated, PlayerEvent event);

    void onStop();

    void onSeekTo(int progress);

    void onPrepared();

    enum PlayerEvent {
        OnFindFile,
        OnPlay,
    }
}
