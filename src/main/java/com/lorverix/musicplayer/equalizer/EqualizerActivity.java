/*
 * Screen for viewing and editing audio effects: up to five equalizer band SeekBars, bass boost and
 * surround knobs, a preset spinner, a reverb spinner and an optional music volume bar. onStart
 * registers the volume observer and the EventBus subscription, then loads the background or asks
 * for equalizer data directly. When an equalizer-data event arrives, onMessageEvent builds the
 * bands, spinners and knobs once, guarded by dataLoaded, from AudioEffectsManager and from values
 * stored through MusicDatabaseHelper. Each user change is sent to the AudioEffectsManager
 * singleton and persisted, either as a parameter or as band rows under a preset name. The preset
 * list puts user presets first and system equalizer presets after them, so presetCount splits a
 * spinner position into the two kinds, and onStop undoes what onStart registered.
 */
package com.lorverix.musicplayer.equalizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.billing.AppSettings;
import app.billing.RemoteConfig;
import app.toast.Toaster;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.musicplayer.player.FullScreenPlayerActivity;
import com.lorverix.musicplayer.service.PlaybackCommand;
import com.lorverix.musicplayer.service.PlaybackEngine;
import com.lorverix.musicplayer.service.PlaybackEvent;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.Knob;
import com.lorverix.musicplayer.utils.SeekBarRotator;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the shared change listener for the band SeekBars only; the volume bar gets its own
 * listener in onCreate, and VolumeChangeListener carries system volume changes back into that bar.
 */
public class EqualizerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, VolumeObserver.VolumeChangeListener {


    /**
     * Bands
     */
    private final SeekBar[] bandSeekBars = new SeekBar[5];
    /**
     * Row i pairs the label id [0] with the SeekBar id [1] of band i; applyBandLevel finds a band
     * index by matching a SeekBar's id against column 1.
     */
    private static final int[][] bandViewIds = {
            {R.id.equalizer_bands_fragment_EQBand0TextView, R.id.equalizer_bands_fragment_EQBand0SeekBar},
            {R.id.equalizer_bands_fragment_EQBand1TextView, R.id.equalizer_bands_fragment_EQBand1SeekBar},
            {R.id.equalizer_bands_fragment_EQBand2TextView, R.id.equalizer_bands_fragment_EQBand2SeekBar},
            {R.id.equalizer_bands_fragment_EQBand3TextView, R.id.equalizer_bands_fragment_EQBand3SeekBar},
            {R.id.equalizer_bands_fragment_EQBand4TextView, R.id.equalizer_bands_fragment_EQBand4SeekBar}
    };

    /**
     * Both knobs run from 0 to 1000 (setMax in onCreate), and their values are persisted as
     * strings under BassBostLastValue and SurroundLastValue.
     */
    private Knob bassBoostKnob;
    private Knob surroundKnob;
    /**
     * Root of the controls that setGroupEnabled turns on or off as a group; kept hidden until
     * onMessageEvent has filled it.
     */
    private ViewGroup enabledContainer;
    private ImageView saveButton;
    private Spinner presetSpinner;
    private Spinner reverbSpinner;

    /**
     * Its tag is a Boolean holding the current on/off state, and the touch listener negates it, so
     * the tag has to be set before any touch reaches the button; onMessageEvent sets it first.
     */
    private ImageView powerButton;

    private SimpleDraweeView backgroundView;

    private SeekBar volumeSeekBar;
    /**
     * Static, so shared by all instances; registerObserver always releases the previous observer
     * first, which keeps at most one registration from this class alive.
     */
    private static VolumeObserver volumeObserver;
    private static Handler observerHandler;

    /**
     * Last level the user set on the volume bar; onVolumeChanged ignores reports equal to it, so
     * the user's own change does not move the bar a second time.
     */
    private int lastVolume;
    /**
     * Read from the "CallFromMain" extra in onCreate; when false, leaving the screen opens
     * FullScreenPlayerActivity.
     */
    private boolean startedFromMain = false;

    /**
     * Pixel side length used for both knobs and as the width of their labels; worked out in
     * onCreate from the layout options and the screen width.
     */
    private int knobSize = 0;

    /**
     * Number of user presets at the head of presetNames; positions at or above it refer to system
     * equalizer presets.
     */
    public int presetCount;

    /**
     * Starts at -1, so the first selection the spinner reports always reaches applyPreset, even
     * when it is position 0.
     */
    private int lastSelectedPreset = -1;

    /**
     * Set in onStart and reset to 0 when equalizer data arrives; a value above 0 in onStop means
     * no data arrived during this visible session.
     */
    private long startTime = 0;

    /**
     * Undoes registerObserver: unregisters the static observer from the application content
     * resolver, ignoring failures, and then clears the static handler.
     */
    private void releaseObserver() {

        // Null when nothing is registered, so repeated calls from onStop and registerObserver do
        // nothing the second time.
        if (volumeObserver != null) {

            try {
                getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);

            } catch (Exception e) {
            }

            volumeObserver = null;
        }

        try {

            if (observerHandler != null) {

                // Drops any observer callbacks still queued, so no volume update runs after the
                // observer is released.
                observerHandler.removeCallbacksAndMessages(null);

                observerHandler.getLooper().quit();

                observerHandler = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Attaches a fresh VolumeObserver, with this activity as its listener, to changes in system
     * settings; it is called from onStart and paired with releaseObserver in onStop.
     */
    private void registerObserver() {

        releaseObserver();

        try {

            // The Handler binds to the looper of the calling thread; onStart runs on the main
            // thread, so observer callbacks can touch views.
            observerHandler = new Handler();

            volumeObserver = new VolumeObserver(this, observerHandler, this);

            // The second argument is true, so changes to any URI under the system settings URI,
            // volume entries included, reach the observer.
            getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, volumeObserver);

        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, this);
        }

    }

