/*
 * Map keys naming the fields stored for each selected item.
 */
package app.artist;

@SuppressWarnings("WeakerAccess")
enum SelectionKey {
    PositionInAdapter,
    IDItem,
    ArtWorkUrl
}
