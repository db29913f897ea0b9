/*
 * Reads an audio file with jaudiotagger on a background thread, using the first parameter as the
 * file path.
 */
package com.lorverix.musicplayer.utils;

import android.os.AsyncTask;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;

final class AudioFileLoadTask3 extends AsyncTask<String, Void, AudioFile> {
	protected AudioFile doInBackground(final String... params) {
		AudioFile f;
		try {
			f = AudioFileIO.read(new File(params[0]));
		} catch (OutOfMemoryError oE) {
			f = null;
		} catch (Exception e) {
			f = null;
		}
		return f;
	}
}
