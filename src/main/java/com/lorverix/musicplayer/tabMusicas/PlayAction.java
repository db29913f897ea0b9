/*
 * Actions a song list can request; LoadSongsTask and PlaybackStarter branch on each value.
 */
package com.lorverix.musicplayer.tabMusicas;

public enum PlayAction {
    PlayItem,
    PlaySelectedItens,
    PlaySelectedItensWithShuffle,
    AddToQueue,
    AddSelectedItensToQueue,
    PlayItemDontShowFullPlayer,
    PlayAllButton,
    PlayAllButtonWithShuffle
}
