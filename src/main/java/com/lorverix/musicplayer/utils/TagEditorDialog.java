/*
 * Builds and shows a dialog for editing an audio file's title, artist, album, track, year and
 * genre. The constructor starts a low-priority HandlerThread, reads the file through
 * AudioFileLoadTaskAlt on a BackgroundExecutor, waits a bounded time and stops the thread, then
 * fills the edit fields from the tag plus a read-only line of header info. The file, tag and extra
 * field are package-visible, and this instance is handed to the loader, executor and every dialog
 * listener. Load and build failures are reported only when AppUtils.shouldReport allows, and a
 * file that fails to load still gets the dialog with blank fields.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverix.musicplayer.ads.InterstitialAdManager;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class TagEditorDialog {

    /**
     * Loaded file and its tag; both stay null when loading fails, and the outer catch resets them.
     */
    AudioFile audioFile = null;
    Tag tag = null;
    /**
     * Read-only header info field, assigned only when that info is available.
     */
    EditText extraField = null;
    Handler backgroundHandler;

    private HandlerThread backgroundThread;

    /**
     * Each of the two teardown steps has its own try, so a failure stopping the thread still lets
     * the handler teardown run; the thread field is nulled either way.
     */
    final void stopBackgroundThread() {
        try {
            if (backgroundThread != null) {
                backgroundThread.interrupt();
                backgroundThread.quit();
                backgroundThread.getLooper().quit();
                backgroundThread = null;
            }
        } catch (Exception e) {
            backgroundThread = null;
        }
        try {
            if (backgroundHandler != null) {
                // A null token matches everything, so every pending callback and message is
                // dropped before the looper quits.
                backgroundHandler.removeCallbacksAndMessages(null);
                backgroundHandler.getLooper().quit();
                backgroundHandler = null;
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    public <T> TagEditorDialog(Activity activity, String path, final ArrayList<HashMap<T, String>> musics, int position,
                               T album_art, T album_to_find, final RecyclerView.Adapter mAdapter, final TextView titulo_MainActivity,
                               final TextView artista_main, final MediaScannerConnection.OnScanCompletedListener insertScanCompletedListener, final InterstitialAdManager geInterstitialAdManager) {
        try {
            if (activity == null) {
                return;
            }
            stopBackgroundThread();
            {
                // The thread must be started before getLooper, which waits until the looper
                // exists; the handler then runs its work on that thread.
                backgroundThread = new HandlerThread("BkThreadTagEditor");
                backgroundThread.setPriority(Thread.MIN_PRIORITY);
                backgroundThread.start();
                backgroundHandler = new Handler(backgroundThread.getLooper(), null);
            }

            final View subView = LayoutInflater.from(activity).inflate(R.layout.dialog_tag_edit, null);
            AlertDialog.Builder alerta = new AlertDialog.Builder(activity);
            alerta.setView(subView);

            ((TextView) subView.findViewById(R.id.tag_edit_dialog_titulo)).setText(R.string.dialog_Edit_Dados_Musica);
            ((TextView) subView.findViewById(R.id.tag_edit_dialog_caminho_Musica)).setText(path);

            String nome = "";
            String artista = "";
            String album = "";
            String numero = "";
            String info = "";
            String genero = "";
            String ano = "";
            String infolabel = "";

            try {
                // Reads the file in the background, waiting at most 4.2 seconds
                audioFile = (AudioFile) new AudioFileLoadTaskAlt(this).executeOnExecutor(new BackgroundExecutor(this), path).get(4200, TimeUnit.MILLISECONDS);
                // Once the result is in the thread is stopped; the catch below does the same on
                // failure.
                stopBackgroundThread();
                if (audioFile != null) {
                    infolabel = "Frequency, Channels, Bits, Samples";
                    // Sample rate is shown in kHz as a float, so 44100 becomes "44.1 kHz",
                    // followed by channels, encoding type and bit rate, comma-separated.
                    info = (audioFile.getAudioHeader().getSampleRateAsNumber() / 1000.0f) + " kHz, " + audioFile.getAudioHeader().getChannels() + ", " + audioFile.getAudioHeader().getEncodingType() + ", " + audioFile.getAudioHeader().getBitRate();
                    // Returns the existing tag or a new default one, so a loaded file always
                    // yields a non-null tag.
                    tag = audioFile.getTagOrCreateDefault();
                }

                // The first field that fails to read stops reading the remaining ones
                if (tag != null) {
                    nome = tag.getFirst(FieldKey.TITLE);
                    artista = tag.getFirst(FieldKey.ARTIST);
                    album = tag.getFirst(FieldKey.ALBUM);
                    numero = tag.getFirst(FieldKey.TRACK);
                    ano = tag.getFirst(FieldKey.YEAR);
                    genero = tag.getFirst(FieldKey.GENRE);
                }

            } catch (OutOfMemoryError | Exception e) {
                stopBackgroundThread();
                if (AppUtils.shouldReport(e)) {
                    Crashlytics.setString("path", path);
                    com.lorverix.global.utils.AppUtils.logError(true, e, activity);
                }
            }
            // Name, artist and album allow 100 characters, track and year 4, genre 30; each field
            // shows the read value or an empty string.
            EditText edit = subView.findViewById(R.id.tag_edit_dialog_editNome);
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            edit.setText(nome);

            edit = subView.findViewById(R.id.tag_edit_dialog_editArtista);
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            edit.setText(artista);

            edit = subView.findViewById(R.id.tag_edit_dialog_editAlbum);
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            edit.setText(album);

            edit = subView.findViewById(R.id.tag_edit_dialog_editNumero);
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            edit.setText(numero);

            edit = subView.findViewById(R.id.tag_edit_dialog_editAno);
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            edit.setText(ano);

            edit = subView.findViewById(R.id.tag_edit_dialog_editGenero);
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            edit.setText(genero);

            // Info is non-empty only after a successful load, so the extra read-only row and its
            // label appear only then, in size-12 text.
            if (info != null && !info.equals("")) {
                extraField = subView.findViewById(R.id.tag_edit_dialog_edit1);
                extraField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                extraField.setText(info);
                extraField.setVisibility(View.VISIBLE);
                extraField.setEnabled(false);
                extraField.setTextSize(12);

                TextView label = subView.findViewById(R.id.tag_edit_dialog_Label_edit1);
                label.setText(infolabel);
                label.setVisibility(View.VISIBLE);
                label.setTextSize(12);

                label = subView.findViewById(R.id.tag_edit_dialog_Label_MoreInfo);
                // The more-info label gets a click listener only in this case.
                label.setOnClickListener(new FocusClickListener(this));
            }

            alerta.setCancelable(true);
            // The save listener is built with fresh lookups of the six edit fields plus the list,
            // position, art keys, adapter, main-screen views, scan listener and ad manager it was
            // given.
            alerta.setPositiveButton(R.string.dialog_OK, new TagSaveClickListener(this, subView.findViewById(R.id.tag_edit_dialog_editNome),
                    subView.findViewById(R.id.tag_edit_dialog_editArtista),
                    subView.findViewById(R.id.tag_edit_dialog_editAlbum),
                    subView.findViewById(R.id.tag_edit_dialog_editNumero),
                    subView.findViewById(R.id.tag_edit_dialog_editAno),
                    subView.findViewById(R.id.tag_edit_dialog_editGenero),
                    activity, path, insertScanCompletedListener, musics, position, album_art, album_to_find, titulo_MainActivity,
                    artista_main, mAdapter, geInterstitialAdManager));
            alerta.setNegativeButton(R.string.dialog_cancel, new TagEditCancelListener(this));
            final AlertDialog dialog = alerta.create();
            // here we will add onShowListener to dialog
            dialog.setOnShowListener(new SaveButtonShowListener(this, activity));
            // Dismiss and cancel each get their own listener holding this instance.
            dialog.setOnDismissListener(new TagEditorDismissListener(this));
            dialog.setOnCancelListener(new DialogCancelListener2(this));
            //Show dialog
            try {
                // Showing is skipped for a finishing activity, and a show failure is logged
                // unconditionally.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                com.lorverix.global.utils.AppUtils.logError(true, e, activity);
            }
        } catch (OutOfMemoryError | Exception e) {
            stopBackgroundThread();
            audioFile = null;
            tag = null;
            if (AppUtils.shouldReport(e)) {
                Crashlytics.setString("path", String.valueOf(path));
                com.lorverix.global.utils.AppUtils.logError(true, e, activity);
            }
        }
    }
}
