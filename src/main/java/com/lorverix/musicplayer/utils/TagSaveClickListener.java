/*
 * Writes the tag editor's fields back to the audio file and then spreads the change through the
 * app. On OK it copies title, artist, album, track, year and genre into the editor's shared tag
 * and asks SdCardFileManager to write it with SetFileTag. On success it rescans the path, posts a
 * metadata update for playback, patches the list row, the now-playing views and the adapter, shows
 * a success toast, logs, and may show an interstitial. A failure either returns early, with or
 * without a toast, or reaches the catch, which clears the editor's file and tag and shows the
 * failure toast.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.RemoteConfig;
import app.toast.Toaster;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.ads.InterstitialAdManager;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEngine;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jaudiotagger.tag.FieldKey;

class TagSaveClickListener implements DialogInterface.OnClickListener {
    final TagEditorDialog editor;
    final EditText titleField;
    final EditText artistField;
    final EditText albumField;
    final EditText trackField;
    final EditText yearField;
    final EditText genreField;
    final Activity activity;
    final String path;
    final MediaScannerConnection.OnScanCompletedListener listener;
    /**
     * Each row is a HashMap keyed by titleKey and artistKey. position picks the row for this file,
     * and -1 means it is unknown.
     */
    final ArrayList list;
    final int position;
    final Object titleKey;
    final Object artistKey;
    final TextView titleView;
    final TextView artistView;
    final RecyclerView.Adapter adapter;
    final InterstitialAdManager adsHelper;


    TagSaveClickListener(TagEditorDialog editor, EditText textTitle, EditText textArtist, EditText textAlbum, EditText textTrack, EditText textYear, EditText textGenre,
                         Activity activity, String path,
                         MediaScannerConnection.OnScanCompletedListener listener, ArrayList list, int position, Object titleKey, Object artistKey, TextView titleView, TextView artistView, RecyclerView.Adapter adapter, InterstitialAdManager adsHelper) {
        this.editor = editor;
        this.titleField = textTitle;
        this.artistField = textArtist;
        this.albumField = textAlbum;
        this.trackField = textTrack;
        this.yearField = textYear;
        this.genreField = textGenre;
        this.activity = activity;
        this.path = path;
        this.listener = listener;
        this.list = list;
        this.position = position;
        this.titleKey = titleKey;
        this.artistKey = artistKey;
        this.titleView = titleView;
        this.artistView = artistView;
        this.adapter = adapter;
        this.adsHelper = adsHelper;

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        try {

            // A null tag (never loaded, or cleared by cancel or by an earlier failure) becomes an
            // exception, so it takes the same failure path.
            if (this.editor.tag != null) {

                this.editor.tag.setField(FieldKey.TITLE, this.titleField.getText().toString().trim());
                this.editor.tag.setField(FieldKey.ARTIST, this.artistField.getText().toString().trim());
                this.editor.tag.setField(FieldKey.ALBUM, this.albumField.getText().toString().trim());


                // An empty, "null" or "0" track becomes 1. For example, "07" is kept as is, but
                // "0" is written as "1".
                String tracknumber = this.trackField.getText().toString().toString().trim();
                if (tracknumber == null || tracknumber.equals("") || tracknumber.equals("null") || tracknumber.equals("0")) {
                    tracknumber = "1";
                }

                this.editor.tag.setField(FieldKey.TRACK, tracknumber);

                this.editor.tag.setField(FieldKey.YEAR, this.yearField.getText().toString().toString().trim());
                this.editor.tag.setField(FieldKey.GENRE, this.genreField.getText().toString().toString().trim());
                this.editor.tag.setField(FieldKey.GENRE, this.genreField.getText().toString().toString().trim());


                SdCardFileManager.FileAction acao = SdCardFileManager.FileAction.SetFileTag;
                SdCardFileManager manager = new SdCardFileManager();
                // Only Success continues. Failed tells the user and stops, DontWarn stops
                // silently, and neither one rescans or updates the UI.
                SdCardFileManager.OperationResult resultado = manager.performOperation(this.activity, this.editor.audioFile, acao, this.editor.tag);
                if (resultado.equals(SdCardFileManager.OperationResult.Success)) {

                } else if (resultado.equals(SdCardFileManager.OperationResult.Failed)) {

                    Toaster.makeInfoToastRes(this.activity, R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();
                    return;

                } else if (resultado.equals(SdCardFileManager.OperationResult.DontWarn)) {


                    return;
                }


                // Rescanning lets the media store pick up the new tags, and the caller's listener
                // hears when the scan finishes.
                MediaScannerConnection.scanFile(this.activity, new String[]{this.path}, null, this.listener);
                Bundle _bundle = new Bundle();

                // Values are trimmed the same way as when they were written to the tag, so
                // playback receives exactly what was saved.
                _bundle.putString("caminhoMusica", this.path);
                _bundle.putString("nome", this.titleField.getText().toString().trim());
                _bundle.putString("artista", this.artistField.getText().toString().trim());
                _bundle.putString("album", this.albumField.getText().toString().trim());

                // Sends playback the new title, artist and album for this path.
                EventBus.getDefault().post(new PlaybackEvent(PlaybackCommand.PlayerCommand.Entrada_BroadComand_Metadata_Update, _bundle));

                if (this.list != null) {
                    // With -1 the row cannot be found, so the code only logs an error and leaves
                    // the list unchanged.
                    if (this.position == -1) {
                        AppUtils.logError(true, new Exception("My: invalid position on tageditor"), this.activity);
                    } else {
                        ((HashMap) this.list.get(this.position)).put(this.titleKey, this.titleField.getText().toString().trim());
                        ((HashMap) this.list.get(this.position)).put(this.artistKey, this.artistField.getText().toString().trim());
                    }
                }

                // The title and artist views change only when the edited file is the one
                // PlaybackEngine.currentUrl says is playing.
                if (PlaybackEngine.currentUrl != null && PlaybackEngine.currentUrl.equals(this.path)) {
                    if (this.titleView != null)
                        this.titleView.setText(this.titleField.getText().toString().trim());
                    if (this.artistView != null)
                        this.artistView.setText(this.artistField.getText().toString().trim());
                }

                // Redraws just the edited row, not the whole list.
                if (this.adapter != null)
                    this.adapter.notifyItemChanged(this.position);

                Toaster.makeSuccessToast(this.activity, this.activity.getString(R.string.msg_no_sucesso_edit_Metadata), Toast.LENGTH_LONG, true).show();

                //escrever log
                AppUtils.logDebugEntry(this.activity, "taged ok", TagEditorDialog.class.getName(), null, null, null, null, null, null);

                //mostrar Ads
                if (this.adsHelper != null && !RemoteConfig.optionTwo) {
                    // The interstitial appears only when a helper was passed and
                    // RemoteConfig.optionTwo is false.
                    this.adsHelper.showInterstitial(90, this.activity, false);
                }

            } else {
                throw new Exception("null tag");
            }
        } catch (OutOfMemoryError | Exception ex) {

            // Clearing the shared file and tag makes a retry from this dialog take the null-tag
            // path instead of reusing the same tag.
            this.editor.audioFile = null;
            this.editor.tag = null;

            // shouldReport filters only the crash report. The debug entry and the failure toast
            // always follow.
            if (com.lorverix.musicplayer.utils.AppUtils.shouldReport(ex)) {
                Crashlytics.setString("path", this.path);
                AppUtils.logError(true, ex, this.activity);
            }

            AppUtils.logDebugEntry(this.activity, "taged error", TagEditorDialog.class.getName(), null, null, null, null, null, null);

            Toaster.makeInfoToastRes(this.activity, R.string.dialog_Impossible_Edit_Metadata, Toast.LENGTH_SHORT).show();


        }
    }

}
