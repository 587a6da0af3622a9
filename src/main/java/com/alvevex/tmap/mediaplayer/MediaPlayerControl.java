/*
 * Plays one audio source at a time through a single shared Android MediaPlayer held by a lazily
 * created singleton. init must run first: it registers this object as the player's listener, and
 * play or pause requests made before it fail with an error result. A play request runs on a thread
 * pool and then queues a second pool task that stops and resets the player, sets the data source
 * and calls prepareAsync. onPrepared then seeks to the stored resume point and starts playback.
 * playingData, currentPosition and isCancelPlay carry state between these steps, and each stage
 * reports an integer status and result code to the PlayerCallback.
 */
package com.alvevex.tmap.mediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.ExtensionBean;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ThreadPoolManager;
import com.alvevex.tmap.utils.VoiceUtils;

import java.io.IOException;

public class MediaPlayerControl implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    private final static String TAG = "MediaPlayerControl";
    /**
     * Created with the class; release sets it to null and init creates a new one, so every method
     * checks it for null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean isInit = false;
    /**
     * Source currently loaded; it is null after stop, release or a failed play, which makes play()
     * return without doing anything.
     */
    private String playingData;
    /**
     * Resume offset in milliseconds that onPrepared seeks to; pause, seekTo and
     * setPlayingDataAndPosition set it, and a new track or stop resets it to 0.
     */
    private int currentPosition = 0;
    /**
     * Stays -1 until getDuration is called while the player is playing.
     */
    private int cachedDuration = -1;
    /**
     * onPrepared skips the seek when this is 3, so that track starts from its beginning.
     */
    private int playType = -1;//播放类型

    private PlayerCallback callback;
    /**
     * Time of the last error with code -38; onCompletion ignores completions within 2000 ms of it.
     */
    private long playErrTime = 0;
    /**
     * Set by pause and cleared when a play task runs, so a pause that lands before preparation
     * finishes stops onPrepared from starting playback.
     */
    private boolean isCancelPlay = false;
    /**
     * Duration read before the last reset; only logged, by doPlay and onError.
     */
    private int prevDuration = -1;
    /**
     * Only true once a data source has been set; doPlay reads it before calling stop.
     */
    private boolean hasSetDataSource = false;

    /**
     * The JVM loads this holder class on the first getInstance call, which creates the single
     * instance once.
     */
    private static final class SingletonHolder {
        private static final MediaPlayerControl INSTANCE = new MediaPlayerControl();
    }

    private MediaPlayerControl() {

    }

    public static MediaPlayerControl getInstance()

    {
        return SingletonHolder.INSTANCE;
    }

    public void init(PlayerCallback callback) {
        LogManager.errorToFileTagged(TAG, "init-----------" + "Android_SDK_INT=" + Build.VERSION.SDK_INT);
        this.callback = callback;
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        isInit = true;
        // Status 1 tells the callback that the player is ready.
        if (this.callback != null) {
            this.callback.onPlayStatus(1);
        }

    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /**
     * Replays the stored playingData with album id 0 and type 1; it does nothing when nothing is
     * stored.
     */
    public void play() {
        LogManager.errorToFileTagged(TAG, "play-----------" + "isInit=" + isInit);
        if (TextUtils.isEmpty(playingData)) {
            LogManager.errorToFileTagged(TAG, "play-----------" + "playingData为空，不处理");
            return;
        }

        // The same playingData leaves currentPosition untouched. The playType field read in
        // onPrepared is changed only by setPlayType.
        playAsync(false, playingData, 0, "", 1);
    }


    /**
     * The only entry point that passes isCheckTempData as true.
     */
    public void playMusic(String data, final long albumId, final String mMusicId, int playType) {
        playAsync(true, data, albumId, mMusicId, playType);
    }

    /**
     * Moves the call off the caller's thread; doPlay then queues one more pool task for the player
     * work.
     */
    private void playAsync(final boolean isCheckTempData, final String data, final long albumId, final String mMusicId, final int playType) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                doPlay(isCheckTempData, data, albumId, mMusicId, playType);
            }
        });

    }


    /**
     * The playType parameter is only logged. It is not stored in the field.
     */
    private void doPlay(final boolean isCheckTempData, final String data, final long mAlbumId, final String mMusicId, final int playType) {
        // The two checks below report result 1 synchronously; the player calls run later on the
        // pool.
        LogManager.errorToFileTagged(TAG, "play-----------" + "isInit=" + isInit + ",isCheckTempData=" + isCheckTempData + ",currentPosition=" + currentPosition
                + "\n,data=" + data + "\n,playingData=" + playingData + "\n,hasSetDataSource=" + hasSetDataSource + " playType=" + playType);
        if (isUninitialized()) {
            if (callback != null) {
                callback.onPlayOperationResult(1, "失败：未初始化", null);
            }
            return;
        }
        if (TextUtils.isEmpty(data)) {
            if (callback != null) {
                callback.onPlayOperationResult(1, "失败：无效地址", null);
            }
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears the user-pause flag that pause sets to true.
                    PreferenceStore.putBoolean("user_pause", false);


                    if (mediaPlayer != null) {
                        isCancelPlay = false;


                        // This branch only logs; the stop, reset and prepare below still run for
                        // the same source.
                        if (isCheckTempData && data.equals(playingData) && mediaPlayer.isPlaying()) {
                            LogManager.errorToFileTagged(TAG, "play-----------" + "相同地址，不处理");
                        }


                        // Status 0 and result 0 mark the request as accepted before any player
                        // call that may throw.
                        if (callback != null) {
                            callback.onPlayStatus(0);
                            callback.onPlayOperationResult(0, "", null);
                        }


                        // On a fresh player, or one whose earlier duration was 0 or less, stop may
                        // throw; the exception is caught so that reset still runs.
                        try {
                            if (hasSetDataSource) {
                                prevDuration = mediaPlayer.getDuration();
                                LogManager.errorToFileTagged(TAG, "play-----------" + "mMediaPlayer.getDuration()=" + prevDuration);
                                if (prevDuration > 0) {
                                    mediaPlayer.stop();
                                }
                            } else {
                                mediaPlayer.stop();
                            }
                        } catch (Exception e) {
                            LogManager.errorToFileTagged(TAG, "play-----------" + "先stop出错：" + e);
                            e.printStackTrace();
                        }
                        // reset returns the player to its idle state, which setDataSource needs.
                        mediaPlayer.reset();
                        LogManager.errorToFileTagged(TAG, "setDataSource=" + data + " playingData=" + playingData +
                                " albumId=" + mAlbumId + " musicId=" + mMusicId + " playType=" + playType);
                        mediaPlayer.setDataSource(data);
                        hasSetDataSource = true;
                        // Album id 88888888L keeps playingData and currentPosition as they were.
                        // A new track of any type starts from its beginning.
                        if (!data.equals(playingData) && mAlbumId != 88888888L) {
                            LogManager.errorToFileTagged(TAG, "更新播放进度--播放新的音乐-----" + "旧currentPosition=" + currentPosition + " playType=" + playType);
                            currentPosition = 0;
                            playingData = data;
                        }

                        // Status 9 means the source is set and preparation is about to start.
                        if (callback != null) {
                            callback.onPlayStatus(9);
                        }

                        if (GlobalState.Settings.playEventEnabled && TMapApplication.isFrount) {
                            BusUtils.post("play_or_pause", true);
                        }

                        // Preparation finishes on the player's side and calls onPrepared, which
                        // does the seek and start.
                        mediaPlayer.prepareAsync();
                    }

                } catch (Exception err) {
                    // Clearing the source makes later play() calls return at once until new data
                    // arrives.
                    playingData = null;

                    LogManager.errorToFileTagged(TAG, "play-----播放出现问题------" + "err=" + err);
                    err.printStackTrace();
                }

            }
        };
        ThreadPoolManager.getInstance().execute(run);

    }


    /**
     * Maps an extension code and a tag of 0 or 1 to a result type, e.g. code 101 with tag 1 gives
     * 4. Any other tag, any other code or a null bean gives -1.
     */
    private int mapResultType(ExtensionBean extensionBean, int resultTag) {

        LogManager.errorToFileTagged(TAG, "getResultTypeByType-----" + "resultTag=" + resultTag + ",extensionBean=" + extensionBean);
        int type = -1;
        if (extensionBean != null) {
            switch (extensionBean.code) {
                case 100:
                    if (resultTag == 0) {
                        type = 1;
                    } else if (1 == resultTag) {
                        type = 2;
                    }
                    break;
                case 101:
                    if (resultTag == 0) {
                        type = 3;
                    } else if (1 == resultTag) {
                        type = 4;
                    }
                    break;
                case 102:
                    if (resultTag == 0) {
                        type = 12;
                    } else if (1 == resultTag) {
                        type = 13;
                    }
                    break;
                case 103:
                    if (resultTag == 0) {
                        type = 5;
                    } else if (1 == resultTag) {
                        type = 6;
                    }
                    break;
                case 104:
                    if (resultTag == 0) {
                        type = 10;
                    } else if (1 == resultTag) {
                        type = 11;
                    }
                default:

                    break;

            }
        }
        return type;
    }


    /**
     * Runs pause on the pool thread so the caller doesn't wait on the player.
     */
    public void pauseAsync() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                pause();
            }
        });

    }

    /**
     * Works only while the player is playing: it saves the position, pauses and reports status 5
     * with result 4, whose message is the position as text.
     */
    public void pause() {
        LogManager.errorToFileTagged(TAG, "pause-----------" + "isInit=" + isInit);
        if (isUninitialized()) {
            if (callback != null) {
                callback.onPlayOperationResult(3, "失败：未初始化", null);
            }
            return;
        }

        try {
            // Set before the isPlaying check so that even a paused or preparing player stays held
            // at onPrepared.
            isCancelPlay = true;

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (GlobalState.Settings.playEventEnabled && TMapApplication.isFrount) {
                    BusUtils.post("play_or_pause", false);
                }

                // Read before pause so that a later play resumes here, e.g. 42000 ms into the
                // track.
                currentPosition = mediaPlayer.getCurrentPosition();
                LogManager.errorToFileTagged(TAG, "pause---暂停---" + "播放进度=currentPosition=" + currentPosition);

                mediaPlayer.pause();

                // Records the pause as user-initiated; doPlay clears this flag.
                PreferenceStore.putBoolean("user_pause", true);

                if (callback != null) {
                    callback.onPlayStatus(5);
                    callback.onPlayOperationResult(4, "" + currentPosition, null);
                }


            }

        } catch (Exception err) {
            if (callback != null) {
                callback.onPlayOperationResult(3, "失败：内部出错", null);
            }
            LogManager.errorToFileTagged(TAG, "pause-----暂停出现问题------" + "err=" + err);
            err.printStackTrace();
        }
    }

    private boolean isUninitialized() {
        return !isInit;
    }

    /**
     * Pauses only when data matches the current source; another non-empty source is ignored
     * without a callback.
     */
    public void pauseData(String data) {
        LogManager.errorToFileTagged(TAG, "pause-----------" + "isInit=" + isInit + ",data=" + data);
        if (TextUtils.isEmpty(data)) {
            if (callback != null) {
                callback.onPlayOperationResult(3, "失败：无效地址", null);
            }
            return;
        }
        if (data.equals(playingData)) {
            pauseAsync();
        }
    }

    /**
     * Resuming goes through play(), so it restarts the stored source at currentPosition instead of
     * calling start on the paused player.
     */
    public void togglePlayPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pauseAsync();
            } else {
                play();
            }
        }
    }

    /**
     * For the current source, this toggles. For a different one, a playing player is only paused
     * and the new source starts on a later call.
     */
    public void playOrPause(String data, long albumId) {
        LogManager.errorToFileTagged(TAG, "playOrPause-----------" + "data=" + data + " ,playingData=" + playingData + ",(mMediaPlayer != null)=" + (mediaPlayer != null) + " mMediaPlayer=" + mediaPlayer);
        if (mediaPlayer != null) {
            if (data.equals(playingData)) {
                if (mediaPlayer.isPlaying()) {
                    pauseData(data);
                } else {
                    playMusic(data, albumId, "", 1);
                }
            } else {
                if (mediaPlayer.isPlaying()) {
                    pauseAsync();
                } else {
                    playMusic(data, albumId, "", 1);
                }
            }
        }
    }


    public void stopAsync() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        });
    }


    /**
     * currentPosition is zeroed before stop, but playingData is cleared only if stop doesn't
     * throw; status 4 and result 13 mark the stop.
     */
    public void stop() {
        LogManager.errorToFileTagged(TAG, "stop----停止播放器-------");
        if (mediaPlayer != null) {
            try {
                currentPosition = 0;
                mediaPlayer.stop();

                playingData = null;

                if (callback != null) {
                    callback.onPlayStatus(4);
                    callback.onPlayOperationResult(13, "", null);
                }
            } catch (Exception err) {
                err.printStackTrace();
                LogManager.errorToFileTagged(TAG, "stop----停止出现问题----" + "err=" + err);
            }
        }
    }

    /**
     * After this, play tasks skip all player work until init creates a new player.
     */
    public void release() {
        try {
            LogManager.errorToFileTagged(TAG, "finish------" + "(mMediaPlayer != null=" + (mediaPlayer != null));
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            hasSetDataSource = false;
            playingData = null;
        } catch (Exception e) {
            LogManager.errorToFileTagged(TAG, "finish-----" + "err=" + e);
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration = mp.getDuration();
        LogManager.errorToFileTagged(TAG, "onPrepared-----------"
                + "是否是主线程" + (Thread.currentThread() == Looper.getMainLooper().getThread())
                + ",currentPosition=" + currentPosition
                + ",playType=" + playType
                + ",currentPosition=" + currentPosition
                + ",isCancelPlay=" + isCancelPlay
                + ",duration=" + duration);
        // Set by a pause that arrived during preparation; the prepared source then stays
        // unstarted.
        if (isCancelPlay) {
            return;
        }
        if (callback != null) {
            callback.onPlayStatus(2);
        }

        // Seeking with currentPosition 0 plays a new track from its start; a saved position
        // resumes it.
        if (playType != 3) {
            mp.seekTo(currentPosition);
        }
        mp.start();
        // Restores full player gain after lowerVolume may have set it to 0.3.
        mp.setVolume(1.0f, 1.0f);
        if (callback != null) {
            callback.onPlayStatus(3);
            callback.onPlayOperationResult(2, "", null);
        }

    }

    /**
     * Status 6 and result 7 report the end of the track. time1 is large when there has been no
     * error since playErrTime starts at 0, and a completion 500 ms after a -38 error is skipped.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        long cTime = System.currentTimeMillis();
        long time1 = cTime - playErrTime;
        LogManager.errorToFileTagged(TAG, "onCompletion-----------" + "time1=" + time1 + ",currentTimeMillis=" + cTime);
        if (callback != null && time1 >= 2000) {

            callback.onPlayStatus(6);
            callback.onPlayOperationResult(7, "", null);
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogManager.errorToFileTagged(TAG, "onBufferingUpdate-----------" + "percent=" + percent);

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogManager.errorToFileTagged(TAG, "onError----播放出现问题---------" + "what=" + what + ",extra=" + extra + ",duration=" + prevDuration);
        // playErrTime is recorded only when a callback is set.
        if (callback != null && what == -38) {
            playErrTime = System.currentTimeMillis();
            LogManager.errorToFileTagged(TAG, "onError----播放出现问题---------" + "what=" + what + ",playErrTime=" + playErrTime);
        }
        if (callback != null) {
            callback.onPlayStatus(7);
            callback.onPlayOperationResult(1, "失败：其他:" + what + "," + extra, null);
        }
        // Returning false makes MediaPlayer call onCompletion after this, so the 2000 ms window
        // there hides that completion after a -38 error.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogManager.errorToFileTagged(TAG, "onSeekComplete-----------");
    }

    /**
     * Only stores the offset; it takes effect the next time onPrepared runs after a play.
     */
    public void seekTo(int position) {
        LogManager.errorToFileTagged(TAG, "seekTo-----------" + "position=" + position);
        currentPosition = position;
    }

    /**
     * Restores a source and an offset together, so a following play() resumes that track at that
     * point.
     */
    public void setPlayingDataAndPosition(String playUrl, int position) {
        LogManager.errorToFileTagged(TAG, "seekTo-----------" + "position=" + position + ",playUrl=" + playUrl);
        this.playingData = playUrl;
        currentPosition = position;
    }

    /**
     * The position is duration times percent, truncated, e.g. 200000 ms at 0.25 gives 50000; like
     * seekTo, it is applied at the next onPrepared.
     */
    public void seekToPercent(float percent) {
        LogManager.errorToFileTagged(TAG, "seekToByPercent-----------" + "percent=" + percent);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(playingData);
                int duration = mediaPlayer.getDuration();

                currentPosition = (int) (duration * percent);
                LogManager.errorToFileTagged(TAG, "seekToByPercent-----------" + "duration=" + duration + ",currentPosition=" + currentPosition);
            }
        } catch (IOException e) {
            LogManager.errorToFileTagged(TAG, "seekToByPercent-----------" + "err=" + e);
            e.printStackTrace();
        }
    }


    /**
     * Changes only this player's gain, not the system music volume; raiseVolume sets it to 0.85.
     */
    public void lowerVolume() {
        setVolume(0.3f, 0.3f);
    }

    public void raiseVolume() {
        setVolume(0.85f, 0.85f);
    }

    /**
     * Lower or Raise volume
     */
    public void setVolume(float volume) {
        setVolume(volume, volume);
    }

    /**
     * Both values are player gains, where 1.0 is full; a missing player is skipped and any
     * exception is logged.
     */
    public void setVolume(float left, float right) {
        try {
            AudioManager audioManager = (AudioManager) TMapApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC); //系统的最大音量
            int curVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC); //当前系统音量
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(left, right);
            }

        } catch (Exception err) {
            LogManager.errorToFileTagged(TAG, "setVolume---" + "err=" + err);
            err.printStackTrace();
        }

    }


    /**
     * Mutes the whole system music stream; adjustVolume type 6 unmutes it.
     */
    public void mute() {
        AudioManager audioManager = (AudioManager) TMapApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC); //系统的最大音量
        int curVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC); //当前系统音量

        audioManager
                .adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0); // 音乐音量静音

    }

    /**
     * @param type 1：音量小点；2：音量大点；3：音量最大；4：静音；5：百分比；6：取消静音
     */
    public void adjustVolume(int type, int percent) {
        AudioManager audioManager = (AudioManager) TMapApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        int curVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC); //当前系统音量
        int maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC); //系统的最大音量
        // In types 1, 2 and 5, d is a fraction of the maximum volume that is either added to
        // curVolume or used as the target.
        Double d = 0.0d;
        switch (type) {
            case 1:
                LogManager.error("voice=声音小点");
                d = VoiceUtils.divide(10, 100);
                // With a maximum of 15, a current volume of 5 and d of 0.1, this gives (int) 3.5 =
                // 3; results below 0 are clamped to 0.
                int v1 = (int) (curVolume - maxVolume * d);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v1 < 0 ? 0 : v1, AudioManager.FLAG_SHOW_UI);
                break;
            case 2:
                LogManager.error("voice=声音大点");
                d = VoiceUtils.divide(10, 100);
                // Same example: (int) 6.5 = 6; results above maxVolume are clamped to it.
                int v2 = (int) (curVolume + maxVolume * d);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v2 > maxVolume ? maxVolume : v2
                        , AudioManager.FLAG_SHOW_UI);
                break;
            case 3:
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI);
                break;
            case 4:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                break;
            case 5:
                d = VoiceUtils.divide(percent, 100);
                LogManager.errorToFileTagged("voice=百分比=", percent + " " + d);
                // If d is 0.4 and the maximum is 15, the target is 6; percent isn't clamped here.
                curVolume = (int) (maxVolume * d);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_SHOW_UI);
                break;
            case 6:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                break;
        }
    }


    /**
     * Refreshes only while playing; otherwise it returns the last saved offset, such as the pause
     * position or 0 after stop.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null && isPlaying()) {
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        return currentPosition;
    }

    /**
     * When the player isn't playing, this returns the last duration read, or -1 if none has been
     * read yet.
     */
    public int getDuration() {
        if (mediaPlayer != null && isPlaying()) {
            cachedDuration = mediaPlayer.getDuration();
        }
        return cachedDuration;
    }

    /**
     * Any exception from the player is logged and reported as not playing.
     */
    public boolean isPlaying() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(TAG, "isMediaPlaying-----" + "e=" + e);
            e.printStackTrace();
        }
        return false;
    }

}
