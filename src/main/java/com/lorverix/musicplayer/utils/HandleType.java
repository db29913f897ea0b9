/*
 * Two-value tag distinguishing a restart handle from a file.
 */
package com.lorverix.musicplayer.utils;

enum HandleType {
    RestartHandle,
    File
}
