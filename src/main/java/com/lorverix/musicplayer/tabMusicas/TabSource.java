/*
 * The kinds of list a song adapter can show; menu visibility branches on them.
 */
package com.lorverix.musicplayer.tabMusicas;

enum TabSource {
    tabMusicasNormal, TabAlbunsNormal, TabAlbunsFromArtist,
    TabPastas, TabAlbunsFromGeneros, TabPlaylist, tabNewsFiles, tabMostPlayed;
}
