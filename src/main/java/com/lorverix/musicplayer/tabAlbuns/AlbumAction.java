/*
 * Names the album-grid requests that LoadItemsTask turns into track ids and ActionDispatcher
 * carries out.
 */
package com.lorverix.musicplayer.tabAlbuns;

public enum  AlbumAction
{
    PlayItem,
    PlayItemDontShowFullPlayer,
    PlaySelectedItens,
    PlaySelectedItensWithShuffle,
    AddToQueue,
    AddSelectedItensToQueue,
    AddToPlaylist,
    AddSelectedItensToPlaylist,
    PlayAllButton,
    PlayAllButtonWithShuffle
}
