/*
 * Wraps the platform equalizer, bass boost, virtualizer and preset reverb for one audio session
 * behind a single lazily created instance. The constructor asks the platform which effect types
 * exist and records them in the public support flags. No effect is built until setAudioSession
 * supplies a positive session id. Each private getter then creates its effect on first use at
 * highest priority, caches it, and retries once if the first attempt fails. getEqualizer also
 * refreshes the cached band range, band count, center frequencies and preset count that the public
 * accessors return, and release frees every effect and drops the singleton so the next getInstance
 * starts over.
 */
package com.lorverix.musicplayer.equalizer;

import android.content.Context;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.SystemClock;

import com.lorverix.global.utils.AppUtils;

import java.lang.ref.WeakReference;

public class AudioEffectsManager
{
    /**
     * Shared singleton, cleared by release().
     */
    private static AudioEffectsManager instance = null;
    /**
     * Fallback center frequencies in milliHertz, as Equalizer.getCenterFreq reports them, so 60000
     * is 60 Hz. They are used until an equalizer answers.
     */
    private static int[] centerFrequencyDefaults = new int[]{60000, 230000, 910000, 4000000, 14000000};
    /**
     * Fallback band level range in millibels, so -1000 to 1000 spans -10 dB to +10 dB.
     */
    private static short[] bandLevelRangeDefaults = new short[]{-1000, 1000};
    /**
     * Fallback band count, which is also the upper cap applied to the device's count in
     * getEqualizer.
     */
    private static short numberOfBandsDefault = 5;
    private static short numberOfPresetsDefault = 0;
    private BassBoost bassBoost;
    private short[] bandLevelRange;
    /**
     * Becomes true the first time getEqualizer runs with a positive session, even when the
     * equalizer is unsupported. Until then the band and preset accessors call getEqualizer to try
     * to load real values.
     */
    private Boolean initialized;
    /**
     * This and the next two flags hold the last on/off state pushed through the matching setter. A
     * call with the same state returns early without touching the effect.
     */
    private boolean bassBoostEnabled;
    private boolean presetReverbEnabled;
    private boolean virtualizerEnabled;
    private int[] centerFrequencies;
    private short numberOfBands;
    private short numberOfPresets;
    private Equalizer equalizer;
    private Virtualizer virtualizer;
    private PresetReverb presetReverb;
    private WeakReference<Context> contextRef;
    /**
     * Session id the effects attach to. It is -2 after construction, and any value of 0 or below
     * makes every effect getter return null.
     */
    private int audioSession;

    // These are set to true if the device supports
    // them, and set to false otherwise
    public boolean virtualizerSupported;
    public boolean bassBoostSupported;
    public boolean equalizerSupported;
    public boolean presetReverbSupported;

    /**
     * The context is held weakly and is used only for error logging in release().
     */
    private AudioEffectsManager(Context context)
    {
        bandLevelRange = bandLevelRangeDefaults;
        centerFrequencies = centerFrequencyDefaults;
        numberOfBands = numberOfBandsDefault;
        numberOfPresets = numberOfPresetsDefault;
        initialized = false;
        bassBoostEnabled = false;
        presetReverbEnabled = false;
        virtualizerEnabled = false;
        audioSession = -2;

        if (context != null)
        {
            contextRef = new WeakReference<>(context);
        }

        // Check if objects are supported
        try
        {
            // queryEffects can come back null, so it is asked up to five times with 100 ms sleeps
            // between attempts. The constructor can therefore block the calling thread for about
            // 400 ms.
            AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();

            if (effects == null)
            {
                SystemClock.sleep(100);
                effects = AudioEffect.queryEffects();
            }

            if (effects == null)
            {
                SystemClock.sleep(100);
                effects = AudioEffect.queryEffects();
            }

            if (effects == null)
            {
                SystemClock.sleep(100);
                effects = AudioEffect.queryEffects();
            }

            if (effects == null)
            {
                SystemClock.sleep(100);
                effects = AudioEffect.queryEffects();
            }

            if (effects == null)
            {
                // Thrown only to reach the catch below, which logs it and leaves every support
                // flag false.
                throw new Exception("Unavailable effects");
            }

            // Flags only ever go from false to true, so effect types not listed stay false.
            for (AudioEffect.Descriptor effect : effects)
            {
                if (effect.type.equals(AudioEffect.EFFECT_TYPE_VIRTUALIZER))
                {
                    virtualizerSupported = true;
                }
                else if (effect.type.equals(AudioEffect.EFFECT_TYPE_BASS_BOOST))
                {
                    bassBoostSupported = true;
                }
                else if (effect.type.equals(AudioEffect.EFFECT_TYPE_EQUALIZER))
                {
                    equalizerSupported = true;
                }
                else if (effect.type.equals((AudioEffect.EFFECT_TYPE_PRESET_REVERB)))
                {
                    presetReverbSupported = true;
                }
            }
        }
        catch (Exception | ExceptionInInitializerError | UnsatisfiedLinkError e)
        {
            AppUtils.logError(true, e, null);
        }
    }

