/*
 * Builds and shows an editable lyrics dialog for an audio file path. It loads the file through
 * AudioFileLoadTask2, waiting at most 4200 ms, puts the tag's LYRICS field in the text box, and
 * hands OK to SaveLyricsListener. Each dialog creates a HandlerThread and a Handler, and release()
 * tears them down: before setup, right after the load, on any failure, and from the dismiss and
 * cancel listeners. The loaded audioFile and tag stay on the instance for the listeners, which all
 * receive this object.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.musicplayer.ads.InterstitialAdManager;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.util.concurrent.TimeUnit;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class LyricsDialog {

    /**
     * audioFile and tag are null until a load succeeds and are reset to null by the outer failure
     * path.
     */
    AudioFile audioFile = null;
    Tag tag = null;
    private HandlerThread handlerThread;
    Handler handler;

    public LyricsDialog(Activity activity, final String path, String titulo, final InterstitialAdManager adsHelper) {

        if (activity == null)
            return;

        try {

            // Clears any thread left from earlier use before a new one is created, so there is at
            // most one per instance.
            release();

            // Low-priority worker thread whose looper backs the handler. It lives only while the
            // file is loading.
            handlerThread = new HandlerThread("BkThreadLyrics");
            handlerThread.setPriority(Thread.MIN_PRIORITY);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), null);

            View lyricsLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_lyrics, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(lyricsLayout);


            EditText textTitulo = (EditText) lyricsLayout.findViewById(R.id.dialog_lyrics_titulo);

            if (titulo != null)
                textTitulo.setText(titulo);

            EditText textLyric = (EditText) lyricsLayout.findViewById(R.id.dialog_lyrics_letra);
            // The path fills the lyrics box as a placeholder, and it stays there if the load
            // returns no file.
            textLyric.setText(path);


            try {

                AudioFileLoadTask2 audioLoadTask = new AudioFileLoadTask2(this);
                // Blocks for the loaded file for up to 4200 ms. A timeout or load error throws and
                // goes to the catch below, which releases the thread and skips the lyrics.
                audioFile = audioLoadTask.executeOnExecutor(new MainThreadExecutor(this), path).get(4200, TimeUnit.MILLISECONDS);
                // The worker is no longer needed once the file is in hand.
                release();

                try {
                    if (audioFile != null) {
                        tag = audioFile.getTagOrCreateDefault();
                    }

                } catch (OutOfMemoryError | Exception e) {
                    // a missing tag surfaces when the lyrics are read below
                }

                try {
                    if (audioFile != null) {

                        String lyricsValue = tag.getFirst(FieldKey.LYRICS);

                        // A null or empty lyrics field shows the localized "no lyric" text
                        // instead.
                        if (lyricsValue != null && !lyricsValue.equals("")) {
                            textLyric.setText(lyricsValue);
                        } else {
                            textLyric.setText(activity.getString(R.string.dialog_no_lyric));
                        }

                    }
                } catch (OutOfMemoryError | Exception e) {


                    // Errors with a null message, or with messages saying the format is not
                    // implemented, are not logged. All others are logged with the path attached.
                    if (e.getMessage() != null && !e.getMessage().contains("TODO:Not done yet") && !e.getMessage().contains("Not implemented yet")) {

                        Crashlytics.setString("path", path);

                        com.lorverix.global.utils.AppUtils.logError(true, e, activity);
                    }


                }


            } catch (OutOfMemoryError | Exception e) {

                // Loading failed, so the dialog still opens, showing only the placeholder path.
                release();


                if (AppUtils.shouldReport(e)) {
                    Crashlytics.setString("path", path);
                    com.lorverix.global.utils.AppUtils.logError(true, e, activity);
                }

            }


            // Gravar Metadata
            builder.setCancelable(true);

            // The save listener gets the same text box and path, so OK writes whatever the user
            // typed.
            builder.setPositiveButton(R.string.dialog_OK, new SaveLyricsListener(this, textLyric, adsHelper, activity, path));

            builder.setOnCancelListener(new ClearOnCancelListener(this));

            builder.setNeutralButton(R.string.dialog_Edit, null);


            final Dialog dialog = builder.create();

            dialog.setOnShowListener(new LyricsDialogShowListener(this, activity, textLyric));
            // Focus starts on the title and not the lyrics box.
            textTitulo.requestFocus();


            textLyric.setOnFocusChangeListener(new SoftKeyboardFocusListener(this, activity));

            dialog.setOnDismissListener(new LyricsDismissListener(this));
            dialog.setOnCancelListener(new LyricsCancelListener(this));


            try {
                // A finishing activity is skipped, so no window is shown for an owner that is
                // going away.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {

                com.lorverix.global.utils.AppUtils.logError(true, e, activity);
            }
        } catch (OutOfMemoryError | Exception ex) {

            // Setup failed: the thread is stopped and the loaded file and tag are dropped, so no
            // half-built state stays on the instance.
            release();

            audioFile = null;
            tag = null;

            if (AppUtils.shouldReport(ex)) {
                Crashlytics.setString("path", String.valueOf(path));
                com.lorverix.global.utils.AppUtils.logError(true, ex, activity);
            }

        }
    }

    /**
     * Stops the worker thread and clears the handler's pending messages. Each step is null-guarded
     * and swallows its exceptions, so it can run any number of times. After the first block quits
     * and clears the thread, the second block still clears the handler separately.
     */
    final void release() {

        try {
            if (handlerThread != null) {

                handlerThread.interrupt();
                handlerThread.quit();
                handlerThread.getLooper().quit();
                handlerThread = null;
            }
        } catch (Exception e) {
            handlerThread = null;
        }

        try {

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();

                handler = null;
            }
        } catch (Exception ex) {
        }


    }


}
