// Stand-in for the Ximalaya open SDK's XmPlayerManager (its player service). It keeps the play list, the
// current index, the play mode and state itself, plays a sound's address through android.media.MediaPlayer,
// and calls the status listeners as the player service would. No ads are played.
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmPlayerManager {
    public interface IConnectListener {
        void onConnected();
    }

    private static XmPlayerManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<IXmAdsStatusListener> adsListeners = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final List<PlayableModel> playList = new ArrayList<>();
    private int currentIndex = -1;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private boolean connected;
    private boolean breakpointResume;
    private final Map<Long, Integer> breakpoints = new HashMap<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playing;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (playing && mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                for (IXmPlayerStatusListener listener : statusListeners) {
                    listener.onPlayProgress(position, duration);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    private XmPlayerManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager(context);
        }
        return instance;
    }

    /** Starts the player; the connect listeners hear of it on the main thread. */
    public void init() {
        if (connected) {
            return;
        }
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IConnectListener listener : connectListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    /** The notification would be shown by the player service; this player runs in the app's process. */
    public void init(int notificationId, Notification notification) {
        init();
    }

    public void setNotificationForNoCrash(int notificationId, Notification notification) {
    }

    public void addOnConnectedListerner(IConnectListener listener) {
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void addAdsStatusListener(IXmAdsStatusListener listener) {
        if (listener != null && !adsListeners.contains(listener)) {
            adsListeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void removeAdsStatusListener(IXmAdsStatusListener listener) {
        adsListeners.remove(listener);
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        playMode = mode;
    }

    /** With breakpoint resume on, a sound played again starts where it was left (in this process). */
    public void setBreakpointResume(boolean resume) {
        breakpointResume = resume;
    }

    public void playList(List<Track> tracks, int startIndex) {
        setList(new ArrayList<PlayableModel>(tracks), startIndex);
    }

    public void playSchedule(List<Schedule> schedules, int startIndex) {
        setList(new ArrayList<PlayableModel>(schedules), startIndex);
    }

    public void playLiveRadioForSDK(Radio radio, int yesterdayIndex, int todayIndex) {
        List<PlayableModel> list = new ArrayList<>();
        list.add(radio);
        setList(list, 0);
    }

    private void setList(List<PlayableModel> list, int index) {
        playList.clear();
        playList.addAll(list);
        currentIndex = -1;
        if (index >= 0 && index < playList.size()) {
            playIndex(index);
        }
    }

    public PlayableModel getCurrSound() {
        return currentIndex >= 0 && currentIndex < playList.size() ? playList.get(currentIndex) : null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean hasPreSound() {
        return playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP ? playList.size() > 1 : currentIndex > 0;
    }

    public boolean hasNextSound() {
        return playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP ? playList.size() > 1 : currentIndex + 1 < playList.size();
    }

    public void playNext() {
        if (hasNextSound()) {
            playIndex((currentIndex + 1) % playList.size());
        }
    }

    public void playPre() {
        if (hasPreSound()) {
            playIndex((currentIndex - 1 + playList.size()) % playList.size());
        }
    }

    /** Resumes the current sound (a sound being prepared starts by itself), or starts the list's first one. */
    public void play() {
        if (playing || (mediaPlayer != null && !prepared)) {
            return;
        }
        if (mediaPlayer != null) {
            start();
        } else if (currentIndex >= 0) {
            playIndex(currentIndex);
        } else if (!playList.isEmpty()) {
            playIndex(0);
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        mediaPlayer.pause();
        playing = false;
        handler.removeCallbacks(progressTick);
        for (IXmPlayerStatusListener listener : statusListeners) {
            listener.onPlayPause();
        }
    }

    public void seekToByPercent(float percent) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) (mediaPlayer.getDuration() * percent));
        }
    }

    private static String addressOf(PlayableModel model) {
        if (model instanceof Track) {
            return ((Track) model).getDownloadUrl();
        }
        if (model instanceof Radio) {
            return ((Radio) model).getRate64AacUrl();
        }
        if (model instanceof Schedule) {
            return ((Schedule) model).getListenBackUrl();
        }
        return null;
    }

    private void playIndex(int index) {
        PlayableModel last = getCurrSound();
        release(last != null && playing);
        currentIndex = index;
        PlayableModel current = playList.get(index);
        Integer breakpoint = breakpoints.get(current.getDataId());
        int resumeAt = breakpointResume && breakpoint != null ? breakpoint : 0;
        for (IXmPlayerStatusListener listener : statusListeners) {
            listener.onSoundSwitch(last, current);
        }
        String address = addressOf(current);
        if (TextUtils.isEmpty(address)) {
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, "the sound has no play address");
            return;
        }
        for (IXmPlayerStatusListener listener : statusListeners) {
            listener.onBufferingStart();
        }
        final int seekTo = resumeAt;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                for (IXmPlayerStatusListener listener : statusListeners) {
                    listener.onSoundPrepared();
                    listener.onBufferingStop();
                }
                if (seekTo > 0) {
                    mp.seekTo(seekTo);
                }
                start();
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                for (IXmPlayerStatusListener listener : statusListeners) {
                    listener.onBufferProgress(percent);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                breakpoints.remove(getCurrSound().getDataId());
                prepared = false;
                handler.removeCallbacks(progressTick);
                for (IXmPlayerStatusListener listener : statusListeners) {
                    listener.onSoundPlayComplete();
                }
                if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP) {
                    playIndex(currentIndex);
                } else if (hasNextSound()) {
                    playNext();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(what, extra, "playback failed");
                return true;
            }
        });
        try {
            player.setDataSource(context, android.net.Uri.parse(address));
            player.prepareAsync();
        } catch (Exception e) {
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, String.valueOf(e.getMessage()));
        }
    }

    private void start() {
        mediaPlayer.start();
        playing = true;
        for (IXmPlayerStatusListener listener : statusListeners) {
            listener.onPlayStart();
        }
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    private void release(boolean wasPlaying) {
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            PlayableModel current = getCurrSound();
            if (prepared && current != null) {
                breakpoints.put(current.getDataId(), mediaPlayer.getCurrentPosition());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playing = false;
        if (wasPlaying) {
            for (IXmPlayerStatusListener listener : statusListeners) {
                listener.onPlayStop();
            }
        }
    }

    private void fail(int what, int extra, String message) {
        release(false);
        XmPlayerException exception = new XmPlayerException(what, extra, message);
        for (IXmPlayerStatusListener listener : statusListeners) {
            listener.onError(exception);
        }
    }
}