    /**
     * Only the context passed on the first call is kept; later contexts are ignored until
     * release() clears the instance.
     */
    public static AudioEffectsManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AudioEffectsManager(context);
        }

        return instance;
    }

    /**
     * Returns the cached bass boost or builds one. It returns null when no positive session is
     * set, when the type is unsupported, or when both build attempts throw.
     */
    private BassBoost getBassBoost()
    {
        if (audioSession <= 0)
        {
            return null;
        }

        if (!bassBoostSupported)
        {
            return null;
        }

        if (bassBoost != null)
        {
            return bassBoost;
        }

        try
        {
            if (bassBoost != null)
            {
                bassBoost.release();
            }

            // Integer.MAX_VALUE is the priority argument, asking for the highest priority on the
            // session.
            bassBoost = new BassBoost(Integer.MAX_VALUE, audioSession);
            return bassBoost;
        }
        catch (Exception e)
        {
            // After a failed build, a throwaway instance on session 0 is created and then released
            // before one more attempt on the real session. A failure while creating the throwaway
            // is ignored and the retry still runs.
            try
            {
                if (bassBoost != null)
                {
                    bassBoost.release();
                }

                bassBoost = new BassBoost(0, 0);
            }
            catch (Exception ignored)
            {
            }
            try
            {
                if (bassBoost != null)
                {
                    bassBoost.release();
                }

                bassBoost = new BassBoost(Integer.MAX_VALUE, audioSession);
                return bassBoost;
            }
            catch (Exception ignored)
            {
                bassBoost = null;
                return null;
            }
        }
    }

    /**
     * Uses the same build-and-retry sequence as getBassBoost, for the preset reverb.
     */
    private PresetReverb getPresetReverb()
    {
        if (audioSession <= 0)
        {
            return null;
        }

        if (!presetReverbSupported)
        {
            return null;
        }

        if (presetReverb != null)
        {
            return presetReverb;
        }

        try
        {
            if (presetReverb != null)
            {
                presetReverb.release();
            }

            presetReverb = new PresetReverb(Integer.MAX_VALUE, audioSession);
            return presetReverb;
        }
        catch (Exception e)
        {
            try
            {
                if (presetReverb != null)
                {
                    presetReverb.release();
                }

                presetReverb = new PresetReverb(0, 0);
            }
            catch (Exception ignored)
            {
            }
            try
            {
                if (presetReverb != null)
                {
                    presetReverb.release();
                }

                presetReverb = new PresetReverb(Integer.MAX_VALUE, audioSession);
                return presetReverb;
            }
            catch (Exception ignored)
            {
                presetReverb = null;
                return null;
            }
        }
    }

    /**
     * Uses the same build-and-retry sequence as getBassBoost, for the virtualizer.
     */
    private Virtualizer getVirtualizer()
    {
        if (audioSession <= 0)
        {
            return null;
        }

        if (!virtualizerSupported)
        {
            return null;
        }

        if (virtualizer != null)
        {
            return virtualizer;
        }

        try
        {
            if (virtualizer != null)
            {
                virtualizer.release();
            }

            virtualizer = new Virtualizer(Integer.MAX_VALUE, audioSession);
            return virtualizer;
        }
        catch (Exception e)
        {
            try
            {
                if (virtualizer != null)
                {
                    virtualizer.release();
                }

                virtualizer = new Virtualizer(0, 0);
            }
            catch (Exception ignored)
            {
            }
            try
            {
                if (virtualizer != null)
                {
                    virtualizer.release();
                }

                virtualizer = new Virtualizer(Integer.MAX_VALUE, audioSession);
                return virtualizer;
            }
            catch (Exception ignored)
            {
                virtualizer = null;
                return null;
            }
        }
    }

    /**
     * Calls getEqualizer only before initialization, so with no session set it returns the
     * defaults.
     */
    public short[] getBandLevelRange()
    {
        if (!initialized)
        {
            getEqualizer();
        }

        return bandLevelRange;
    }

    public int[] getCenterFrequencies()
    {
        if (!initialized)
        {
            getEqualizer();
        }

        return centerFrequencies;
    }

    /**
     * Returns the cached equalizer or builds one the way getBassBoost does. Every path that enters
     * the try block also runs the finally block, which refreshes the cached equalizer values.
     */
    public Equalizer getEqualizer()
    {
        if (audioSession <= 0)
        {
            return null;
        }

        // Set before the support check, so on an unsupported device the accessors stop retrying.
        initialized = true;

        if (!equalizerSupported)
        {
            return null;
        }

        if (equalizer != null)
        {
            return equalizer;
        }

        try
        {
            if (equalizer != null)
            {
                equalizer.release();
            }

            equalizer = new Equalizer(Integer.MAX_VALUE, audioSession);
            return equalizer;
        }
        catch (Exception e)
        {
            try
            {
                if (equalizer != null)
                {
                    equalizer.release();
                }

                equalizer = new Equalizer(0, 0);
            }
            catch (Exception ignored)
            {
            }
            try
            {
                if (equalizer != null)
                {
                    equalizer.release();
                }

                equalizer = new Equalizer(Integer.MAX_VALUE, audioSession);
                return equalizer;
            }
            catch (Exception ignored)
            {
                equalizer = null;
            }
        }
        finally
        {
            // If equalizer is null here, each read throws and its default is used instead.
            try
            {
                bandLevelRange = equalizer.getBandLevelRange();
            }
            catch (Exception ignored)
            {
                bandLevelRange = bandLevelRangeDefaults;
            }
            try
            {
                numberOfBands = equalizer.getNumberOfBands();
                // Capped at five, so centerFrequencies never holds more entries than the default
                // table; a device reporting 10 bands ends up with 5.
                if (numberOfBands > numberOfBandsDefault)
                {
                    numberOfBands = numberOfBandsDefault;
                }
            }
            catch (Exception ignored)
            {
                numberOfBands = numberOfBandsDefault;
            }
            try
            {
                // If any getCenterFreq call throws, the whole array is replaced by the defaults
                // rather than keeping a partly filled one.
                centerFrequencies = new int[numberOfBands];
                for (short i = 0; i < numberOfBands; i++)
                {
                    centerFrequencies[i] = equalizer.getCenterFreq(i);
                }
            }
            catch (Exception ignored)
            {
                centerFrequencies = centerFrequencyDefaults;
            }
            try
            {
                numberOfPresets = equalizer.getNumberOfPresets();
            }
            catch (Exception ignored)
            {
                numberOfPresets = numberOfPresetsDefault;
            }
        }

        // Reached only when both build attempts failed.
        return null;
    }

    public short getNumberOfBands()
    {
        if (!initialized)
        {
            getEqualizer();
        }

        return numberOfBands;
    }

    public short getNumberOfPresets()
    {
        if (!initialized)
        {
            getEqualizer();
        }

        return numberOfPresets;
    }

    /**
     * True when a session is set and a supported equalizer or a supported bass boost is missing or
     * has lost control of the session. The virtualizer and reverb are not checked, and the getters
     * called here can build effects as a side effect.
     */
    public boolean hasLostControl()
    {
        return audioSession > 0 && ((equalizerSupported && (getEqualizer() == null || !getEqualizer().hasControl())) || (bassBoostSupported && (getBassBoost() == null || !getBassBoost().hasControl())));
    }

    /**
     * Applies the state only when it differs from the cached flag, and toggles the effect only if
     * its actual state differs. The flag stays unchanged when no effect can be built.
     */
    private void setPresetReverbEnabled(Boolean enabled)
    {
        if (getPresetReverb() == null)
        {
            return;
        }

        if (presetReverbEnabled == enabled)
        {
            return;
        }

        if (enabled)
        {
            if (!getPresetReverb().getEnabled())
            {
                getPresetReverb().setEnabled(true);
            }
        }
        else
        {
            if (getPresetReverb().getEnabled())
            {
                getPresetReverb().setEnabled(false);
            }
        }

        presetReverbEnabled = enabled;
    }

    private void setVirtualizerEnabled(Boolean enabled)
    {
        if (getVirtualizer() == null)
        {
            return;
        }

        if (virtualizerEnabled == enabled)
        {
            return;
        }

        if (enabled)
        {
            if (!getVirtualizer().getEnabled())
            {
                getVirtualizer().setEnabled(true);
            }
        }
        else
        {
            if (getVirtualizer().getEnabled())
            {
                getVirtualizer().setEnabled(false);
            }
        }

        virtualizerEnabled = enabled;
    }

    /**
     * Ignores zero and negative ids. Effects already built stay bound to the earlier session
     * because the getters return cached instances until release() clears them.
     */
    public void setAudioSession(int newValue)
    {
        if (newValue <= 0)
        {
            return;
        }
        audioSession = newValue;
    }

    private void setBassBoostEnabled(Boolean enabled)
    {
        if (getBassBoost() == null)
        {
            return;
        }

        if (bassBoostEnabled == enabled)
        {
            return;
        }

        if (enabled)
        {
            if (!getBassBoost().getEnabled())
            {
                getBassBoost().setEnabled(true);
            }
        }
        else
        {
            if (getBassBoost().getEnabled())
            {
                getBassBoost().setEnabled(false);
            }
        }

        bassBoostEnabled = enabled;
    }

    /**
     * Any positive strength enables the effect before the strength is set. A value of 0 or less
     * disables it and is still passed to setStrength, narrowed to short.
     */
    public void setBassBoostStrength(int newValue)
    {
        setBassBoostEnabled(newValue > 0);

        if (getBassBoost() != null)
        {
            getBassBoost().setStrength((short) (newValue));
        }
    }

    /**
     * Follows the same pattern as setBassBoostStrength: a preset above 0 enables reverb, 0
     * disables it, and the value is still passed to setPreset.
     */
    public void setReverbPreset(int newValue)
    {
        setPresetReverbEnabled(newValue > 0);

        if (getPresetReverb() != null)
        {
            getPresetReverb().setPreset((short) newValue);
        }
    }

    /**
     * Each effect is released in its own try, so one failure still lets the others be released and
     * cleared.
     */
    public void release()
    {
        // Release the sound objects
        try
        {
            if (equalizer != null)
            {
                equalizer.release();
            }
            equalizer = null;
        }
        catch (Exception e)
        {
            AppUtils.logError(true, e, contextRef.get());
        }
        try
        {
            if (virtualizer != null)
            {
                virtualizer.release();
            }
            virtualizer = null;
        }
        catch (Exception e)
        {
            AppUtils.logError(true, e, contextRef.get());
        }
        try
        {
            if (bassBoost != null)
            {
                bassBoost.release();
            }
            bassBoost = null;
        }
        catch (Exception e)
        {
            AppUtils.logError(true, e, contextRef.get());
        }
        try
        {
            if (presetReverb != null)
            {
                presetReverb.release();
            }
            presetReverb = null;
        }
        catch (Exception e)
        {
            AppUtils.logError(true, e, contextRef.get());
        }

        // Dropping the singleton makes the next getInstance re-query support and start with no
        // session.
        instance = null;
    }

    /**
     * Returns false only when the message contains one of the two parameter error texts; a null
     * message counts as recoverable.
     */
    public static boolean isRecoverable(Exception e)
    {
        return e.getMessage() == null || (!e.getMessage().contains("bad parameter value") &&
                !e.getMessage().contains("set/get parameter error"));
    }

    /**
     * Follows the same enable-then-set pattern for the virtualizer.
     */
    public void setVirtualizerStrength(int newValue)
    {
        setVirtualizerEnabled(newValue > 0);

        if (getVirtualizer() != null)
        {
            getVirtualizer().setStrength((short) newValue);
        }
    }
}
