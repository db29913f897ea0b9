/*
 * Keys naming the fields of each selected-folder map in FolderAdapter.
 */
package app.folders;

enum FolderExtraKey {
	PositionInAdapter, IDItem, ArtWorkUrl,
}
