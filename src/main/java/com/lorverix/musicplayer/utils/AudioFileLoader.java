/*
 * Reads audio file tag data off the main thread, using the first parameter as the file path; any
 * exception or OutOfMemoryError during the read yields null instead.
 */
package com.lorverix.musicplayer.utils;

import android.os.AsyncTask;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;

class AudioFileLoader extends AsyncTask<String, Void, AudioFile> {

    AudioFileLoader(ImageCacheLoader imageCacheLoader) {
    }

    @Override
    protected AudioFile doInBackground(String... params) {
        AudioFile audioFileTemp;

        try {
            audioFileTemp = AudioFileIO.read(new File(params[0]));
        } catch (OutOfMemoryError|Exception e) {
            return null;
        }

        return audioFileTemp;
    }

}
