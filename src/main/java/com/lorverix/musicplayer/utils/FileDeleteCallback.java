/*
 * Receives the outcome of a FileDeleter request: failure, cancel request, skip or successful
 * deletion.
 */
package com.lorverix.musicplayer.utils;

public interface FileDeleteCallback {

        public void onDeleteFailed(String path);
        public void onCancelRequested(boolean cancelled);
        public void onSkipped(String path);
        public void onDeleted(String path);

}
