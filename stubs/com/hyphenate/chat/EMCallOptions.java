// Stand-in for the Hyphenate (Easemob) SDK's call options (audio format, offline push).
package com.hyphenate.chat;

public class EMCallOptions {
    private int audioSampleRate;
    private boolean sendPushIfOffline;
    private boolean externalAudio;
    private int externalSampleRate;
    private int externalChannels;

    public void setAudioSampleRate(int sampleRate) {
        audioSampleRate = sampleRate;
    }

    public void setIsSendPushIfOffline(boolean send) {
        sendPushIfOffline = send;
    }

    public void setExternalAudioParam(boolean enable, int sampleRate, int channels) {
        externalAudio = enable;
        externalSampleRate = sampleRate;
        externalChannels = channels;
    }
}
