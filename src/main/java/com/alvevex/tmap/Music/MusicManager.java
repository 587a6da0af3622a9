package com.alvevex.tmap.Music;

import android.content.Context;
import android.media.AudioManager;

import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜马拉雅内容（专辑声音、电台）的播放入口：MusicManager.MusicPlayerManager.getInstance(context)。
 * 播放交给喜马拉雅播放器，这里另记当前列表、电台和播放类型，处理导航播报时的暂停与恢复，并调节音量。
 */
public class MusicManager {

    public static class MusicPlayerManager {
        private static final String TAG = "MusicPlayerManager";
        /** 播放类型：1 专辑声音，3 电台 */
        public static final int TYPE_TRACK = 1;
        public static final int TYPE_RADIO = 3;

        private static MusicPlayerManager instance;

        private final Context context;
        private final XmPlayerManager player;
        private List<Track> trackList = new ArrayList<>();
        private RadioListById radioList;
        private int playType = TYPE_TRACK;
        private boolean playWithStart;
        private boolean pausedForNavi;
        /** 播放来源编号（哪个入口发起的播放） */
        private int playSource;
        /** 当前声音开始（或恢复）播放的时刻与之前累计的播放时长 */
        private long startedAt;
        private long playedMs;
        private long lastAlbumId = -1;
        /** 计时所对应的声音编号 */
        private long clockSoundId = -1;

        private MusicPlayerManager(Context context) {
            this.context = context.getApplicationContext();
            this.player = XmPlayerManager.getInstance(this.context);
        }

        public static synchronized MusicPlayerManager getInstance(Context context) {
            if (instance == null) {
                instance = new MusicPlayerManager(context);
            }
            return instance;
        }

        public boolean isPlaying() {
            return player.isPlaying();
        }

        public void pause() {
            if (startedAt > 0) {
                playedMs += System.currentTimeMillis() - startedAt;
                startedAt = 0;
            }
            player.pause();
        }

        /** 恢复播放；source 为调用处的编号，只记日志 */
        public void play(int source) {
            LogManager.info(TAG, "play from " + source);
            play();
        }

        public void play() {
            if (hasData()) {
                player.play();
                startedAt = System.currentTimeMillis();
            }
        }

        public void playOrPause() {
            if (isPlaying()) {
                pause();
            } else {
                play();
            }
        }

        public void playNext() {
            player.playNext();
            restartClock();
        }

        public void playPrevious() {
            player.playPre();
            restartClock();
        }

        private void restartClock() {
            playedMs = 0;
            startedAt = System.currentTimeMillis();
            clockSoundId = currentSoundId();
        }

        private long currentSoundId() {
            PlayableModel sound = getCurrSound();
            return sound == null ? -1 : sound.getDataId();
        }

        public boolean hasNext() {
            return player.hasNextSound();
        }

        public boolean hasPrevious() {
            return player.hasPreSound();
        }

        public PlayableModel getCurrSound() {
            return player.getCurrSound();
        }

        /** 当前声音在列表中的位置，不在列表中为 -1 */
        public int getCurrSoundIndex() {
            PlayableModel sound = getCurrSound();
            for (int i = 0; i < trackList.size(); i++) {
                if (sound != null && trackList.get(i).getDataId() == sound.getDataId()) {
                    return i;
                }
            }
            return -1;
        }

        /** 播放器状态：3 播放中，5 暂停，0 空闲（无内容） */
        public int getPlayerStatus() {
            if (isPlaying()) {
                return 3;
            }
            return hasData() ? 5 : 0;
        }

        /** 当前声音已播放的时长（毫秒），按开始和暂停的时间累计 */
        public int getCurrentPosition() {
            if (currentSoundId() != clockSoundId) {
                restartClock();
                if (!isPlaying()) {
                    startedAt = 0;
                }
            }
            long played = playedMs + (startedAt > 0 && isPlaying() ? System.currentTimeMillis() - startedAt : 0);
            return (int) played;
        }

        /** 当前声音时长（毫秒） */
        public int getDuration() {
            PlayableModel sound = getCurrSound();
            return sound instanceof Track ? ((Track) sound).getDuration() * 1000 : 0;
        }

        /** 按比例跳转（0~1） */
        public void seekTo(float percent) {
            player.seekToByPercent(percent);
            playedMs = (long) (getDuration() * percent);
            startedAt = isPlaying() ? System.currentTimeMillis() : 0;
            clockSoundId = currentSoundId();
        }

