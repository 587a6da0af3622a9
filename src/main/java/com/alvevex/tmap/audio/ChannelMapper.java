/*
 * Reorders interleaved 16-bit PCM channels into the order given by a comma-separated list of input
 * channel indexes. The parsed map and strides are cached while the key is unchanged, and one
 * output array is reused while the input length is unchanged, so each call overwrites the array it
 * returned before.
 */
package com.alvevex.tmap.audio;

public class ChannelMapper {

    private static int[] channelMap;
    private static int mapSize;  //多通道map数量
    private static int channelCount;

    private static int frameCount;
    private static int outStride;
    private static int inStride;

    private static byte[] outBuffer;
    private static String lastMapKey = "";
    private static int lastInputLength;

    private static final int BYTES_PER_SAMPLE = 2;  //数据位宽


    public static byte[] remapChannels(String mapKey, int inputChannelCount, byte[] inputBuffer) {
        int i, j;
        int inBase;
        int outBase;
        if (mapKey == null || !lastMapKey.equals(mapKey)) {
            lastMapKey = mapKey;

            channelCount = inputChannelCount;
            String[] keyChannels = mapKey.split(",");

            channelMap = new int[keyChannels.length];

            for (i = 0; i < keyChannels.length; i++) {
                channelMap[i] = Integer.parseInt(keyChannels[i]);
            }

            mapSize = channelMap.length;
            frameCount = inputBuffer.length / (inputChannelCount * BYTES_PER_SAMPLE);
            outStride = mapSize * BYTES_PER_SAMPLE;
            inStride = inputChannelCount * BYTES_PER_SAMPLE;
        }

        if (outBuffer == null || inputBuffer.length != lastInputLength) {
            lastInputLength = inputBuffer.length;
            outBuffer = new byte[(inputBuffer.length / inputChannelCount) * mapSize];
        }

        for (i = 0; i < mapSize; i++) {
            // Negative entries leave their output slot untouched: zeros in a fresh buffer, the
            // previous call's bytes otherwise.
            if (channelMap[i] < 0) {
                continue;
            }

            for (j = 0; j < frameCount; j++) {
                // With key "2,-1,0", 4 input channels and a 16-byte input: frameCount 2, outStride
                // 6, inStride 8; frame 1 of output channel 0 copies input bytes 12-13 to output
                // bytes 6-7.
                outBase = outStride * j + i * BYTES_PER_SAMPLE;
                inBase = inStride * j + channelMap[i] * BYTES_PER_SAMPLE;
                outBuffer[outBase] = inputBuffer[inBase];
                outBuffer[outBase + 1] = inputBuffer[inBase + 1];
            }
        }

        return outBuffer;
    }
}
