/*
 * Reads the audio file named by the first path argument with jaudiotagger, away from the main
 * thread.
 */
package com.lorverix.musicplayer.utils;

import android.os.AsyncTask;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;

/**
 * Loads AudioFile in an asynchronous task; returns null when reading fails
 */
class AudioFileLoadTaskAlt extends AsyncTask<String, Void, AudioFile> {

        AudioFileLoadTaskAlt(TagEditorDialog tagEditorDialog)
        {

        }

	@Override
	protected AudioFile doInBackground(String... pathToLoad) {
            try {

                    // Only pathToLoad[0] is used. An empty argument array throws an exception, and
                    // the catch below turns that into a null result, just as it does for an
                    // OutOfMemoryError.
                    return AudioFileIO.read(new File(pathToLoad[0]));

            } catch(Exception | OutOfMemoryError e) {
                    return null;
            }
	}

}
