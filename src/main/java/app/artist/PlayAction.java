/*
 * Operations the artist list can run: single-row, multi-selection and play-all forms of play,
 * shuffle, queue and playlist actions, handled by LoadItemsTask and PlaybackRunnable.
 */
package app.artist;

public enum PlayAction {
    PlayItem,
    PlayItemDontShowFullPlayer,
    PlaySelectedItens,
    PlaySelectedItensWithShuffle,
    AddToQueue,
    AddSelectedItensToQueue,
    AddToPlaylist,
    AddSelectedItensToPlaylist,
    PlayAllButton,
    PlayAllButtonWithShuffle,
}
