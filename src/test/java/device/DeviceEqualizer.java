/*
 * Gives Robolectric's Equalizer shadow the answers of a five-band phone equalizer, so app code
 * asking for band ranges, frequencies and presets gets usable values. Queries reach
 * getDefaultParameter as a native-order buffer: the first int is the parameter id and, in an
 * eight-byte buffer, the second int is a band or preset index. Writes go through
 * native_setParameter, which lets the superclass record the value first and then, on a preset
 * change, writes that preset's five band levels the same way.
 */
package device;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;

/**
 * The device's audio effects. Robolectric's equalizer has five bands but a level range of 0..0 and
 * no frequencies or presets; this one has the five bands of a phone's equalizer (60 Hz to 14 kHz,
 * -15..+15 dB) and two presets, "Normal" and "Rock", that set the band levels when used.
 * Register it with {@code @Config(shadows = DeviceEqualizer.class)} and call {@link #install()}.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {

    /**
     * Center frequencies in milliHertz, as Equalizer reports them, so 60000 is 60 Hz. The length,
     * 5, is also the number of bands a preset writes.
     */
    static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};
    static final String[] PRESETS = {"Normal", "Rock"};
    /**
     * Band levels in millibels, one row per preset index and one column per band. For example, 500
     * is +5 dB, inside the range given below.
     */
    static final short[][] PRESET_LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -100, 300, 500}};

    /** Lists the equalizer, bass boost, virtualizer and preset reverb among the device's effects. */
    public static void install() {
        // Each descriptor uses the platform type UUID as its type and a name-based UUID made from
        // that type's string as its own uuid, so the value is stable and differs per effect.
        for (UUID type : new UUID[]{AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_TYPE_BASS_BOOST,
                AudioEffect.EFFECT_TYPE_VIRTUALIZER, AudioEffect.EFFECT_TYPE_PRESET_REVERB}) {
            ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(),
                    UUID.nameUUIDFromBytes(type.toString().getBytes(StandardCharsets.UTF_8)).toString(),
                    AudioEffect.EFFECT_INSERT, "device", "device"));
        }
    }

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
        // duplicate() leaves the caller's position and limit untouched while reading in the
        // platform's native byte order.
        ByteBuffer p = param.duplicate().order(ByteOrder.nativeOrder());
        // Queries with no argument come in a four-byte buffer, so arg falls back to 0. For band or
        // preset queries arg is the index: band 2 gives 910000.
        int arg = p.limit() >= 8 ? p.getInt(4) : 0;
        switch (p.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                // -1500..1500 millibels, which is -15..+15 dB, returned as two shorts.
                return Optional.of(shorts((short) -1500, (short) 1500));
            case Equalizer.PARAM_BAND_LEVEL:
                return Optional.of(shorts((short) 0));
            case Equalizer.PARAM_CENTER_FREQ:
                // An index past 4 throws ArrayIndexOutOfBoundsException instead of returning a
                // value.
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, CENTER_FREQUENCIES[arg]));
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return Optional.of(shorts((short) PRESETS.length));
            case Equalizer.PARAM_GET_PRESET_NAME:
                // The name is returned as a fixed block of PARAM_STRING_SIZE_MAX bytes with zeros
                // after it, so "Rock" is four bytes followed by padding.
                byte[] name = PRESETS[arg].getBytes(StandardCharsets.ISO_8859_1);
                return Optional.of(ByteBuffer.wrap(java.util.Arrays.copyOf(name, Equalizer.PARAM_STRING_SIZE_MAX)));
            default:
                return super.getDefaultParameter(param);
        }
    }

    @Implementation
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        // The band levels are written only when the superclass reports success (0) for the preset
        // write.
        int status = super.native_setParameter(psize, param, vsize, value);
        ByteBuffer p = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        if (status == 0 && p.getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
            // The preset index arrives as a native-order short. Index 1 selects Rock's row {500,
            // 300, -100, 300, 500}.
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            for (int band = 0; band < CENTER_FREQUENCIES.length; band++) {
                // The eight-byte key the platform uses for a band level: the parameter id, then
                // the band number.
                byte[] bandParam = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
                        .putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array();
                super.native_setParameter(8, bandParam, 2, shorts(PRESET_LEVELS[preset][band]).array());
            }
        }
        // The caller sees only the status of its own write.
        return status;
    }

    private static ByteBuffer shorts(short... values) {
        ByteBuffer b = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
        for (short v : values) b.putShort(v);
        // Rewinding moves the position back to 0 so readers see every value written. For example,
        // shorts(-1500, 1500) is four bytes.
        b.rewind();
        return b;
    }
}
