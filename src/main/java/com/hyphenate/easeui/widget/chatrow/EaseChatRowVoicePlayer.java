package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

/**
 * Plays voice messages, one at a time, through the media player shared by the whole app.
 */
public class EaseChatRowVoicePlayer {
    private static final String TAG = "EaseChatRowVoicePlayer";
    private static EaseChatRowVoicePlayer instance;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private String currentPlayingId;
    private boolean waitPlaying;

    private EaseChatRowVoicePlayer() {
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
    }

    public static synchronized EaseChatRowVoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new EaseChatRowVoicePlayer();
        }
        return instance;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /** The id of the message playing or paused, null when none. */
    public String getCurrentPlayingId() {
        return currentPlayingId;
    }

    /**
     * Plays the voice of message, from its local file or else its remote URL, stopping any other.
     * listener hears the end of playing; a message that is not a voice message is ignored.
     */
    public void play(final EMMessage message, final MediaPlayer.OnCompletionListener listener) {
        if (message.getType() != EMMessage.Type.VOICE) {
            return;
        }
        stop();
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        String source = body.getLocalUrl();
        if (source == null || !new File(source).exists()) {
            source = body.getRemoteUrl();
        }
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
            currentPlayingId = message.getMsgId();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "play " + source, e);
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException ignore) {
        }
        mediaPlayer.reset();
        currentPlayingId = null;
    }

    /** Marks that a voice is waiting to be played once other audio has finished. */
    public void setWaitPlaying(boolean waitPlaying) {
        this.waitPlaying = waitPlaying;
    }

    public boolean isWaitPlaying() {
        return waitPlaying;
    }
}
