package com.alvevex.tmap.EMCore;

import android.content.Context;
import android.media.AudioManager;

import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.voice.tip.TtsManager;

/**
 * 语音通话与对讲时的声音：通话开始时停播报、暂停音乐并切到通话模式，结束后恢复；抢麦录音时打开麦克风，释放时关闭。
 */
public class CallSoundController {
    private static final CallSoundController INSTANCE = new CallSoundController();

    private boolean musicPausedByCall;

    public static CallSoundController getInstance() {
        return INSTANCE;
    }

    private AudioManager audio() {
        return (AudioManager) TMapApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void onCallStarted() {
        Context context = TMapApplication.getAppContext();
        TtsManager.getInstance(context).stop();
        MusicManager.MusicPlayerManager player = MusicManager.MusicPlayerManager.getInstance(context);
        musicPausedByCall = player.isPlaying();
        if (musicPausedByCall) {
            player.pause();
        }
        audio().setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void onCallEnded() {
        audio().setMode(AudioManager.MODE_NORMAL);
        if (musicPausedByCall) {
            musicPausedByCall = false;
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play();
        }
    }

    public void startRecording() {
        audio().setMicrophoneMute(false);
    }

    public void stopRecording() {
        audio().setMicrophoneMute(true);
    }
}