        /** 音量：1 调小，2 调大，3 最大，4 静音，6 取消静音；flags 为 AudioManager 的显示标志 */
        public void setVolumeMode(int mode, int flags) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            switch (mode) {
                case 1:
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, flags);
                    break;
                case 2:
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, flags);
                    break;
                case 3:
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), flags);
                    break;
                case 4:
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, flags);
                    break;
                case 6:
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, flags);
                    break;
                default:
                    break;
            }
        }

        /** 循环方式，按 XmPlayListControl.PlayMode 的顺序 */
        public void setPlayMode(int mode) {
            XmPlayListControl.PlayMode[] modes = XmPlayListControl.PlayMode.values();
            if (mode >= 0 && mode < modes.length) {
                player.setPlayMode(modes[mode]);
            }
        }

        public void setBreakpointResume(boolean resume) {
            player.setBreakpointResume(resume);
        }

        /** 播放列表中第 index 首 */
        public void playList(List<Track> tracks, int index) {
            setPlayList(tracks, index);
            player.playList(tracks, index);
            playedMs = 0;
            startedAt = System.currentTimeMillis();
            clockSoundId = currentSoundId();
        }

        /** fromStart 记入是否从头播放 */
        public void playTracks(List<Track> tracks, int index, boolean fromStart) {
            playWithStart = fromStart;
            playList(tracks, index);
        }

        /** 播放第 index 首并跳到 seekMs 毫秒 */
        public void playTracks(List<Track> tracks, int index, int seekMs) {
            playList(tracks, index);
            int duration = getDuration();
            if (seekMs > 0 && duration > 0) {
                player.seekToByPercent(Math.min(1f, seekMs / (float) duration));
                playedMs = Math.min(seekMs, duration);
            }
        }

        public void play(List<Track> tracks, int index, boolean fromStart) {
            playTracks(tracks, index, fromStart);
        }

        /** 换上新的列表但不开始播放 */
        public void setPlayList(List<Track> tracks, int index) {
            Track track = tracks.isEmpty() || index < 0 || index >= tracks.size() ? null : tracks.get(index);
            lastAlbumId = currentAlbumId();
            trackList = new ArrayList<>(tracks);
            playType = TYPE_TRACK;
            if (track != null && track.getAlbum() != null) {
                LogManager.info(TAG, "setPlayList album=" + track.getAlbum().getAlbumId() + " index=" + index);
            }
        }

        public List<Track> getTrackList() {
            return trackList;
        }

        public void playRadio(Radio radio) {
            playType = TYPE_RADIO;
            player.playLiveRadioForSDK(radio, -1, -1);
        }

        /** 播放电台节目单的第 index 个节目，coverUrl 为电台封面（悬浮唱片显示） */
        public void play(List<Schedule> schedules, int index, String coverUrl) {
            playType = TYPE_RADIO;
            player.playSchedule(schedules, index);
            ScreenshotUtils.loadCover(coverUrl);
        }

        public void setRadioList(RadioListById radios) {
            radioList = radios;
        }

        public RadioListById getRadioList() {
            return radioList;
        }

        public void setPlaySource(int source) {
            playSource = source;
            LogManager.info(TAG, "play source " + source);
        }

        public int getPlaySource() {
            return playSource;
        }

        public int getPlayType() {
            return playType;
        }

        /** 有可播放的列表 */
        public boolean hasData() {
            return !trackList.isEmpty() || playType == TYPE_RADIO;
        }

        /** 重新播放当前列表的当前一首 */
        public void reloadPlaylist() {
            if (!trackList.isEmpty()) {
                player.playList(trackList, Math.max(0, getCurrSoundIndex()));
            }
        }

        public void setPlayWithStart(boolean fromStart) {
            playWithStart = fromStart;
        }

        public boolean isPlayWithStart() {
            return playWithStart;
        }

        /** 导航播报开始：正在播放则先暂停，播报完再恢复 */
        public void onNaviSpeechStart() {
            if (isPlaying()) {
                pausedForNavi = true;
                pause();
            }
        }

        public void onNaviSpeechFinished() {
            if (pausedForNavi) {
                pausedForNavi = false;
                play();
            }
        }

        /** 新换的列表与之前的是否同一专辑 */
        public boolean isTrackSameAlbum() {
            return lastAlbumId != -1 && lastAlbumId == currentAlbumId();
        }

        /** 换了专辑时需要更新批量声音的记录 */
        public boolean shouldNotifyBatchTrackHashUpdate() {
            return !isTrackSameAlbum();
        }

        private long currentAlbumId() {
            PlayableModel model = getCurrSound();
            if (model instanceof Track && ((Track) model).getAlbum() != null) {
                return ((Track) model).getAlbum().getAlbumId();
            }
            return trackList.isEmpty() || trackList.get(0).getAlbum() == null ? -1 : trackList.get(0).getAlbum().getAlbumId();
        }

        /** 退出时停止播放并清空列表 */
        public void release() {
            player.pause();
            trackList.clear();
            radioList = null;
        }
    }
}
