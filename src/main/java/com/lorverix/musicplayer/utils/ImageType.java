/*
 * Public selector between two image kinds, imgAlbum and imgArtista.
 */
package com.lorverix.musicplayer.utils;

public enum ImageType {
    imgAlbum,
    imgArtista
}
