/*
 * Reads an audio file with jaudiotagger in the background, from a string path.
 */
package com.lorverix.musicplayer.utils;

import android.os.AsyncTask;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;

/**
 * Loads AudioFile in an asynchronous task; returns null when reading fails
 */
class AudioFileLoadTask2 extends AsyncTask<String, Void, AudioFile> {

        AudioFileLoadTask2(LyricsDialog lyricsDialog)
        {
        }

	@Override
	protected AudioFile doInBackground(String... pathToLoad) {
            try {

                    // Only pathToLoad[0] is read, and later arguments are ignored. An empty
                    // argument array throws an exception, and the catch turns it into null, as it
                    // does when memory runs out.
                    return AudioFileIO.read(new File(pathToLoad[0]));
            } catch(Exception | OutOfMemoryError e) {
                    return null;
            }
	}

}
