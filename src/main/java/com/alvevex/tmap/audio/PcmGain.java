/*
 * Scales 16-bit little-endian PCM audio in place by a gain factor: each byte pair is read as a
 * signed sample, multiplied, clamped to ±32767 and written back.
 */
package com.alvevex.tmap.audio;

public class PcmGain {
    private static short readSample(byte[] buf, int pos) {
        int lo = buf[pos] & 0xFF;
        int hi = buf[pos + 1] << 8;
        return (short) (hi | lo);
    }

    public static void scalePcm(byte[] pcm, float gain) {
        int n = pcm.length;
        // 16-bit little-endian
        for (int i = 0; i < n; i += 2) {
            short sample = readSample(pcm, i);
            // The cast truncates toward zero, so sample 1000 at gain 1.5 gives 1500 and sample -3
            // at gain 0.5 gives -1.
            int scaled = (int)(sample * gain);

            if (scaled < -32767) scaled = -32767;
            if (scaled > 32767) scaled = 32767;

            // write back (little-endian)
            pcm[i] = (byte)(scaled & 0xFF);
            pcm[i+1] = (byte)((scaled >> 8) & 0xFF);
        }
    }
}
