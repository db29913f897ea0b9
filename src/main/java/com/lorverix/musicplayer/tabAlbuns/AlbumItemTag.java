/*
 * Declares three named item-tag constants, with no fields or behavior.
 */
package com.lorverix.musicplayer.tabAlbuns;

enum AlbumItemTag {
    PositionInAdapter,
    IDItem,
    ArtWorkUrl;
}
