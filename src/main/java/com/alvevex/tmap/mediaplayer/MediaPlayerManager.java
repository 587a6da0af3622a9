/*
 * Coordinates a single playback session on top of the MediaPlayerControl singleton, over three
 * kinds of content: a list of tracks, a list of listen-back schedules, or one live radio. Public
 * play, pause, previous and next calls pick the item from the content selected by playType, update
 * the stored index and hand the item's URL to the control. The control reports back through
 * onPlayStatus and onPlayOperationResult. These rewrite the result with the current item, post it
 * on the event bus and forward it to the registered listener through a main-thread Handler. init
 * must finish on its background thread first, because the track and schedule calls return early
 * while initialized is false.
 */
package com.alvevex.tmap.mediaplayer;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.MediaOperationResult;
import com.alvevex.tmap.bean.MediaResult;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ThreadPoolManager;
import com.alvevex.tmap.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the control as its PlayerCallback in initPlayer, so the control's events reach
 * this class before the app-level listener sees them.
 */
public class MediaPlayerManager implements PlayerCallback {

    private static final String TAG = "MediaPlayerManager";

    /**
     * Becomes true only in initPlayer, which runs on a pool thread; until then setData, playTrack,
     * playSchedule and the playOrPause helpers return without doing anything.
     */
    private boolean initialized = false;
    /**
     * App-level callback given to init; playTrack and playSchedule skip their failure reports
     * while it is null.
     */
    private PlayerCallback listener;
    private final MediaPlayerControl mediaPlayerControl;

    /**
     * Tracks for playType 1; restoreCnxhList and restoreWynList may swap this list for a shared
     * one without touching trackIndex.
     */
    private List<Track> trackList = new ArrayList<>();
    private int trackIndex = 0;

    /**
     * Listen-back schedules for playType 2, with scheduleIndex pointing at the current one.
     */
    private List<Schedule> scheduleList = new ArrayList<>();
    private int scheduleIndex = 0;

    /**
     * The only radio for playType 3; setRadioData keeps just the first radio of a response.
     */
    private Radio currentRadio;
    /**
     * Set to false when the album check in shouldNotifyBatchTrackHashUpdate passes and to true
     * otherwise; setRadioData always sets it to true.
     */
    private boolean batchUpdateEnabled = true;

    public boolean isBatchUpdateEnabled() {
        return batchUpdateEnabled;
    }

    /**
     * 播放类型 1 声音，2回听，3电台
     */
    private int playType = -1;
    /**
     * Last status code from onPlayStatus: -1 before init and 1 right after it; codes 3 and 9 count
     * as failed in isPlayFailedStatus.
     */
    private int playerStatus=-1;

    //判断播放成功还是失败
    private long playStartTime = 0;

    //播放的操作类型
    private int currentOperation;

    /**
     * Only stored and returned here; nothing in this class reads it to change playback.
     */
    private boolean manualStop = false;

