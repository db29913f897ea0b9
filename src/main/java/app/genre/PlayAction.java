/*
 * Play modes carried from the UI through GenreAdapter.play to runGenreTask.
 */
package app.genre;

public enum PlayAction {
    AddToQueue, PlayDontShowFullPlayer, PlayAllButton, PlayAllButtonWithShuffle
}
