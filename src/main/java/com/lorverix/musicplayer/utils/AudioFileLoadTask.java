/*
 * Reads an audio file's tags on a background thread with jaudiotagger. The file name is resolved
 * against the app's external files directory, and the task returns null when reading fails.
 */
package com.lorverix.musicplayer.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;

class AudioFileLoadTask extends AsyncTask<Object, Void, AudioFile> {

    AudioFileLoadTask(SdCardFileManager sdCardFileManager) {
    }

    // values[0]: file name inside the app's external files directory, values[1]: Context
    @Override
    protected AudioFile doInBackground(Object... values) {
        try {
            return AudioFileIO.read(new File(((Context) values[1]).getExternalFilesDir(null), (String) values[0]));
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e2) {
            // Running out of memory while parsing a large file also gives null.
            return null;
        }
    }
}
