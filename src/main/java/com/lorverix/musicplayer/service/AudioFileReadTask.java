/*
 * Reads an audio file's tags off the main thread with jaudiotagger and returns the parsed
 * AudioFile, or null when reading fails.
 */
package com.lorverix.musicplayer.service;

import android.os.AsyncTask;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;

class AudioFileReadTask extends AsyncTask<String, Void, AudioFile> {
    AudioFileReadTask(PlaybackController pc) {
    }

    @Override
    protected AudioFile doInBackground(String... params) {
        AudioFile result = null;
        try {
            // params[0] is the file path. Any exception or out-of-memory error leaves result null.
            result = AudioFileIO.read(new File(params[0]));
        } catch (Exception | OutOfMemoryError e) {

        }
        return result;
    }
}