    /**
     * Private, so getInstance is the only way in; the control singleton is fetched once and kept
     * for every later call.
     */
    private MediaPlayerManager() {
        mediaPlayerControl = MediaPlayerControl.getInstance();
    }
    /**
     * Handles every result code from the control. Code 0 records the start time. Code 1 arriving
     * within 2000 ms of that start is held back as delayed message 3, and the method returns. Code
     * 2 cancels that pending message and reports success. Code 7 marks the end of an item and,
     * after reporting, advances with playNext. Other codes, such as 8 and 9, pass through
     * unchanged.
     */
    @Override
    public void onPlayOperationResult(int code, String ob, PlayableModel playableModel) {
        try {
            LogManager.errorTagged(TAG,"onPlayOperationResult-----是否是主线程="+(Thread.currentThread()==Looper.getMainLooper().getThread()));

            LogManager.errorTagged(TAG,"onPlayOperationResult---code="+code+",ob="+ob+",playableModel="+playableModel);
            // Without a listener nothing is posted or queued, though code 7 still advances further
            // down.
            if (listener != null) {
                // sound is what goes on the bus, while the handler message keeps the original
                // playableModel, so the two receivers can see different objects for the same code.
                PlayableModel sound = playableModel;
                // Code 2 means playback succeeded, so the delayed failure queued for an early code
                // 1 is withdrawn.
                if (2 == code) {
                    handler.removeMessages(3);

                    // The reported item is taken from this manager's own state for the current
                    // type, replacing whatever the control passed.
                    switch (playType) {
                        case 1:
                            if (trackList != null && !trackList.isEmpty()) {
                                sound = trackList.get(trackIndex);
                                // When the album check passes, the index is reported as 0 rather
                                // than the real trackIndex.
                                if(!shouldNotifyBatchTrackHashUpdate())
                                    ob = trackIndex + "";
                                else
                                    ob = 0 + "";
                            }
                            break;
                        case 2:
                            if (scheduleList != null && !scheduleList.isEmpty()) {
                                sound = scheduleList.get(scheduleIndex);
                                ob = "" + scheduleIndex;
                            }
                            break;
                        case 3:
                            if (currentRadio != null) {
                                sound = currentRadio;
                            }
                            break;
                    }

                    // For next and previous, an extra event carrying 103 or 104 is posted ahead of
                    // the generic one below, so bus subscribers receive two events for one
                    // success.
                    switch (currentOperation) {
                        case 103: //下一首
                            BusUtils.post("media_music_play_operation_result", new MediaOperationResult(103, ob, sound));
                            break;
                        case 104: //前一个
                            BusUtils.post("media_music_play_operation_result", new MediaOperationResult(104, ob, sound));
                            break;

                    }
                } else if (1 == code) {
                    // Example: a start recorded at 10000 ms and a failure at 11500 ms give time
                    // 1500, which is under 2000, so the report waits two more seconds. A failure
                    // 2000 ms or more after the start is posted at once like any other code.
                    long time = System.currentTimeMillis() - playStartTime;
                    LogManager.errorTagged(TAG,"musicPlayStartTime=播放失败="+playStartTime+",time="+time);
                    if (time < 2000) { //播放失败如果小于两秒就发延迟的播放失败
                        // Removing first keeps at most one delayed failure pending when several
                        // failures arrive close together.
                        handler.removeMessages(3);
                        handler.sendEmptyMessageDelayed(3,2000);
                        return;
                    }
                } else if (code == 0) {
                    // Code 0 marks the start of an attempt and is the reference point for the
                    // two-second rule above.
                    playStartTime = System.currentTimeMillis();
                }else if (7 == code) {
                    switch (playType) {
                        case 1:
                            if (trackList != null && !trackList.isEmpty()) {
                                sound = trackList.get(trackIndex);
                                ob = trackIndex + "";
                            }
                            break;
                        case 2:
                            if (scheduleList != null && !scheduleList.isEmpty()) {
                                sound = scheduleList.get(scheduleIndex);
                                ob = scheduleIndex + "";
                            }
                            break;
                        case 3:
                            if (currentRadio != null) {
                                sound = currentRadio;
                            }
                            break;
                    }
                }
                LogManager.errorTagged(TAG,"onPlayOperationResult---发送MEDIA_MUSIC_PLAY_OPERATION_RESULT");
                // Every code that reaches this point is posted on the bus, then handed to the
                // listener on the main thread through message 2.
                BusUtils.post("media_music_play_operation_result", new MediaOperationResult(code, ob, sound));

                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = new MediaResult(code, ob, playableModel);
                handler.sendMessage(message);
            }

            // Runs whether or not a listener is set, so an ended item still moves on to the next
            // one.
            if (7 == code) {
                //播放下一首
                playNext();
            }
        } catch (Exception e) {
            // Any exception, for example from an index past the end of a list, is logged and
            // dropped so it does not propagate back to the caller.
            LogManager.errorTagged(TAG, "onPlayOperationResult---err="+e + "");
            e.printStackTrace();
        }


    }

