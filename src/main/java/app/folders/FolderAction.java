/*
 * Names what a folder tap, popup menu, selection bar or play-all button asks LoadItemsTask to do.
 */
package app.folders;

public enum FolderAction {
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
