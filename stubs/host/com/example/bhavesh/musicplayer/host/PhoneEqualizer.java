// Stand-in for a phone's equalizer effect (a device), which Robolectric answers with five bands
// but no level range and no band frequencies: a shadow of android.media.audiofx.Equalizer over
// Robolectric's ShadowEqualizer that answers a level range of -1500..1500 mB, its number of bands
// (five, unless a test sets another) and, for each of the first five bands, its frequency range
// and centre frequency (millihertz). Band levels that the app sets are kept by Robolectric's
// parameter store. Registered for every run in robolectric.properties.
package com.example.bhavesh.musicplayer.host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@Implements(Equalizer.class)
public class PhoneEqualizer extends ShadowEqualizer {
    private static final short MIN_LEVEL = -1500;
    private static final short MAX_LEVEL = 1500;
    /** Band edges in millihertz: band i runs from EDGES[i] + 1 (30 Hz for the first) to EDGES[i + 1]. */
    private static final int[] EDGES = {29999, 120000, 460000, 1800000, 7000000, 20000000};
    private static final int[] CENTRES = {60000, 230000, 910000, 3600000, 14000000};
    /** How many bands the phone has. */
    public static short bands = 5;

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer p = parameter.duplicate().order(ByteOrder.nativeOrder());
        int name = p.getInt(0);
        int band = p.limit() >= 8 ? p.getInt(4) : -1;
        byte[] value = null;
        if (name == Equalizer.PARAM_NUM_BANDS) {
            value = AudioEffect.shortToByteArray(bands);
        } else if (name == Equalizer.PARAM_LEVEL_RANGE) {
            value = AudioEffect.concatArrays(AudioEffect.shortToByteArray(MIN_LEVEL), AudioEffect.shortToByteArray(MAX_LEVEL));
        } else if (name == Equalizer.PARAM_CENTER_FREQ && band >= 0 && band < CENTRES.length) {
            value = AudioEffect.intToByteArray(CENTRES[band]);
        } else if (name == Equalizer.PARAM_BAND_FREQ_RANGE && band >= 0 && band < CENTRES.length) {
            value = AudioEffect.concatArrays(AudioEffect.intToByteArray(EDGES[band] + 1), AudioEffect.intToByteArray(EDGES[band + 1]));
        }
        return value != null ? Optional.of(ByteBuffer.wrap(value)) : super.getDefaultParameter(parameter);
    }
}
