/*
 * Choice passed to handleSongAction and handleFolderAction by the search row listeners.
 */
package com.lorverix.musicplayer.search;

enum PlayAction {
    PlayShowFullPlayer,
    PlayDontShowFullPlayer,
    AddToQueue
}