    /***
     * Process eq data
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(PlaybackEvent event) {

        // Runs on the main thread through EventBus and builds the whole editing UI the first time
        // an equalizer-data event arrives; events of any other type are ignored.
        Intent intent = event.intent;

        Bundle bundle = intent.getExtras();

        if (event.type.equals(PlaybackCommand.PlayerCommand.Resposta_BroadCastEqualizerData)) {

            // Marks that data arrived, so onStop does not record this session as slow.
            startTime = 0;

            // dataLoaded makes the setup run once per activity instance; later data events leave
            // the views untouched.
            if (!dataLoaded) {

                saveButton = findViewById(R.id.equalizer_activity_btn_Salvar);

                // Boolean.valueOf gives false for null or any text other than "true", so a missing
                // parameter counts as disabled.
                boolean isEqualizerEnabled = Boolean.valueOf(MusicDatabaseHelper.getInstance(this).getParameter(MusicDatabaseHelper.ParameterKey.IsEqualizerEnabled));

                if (isEqualizerEnabled) {

                    // The tag is set to false and then a synthetic ACTION_DOWN is sent; the touch
                    // listener negates the tag to true, and because dataLoaded is still false at
                    // this point it only sets the on icon, tag and tint, enables the group and
                    // shows the footer message, without reapplying the effect strengths.
                    powerButton.setImageDrawable(ContextCompat.getDrawable(EqualizerActivity.this, R.drawable.ic_on_126));
                    powerButton.setTag(false);
                    MotionEvent motionEvent = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis() + 100,
                            MotionEvent.ACTION_DOWN, 0f, 0f, 0
                    );

                    powerButton.dispatchTouchEvent(motionEvent);

                    saveButton.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);

                } else  {
                    // Disabled case: the icon and the save button tint show off, and the tag false
                    // means the next real press turns the equalizer on.
                    powerButton.setImageDrawable(ContextCompat.getDrawable(EqualizerActivity.this, R.drawable.ic_off_62));
                    powerButton.setTag(false);
                    saveButton.clearColorFilter();

                }

                try {
                    // Names are rebuilt from the database and the equalizer; when that throws,
                    // dataLoaded stays false and the code below still runs with whatever
                    // presetNames holds.
                    presetNames = null;

                    loadPresetNames();

                    dataLoaded = true;

                } catch (Exception ex) {
                    // Issue Fabric
                    Crashlytics.setString("Error ", "Possible updateNomesPresetsEQtdeUserPreset");
                    com.lorverix.global.utils.AppUtils.logError(true, ex, this);

                }

                // Criado para ter uma fonte maior no spinner
                // Caso o usuário não tenha habilitado nenhuma das opções
                int spinnerItemLayout = R.layout.spinner_item_maior_fonte;

                AppSettings appSettings = AppSettings.getInstance(this);

                // Layout choice: the larger-font item is used only when neither the volume nor the
                // reverb option is enabled, and the Black theme picks the black variant of either
                // size; savePreset repeats the same choice.
                if (appSettings.isEqualizerVolume() || appSettings.isEqualizerReverb()) {

                    spinnerItemLayout = R.layout.spinner_item;

                    if (AppUtils.theme == AppUtils.ThemeColor.Black)
                        spinnerItemLayout = R.layout.spinner_item_black;

                } else {

                    if (AppUtils.theme == AppUtils.ThemeColor.Black) {
                        spinnerItemLayout = R.layout.spinner_item_black_maior_fonte;
                    }
                }

                presetSpinner = findViewById(R.id.equalizer_activity_eq_opcoes);

                ArrayAdapter adapter = new ArrayAdapter<>(EqualizerActivity.this,
                        spinnerItemLayout, presetNames);

                presetSpinner.setAdapter(adapter);
                presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {

                        // Skips a position equal to the last one handled, so reselection or a
                        // programmatic setSelection to the current item does not reapply and
                        // overwrite the band levels.
                        if (position != lastSelectedPreset) {

                            applyPreset(position);

                        }

                        // Remove o usuário poder entrar várias vezes na mesma posição do Spinner
                        lastSelectedPreset = position;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });



                // With neither volume nor reverb shown, the save button gets the larger size, a
                // left margin and a place to the right of the preset spinner, centered vertically.
                if (!appSettings.isEqualizerReverb() && !appSettings.isEqualizerVolume()) {

                    int vrPixel = (int) getResources().getDimension(R.dimen.eq_btn_salvar_maior);

                    RelativeLayout.LayoutParams layoutSalvar = new RelativeLayout.LayoutParams(vrPixel, vrPixel);

                    layoutSalvar.addRule(RelativeLayout.CENTER_VERTICAL);

                    int margin = (int) getResources().getDimension(R.dimen.eq_btn_salvar_margin);

                    layoutSalvar.setMargins(margin, 0, 0, 0);

                    layoutSalvar.addRule(RelativeLayout.RIGHT_OF, R.id.equalizer_activity_eq_opcoes);

                    saveButton.setLayoutParams(layoutSalvar);

                }

                if (saveButton != null) {

                    // Builds a name dialog on each click: an EditText capped at 15 characters, OK
                    // handled by SavePresetListener and Cancel by CancelClickListener, both given
                    // this click listener, which exposes the activity through its field.
                    saveButton.setOnClickListener(new SavePresetDialog() {
                        @Override
                        public void onClick(View v) {

                            try {
                                LayoutInflater inflater = LayoutInflater.from(EqualizerActivity.this);
                                View layout = inflater.inflate(
                                        R.layout.dialog_templade,
                                        null);

                                AlertDialog.Builder builder = new AlertDialog.Builder(EqualizerActivity.this);

                                builder.setView(layout);

                                final EditText edt = layout
                                        .findViewById(R.id.input_dialog_templade_edittext);

                                edt.setHint(R.string.dialog_Enter_Name_Here);

                                edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

                                TextView txt = layout.findViewById(R.id.input_dialog_templade_titulo);
                                txt.setText(R.string.equalizer_save_preset_title);

                                builder.setCancelable(true);

                                builder.setPositiveButton(R.string.dialog_OK, new SavePresetListener(this, edt));

                                builder.setNegativeButton(R.string.dialog_cancel, new CancelClickListener(this));

                                AlertDialog dialog = builder.create();

                                // SoftInputFocusListener receives the dialog so it can act on the
                                // keyboard when the EditText gains focus.
                                edt.setOnFocusChangeListener(new SoftInputFocusListener(this, dialog));

                                try {

                                    // Showing a dialog on a finishing activity can throw, so show
                                    // is skipped then, and any other failure is logged.
                                    if (!EqualizerActivity.this.isFinishing()) {

                                        dialog.show();
                                    }
                                } catch (Exception ex) {
                                    com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
                                }

                            } catch (Exception ex) {
                                com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
                            }
                        }
                    });

                }

                View bandsView = findViewById(R.id.equalizer_bands_fragment_container);

                // Sets up one label and one SeekBar per equalizer band; the band count comes from
                // AudioEffectsManager and indexes bandViewIds, which has five rows.
                for (short band = 0; band < AudioEffectsManager.getInstance(this).getNumberOfBands(); band++) {

                    String LABEL_HERTZ = "";

                    // Calculate band label
                    float freq = AudioEffectsManager.getInstance(this).getCenterFrequencies()[band] / 1000;
                    // The center frequency is divided by 1000, and again if the result reaches
                    // 1000; a value of 14000000 gives 14000, then 14, labelled "14 kHz", while
                    // 60000 gives 60, labelled "60 Hz".
                    if (freq >= 1000) {
                        freq = freq / 1000;
                        LABEL_HERTZ = "k";
                    }

                    TextView band_label = (TextView)
                            bandsView.findViewById(bandViewIds[band][0]);

                    // formatString uses "%.0f", so fractions are rounded to whole numbers in the
                    // label.
                    band_label.setText(formatString("%.0f ", freq) + LABEL_HERTZ + "Hz");

                    band_label.setTextColor(getResources().getColor(R.color.global_white));
                    band_label.setVisibility(View.VISIBLE);

                    // This colour replaces the one set just above; the first setTextColor has no
                    // visible effect.
                    band_label.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
                    band_label.setAlpha(AppUtils.scale);

                    // applyTextStyle is only applied above Honeycomb; older versions keep the
                    // layout's style.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                        com.lorverix.global.utils.AppUtils.applyTextStyle(EqualizerActivity.this, band_label, -1);

                    bandSeekBars[band] = (SeekBar)
                            bandsView.findViewById(bandViewIds[band][1]);

                    // Progress is the band level shifted by the range minimum, so progress 0 is
                    // the minimum level; for a range of -1500 to 1500 the max is 3000 and progress
                    // 1500 means level 0.
                    bandSeekBars[band].setMax(
                            AudioEffectsManager.getInstance(this).getBandLevelRange()[1]
                                    - AudioEffectsManager.getInstance(this).getBandLevelRange()[0]
                    );

                    bandSeekBars[band].setOnSeekBarChangeListener(this);

                    bandSeekBars[band].setVisibility(View.VISIBLE);

                    // Stops a scrolling parent from taking the gesture while a band is dragged,
                    // and lets it intercept again on release.
                    bandSeekBars[band].setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            //Disallow the touch request for parent scroll on touch of child view
                            switch (motionEvent.getAction()) {

                                case MotionEvent.ACTION_DOWN:
                                    view.getParent().requestDisallowInterceptTouchEvent(true);
                                    break;

                                case MotionEvent.ACTION_UP:
                                    // Allow ScrollView to intercept touch events.
                                    view.getParent().requestDisallowInterceptTouchEvent(false);
                                    break;

                            }

                            // The event is forwarded by hand and true is returned, so the SeekBar
                            // alone handles the touch and the parent gets nothing.
                            view.onTouchEvent(motionEvent);

                            return true;
                        }
                    });

                }

                // Bands 5 to 9 are always shown, but setGroupEnabled keeps them disabled and
                // tinted grey whatever the power state.
                findViewById(R.id.equalizer_bands_fragment_EQBand5SeekBar).setVisibility(View.VISIBLE);
                findViewById(R.id.equalizer_bands_fragment_EQBand6SeekBar).setVisibility(View.VISIBLE);
                findViewById(R.id.equalizer_bands_fragment_EQBand7SeekBar).setVisibility(View.VISIBLE);
                findViewById(R.id.equalizer_bands_fragment_EQBand8SeekBar).setVisibility(View.VISIBLE);
                findViewById(R.id.equalizer_bands_fragment_EQBand9SeekBar).setVisibility(View.VISIBLE);

                findViewById(R.id.equalizer_bands_fragment_EQBand5TextView).setVisibility(View.VISIBLE);
                findViewById(R.id.equalizer_bands_fragment_EQBand6TextView).setVisibility(View.VISIBLE);
                findViewById(R.id.equalizer_bands_fragment_EQBand7TextView).setVisibility(View.VISIBLE);
                findViewById(R.id.equalizer_bands_fragment_EQBand8TextView).setVisibility(View.VISIBLE);
                findViewById(R.id.equalizer_bands_fragment_EQBand9TextView).setVisibility(View.VISIBLE);

                // Remove disabled bands from UI
                for (short band = AudioEffectsManager.getInstance(this).getNumberOfBands(); band < 5; band++) {
                    // Hides the label and SeekBar of each of the five real slots the equalizer
                    // does not have; with three bands, rows 3 and 4 are hidden.
                    bandsView.findViewById(bandViewIds[band][0]).setVisibility(View.GONE);
                    bandsView.findViewById(bandViewIds[band][1]).setVisibility(View.GONE);
                }

                // Set labels
                TextView bandMaxLevel = (TextView)
                        findViewById(R.id.equalizer_bands_fragment_maxLevelText);
                // Text for the top, middle and bottom of the band scale; the middle line is fixed
                // at "0 dB".
                bandMaxLevel.setText(getString(R.string.EQmax));

                bandMaxLevel.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
                bandMaxLevel.setAlpha(AppUtils.scale);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                    com.lorverix.global.utils.AppUtils.applyTextStyle(EqualizerActivity.this, bandMaxLevel, -1);

                TextView bandCenterLevel = (TextView)
                        findViewById(R.id.equalizer_bands_fragment_centerLevelText);
                bandCenterLevel.setText("0 dB");

                bandCenterLevel.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
                bandCenterLevel.setAlpha(AppUtils.scale);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                    com.lorverix.global.utils.AppUtils.applyTextStyle(EqualizerActivity.this, bandCenterLevel, -1);


                TextView bandMinLevel = (TextView)
                        findViewById(R.id.equalizer_bands_fragment_minLevelText);

                bandMinLevel.setText(getString(R.string.EQmin));

                bandMinLevel.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
                bandMinLevel.setAlpha(AppUtils.scale);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                    com.lorverix.global.utils.AppUtils.applyTextStyle(EqualizerActivity.this, bandMinLevel, -1);

                // Get last solected preset

                String PosicaoPreset = MusicDatabaseHelper.getInstance(this).getParameter(MusicDatabaseHelper.ParameterKey.LastPresetUsed);

                // A missing or empty value falls back to the first preset.
                if (PosicaoPreset == null || PosicaoPreset.equals("")) {
                    PosicaoPreset = "0";
                }

                // A stored position beyond the current list, for example after presets changed, is
                // logged and replaced by 0.
                if (Integer.parseInt(PosicaoPreset) >= presetNames.size()) {
                    com.lorverix.global.utils.AppUtils.logError(true, new Exception("My: Invalid Preset Position"), EqualizerActivity.this);
                    PosicaoPreset = "0";
                }

                // Selecting the stored position lets the spinner's listener call applyPreset,
                // because lastSelectedPreset is still -1, which loads that preset's band levels
                // into the SeekBars and the equalizer.
                presetSpinner.setSelection(Integer.parseInt(PosicaoPreset));

                String Surround = MusicDatabaseHelper.getInstance(this).getParameter(MusicDatabaseHelper.ParameterKey.SurroundLastValue); // An int from 0 to 1000;

                if (Surround == null || Surround.equals("")) {
                    Surround = "0";
                }

                // Restores the stored surround strength on the knob; setChecked then follows the
                // stored enabled state.
                surroundKnob.setValue(Integer.parseInt(Surround));

                if (isEqualizerEnabled) {

                    surroundKnob.setChecked(true, false);

                } else {

                    surroundKnob.setChecked(false, false);

                }

                String BassBoost = MusicDatabaseHelper.getInstance(this).getParameter(MusicDatabaseHelper.ParameterKey.BassBostLastValue); // An int from 0 to 1000;

                if (BassBoost == null || BassBoost.equals("")) {

                    BassBoost = "0";

                }

                // Restores the stored bass boost strength, with "0" when nothing is stored.
                bassBoostKnob.setValue(Integer.parseInt(BassBoost));

                if (isEqualizerEnabled) {

                    bassBoostKnob.setChecked(true, false);

                } else {

                    bassBoostKnob.setChecked(false, false);

                }

                reverbSpinner = findViewById(R.id.equalizer_activity_eq_opcoes_preset_reverb);

                // The reverb spinner is always created and filled, but its container only becomes
                // visible when the reverb option is on.
                if (AppSettings.getInstance(this).isEqualizerReverb()) {
                    findViewById(R.id.equalizer_activity_container_preset_reverb).setVisibility(View.VISIBLE);
                }

                // Seven entries, so reverb positions run from 0 to 6; loading resets anything
                // above 6.
                ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.equalizer_reverb0));
                list.add(getString(R.string.equalizer_reverb1));
                list.add(getString(R.string.equalizer_reverb2));
                list.add(getString(R.string.equalizer_reverb3));
                list.add(getString(R.string.equalizer_reverb4));
                list.add(getString(R.string.equalizer_reverb5));
                list.add(getString(R.string.equalizer_reverb6));

                // The reverb spinner always uses the normal-size item, whatever the layout
                // options.
                if (AppUtils.theme == AppUtils.ThemeColor.Black)
                    spinnerItemLayout = R.layout.spinner_item_black;
                else
                    spinnerItemLayout = R.layout.spinner_item;

                ArrayAdapter adapter1 = new ArrayAdapter<>(EqualizerActivity.this,
                        spinnerItemLayout, list);

                reverbSpinner.setAdapter(adapter1);
                // Sends each selection to AudioEffectsManager and persists the position even when
                // applying fails; failures are logged only when isRecoverable accepts them.
                reverbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {

                        try {

                            AudioEffectsManager.getInstance(EqualizerActivity.this).setReverbPreset(position);

                        } catch (Exception ex) {
                            if (AudioEffectsManager.isRecoverable(ex)) {
                                com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
                            }
                        }

                        MusicDatabaseHelper.getInstance(EqualizerActivity.this).saveParameter(MusicDatabaseHelper.ParameterKey.PresetReverb, String.valueOf(position));

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                String presetReverb = MusicDatabaseHelper.getInstance(this).getParameter(MusicDatabaseHelper.ParameterKey.PresetReverb); // An int from 0 to 6;

                if (presetReverb == null || presetReverb.equals("")) {// Valor padrão
                    presetReverb = "0";
                }

                // Positions above 6 have no matching entry and fall back to 0.
                if (Integer.parseInt(presetReverb) > 6) {
                    presetReverb = "0";
                }

                // Triggers the listener above, which reapplies the stored reverb preset and writes
                // the same position back.
                reverbSpinner.setSelection(Integer.parseInt(presetReverb));

                // The controls and the power button stay hidden until this point, so nothing can
                // be changed before the data has been loaded.
                enabledContainer.setVisibility(View.VISIBLE);

                powerButton.setVisibility(View.VISIBLE);

                try {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        boolean isFixed = audioManager.isVolumeFixed();
                    }

                } catch (Exception ex) {
                    com.lorverix.global.utils.AppUtils.logError(true, ex, this);
                }

            }

        }

    }

    /***
     * Click EQ
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Programmatic progress changes, such as preset loading, are ignored, so they are not sent
        // to the equalizer a second time.
        if (!fromUser)
            return;

        // Applies levels while dragging, throttled inside applyBandLevel.
        applyBandLevel(seekBar, false);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /***
     * Press and Leave from EQ
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Passing true skips the throttle, so the level where the finger lifts is always applied,
        // even when the last drag update was dropped.
        applyBandLevel(seekBar, true);

        for (int i = 0; i < AudioEffectsManager.getInstance(this).getNumberOfBands(); i++) {

            // Every band's progress is saved under the first user-preset name, so any manual drag
            // overwrites that one preset.
            MusicDatabaseHelper.getInstance(this).saveEqualizer(
                    getString(R.string.equalizer_user_preset1), (short) i,
                    bandSeekBars[i].getProgress()
            );

        }
        // Moves the spinner to that user preset; findPresetIndex gives 0 when the name is missing,
        // and the listener reapplies the saved values only when the position changed.
        presetSpinner.setSelection(findPresetIndex(getString(R.string.equalizer_user_preset1)));

    }

    /**
     * Called when the volume changes.
     *
     * @param newVolume Value the volume changed to.
     */
    @Override
    public void onVolumeChanged(int newVolume) {

        // Skips updates while the volume bar is hidden, which happens when the option is off or
        // the device has fixed volume.
        if (volumeSeekBar.getVisibility() != View.VISIBLE)
            return;

        if (lastVolume == newVolume)
            return;

        try {

            // Negative volumes are clamped to 0 before they reach the bar.
            if (newVolume < 0) newVolume = 0;

            // Programmatic progress reaches the bar's listener with fromUser false, so it does not
            // call setStreamVolume again.
            volumeSeekBar.setProgress(newVolume);

        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, this);
        }


    }

    /***
     * Selection Preset
     */
    private void applyPreset(int btnId) {

        // Stores the chosen position first, so it is restored on the next load even when applying
        // the preset fails.
        MusicDatabaseHelper.getInstance(this).saveParameter(MusicDatabaseHelper.ParameterKey.LastPresetUsed, String.valueOf(btnId));

        // Positions below presetCount are user presets whose band values come from the database;
        // the others map to system equalizer presets.
        if (btnId < presetCount) {// Presets do usuário

            HashMap<Integer, String> presetBands;

            presetBands = MusicDatabaseHelper.getInstance(this).getEqualizerBands(
                    presetNames.get(btnId)
            );

            // A map holding only key 0 with "0" is handled like an empty or missing preset and
            // goes to the flat branch below.
            if (presetBands != null &&
                    (presetBands.size() != 1 || !presetBands.get(0).equals("0"))) {

                for (int i = 0; i < AudioEffectsManager.getInstance(this).getNumberOfBands(); i++) {

                    String bandValue = presetBands.get(i);

                    // A missing band value is logged and taken as progress 0, which is the lowest
                    // level.
                    if (bandValue == null || bandValue.equals("")) {

                        bandValue = "0"; // Valor padrão

                        com.lorverix.global.utils.AppUtils.logError(true, new Exception("My: Analisys"), EqualizerActivity.this);

                    }

                    // Stored values are SeekBar progress, so the band level adds the range
                    // minimum; with minimum -1500, a stored "1800" becomes level 300.
                    final short newBandValue = (short) (
                            Integer.parseInt(bandValue) +
                                    AudioEffectsManager.getInstance(this).getBandLevelRange()[0]
                    );

                    bandSeekBars[i].setProgress(Integer.parseInt(bandValue));

                    // Without an equalizer only the SeekBars move; failures while setting a band
                    // are ignored.
                    if (AudioEffectsManager.getInstance(this).getEqualizer() != null)
                        try {

                            AudioEffectsManager.getInstance(this).getEqualizer().setBandLevel((short) i, newBandValue);

                        } catch (Exception ex) {
                        }

                }

            } else {

                // Flat case: every band level is set to 0 and every SeekBar to the middle of its
                // range, which is level 0 when the range is symmetric.
                for (int i = 0; i < AudioEffectsManager.getInstance(this).getNumberOfBands(); i++) {

                    if (AudioEffectsManager.getInstance(this).getEqualizer() != null) {

                        try {

                            AudioEffectsManager.getInstance(this).getEqualizer().setBandLevel((short) i, (short) 0);

                        } catch (Exception ex) {
                        }
                    }

                    bandSeekBars[i].setProgress(bandSeekBars[i].getMax() / 2);

                }

            }

        } else {

            // Subtracts the user presets; with 3 user presets, position 5 selects system preset 2.
            int presetPosition = (int) btnId - presetCount;

            // System presets need the equalizer, so without it the failure is logged and nothing
            // changes.
            if (AudioEffectsManager.getInstance(this).getEqualizer() == null) {

                com.lorverix.global.utils.AppUtils.logError(true, new Exception("My: Set preset android, null"), EqualizerActivity.this);

                return;
            }

            try {

                // Indexes past the equalizer's preset count are ignored without a log.
                if (presetPosition < AudioEffectsManager.getInstance(this).getNumberOfPresets()) {

                    AudioEffectsManager.getInstance(this).getEqualizer().usePreset((short) presetPosition);

                    // After usePreset the SeekBars read the resulting levels back, shifted by the
                    // range minimum into progress.
                    for (int i = 0; i < AudioEffectsManager.getInstance(this).getNumberOfBands(); i++) {
                        bandSeekBars[i].setProgress(
                                AudioEffectsManager.getInstance(this).getEqualizer().getBandLevel((short) i) -
                                        AudioEffectsManager.getInstance(this).getBandLevelRange()[0]
                        );
                    }

                }

            } catch (Exception ex) {
            }

        }

    }

    @Override
    public boolean onSupportNavigateUp() {

        // The toolbar's up arrow behaves exactly like back.
        onBackPressed();

        return true;
    }

    @Override
    public void onBackPressed() {

        // Finishes first; when the screen was not opened from main, the full-screen player is then
        // started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.finishAfterTransition();
        } else {
            finish();
        }

        if (startedFromMain)
            return;

        // Not opened from main: go back to the full screen player
        AppUtils.columnCount = 0;
        // CLEAR_TOP brings an existing player activity forward and closes what is above it, and
        // NO_ANIMATION suppresses the transition.
        Intent mainActivity = new Intent(this, FullScreenPlayerActivity.class);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mainActivity);

    }

    /**
     * Sends the get-equalizer command through AppUtils.startPlayback and registers this class's
     * connection with ConnectionAction.Add; onStop removes that connection, and the argument is
     * only a caller tag.
     */
    private void requestEqualizerData(String strReference) {

        synchronized (this) {

            try {
                AppUtils.startPlayback(this, null, PlaybackCommand.PlayerCommand.Entrada_BroadComand_GetEqualizer,
                        EqualizerActivity.class.getName(), AppUtils.ConnectionAction.Add);

            } catch (Exception ex) {

                com.lorverix.global.utils.AppUtils.logError(true, ex, this);
            }

        }

    }

    /**
     * Cria os presets do aplicativo
     */
    void savePreset(String presetName) {

        // Saves every band's current progress under presetName; a name that already exists is
        // written through saveEqualizer just the same.
        for (int i = 0; i < AudioEffectsManager.getInstance(this).getNumberOfBands(); i++) {
            MusicDatabaseHelper.getInstance(this).saveEqualizer(
                    presetName, (short) i, bandSeekBars[i].getProgress());
        }

        // Add new preset in the array
        loadPresetNames();

        // The list is reloaded before the adapter is rebuilt, so the new name is in presetNames
        // when it is searched below.
        AppSettings appSettings = AppSettings.getInstance(this);
        // Adiciona o layout
        int spinnerItemLayout;

        if (appSettings.isEqualizerVolume() || appSettings.isEqualizerReverb()) {

            spinnerItemLayout = R.layout.spinner_item;
            if (AppUtils.theme == AppUtils.ThemeColor.Black) {
                spinnerItemLayout = R.layout.spinner_item_black;
            }

        } else {
            spinnerItemLayout = R.layout.spinner_item_maior_fonte;
            if (AppUtils.theme == AppUtils.ThemeColor.Black) {
                spinnerItemLayout = R.layout.spinner_item_black_maior_fonte;
            }
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(EqualizerActivity.this,
                spinnerItemLayout, presetNames);
        // A new adapter is needed because presetNames now refers to a new list.
        presetSpinner.setAdapter(adapter);

        // Selects the saved preset; its position normally differs from lastSelectedPreset, so
        // applyPreset stores it as the last used one.
        presetSpinner.setSelection(findPresetIndex(presetName));

        Toaster.makeSuccessToastWithDuration(
                EqualizerActivity.this,
                getString(R.string.equalizer_save_preset_success),
                Toast.LENGTH_SHORT).show();

    }

    /**
     * Position of the exact name in presetNames, or 0 when the name is null or missing.
     */
    private int findPresetIndex(String presetName) {
        if (presetName == null) {
            return 0;
        }
        for (int i = 0; i < presetNames.size(); i++) {
            if (presetName.equals(presetNames.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Time of the last applied drag update; applyBandLevel compares it with the clock for
     * throttling.
     */
    private long lastBandChangeTime;

    /**
     * Change the EQ levels in realtime, while dragging.
     *
     * @param view The band SeekBar to be updated.
     * @param mFinalAdjust Whether to apply the level regardless of the throttle interval
     */
    private void applyBandLevel(SeekBar view, boolean mFinalAdjust) {

        // Maps the SeekBar's id to a band index through bandViewIds and sets that band from its
        // progress plus the range minimum; drag updates closer than 73 ms to the last applied one
        // are dropped.
        int i = 0;
        final int viewId = view.getId();

        if (mFinalAdjust) {
            // A zero timestamp makes the elapsed time larger than 73, so a final adjust always
            // passes the throttle.
            lastBandChangeTime = 0;
        }

        // Drag updates arriving at 1000, 1040 and 1080 ms apply at 1000, are skipped at 1040
        // because 40 is under 73, and apply at 1080.
        if ((System.currentTimeMillis() - lastBandChangeTime) < 73) {
            return;
        }

        lastBandChangeTime = System.currentTimeMillis();

        for (i = 0; i < AudioEffectsManager.getInstance(this).getNumberOfBands(); i++) {

            // Get the case for the band we are updating
            if (viewId != bandViewIds[i][1]) continue;

            // With range minimum -1500, progress 1800 gives level 300; failures in setBandLevel
            // are ignored.
            final short bandLevel = (short) (((SeekBar) findViewById(viewId)).getProgress() + AudioEffectsManager.getInstance(this).getBandLevelRange()[0]);

            try {

                if (AudioEffectsManager.getInstance(this).getEqualizer() != null)
                    AudioEffectsManager.getInstance(this).getEqualizer().setBandLevel((short) i, bandLevel);

            } catch (Exception ex) {
            }

            break;

        }

    }

    /**
     * Call when activity is created
     *
     * @param savedInstanceState The user's app data.
     */

    @SuppressWarnings("deprecation")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Sets up the views that do not depend on equalizer data: knob sizes and listeners, the
        // optional volume bar, the power button and the toolbar and label styling; band and preset
        // setup waits for onMessageEvent.
        super.onCreate(savedInstanceState);

        CrashReporter.init(this.getApplicationContext(), false);

        AppUtils.setScreenName(this.getLocalClassName());

        startedFromMain = false;

        try {
            // Missing extras keep startedFromMain false, so back then opens the full-screen
            // player.
            if (getIntent() != null && getIntent().getExtras() != null) {
                startedFromMain = getIntent().getExtras().getBoolean("CallFromMain", false);
            }

        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, this);
        }

        effectsManager = ImageLoader.getInstance(getApplicationContext());

        setContentView(R.layout.equalizer_activity_pd);

        // Set up groups that can be showed / hidden
        enabledContainer = findViewById(R.id.equalizer_activity_container_for_enabled_disabled);

        // Initial enabled state comes from the stored parameter; "true" is the only text that
        // enables.
        boolean isEnabled = Boolean.valueOf(MusicDatabaseHelper.getInstance(this).getParameter(MusicDatabaseHelper.ParameterKey.IsEqualizerEnabled));

        setGroupEnabled(enabledContainer, isEnabled);

        AppSettings appSettings = AppSettings.getInstance(this);

        // Knobs are smaller when the volume or reverb controls also need room.
        if (appSettings.isEqualizerVolume() || appSettings.isEqualizerReverb()) {
            this.knobSize = (int) getResources().getDimension(R.dimen.eq_knob_size);
        } else {
            this.knobSize = (int) getResources().getDimension(R.dimen.eq_knob_size_mais_espaco);
        }


        // Room for three spacings plus two knobs; with width 1080, spacing 40 and knob 500, 1080 -
        // 120 - 1000 = -40, so the knob shrinks to (1080 - 120) / 2 = 480.
        int spaceFromKnobs = (int) (getResources().getDimension(R.dimen.eq_knob_espacing) * 3.0F);
        int availibleWidth = (getResources().getDisplayMetrics().widthPixels - spaceFromKnobs) - (this.knobSize * 2);
        if (availibleWidth < 0) {
            this.knobSize = (getResources().getDisplayMetrics().widthPixels - spaceFromKnobs) / 2;
        }

        surroundKnob = findViewById(R.id.equalizer_activity_SurroundSeekBar);
        surroundKnob.setColorBolinhasSelecionadas(AppUtils.notificationColor);
        // Surround knob and label start invisible; nothing in this class shows them.
        surroundKnob.setVisibility(View.INVISIBLE);

        TextView textView = findViewById(R.id.equalizer_activity_Surround_text);
        textView.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.knobSize, this.knobSize);

        surroundKnob.setLayoutParams(params);

        surroundKnob.setMax(1000);
        // Only value changes matter; returning false from the toggle request refuses toggling the
        // knob itself.
        surroundKnob.setOnKnobChangeListener(new Knob.OnKnobChangeListener() {
            @Override
            public void onKnobValueChanged(Knob knob, int value, boolean fromUserTurn) {
                applySurround(value, fromUserTurn);
            }

            @Override
            public void onKnobToggled(boolean isOn) {
            }

            @Override
            public boolean onKnobToggleRequest(Knob knob, boolean shouldToggle) {
                return false;
            }
        });

        boolean isFixedVolume = false;

        try {

            // Volume is fixed?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // isVolumeFixed exists from Lollipop, so earlier versions treat volume as
                // adjustable.
                isFixedVolume = audioManager.isVolumeFixed();
            }
        } catch (Exception ex) {
            com.lorverix.global.utils.AppUtils.logError(true, ex, this);
        }

        volumeSeekBar = findViewById(R.id.equalizer_activity_VolumeSeekBar);

        // The volume bar appears only when the option is on and the volume is not fixed; with the
        // option on and fixed volume, only a log is written.
        if ((!isFixedVolume) && (AppSettings.getInstance(this).isEqualizerVolume())) {

            // Fallback values used when AudioManager cannot be queried.
            int mMaxVolumeStrength = 15;
            int mInitialVolume = 6;

            // Only add volume control in the EQ if the system doesn't have fixed volume
            findViewById(R.id.equalizer_activity_container_volume).setVisibility(View.VISIBLE);

            try {

                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                mInitialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mMaxVolumeStrength = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            } catch (Exception ex) {
                com.lorverix.global.utils.AppUtils.logError(true, ex, this);
            }

            // A max of 0 would make the bar unusable, so it is logged and replaced by 15.
            if (mMaxVolumeStrength == 0) {
                com.lorverix.global.utils.AppUtils.logError(true, new Exception("My: Invalid VOLUME_MAX_STRENGTH"), this);
                mMaxVolumeStrength = 15;
            }

            volumeSeekBar.setMax(mMaxVolumeStrength - 0);

            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    if (!fromUser)
                        return;

                    try {

                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // Moves the music stream to the bar's value; FLAG_REMOVE_SOUND_AND_VIBRATE
                        // drops pending sounds and vibrations for the change.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                    } catch (Exception ex) {
                        com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
                    } finally {

                        // lastVolume is stored even when setStreamVolume throws, so
                        // onVolumeChanged ignores a report of that same value.
                        lastVolume = progress;

                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // setProgress here is not from the user, so the listener above does not set the volume
            // again.
            volumeSeekBar.setProgress(mInitialVolume);

        } else if (AppSettings.getInstance(this).isEqualizerVolume()) {
            com.lorverix.global.utils.AppUtils.logError(true, new Exception("My: This device has volume fixed"), this);
        }

        bassBoostKnob = findViewById(R.id.equalizer_activity_BassBoostSeekBar);
        bassBoostKnob.setColorBolinhasSelecionadas(AppUtils.notificationColor);

        RelativeLayout.LayoutParams pBassBoost = new RelativeLayout.LayoutParams(this.knobSize, this.knobSize);
        bassBoostKnob.setLayoutParams(pBassBoost);

        // Setup BassBoost
        bassBoostKnob.setMax(1000);
        bassBoostKnob.setOnKnobChangeListener(new Knob.OnKnobChangeListener() {
            @Override
            public void onKnobValueChanged(Knob knob, int value, boolean fromUserTurn) {
                applyBassBoost(value, fromUserTurn);
            }

            @Override
            public void onKnobToggled(boolean isOn) {
            }

            @Override
            public boolean onKnobToggleRequest(Knob knob, boolean shouldToggle) {
                return false;
            }
        });

        powerButton = findViewById(R.id.equalizer_toolbar_btn_liga_desliga);

        // Each ACTION_DOWN flips the state held in the tag; the off path turns the effects off and
        // stores "false", and the on path reapplies the knob and reverb values only once data has
        // loaded.
        powerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    Boolean isEnabled = !((Boolean) view.getTag());

                    setGroupEnabled(enabledContainer, isEnabled);

                    // Off path: the knobs keep their values, so switching on again can reapply
                    // them.
                    if (!isEnabled) {

                        powerButton.setTag(isEnabled);
                        powerButton.setImageDrawable(ContextCompat.getDrawable(EqualizerActivity.this, R.drawable.ic_off_62));

                        bassBoostKnob.setChecked(false, false);
                        surroundKnob.setChecked(false, false);
                        saveButton.clearColorFilter();

                        // The equalizer is disabled, and virtualizer, bass boost and reverb are
                        // set to 0 one by one, each failure handled on its own so one does not
                        // stop the others.
                        setEqualizerEnabled(false);

                        try {

                            AudioEffectsManager.getInstance(EqualizerActivity.this).setVirtualizerStrength(0);

                        } catch (Exception ex) {
                            if (AudioEffectsManager.isRecoverable(ex)) {
                                com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
                            }
                        }

                        try {

                            AudioEffectsManager.getInstance(EqualizerActivity.this).setBassBoostStrength(0);

                        } catch (Exception ex) {

                            if (AudioEffectsManager.isRecoverable(ex)) {
                                com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
                            }
                        }

                        try {

                            AudioEffectsManager.getInstance(EqualizerActivity.this).setReverbPreset(0);

                        } catch (Exception ex) {
                            if (AudioEffectsManager.isRecoverable(ex)) {
                                com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
                            }
                        }

                        MusicDatabaseHelper.getInstance(EqualizerActivity.this).saveParameter(MusicDatabaseHelper.ParameterKey.IsEqualizerEnabled, "false");


                    } else {

                        // With data loaded, the strengths are read from the knobs and the reverb
                        // from its spinner, then sent to the effects before "true" is stored.
                        if (isEnabled && dataLoaded) {

                            powerButton.setTag(isEnabled);
                            powerButton.setImageDrawable(ContextCompat.getDrawable(EqualizerActivity.this, R.drawable.ic_on_126));
                            saveButton.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);

                            int BassBoostValue = bassBoostKnob.getValue();
                            int SurroundValue = surroundKnob.getValue();

                            bassBoostKnob.setChecked(true, false);
                            surroundKnob.setChecked(true, false);

                            setEqualizerEnabled(true);

                            try {

                                AudioEffectsManager.getInstance(EqualizerActivity.this).setBassBoostStrength(BassBoostValue);

                            } catch (Exception ex) {
                                if (AudioEffectsManager.isRecoverable(ex)) {
                                    com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
                                }
                            }

                            try {

                                AudioEffectsManager.getInstance(EqualizerActivity.this).setVirtualizerStrength(SurroundValue);

                            } catch (Exception ex) {
                                if (AudioEffectsManager.isRecoverable(ex)) {
                                    com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
                                }
                            }

                            try {

                                AudioEffectsManager.getInstance(EqualizerActivity.this).setReverbPreset(reverbSpinner.getSelectedItemPosition());

                            } catch (Exception ex) {
                                if (AudioEffectsManager.isRecoverable(ex)) {
                                    com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
                                }
                            }

                            MusicDatabaseHelper.getInstance(EqualizerActivity.this).saveParameter(MusicDatabaseHelper.ParameterKey.IsEqualizerEnabled, "true");

                        } else if (isEnabled) {

                            // Before data has loaded, as with onMessageEvent's synthetic press,
                            // only the button's look changes and nothing is applied or stored.
                            powerButton.setTag(isEnabled);
                            powerButton.setImageDrawable(ContextCompat.getDrawable(EqualizerActivity.this, R.drawable.ic_on_126));
                            saveButton.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);
                        }

                        // After any switch-on, the footer explains the state: a bold notice on
                        // dark grey when control of the effects has been lost, otherwise the
                        // headphone hint in bold italic.
                        try {// Informa ao usuário que os Eqs não estão conectados

                            TextView textView = ((TextView) findViewById(R.id.equalizer_activity_mgs_rodape));

                            if (AudioEffectsManager.getInstance(EqualizerActivity.this).hasLostControl()) {
                                textView.setText(R.string.msg_no_control);
                                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                                textView.setBackgroundColor(ContextCompat.getColor(EqualizerActivity.this, R.color.dark_grey));
                            } else {
                                textView.setText(R.string.msg_headphone);
                                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                                textView.setBackgroundResource(0);
                            }
                            textView.setVisibility(View.VISIBLE);

                        } catch (Exception ex) {
                            com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
                        }
                    }
                }

                // Returning false leaves the event unconsumed, so the button's normal touch
                // handling still runs.
                return false;
            }
        });

        // Toolbar
        Toolbar mToolbar = (Toolbar) this.findViewById(R.id.equalizer_toolbar);
        // The layout's own title TextView is styled; the toolbar becomes the action bar with an up
        // arrow.
        final TextView title = (TextView) this.findViewById(R.id.equalizer_toolbar_title);
        title.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
        title.setAlpha(AppUtils.scale);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            com.lorverix.global.utils.AppUtils.applyTextStyle(EqualizerActivity.this, title, getResources().getDimension(R.dimen.fonte_destaque));
        }

        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(getResources().getColor(AppUtils.whiteColorRes));

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        TextView txtPreset = findViewById(R.id.equalizer_activity_preset_text);

        TextView txtPresetReverb = findViewById(R.id.equalizer_activity_preset_reverb_text);

        // BassBoost

        TextView BassBoostTXT = findViewById(R.id.equalizer_activity_BassBoost_text);

        // Knob labels get the knob's width and sit below their knob with the top margin from
        // resources.
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(this.knobSize, RelativeLayout.LayoutParams.WRAP_CONTENT);

        p1.addRule(RelativeLayout.BELOW, R.id.equalizer_activity_BassBoostSeekBar);

        int margin = (int) getResources().getDimension(R.dimen.eq_knob_margintop);

        p1.setMargins(0, margin, 0, 0);

        BassBoostTXT.setLayoutParams(p1);

        // Surround

        TextView SurroundTXT = findViewById(R.id.equalizer_activity_Surround_text);

        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(this.knobSize, RelativeLayout.LayoutParams.WRAP_CONTENT);

        p2.addRule(RelativeLayout.BELOW, R.id.equalizer_activity_SurroundSeekBar);

        p2.setMargins(0, margin, 0, 0);

        SurroundTXT.setLayoutParams(p2);

        TextView VolumeTXT = findViewById(R.id.equalizer_activity_Volume_text);
        txtPreset.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
        txtPreset.setAlpha(AppUtils.scale);

        // Same rule as the spinner items: a larger preset label when neither the volume nor the
        // reverb option is on.
        if (!appSettings.isEqualizerVolume() && !appSettings.isEqualizerReverb()) {

            txtPreset.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fonte_destaque_maior));

        } else {
            txtPreset.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fonte_destaque));
        }


        txtPresetReverb.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
        txtPresetReverb.setAlpha(AppUtils.scale);

        BassBoostTXT.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
        BassBoostTXT.setAlpha(AppUtils.scale);

        SurroundTXT.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
        SurroundTXT.setAlpha(AppUtils.scale);

        VolumeTXT.setTextColor(getResources().getColor(AppUtils.whiteColorRes));
        VolumeTXT.setAlpha(AppUtils.scale);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {

            com.lorverix.global.utils.AppUtils.applyTextStyle(EqualizerActivity.this, txtPreset, getResources().getDimension(R.dimen.fonte_destaque));

            com.lorverix.global.utils.AppUtils.applyTextStyle(EqualizerActivity.this, BassBoostTXT, -1);

            com.lorverix.global.utils.AppUtils.applyTextStyle(EqualizerActivity.this, SurroundTXT, -1);

            com.lorverix.global.utils.AppUtils.applyTextStyle(EqualizerActivity.this, VolumeTXT, getResources().getDimension(R.dimen.fonte_destaque));

            com.lorverix.global.utils.AppUtils.applyTextStyle(EqualizerActivity.this, txtPresetReverb, getResources().getDimension(R.dimen.fonte_destaque));

        }
    }

    /**
     * Loads the background image; set in onCreate and again in onStart.
     */
    ImageLoader effectsManager;

    /**
     * User preset names first, then system preset names, rebuilt by loadPresetNames.
     */
    ArrayList<String> presetNames;

    /**
     * Click listener of the save button: asks for a name in an EditText dialog and saves the
     * current bands under it as a user preset.
     */
    abstract class SavePresetDialog implements View.OnClickListener {
        /**
         * Gives the save dialog's helper listeners a reference to this activity through the
         * listener object they receive.
         */
        final EqualizerActivity activity = EqualizerActivity.this;
    }

    /**
     * Called back by loadBackground in onStart; once the image is loaded, equalizer data is
     * requested, so the UI build follows the background.
     */
    ImageLoader.ImageLoadCallback frescoCallback = new ImageLoader.ImageLoadCallback() {

        @Override
        public void onImageLoaded(Boolean wasStarted) {

            // The view reference is dropped after loading; onStart finds it again on the next
            // start.
            backgroundView = null;

            requestEqualizerData("onFrescoFinish");

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, String color) {

        }

    };

    /***
     * Apply BassBoot changed
     */
    private void applyBassBoost(int BassBoostStrength, boolean fromUser) {

        // Knob changes that did not come from the user are ignored, so restoring the stored value
        // does not write it back.
        if (!fromUser)
            return;

        try {

            AudioEffectsManager.getInstance(this).setBassBoostStrength(BassBoostStrength);

        } catch (Exception ex) {

            if (AudioEffectsManager.isRecoverable(ex)) {
                com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
            }

        }

        // The value is persisted even when applying it failed, so the knob shows it next time.
        MusicDatabaseHelper.getInstance(EqualizerActivity.this).saveParameter(MusicDatabaseHelper.ParameterKey.BassBostLastValue, String.valueOf(BassBoostStrength));

    }

    /**
     * Turns the equalizer on or off only when its state differs; does nothing without an equalizer
     * and ignores failures.
     */
    private void setEqualizerEnabled(Boolean enabled) {
        if (AudioEffectsManager.getInstance(this).getEqualizer() == null) {
            return;
        }
        try {
            if (enabled == true) {
                if (AudioEffectsManager.getInstance(this).getEqualizer().getEnabled() == false) {
                    AudioEffectsManager.getInstance(this).getEqualizer().setEnabled(true);
                }
            } else {
                if (AudioEffectsManager.getInstance(this).getEqualizer().getEnabled() == true) {
                    AudioEffectsManager.getInstance(this).getEqualizer().setEnabled(false);
                }
            }
        } catch (Exception e) {
        }
    }

    /***
     * Apply surroun changed
     */
    private void applySurround(int SurroundStrength, boolean fromUser) {

        // Same flow as applyBassBoost, for the virtualizer strength under SurroundLastValue.
        if (!fromUser)
            return;

        try {

            AudioEffectsManager.getInstance(this).setVirtualizerStrength(SurroundStrength);

        } catch (Exception ex) {

            if (AudioEffectsManager.isRecoverable(ex)) {
                com.lorverix.global.utils.AppUtils.logError(true, ex, EqualizerActivity.this);
            }

        }

        MusicDatabaseHelper.getInstance(EqualizerActivity.this).saveParameter(MusicDatabaseHelper.ParameterKey.SurroundLastValue, String.valueOf(SurroundStrength));

    }

    /**
     * Recursively enables or disables every child except SeekBarRotator and restyles each SeekBar;
     * bands 5 to 9 are always forced off and grey.
     */
    private void setGroupEnabled(ViewGroup container, boolean enabled) {
        final int childCount = container.getChildCount();

        // The view is made visible when enabled and invisible otherwise; this runs again for each
        // nested group during the recursion.
        if (enabled == true)
            findViewById(R.id.equalizer_activity_texto_disponivel_em_breve).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.equalizer_activity_texto_disponivel_em_breve).setVisibility(View.INVISIBLE);

        for (int i = 0; i < childCount; i++) {
            final View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                setGroupEnabled((ViewGroup) child, enabled);
            }
            // SeekBarRotator wrappers are not disabled themselves, though their children are,
            // through the recursion above.
            if (!(child instanceof SeekBarRotator)) {
                child.setEnabled(enabled);
            }

            if (child instanceof SeekBar) {

                // Extra band slots 5 to 9: restyled, then their thumb and progress tinted with the
                // disabled colour and disabled, regardless of the enabled argument.
                if (child.getId() == R.id.equalizer_bands_fragment_EQBand5SeekBar ||
                        child.getId() == R.id.equalizer_bands_fragment_EQBand6SeekBar ||
                        child.getId() == R.id.equalizer_bands_fragment_EQBand7SeekBar ||
                        child.getId() == R.id.equalizer_bands_fragment_EQBand8SeekBar ||
                        child.getId() == R.id.equalizer_bands_fragment_EQBand9SeekBar) {

                    styleSeekBar(child);

                    ((SeekBar) child).getThumb().setColorFilter(ContextCompat.getColor(this, R.color.knob_disabled), PorterDuff.Mode.SRC_IN);

                    ((SeekBar) child).getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.knob_disabled), PorterDuff.Mode.SRC_IN);

                    ((SeekBar) child).getThumb().setColorFilter(ContextCompat.getColor(this, R.color.knob_disabled), PorterDuff.Mode.SRC_IN);

                    child.setEnabled(false);

                } else {

                    // Enabled bars get fresh accent-coloured drawables; disabled bars get the same
                    // drawables, then a grey tint over thumb and progress.
                    if (enabled) {

                        ((SeekBar) child).getProgressDrawable().clearColorFilter();

                        styleSeekBar(child);

                    } else {

                        styleSeekBar(child);

                        ((SeekBar) child).getThumb().setColorFilter(ContextCompat.getColor(this, R.color.knob_disabled), PorterDuff.Mode.SRC_IN);

                        ((SeekBar) child).getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.knob_disabled), PorterDuff.Mode.SRC_IN);

                    }

                }

            }

        }
    }

    /**
     * Sets up what onStop undoes: the volume observer, the EventBus subscription and the equalizer
     * data request, and starts the session timer.
     */
    @Override
    public void onStart() {

        super.onStart();

        // When the ads flag is set, it is cleared and the activity finishes without registering
        // anything.
        if (AppUtils.adsEnabled) {

            AppUtils.adsEnabled = false;

            finish();

            return;
        }

        effectsManager = ImageLoader.getInstance(getApplicationContext());

        backgroundView = findViewById(R.id.equalizer_activity_background);

        // Must come before the data request, so volume changes reach the bar from the start.
        registerObserver();

        // Registering twice throws in EventBus, so a check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        startTime = System.currentTimeMillis();

        // With a background view, data is requested from frescoCallback after the image loads;
        // without one, it is requested at once.
        if (backgroundView != null) {
            effectsManager.loadBackground(backgroundView, frescoCallback);
        } else {
            requestEqualizerData("RD_1003");
        }

    }

    /**
     * Set once onMessageEvent has loaded the preset names; it blocks a second build and lets the
     * power button apply effects.
     */
    private Boolean dataLoaded = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {

        // Reverses onStart: unregisters EventBus, may record a slow data load, releases the
        // observer and removes this class's connection.
        super.onStop();

        com.lorverix.global.utils.AppUtils.logDebugEntry(this,
                "RD_1005",
                EqualizerActivity.class.getName(),
                null, null,
                null, null,
                null, null);

        EventBus.getDefault().unregister(this);

        // startTime above 0 means no data event came since onStart.
        if (startTime > 0) {

            if (RemoteConfig.supportedVersions != null && !RemoteConfig.supportedVersions.equals("")) {

                // The report is made only when the remote config text contains "Session".
                if (RemoteConfig.supportedVersions.contains("Session")) {

                    startTime = System.currentTimeMillis() - startTime;

                    // Elapsed times over 1300 ms with non-empty player info are recorded as
                    // Crashlytics keys; for example, a start at 10000 and a stop at 12000 records
                    // 2000.
                    if (startTime > 1300 && !PlaybackEngine.playerInfo.equals("")) {

                        Crashlytics.setString("mLastPlayerInfos", PlaybackEngine.playerInfo);

                        Crashlytics.setLong("mDebugTimerForSessionEventFailed", startTime);

                    }

                    // Reset so a later stop does not report the same session again.
                    startTime = 0;
                }
            }
        }

        releaseObserver();

        // Matches the Add connection made in requestEqualizerData.
        AppUtils.removeConnection(EqualizerActivity.this, EqualizerActivity.class.getName());

    }

    /**
     * One builder and Formatter reused for every label, with the default locale deciding number
     * formatting.
     */
    private StringBuilder mFormatBuilder = new StringBuilder();
    private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    private String formatString(String s, Object... args) {

        // Clearing the builder first makes the result hold only this call's output.
        mFormatBuilder.setLength(0);
        mFormatter.format(s, args);

        return mFormatBuilder.toString();
    }

    /*
    Styling
     */

    private void styleSeekBar(View seekBar) {

        // Builds fresh progress and thumb drawables from resources and tints the progress,
        // secondary progress and thumb with the notification colour.
        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.custom_seekbar_progress);
        ClipDrawable secondaryProgress = (ClipDrawable) (layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress));
        secondaryProgress.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);

        ClipDrawable progress = (ClipDrawable) (layerDrawable.findDrawableByLayerId(android.R.id.progress));
        progress.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);

        ((SeekBar) seekBar).setProgressDrawable(layerDrawable);

        Drawable customThumb = getResources().getDrawable(R.drawable.circle_thumb);
        customThumb.setColorFilter(AppUtils.notificationColor, PorterDuff.Mode.SRC_IN);

        ((SeekBar) seekBar).setThumb(customThumb);
    }

    /**
     * Rebuilds presetNames as the user presets from the database followed by the system
     * equalizer's presets, and sets presetCount to the user part.
     */
    private void loadPresetNames() {

        presetNames = new ArrayList<>();

        // User presets first, then the presets of the system equalizer
        presetNames = MusicDatabaseHelper.getInstance(this).getEqualizerPresetNames();

        // Counted before the system names are added, so it covers user presets only.
        presetCount = presetNames.size();

        // User count plus system count; the loop below adds the difference, which is the system
        // preset count; with 2 user and 10 system presets it adds indices 0 to 9, giving 12
        // entries.
        short oficialPresetsCount = (short) (presetCount + AudioEffectsManager.getInstance(this).getNumberOfPresets());

        // Without an equalizer only user presets are listed, and applyPreset then has no position
        // at or beyond presetCount to receive.
        if (AudioEffectsManager.getInstance(this).getEqualizer() != null) {
            for (short i = 0; i < oficialPresetsCount - presetCount; i++) {
                presetNames.add(AudioEffectsManager.getInstance(this).getEqualizer().getPresetName(i));
            }
        }

    }


}