    /**
     * Stores the status first, so isPlayFailedStatus and getPlayerStatus see it at once, then
     * forwards the code to the listener on the main thread through message 1.
     */
    @Override
    public void onPlayStatus(int code) {

        LogManager.errorTagged(TAG, "onPlayStatus-----------是否是主线程="+(Thread.currentThread()==Looper.getMainLooper().getThread())+",code="+code);
        playerStatus=code;
        Message message = handler.obtainMessage();
        message.what = 1;
        message.arg1 = code;
        handler.sendMessage(message);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * loading guarantees a single construction.
     */
    private static final class SingletonHolder {
        private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    }

    public static MediaPlayerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns immediately and does the setup on a pool thread, so a caller that plays right after
     * init may find initialized still false and have the call ignored.
     */
    public void init(PlayerCallback playerCallback) {
        LogManager.warn(TAG, "init-----------Android_SDK_INT=" +  Build.VERSION.SDK_INT);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                initPlayer(playerCallback);
            }
        });
    }

    /**
     * The listener is set before the control is initialized with this object, and initialized is
     * raised last, so track and schedule calls are refused until both are in place.
     */
    private void initPlayer(PlayerCallback playerCallback) {
        LogManager.warn(TAG, "init2-----------Android_SDK_INT=" +  Build.VERSION.SDK_INT);
        listener = playerCallback;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.init(this);
        }

        initialized = true;
        playerStatus=1;
    }

    /**
     * Keeps the control's own play type in step with this one; playTrack, playSchedule, playRadio
     * and the data setters all go through here.
     */
    public void setPlayType(int type) {
        playType = type;
        MediaPlayerControl.getInstance().setPlayType(type);
    }

    /**
     * Loads a track list without starting playback. An empty list, a negative position or an
     * uninitialized manager leaves the old state in place. Otherwise the list and index are kept
     * and the type becomes 1. batchUpdateEnabled is then set from the album check, and the
     * listener gets code 8 with the chosen track, directly on the calling thread.
     */
    public void setData(List<Track> list, int position){
        try {
            LogManager.errorTagged(TAG, "setData-----index=" + position + ",list=" + list +
                    ",checkInit()=" + isNotInitialized());
            if (list.isEmpty() || position < 0 || isNotInitialized())
                return;

            trackList = list;
            trackIndex = position;

            setPlayType(1);

            boolean shouldNotifyBatchTrackHashUpdate = shouldNotifyBatchTrackHashUpdate();
            LogManager.errorTagged(TAG, "setTrackData-----shouldNotifyBatchTrackHashUpdate=" + shouldNotifyBatchTrackHashUpdate);
            if (shouldNotifyBatchTrackHashUpdate) {
                batchUpdateEnabled = false;
            } else {
                batchUpdateEnabled = true;
            }

            if (listener != null) {
                listener.onPlayOperationResult(8, "", trackList.get(position));
            }
        } catch (Exception e) {
            // A position past the end throws from the album check and ends here, after the list,
            // index and type were already replaced.
            LogManager.errorTagged(TAG, "setTrackData-----err=" + e);
            e.printStackTrace();
        }
    }

    public List<Track> getTrackList() {
        return trackList;
    }

    /**
     * Swaps trackList back to GlobalState.cnxhTrackList when the first track's album recTrack is
     * "cnxh" and that shared list exists. trackIndex is left as it is, so it then points into the
     * restored list.
     */
    public void restoreCnxhList()
    {
        if (trackList!=null&&trackList.size()>0)
        {
            if (!TextUtils.isEmpty(trackList.get(0).getAlbum().getRecTrack()))
            {
                if ("cnxh".equals(trackList.get(0).getAlbum().getRecTrack()))
                {
                    if (GlobalState.cnxhTrackList!=null)
                    {
                        trackList=GlobalState.cnxhTrackList;
                        LogManager.error("setOldList=="+trackList.size());
                    }
                }
            }
        }

    }
    /**
     * Same swap as restoreCnxhList, for recTrack "wyy" and GlobalState.wyyTrackList, again keeping
     * trackIndex.
     */
    public void restoreWynList()
    {
        if (trackList!=null&&trackList.size()>0)
        {
            if (!TextUtils.isEmpty(trackList.get(0).getAlbum().getRecTrack()))
            {
                if ("wyy".equals(trackList.get(0).getAlbum().getRecTrack()))
                {
                    if (GlobalState.wyyTrackList!=null)
                    {
                        trackList=GlobalState.wyyTrackList;
                        LogManager.error("setOldList=="+trackList.size());
                    }
                }
            }
        }
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    /**
     * Null or empty responses are ignored. Otherwise the first radio becomes current and the type
     * becomes 3, without an init check, and the listener gets code 8 for it.
     */
    public void setRadioData(RadioListById response) {
        if (response == null || response.getRadios() == null || response.getRadios().size() <= 0) {
            return;
        }
        currentRadio = response.getRadios().get(0);

        setPlayType(3);

        batchUpdateEnabled = true;

        if (listener != null) {
            listener.onPlayOperationResult(8, "", currentRadio);
        }
    }

    /**
     * True when the list or radio for the current type is present. Type -1 gives false, and a type
     * outside 1 to 3 falls past the switch and gives true.
     */
    public boolean hasData() {
        LogManager.errorTagged(TAG, "hasData-----------playType=" + playType);
        if (playType == -1) {
            return false;
        }

        switch (playType) {
            case 1:
                LogManager.errorTagged(TAG, "hasData-----------oldList=" + trackList);
                if (trackList == null || trackList.isEmpty()) {
                    return false;
                }
                break;
            case 2:
                LogManager.errorTagged(TAG, "hasData-----------oldScheduleList=" + scheduleList);
                if (scheduleList == null || scheduleList.isEmpty()) {
                    return false;
                }
                break;
            case 3:
                LogManager.errorTagged(TAG, "hasData-----------oldRadio=" + currentRadio);
                if (currentRadio == null) {
                    return false;
                }
                break;
        }

        return true;
    }

    /**
     * Toggles the current item through the control's playOrPause; with type -1 or an unknown type
     * nothing happens.
     */
    public void playOrPause() {
        switch (playType) {
            case 1:
                LogManager.errorTagged(TAG, "playOrPause-----oldIndex="
                        + trackIndex + ",oldList=" + trackList);
                playOrPauseTrack(trackList, trackIndex);
                break;
            case 2:
                LogManager.errorTagged(TAG, "playOrPause-----oldScheduleList="
                        + scheduleList + ",oldScheduleIndex=" + scheduleIndex);
                playOrPauseSchedule(scheduleList, scheduleIndex);
                break;
            case 3:
                LogManager.errorTagged(TAG, "playOrPause-----oldRadio=" + currentRadio);
                playOrPauseRadio(currentRadio);
                break;
            default:
                break;
        }
    }

    /**
     * The radio is toggled with getRate64TsUrl and album id 0, and only after init.
     */
    private void playOrPauseRadio(Radio oldRadio) {
        LogManager.errorTagged(TAG, "playOrPauseRadio-----oldRadio=" + oldRadio);
        if (oldRadio == null || isNotInitialized())
            return;
        this.currentRadio = oldRadio;

        if (oldRadio != null) {
            MediaPlayerControl mediaPlayerControl = this.mediaPlayerControl;
            if (mediaPlayerControl != null) {
                LogManager.errorTagged(TAG, "playOrPauseRadio-----播放地址=" + oldRadio.getRate64AacUrl());
                mediaPlayerControl.playOrPause(oldRadio.getRate64TsUrl(), 0L);
            }
        }
    }

    /**
     * The index is reduced modulo the list size only to pick the item; scheduleIndex keeps the
     * value as given. Example: index 4 in a list of 3 plays item 1 while scheduleIndex stays 4.
     */
    private void playOrPauseSchedule(List<Schedule> oldScheduleList, int oldScheduleIndex) {
        LogManager.errorTagged(TAG, "playOrPauseSchedule-----oldScheduleIndex="
                + oldScheduleIndex + ",oldScheduleList=" + oldScheduleList);
        if (oldScheduleList == null || oldScheduleList.isEmpty()
                || isNotInitialized()) {
            return;
        }

        this.scheduleList = oldScheduleList;
        this.scheduleIndex = oldScheduleIndex;
        Schedule schedule = oldScheduleList.get(oldScheduleIndex % oldScheduleList.size());

        MediaPlayerControl mediaPlayerControl = this.mediaPlayerControl;
        if (schedule != null && mediaPlayerControl != null) {
            LogManager.errorTagged(TAG, "playOrPauseSchedule-----播放地址=" + schedule.getListenBackUrl());
            mediaPlayerControl.playOrPause(schedule.getListenBackUrl(), 0L);
        }
    }

    /**
     * Uses the same modulo pick as schedules, storing the unreduced index. The album id is passed
     * when the track has an album, and 0 otherwise.
     */
    public void playOrPauseTrack(List<Track> oldList, int oldIndex) {
        LogManager.errorTagged(TAG, "playOrPause1-----index=" + oldIndex + ",list=" + oldList);
        if ((oldList != null && oldList.isEmpty()) || isNotInitialized())
            return;

        trackList = oldList;
        trackIndex = oldIndex;

        Track track = oldList.get(oldIndex % oldList.size());
        MediaPlayerControl mediaPlayerControl = this.mediaPlayerControl;

        if (track != null && mediaPlayerControl != null) {
            LogManager.errorTagged(TAG, "playOrPause1-----播放地址=" + track.getDownloadUrl());
            if (track.getAlbum() != null) {
                mediaPlayerControl.playOrPause(track.getDownloadUrl(), track.getAlbum().getAlbumId());
            } else {
                mediaPlayerControl.playOrPause(track.getDownloadUrl(), 0L);
            }
        }
    }

    /**
     * currentOperation becomes 104 before the type check, so a later delayed failure posts bus
     * code 10 even if nothing was started. Radio has no previous item, so nothing happens for it.
     */
    public void playPre() {
        LogManager.errorTagged(TAG, "playPre-----playType="
                + playType + ",currentOperation=" + currentOperation);

        currentOperation = 104;

        if (playType == -1)
            return;

        switch (playType) {
            case 1:
                LogManager.errorTagged(TAG, "playPre-----oldIndex=" + trackIndex
                        + ",oldList=" + trackList);
                playTrackPre();
                break;
            case 2:
                LogManager.errorTagged(TAG, "playPre-----oldScheduleList="
                        + scheduleList + ",oldScheduleIndex=" + scheduleIndex);
                playSchedulePre();
                break;
            case 3:
                LogManager.errorTagged(TAG, "playPre---广播没有上一个--oldRadio=" + currentRadio);
                break;
        }
    }

    /**
     * The index is clamped at 0, so at the first track it replays track 0 instead of reporting
     * that there is no previous one. Example: from index 3 it plays 2. Operation 2 is passed here,
     * where play passes 1 and playNext passes 3.
     */
    public void playTrackPre() {
        LogManager.errorTagged(TAG, "playTrackPre-----oldIndex=" + this.trackIndex
                + ",oldList=" + this.trackList);

        if (trackList != null && trackList.size() > 0) {
            int trackIndex = this.trackIndex > 0 ? this.trackIndex - 1 : 0;

            playTrack(trackList, trackIndex, 2);
        }
    }

    /**
     * Clamps at 0 like playTrackPre; playSchedule then starts the schedule with operation 1.
     */
    private void playSchedulePre() {
        LogManager.errorTagged(TAG, "playSchedulePre-----oldScheduleIndex="
                + this.scheduleIndex + ",oldScheduleList=" + this.scheduleList);

        if (scheduleList != null && scheduleList.size() > 0) {
            int index = this.scheduleIndex > 0 ? scheduleIndex - 1 : 0;

            playSchedule(scheduleList, index);
        }
    }

    /**
     * Sets currentOperation to 103. For tracks it reports the finished item as code 9, lets
     * notifyBatchTrackHashUpdate send its own code 9 for the next item, then plays trackIndex + 1
     * with operation 3. Schedules report code 9 and play the next index; radio simply restarts the
     * same station.
     */
    public void playNext() {
        LogManager.errorTagged(TAG, "playNext-----playType="
                + playType + ",currentOperation=" + currentOperation);

        currentOperation = 103;

        if (playType == -1)
            return;

        switch (playType) {
            case 1:
                LogManager.errorTagged(TAG, "playNext-----oldIndex="
                        + trackIndex + ",oldList=" + trackList.size());

                // Goes through onPlayOperationResult, so when a listener is set this code 9
                // reaches both the bus and the listener through the handler.
                onPlayOperationResult(9, "" + trackIndex, trackList.get(trackIndex));

                notifyBatchTrackHashUpdate();

                // At the last index this is past the end, so playTrack either wraps to 0 or
                // reports that there is no next one, depending on the first track's album id.
                playTrack(trackList, trackIndex + 1, 3);
                break;
            case 2:
                LogManager.errorTagged(TAG, "playNext-----oldScheduleList="
                        + scheduleList + ",oldScheduleIndex=" + scheduleIndex);
                onPlayOperationResult(9, "" + scheduleIndex, scheduleList.get(scheduleIndex));

                // Past the last schedule, playSchedule reports that there is no next one rather
                // than wrapping.
                playSchedule(scheduleList, scheduleIndex + 1);

                break;
            case 3:
                LogManager.errorTagged(TAG, "playNext-----oldRadio=" + currentRadio);
                playRadio(currentRadio);
                break;
        }
    }

    /**
     * When the album check passes, sends code 9 with the following index straight to the listener,
     * bypassing the bus and handler. listener is non-null here because
     * shouldNotifyBatchTrackHashUpdate returns false without one. Example: 5 tracks at index 4
     * give (4 + 1) % 5 = 0.
     */
    private void notifyBatchTrackHashUpdate() {
        LogManager.errorTagged(TAG, "notifyBatchTrackHashUpdate-----");
        boolean shouldNotifyBatchTrackHashUpdate = shouldNotifyBatchTrackHashUpdate();
        LogManager.errorTagged(TAG, "notifyBatchTrackHashUpdate-----shouldNotifyBatchTrackHashUpdate=" + shouldNotifyBatchTrackHashUpdate);
        if (shouldNotifyBatchTrackHashUpdate) {
            LogManager.errorTagged(TAG, "notifyBatchTrackHashUpdate-----发送9命令--");
            int index = (trackIndex + 1) % trackList.size();
            batchUpdateEnabled = false;
            listener.onPlayOperationResult(9, "" + index, trackList.get(index));
        } else {
            batchUpdateEnabled = true;
        }
    }

    /**
     * True only when a listener exists and the current, next and next-but-one tracks, taken with
     * wrap-around, all have albums, and the next track's album differs from both neighbours.
     * Example: 3 tracks with albums A, B, C at index 2 compare C with A and A with B, giving true.
     * A one-track list compares the track with itself and gives false.
     */
    public boolean shouldNotifyBatchTrackHashUpdate() {
        if (trackList != null && trackList.size() > 0 && trackIndex >= 0) {
            Track oldTrack = trackList.get(trackIndex);

            int index = (trackIndex + 1) % trackList.size();
            Track track = trackList.get(index);

            index = (trackIndex + 2) % trackList.size();
            Track track2 = trackList.get(index);

            if (oldTrack == null || oldTrack.getAlbum() == null) {
                return false;
            }

            if (track == null || track.getAlbum() == null) {
                return false;
            }

            if (track2 == null || track2.getAlbum() == null) {
                return false;
            }

            if (listener != null) {
                return oldTrack.getAlbum().getAlbumId() != track.getAlbum().getAlbumId() && track.getAlbum().getAlbumId() != track2.getAlbum().getAlbumId();
            }
        }

        return false;
    }

    /**
     * Sets currentOperation to 100 and starts the current item through playMusic rather than
     * toggling it; tracks use operation 1.
     */
    public void play() {
        LogManager.errorTagged(TAG, "play-----playType=" + playType
                + ",currentOperation=" + currentOperation);
        currentOperation = 100;
        if (playType == -1)
            return;

        switch (playType) {
            case 1:
                LogManager.errorTagged(TAG, "play-----oldIndex=" + trackIndex);
                Log.e(TAG, "play-----oldList=" + trackList);
                playTrack(trackList, trackIndex, 1);
                break;
            case 2:
                LogManager.errorTagged(TAG, "play-----oldScheduleList="
                        + scheduleList + ",oldScheduleIndex=" + scheduleIndex);
                playSchedule(scheduleList, scheduleIndex);
                break;
            case 3:
                LogManager.errorTagged(TAG, "play-----oldRadio=" + currentRadio);
                playRadio(currentRadio);
                break;
        }
    }

    /**
     * Stores the list and sets type 1 before checking the index, so even a rejected request
     * changes the current list. A negative index, or one past the end, reports code 1 and stops
     * only when a listener is set. Past the end, a first track whose album id is 88888888L makes
     * the index wrap to 0.
     */
    public void playTrack(List<Track> oldList, int oldIndex, int operation) {
        LogManager.errorTagged(TAG, "playTrack-----index=" + oldIndex + ",list=" + oldList.size() +
                ",checkInit()=" + isNotInitialized());
        if (oldList == null || oldList.isEmpty() || isNotInitialized())
            return;
        trackList = oldList;
        setPlayType(1);
        if (oldIndex < 0) {
            if (listener != null) {
                listener.onPlayOperationResult(1, "失败：没有上一个了", null);
                return;
            }
        }
        // Example: 5 tracks and index 5 reach this branch.
        if (oldList.size() <= oldIndex) {
            if (listener != null) {
                if (oldList.size() > 0) {
                    Track track = oldList.get(0);
                    if (track.getAlbum() != null) {
                        if (track.getAlbum().getAlbumId() == 88888888L) {
                            oldIndex = 0;
                        } else {
                            listener.onPlayOperationResult(1, "失败：没有下一个了", null);
                            return;
                        }
                    } else {
                        listener.onPlayOperationResult(1, "失败：没有下一个了", null);
                        return;
                    }
                } else {
                    listener.onPlayOperationResult(1, "失败：没有下一个了", null);
                    return;
                }
            }
        }

        // trackIndex changes only once the index has passed the checks. The track is then sent
        // with its sequence id as a string and the operation code.
        trackIndex = oldIndex;
        Track track = oldList.get(oldIndex);
        MediaPlayerControl mediaPlayerControl = this.mediaPlayerControl;
        if (track != null && mediaPlayerControl != null) {
            LogManager.errorTagged(TAG, "playTrack-----播放地址=" + track.getDownloadUrl()+" id="+track.getDataId());
            // A track with no download url is not sent to the control. Playback is handed to
            // MusicPlayerManager when it has data, which also clears GlobalState.musicPlayPending;
            // otherwise a toast says no content was found.
            if(!TextUtils.isEmpty(track.getDownloadUrl()))
                mediaPlayerControl.playMusic(track.getDownloadUrl(), 0L,""+track.getSequenceId(), operation);
            else{
                //如果没有播放地址，交给音乐播放器处理
                if(MusicPlayerManager.getInstance(TMapApplication.getAppContext()).hasData()){
                    MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play();
                    GlobalState.musicPlayPending=false;
                }else{
                    ToastUtil.showToast("没有获取到播放内容");
                }
            }

        }
    }

    /**
     * Records 101 and asks the control to pause asynchronously, with no init or type check.
     */
    public void pause() {
        LogManager.errorTagged(TAG, "pause-----currentOperation=" + currentOperation);
        currentOperation = 101;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.pauseAsync();
        }
    }

    /**
     * Records 102 and asks the control to stop asynchronously; the lists and indexes are kept.
     */
    public void stop() {
        LogManager.errorTagged(TAG, "stop-----currentOperation=" + currentOperation);
        currentOperation = 102;
        if (mediaPlayerControl != null) {
            mediaPlayerControl.stopAsync();
        }
    }

    private boolean isNotInitialized() {
        return !initialized;
    }

    /**
     * Maps the internal type to another numbering: tracks give 2, schedules and radio both give 3,
     * and anything else gives -1. Callers therefore cannot tell schedules from radio by this
     * value.
     */
    public int getCurrentPlayType() {
        LogManager.warn(TAG,"getCurrentPlayType---------playType="+playType);
        switch (playType){
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 3;
                default:
                    return -1;
        }
    }

    /**
     * Same lookup as getCurrSound, returned as Object.
     */
    @Deprecated
    public Object getCurrentPlayMusic() {
        LogManager.warn(TAG,"currentPlayMusic---------playType="+playType);
        if( playType == -1)
            return null;
        switch (playType) {
            case 1:
                if (trackList != null && trackList.size() > 0) {
                    Track track = trackList.get(trackIndex);
                    if (track != null) {
                        return track;
                    }
                }
                break;
            case 2:
                if(scheduleList != null && scheduleList.size() > 0) {
                    Schedule track = scheduleList.get(scheduleIndex);
                    if (track != null) {
                        return track;
                    }
                }
                break;
            case 3:
                if (currentRadio != null) {
                    return currentRadio;
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Bound to the main looper, so every listener callback sent through it runs on the main
     * thread, whatever thread the control reports from. what 1 carries a status, 2 a MediaResult
     * and 3 a deferred failure.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1:
                        if (listener != null)
                            listener.onPlayStatus(msg.arg1);
                        break;
                    case 2:
                        MediaResult mediaResult = (MediaResult) msg.obj;
                        if (listener != null && mediaResult != null)
                            listener.onPlayOperationResult(mediaResult.getCode(), mediaResult.getStr(), mediaResult.getPlayableModel());
                        break;
                    case 3:
                        // Message 3 fires two seconds after an early failure unless a code 2
                        // removed it. The listener is told only when the stored status is not 3 or
                        // 9. The bus gets code 5 after a next request and code 10 after a previous
                        // one, and nothing for other operations.
                        LogManager.errorTagged(TAG,"播放失败，延迟的消息---------"+isPlayFailedStatus());
                        //提示播放错误
                        if(!isPlayFailedStatus()&&listener!=null)
                            listener.onPlayOperationResult(1, "播放失败", null);
                        switch (currentOperation) {
                            case 103:
                                BusUtils.post("media_music_play_operation_result", new MediaOperationResult(5, "播放失败", null));
                                break;
                            case 104:
                                BusUtils.post("media_music_play_operation_result", new MediaOperationResult(10, "播放失败", null));
                                break;
                            default:
                                break;
                        }
                        break;

                }

            } catch (Exception ex) {
                LogManager.errorTagged(TAG,"handler-----err="+ex);
                ex.printStackTrace();
            }
        }
    };

    /**
     * Unlike playTrack, a bad index never wraps, and when a listener is set it leaves the list,
     * index and type unchanged. Each schedule is started with operation 1 and no sequence id,
     * whether play, previous or next called it.
     */
    public void playSchedule(List<Schedule> list, int position) {
        LogManager.warn(TAG,"playSchedule---------list="+list+",startIndex="+position);
        if( list == null || list.isEmpty() || isNotInitialized())
            return;

        if (position < 0) {
            if (listener != null) {
                listener.onPlayOperationResult(1, "失败：没有上一个了", null);
                return;
            }
        }
        if (list.size() <= position) {
            if (listener != null) {
                listener.onPlayOperationResult(1, "失败：没有下一个了", null);
                return;
            }
        }

        this.scheduleList = list;
        scheduleIndex = position;
        setPlayType(2);
        Schedule schedule = list.get(position);
        if (schedule != null) {
            MediaPlayerControl.getInstance().playMusic(schedule.getListenBackUrl(), 0L,"", 1);
        }
    }

    /**
     * Has no init check; a null radio is ignored, otherwise it becomes current and its TS url is
     * started.
     */
    public void playRadio(Radio radio) {
        LogManager.warn(TAG,"playRadio---------radio="+radio);
        if (radio == null)
            return;
        currentRadio = radio;
        setPlayType(3);
        MediaPlayerControl.getInstance().playMusic(radio.getRate64TsUrl(), 0L,"", 1);
    }

    /**
     * Returns the item at the stored index for the current type, or null when the type is unset or
     * nothing is loaded.
     */
    public PlayableModel getCurrSound() {
        LogManager.warn(TAG,"getCurrSound---------playType="+playType);
        if (playType == -1)
            return null;
        switch (playType) {
            case 1:
                if (trackList != null && trackList.size() > 0) {
                    Track track = trackList.get(trackIndex);
                    if (track != null) {
                        return track;
                    }
                }
                break;
            case 2:
                if(scheduleList != null && scheduleList.size() > 0) {
                    Schedule track = scheduleList.get(scheduleIndex);
                    if (track != null) {
                        return track;
                    }
                }
                break;
            case 3:
                if (currentRadio != null) {
                    return currentRadio;
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Tracks and schedules return the held list itself; the radio is wrapped in a fresh one-item
     * list on each call.
     */
    public List<? extends PlayableModel> getCurrSoundList(){
        LogManager.warn(TAG,"getCurrSoundList---------playType="+playType);
        if( playType == -1)
            return null;
        switch (playType) {
            case 1:
                if (trackList != null && trackList.size() > 0) {
                    return  trackList;
                }
                break;
            case 2:
                if(scheduleList != null && scheduleList.size() > 0) {
                    return scheduleList;
                }
                break;
            case 3:
                if (currentRadio != null) {
                    List<Radio> currentsRadios = new ArrayList<>();
                    currentsRadios.add(currentRadio);
                    return currentsRadios;
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Returns the held track list only while tracks are the current type, and null otherwise.
     */
    public List<Track> getPlayingTrackList(){
        LogManager.warn(TAG,"getTrackList---------playType="+playType);
        if( playType == -1)
            return null;
        switch (playType) {
            case 1:
                if (trackList != null && trackList.size() > 0) {
                    return trackList;
                }
                break;
        }
        return null;
    }

    /**
     * Radio and unset types report 0.
     */
    public int getCurrSoundIndex(){
        LogManager.warn(TAG,"getCurrSoundIndex---------playType="+playType);
        if( playType == -1)
            return 0;
        switch (playType){
            case 1:
                return trackIndex;
            case 2:
                return scheduleIndex;
            default:
                    return 0;
        }
    }

    public int getPlayerStatus(){
        LogManager.warn(TAG, "getPlayerStatus---------playType=" + playType);
        return playerStatus;
    }

    /**
     * 是否有下一首
     */
    public boolean hasNextSound(){
        // A live radio always counts as having a next item, matching playNext restarting it. For
        // tracks, only an index below the last one counts, even where playTrack would wrap.
        LogManager.warn(TAG,"hasNextSound---------playType="+playType);
        if( playType == -1)
            return false;
        switch (playType) {
            case 1:
                if (trackList != null && trackList.size() > 0) {
                    if(trackIndex + 1 <trackList.size() && trackList.get(trackIndex + 1)!= null){
                        return true;
                    }
                }
                break;
            case 2:
                if(scheduleList != null && scheduleList.size() > 0) {
                    if(scheduleIndex + 1 < scheduleList.size() && scheduleList.get(scheduleIndex + 1)!= null)
                        return true;
                }
                break;
            case 3:
                if (currentRadio != null) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Index 0 gives false for tracks and schedules, although playTrackPre would replay item 0.
     */
    public boolean hasPreSound(){
        LogManager.warn(TAG,"hasPreSound---------playType="+playType);
        if( playType == -1)
            return false;
        switch (playType) {
            case 1:
                if (trackList != null && trackList.size() > 0) {
                    if(trackIndex != 0 &&trackList.get(trackIndex - 1)!= null){
                        return true;
                    }
                }
                break;
            case 2:
                if(scheduleList != null && scheduleList.size() > 0) {
                    if(scheduleIndex != 0 && scheduleList.get(scheduleIndex - 1)!= null){
                        return true;
                    }
                }
                break;
            case 3:
                if (currentRadio != null) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public boolean isPlayFailedStatus(){
        return playerStatus == 3 || playerStatus == 9;
    }

    /**
     * Releases the control; this manager keeps its lists, indexes and initialized flag.
     */
    public void finish(){
        LogManager.warn(TAG,"finish---------(mediaPlayerControl != null="+(mediaPlayerControl != null));
        if(mediaPlayerControl != null)
            mediaPlayerControl.release();
    }

    public void seekToByPercent(float percent) {
        LogManager.warn(TAG,"seekToByPercent---------percent="+percent+",playerStatus="+playerStatus);
        if(mediaPlayerControl != null) {
            mediaPlayerControl.seekToPercent(percent);
        }
    }

    public void resume() {
        if(mediaPlayerControl != null)
        {
            mediaPlayerControl.play();
        }
    }

    public void release() {
        if(mediaPlayerControl != null)
        {
            mediaPlayerControl.raiseVolume();
        }
    }

    public void setVolume(float volume) {
        if(mediaPlayerControl != null)
        {
            mediaPlayerControl.setVolume(volume);
        }
    }

    public void setStereoVolume(float left, float right) {
        if(mediaPlayerControl != null)
        {
            mediaPlayerControl.setVolume(left, right);
        }
    }

    public void setEffect(int effect, int level ) {
        if(mediaPlayerControl != null)
        {
            mediaPlayerControl.adjustVolume(effect, level);
        }
    }

    /**
     * Returns 0 when there is no control, while getDuration uses -1 for the same case.
     */
    public int getCurrentPosition() {
        if(mediaPlayerControl != null)
        {
            return mediaPlayerControl.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if(mediaPlayerControl != null)
        {
            return mediaPlayerControl.getDuration();
        }
        return -1;
    }

    public void seekTo(int seek) {
        if(mediaPlayerControl != null)
        {
            mediaPlayerControl.seekTo(seek);
        }
    }

    /**
     * Hands a url and start position to the control without touching the lists, type or
     * currentOperation.
     */
    public void playUrl(String url, int seek) {
        if(mediaPlayerControl != null)
        {
            mediaPlayerControl.setPlayingDataAndPosition(url, seek);
        }
    }

    /**
     * Loads the list through setData, then passes the chosen track's url and saved progress to
     * playUrl. The url is passed even if setData returned early, and an index past the end throws
     * from get without being caught here.
     */
    public void setTrackDataAndSeekTo(List<Track> list, int trackIndex, int lastProgress){
        LogManager.errorTagged(TAG, "setTrackDataAndSeekTo----index=" + trackIndex + ",position="+lastProgress+",list=" + list.size());
        setData(list, trackIndex);
        Track track = list.get(trackIndex);
        LogManager.errorTagged(TAG, "setTrackDataAndSeekTo----track=" + track);
        if(track != null){
            playUrl(track.getDownloadUrl(), lastProgress);
        }
    }

    public void setManualStop(boolean manualStop) {
        this.manualStop = manualStop;
    }

    public boolean isManualStop() {
        return manualStop;
    }
}
