/*
 * Lists the five Android screen density buckets in ascending order, from mdpi up to xxxhdpi.
 */
package com.lorverix.musicplayer.premium;

enum ScreenDensity {
    mdpi, hdpi, xhdpi, xxhdpi, xxxhdpi
}
