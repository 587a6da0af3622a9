/*
 * A started background Android Service that coordinates audio playback with speech prompts, calls,
 * Bluetooth audio and a voice dialog, using bus-tagged handler methods and shared GlobalState
 * flags. A one-second progressTask on a main-thread Handler follows the phone's audio mode, runs
 * periodic refreshes and saves the playing track's progress through MusicRepository. Batch track
 * lists reach doBatchTracksData through getBatchTracksSuccess and are either only loaded into the
 * player or announced, shown in a dialog and played. Speech start pauses music and sets
 * isInterruptPlayingToPause; speech end or dialog close calls tryToPlayMusic, which resumes only
 * when every voice, chat and call condition allows it and then clears that flag.
 */
package com.alvevex.tmap.mediaplayer;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.alvevex.tmap.Music.base.MusicCallback;
import com.alvevex.tmap.Music.base.MusicRepository;
import com.alvevex.tmap.Music.bean.MusicRecord;
import com.alvevex.tmap.Music.bean.MyAlbum;
import com.alvevex.tmap.Music.bean.RecommendAlum;
import com.alvevex.tmap.Music.bean.RecommendMusic;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.Banner;
import com.alvevex.tmap.bean.ExtensionBean;
import com.alvevex.tmap.bean.MediaInfo;
import com.alvevex.tmap.bean.MediaOperationResult;
import com.alvevex.tmap.bean.TrackData;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ThreadPoolManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Implements both callback interfaces so repository results and player operation results come back
 * to this service, which turns player results into bus events.
 */
public class MyMediaPlayerService extends Service implements MusicCallback,PlayerCallback {

    private static final String TAG = "MyMediaPlayerService";
    /**
     * Created in initPlayer with this service as its argument; used for play records, album
     * history and batch track requests, so it is null until onCreate has run.
     */
    private MusicRepository musicPlayer;


    /**
     * Number of progressTask runs so far, about one per second; the modulo checks on it schedule
     * the 5, 30, 120 and 600 tick jobs.
     */
    private int tickCount = 0;;

    /**
     * Plain holder for one running application's label, icon, package name and process, filled by
     * buildAppInfo.
     */
    static class AppInfo {
        private String label;
        private Drawable icon;
        private String packageName;
        private int pid;
        private String processName;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getProcessName() {
            return processName;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }


    }

    /**
     * Assigned in getInstalledAppInfos and read by buildAppInfo, so buildAppInfo depends on
     * getInstalledAppInfos having set it first.
     */
    private PackageManager packageManager;

    /**
     * Returning null means clients cannot bind; the service only runs when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogManager.errorToFileTagged(TAG, "onBind-------" + "音乐服务" + "--");
        return null;
    }

    private boolean initialized = false;

    @Override
    public void onCreate() {
        LogManager.errorToFileTagged(TAG, "onCreate-----" + "音乐服务" + "----");
        // Registering before initPlayer lets bus events that arrive while the player and progress
        // loop are being set up still reach the tagged handlers.
        BusUtils.register(this);
        GlobalState.lastTouchTimeMs = System.currentTimeMillis();

        initPlayer();


        super.onCreate();
    }

    private Handler handler;
    private ScheduledFuture<?> progressFuture;

    /**
     * Sets up the media player manager with this service, creates the repository, and starts the
     * progress loop; handler must exist before scheduleProgressTask posts to it.
     */
    private void initPlayer(){
        MediaPlayerManager.getInstance().init(this);

        musicPlayer = new MusicRepository(this);
        // A Handler made with no Looper argument uses the calling thread's Looper, which for
        // onCreate is the main thread, so progressTask runs there.
        handler = new Handler();
        scheduleProgressTask();

    }

    /**
     * The first run comes one second after creation; each run then posts itself again, so only
     * this one initial post is needed.
     */
    private void scheduleProgressTask() {
        handler.postDelayed(progressTask,1000);
    }

    // Runs once per second: tracks the audio mode and saves the play progress
    Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The mode is read fresh every tick and compared with the audioMode field, so the bus
            // events below fire only on a change between normal and non-normal mode.
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);//获取系统服务

            if(audioManager.getMode() == AudioManager.MODE_NORMAL){
                //当前手机不在通话状态

                if(audioMode != AudioManager.MODE_NORMAL){
                    // Leaving a call: clears the shared in-call flag and posts navi_broadcast
                    // once; later ticks in normal mode do nothing here.
                    audioMode = AudioManager.MODE_NORMAL;
                    TalkieLocationManager.isInCallMode = false;
                    BusUtils.post("navi_broadcast");
                }


            }else {
                //当前手机在通话状态

                if(audioMode == AudioManager.MODE_NORMAL){
                    // Entering a non-normal mode stores that mode, so a later switch between two
                    // non-normal modes posts nothing more.
                    audioMode = audioManager.getMode();
                    TalkieLocationManager.isInCallMode = true;
                    BusUtils.post("navi_set_sound");
                    BusUtils.post("drive_chat_close");
                }

            }

            // Fires at ticks 600, 1200 and so on (about every ten minutes); the tickCount > 0
            // guard skips tick 0, where 0 % 600 is also 0.
            if (tickCount % 600 == 0 && tickCount > 0) {
                LogManager.errorToFileTagged(TAG, "getBarList=" + "清除消息");
                TMapApplication.getInstance().setBarFloatViewClearData();
            }
            boolean isPlayingBl = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
            // No guard for zero here, so the URL refresh runs on the very first tick and then
            // every 120 ticks.
            if (tickCount % 120 == 0) {
                LogManager.errorToFileTagged(TAG, "获取网易云音乐歌曲更新");
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).updateMusicUrls();
            }
            if (isPlayingBl) {

                // playStartTime is set only once, while it is still 0 and skipPlayStartTime is
                // false; later ticks keep the first value.
                if (GlobalState.playStartTime == 0) {
                    if(!TalkieLocationManager.skipPlayStartTime){
                        GlobalState.playStartTime = System.currentTimeMillis();//保存开始听歌时间
                    }
                }
                // Counts playing ticks only, so paused time is not added.
                GlobalState.playTickCount++;
                int currentPosition = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getCurrentPosition();
                PlayableModel currSound = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getCurrSound();
                int currSoundIndex = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getCurrSoundIndex();
                boolean shouldNotifyBatchTrackHashUpdate = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).shouldNotifyBatchTrackHashUpdate();
                // Every fifth tick while playing, about every five seconds, the current position
                // is logged and a Track's record is saved.
                if (tickCount % 5 == 0) {
                    LogManager.infoToFile(TAG, "currentPosition=" + currentPosition + ",currSoundIndex=" + currSoundIndex + ",shouldNotifyBatchTrackHashUpdate=" + shouldNotifyBatchTrackHashUpdate + ",currSound=" + currSound);

                    if (currSound instanceof Track) {
                        Track track = (Track) currSound;
                        String albumId = track.getDataId()+"";
                        // Progress is derived from the position and duration, both in
                        // milliseconds, by VoiceUtils; it goes into the record beside the
                        // position.
                        int duration = VoiceUtils.getPlaybackProgress(currentPosition, MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getDuration());
                        // currentPosition is in milliseconds and integer division turns it into
                        // whole seconds, e.g. 125400 / 1000 = 125; the id string is the track's
                        // getDataId.
                        MusicRecord record = new MusicRecord(0, 2, currentPosition / 1000, ""+albumId, 0, DateTimeUtil.getCurrentDateTime(), duration);//更新当前播放记录
                        boolean sLastTrack = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlayWithStart();
                        if (tickCount % 30 == 0) {
                            LogManager.errorToFileTagged(TAG, "track=" + "getDataId=" + track.getDataId() + " getSequenceId=" + track.getSequenceId() + " isPlayWithStart=" + sLastTrack + " playbackProgress=" + record.playbackProgress);
                        }
                        // For a track whose album id equals 88888888 the second updateRecord
                        // argument is forced to true; for any other track it follows
                        // isPlayWithStart.
                        if (track.getAlbum() != null && track.getAlbum().getAlbumId() == 88888888L) {
                            musicPlayer.updateRecord(record, true);//更新当前播放记录
                        } else {
                            musicPlayer.updateRecord(record, sLastTrack);//更新当前播放记录
                        }
                    }

                }
            }
            tickCount++;

            // Reposting at the end keeps the loop running; onDestroy stops it by removing this
            // callback.
            handler.postDelayed(this,1000);
        }
    };
    /**
     * Scheduled five seconds after each showDialog call and removed in speechStart; if nothing is
     * playing by then it calls tryToPlayMusic, so playback can still start when no speech prompt
     * ran.
     */
    Runnable dialogCheckTask = new Runnable() {
        @Override
        public void run() {
            boolean isPlayingBl = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
            LogManager.errorToFileTagged(TAG, "showDialog里面防止TTS未播报而进行的播放弥补操作，isPlaying=" + isPlayingBl);
            if (!isPlayingBl) {
                tryToPlayMusic();
            }
        }
    };

    /**
     * Registers on the bus again on each start and passes everything else to the default start
     * handling.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BusUtils.register(this);
        LogManager.errorToFileTagged(TAG, "onStartCommand------" + "音乐服务" + "---flags=" + flags + ",startId=" + startId + ",intent=" + intent);

        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Forwards the display time and source value to VoiceUtils, which shows the dialog.
     */
    private void showMediaDialog(int time, int from) {
        LogManager.errorToFileTagged(TAG, "showMediaDialog---------" + "time=" + time);
        VoiceUtils.showMediaDialog(time, from);
    }

    /**
     * Data type 1 with track data starts or stages a track list, type 2 with radio data stages a
     * radio list; the dialog and the five-second check follow in both cases.
     */
    @BusUtils.Bus(tag = "media_music_show_dialog")
    public void showDialog(MediaInfo mediaInfo) {
        try {
            LogManager.errorToFileTagged(TAG, "showDialog---------" + "Constants.IS_NEW_HOME_PAGE=" + GlobalState.isNewHomePage + ",Constants.pageIndex=" + GlobalState.mainPageIndex + ",mediaInfo=" + mediaInfo);
            if (mediaInfo != null) {
                if (mediaInfo.getDataType() == 1
                        && mediaInfo.getTrackData() != null) {//更新歌曲数据
                    LogManager.errorToFileTagged(TAG, "showDialog----" + "mediaInfo.isPlayWithStart()=" + mediaInfo.isPlayWithStart());
                    // With isPlayWithStart the list starts at once from the given index, and the
                    // flag is also stored in MusicPlayerManager, where progressTask reads it back
                    // for updateRecord.
                    if (mediaInfo.isPlayWithStart()) {
                        MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setPlayWithStart(true);
                        MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playTracks(mediaInfo.getTrackData().getList(), mediaInfo.getTrackData().getIndex(), 0);
                    } else {
                        MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setPlayWithStart(false);
                        // Without isPlayWithStart the list is only handed to MediaPlayerManager
                        // through setTrackData and nothing starts here.
                        setTrackData(mediaInfo.getTrackData());
                    }
                } else if (mediaInfo.getDataType() == 2
                        && mediaInfo.getRadioListById() != null) {//更新电台数据
                    // Radio data is only staged in MediaPlayerManager; nothing starts here.
                    setRadioData(mediaInfo.getRadioListById());
                }

                // The dialog is skipped on the new home page at index 0, while navigating, or when
                // isNaviFront is set.
                if (!(GlobalState.isNewHomePage && GlobalState.mainPageIndex == 0) && !(GlobalState.isNaving) && !(GlobalState.isNaviFront)) {
                    showMediaDialog(mediaInfo.getShowTime(), mediaInfo.getPlayType());
                }
            }
            // Scheduled even when mediaInfo is null; a TTS start before five seconds cancels it in
            // speechStart.
            ThreadPoolManager.getInstance().scheduleDelayed(dialogCheckTask, 5 * 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogManager.errorToFileTagged(TAG, "showDialog-------err=" + e);
            e.printStackTrace();
        }

    }

    /**
     * 批量获取音频
     */
    public void getBatchTracks(Map<String, String> data) {
        // The map is passed on unchanged; when musicPlayer is null, as before onCreate, the
        // request is dropped.
        LogManager.errorToFileTagged(TAG, "getBatchTracks----map=" + data);
        if (musicPlayer != null) {
            musicPlayer.fetchRecommendAlbum(data);
        }
    }

    /**
     * 设置音乐信息
     */
    public void setTrackData(TrackData trackData) {
        LogManager.errorToFileTagged(TAG, "setTrackData---------" + "trackData=" + trackData);
        // A null trackData is ignored; otherwise list and start index go to MediaPlayerManager
        // without starting playback.
        if (trackData != null) {
            MediaPlayerManager.getInstance().setData(trackData.getList(), trackData.getIndex());
        }
    }

    public void setRadioData(RadioListById radioListById) {
        LogManager.errorToFileTagged(TAG, "setRadioData---------" + "radioListById=" + radioListById);
        MediaPlayerManager.getInstance().setRadioData(radioListById);
    }

    /**
     * Both tags reach the same toggle, so either event flips between playing and paused.
     */
    @BusUtils.Bus(tag = "play_or_pause")
    @BusUtils.Bus(tag = "media_music_start_or_pause")
    public void playOrPause() {
        LogManager.errorToFileTagged(TAG, "playOrPause---------");
        MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playOrPause();
    }

    @BusUtils.Bus(tag = "media_music_next")
    public void playNext() {
        LogManager.errorToFileTagged(TAG, "playNext---------");
        MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playNext();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogManager.errorToFileTagged(TAG, "onUnbind---------");
        return super.onUnbind(intent);
    }

    /**
     * Callbacks are removed before handler and progressTask are set to null, so the already posted
     * next run is cancelled and cannot repost itself.
     */
    @Override
    public void onDestroy() {
        LogManager.errorToFileTagged(TAG, "onDestroy---------");
        BusUtils.unregister(this);
        if (handler != null) {
            handler.removeCallbacks(progressTask);
            handler = null;
            progressTask = null;
        }
        super.onDestroy();
    }

    /**
     * Last audio mode seen by progressTask; it starts at MODE_NORMAL, so nothing is posted until a
     * non-normal mode first appears.
     */
    int audioMode = AudioManager.MODE_NORMAL;


    /**
     * Receives the result posted by onPlayOperationResult and maps player result codes to
     * media_button_update_state values; codes not listed are ignored.
     */
    @BusUtils.Bus(tag = "media_music_play_operation_result")
    public void onPlayOperationResult2(MediaOperationResult mediaOperationResult) {
        LogManager.errorToFileTagged(TAG, "onPlayOperationResult2--------" + "mediaOperationResult=" + mediaOperationResult + ",是否是主线程=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        if (mediaOperationResult != null) {
            switch (mediaOperationResult.getCode()) {
                // Code 2 posts state 3 and then saves history: a Track gets a fresh play record at
                // position 0, a Radio is saved as an album entry.
                case 2:
                    BusUtils.post("media_button_update_state", 3);
                    PlayableModel playableModel = mediaOperationResult.getPlayableModel();
                    if (playableModel instanceof Track) {
                        // refresh runs before the record update for the new track.
                        musicPlayer.refresh();

                        String albumId = ""+((Track) playableModel).getDataId();
                        MusicRecord record = new MusicRecord(0, 2, 0, ""+albumId, 0, DateTimeUtil.getCurrentDateTime(), 0);//更新当前播放记录
                        musicPlayer.updateRecord(record, false);

                    } else if (playableModel instanceof Radio) {
                        Radio radio = (Radio) playableModel;
                        // The radio name, id and large cover become a MyAlbum with -1 and 1 as its
                        // last two values, saved with kind 4.
                        MyAlbum album = new MyAlbum(
                                radio.getRadioName()
                                , radio.getDataId()
                                , radio.getCoverUrlLarge()
                                , -1
                                , 1);
                        musicPlayer.updateAlbum(album, 4);
                    }
                    break;
                // The remaining cases map codes to states, with labels taken from their log text:
                // 13 (stop) to 1, 4 (pause) to 2, 11 (previous) to 9 and 6 (next) to 10.
                case 13:
                    LogManager.errorToFileTagged(TAG, "STOP_SUCCESS--------");
                    BusUtils.post("media_button_update_state", 1);
                    break;
                case 4:
                    LogManager.errorToFileTagged(TAG, "PAUSE_SUCCESS--------");
                    BusUtils.post("media_button_update_state", 2);
                    break;
                case 11:
                    LogManager.errorToFileTagged(TAG, "PRE_SUCCESS--------");
                    BusUtils.post("media_button_update_state", 9);
                    break;
                case 6:
                    LogManager.errorToFileTagged(TAG, "NEXT_SUCCESS--------");
                    BusUtils.post("media_button_update_state", 10);
                    break;
            }
        }
    }


    /**
     * Packs code, text and model into one MediaOperationResult and posts it on the bus, so
     * onPlayOperationResult2 handles it as a bus subscriber instead of inside this callback.
     */
    @Override
    public void onPlayOperationResult(int code, String ob, PlayableModel playableModel) {
        LogManager.errorToFileTagged(TAG, "onPlayOperationResult-----------" + "code=" + code + ",ob=" + ob + ",playableModel=" + playableModel);

        MediaOperationResult mediaOperationResult = new MediaOperationResult();
        mediaOperationResult.setCode(code);
        mediaOperationResult.setOb(ob);
        mediaOperationResult.setPlayableModel(playableModel);

        LogManager.errorToFileTagged(TAG, "onPlayOperationResult---" + "发送MEDIA_MUSIC_PLAY_OPERATION_RESULT");
        BusUtils.post("media_music_play_operation_result", mediaOperationResult);
    }




    /**
     * Returns the installed applications that have a running process, sorted by display name and
     * each paired with its process pid and name.
     */
    private List<AppInfo> getInstalledAppInfos() {
        packageManager = getPackageManager();
        List<ApplicationInfo> appInfos = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(appInfos, new ApplicationInfo.DisplayNameComparator(packageManager));//排序

        Map<String, ActivityManager.RunningAppProcessInfo> pkgProcessMap = new HashMap<>();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // Maps every package name to the process that hosts it; a package found in several
        // processes keeps the last one seen.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            int pid = processInfo.pid;
            LogManager.errorToFileTagged(TAG, "------------processName: " + processInfo.processName + "  pid: " + pid);

            String[] pkgNameList = processInfo.pkgList;//获得运行在该进程里的所有应用程序包
            for (int i = 0; i < pkgNameList.length; i++) {
                String pkgName = pkgNameList[i];
                LogManager.errorToFileTagged(TAG, "----------packageName " + pkgName + " at index " + i + " in process " + pid);
                pkgProcessMap.put(pkgName, processInfo);
            }
        }
        List<AppInfo> list = new ArrayList<AppInfo>();

        for (ApplicationInfo app : appInfos) {
            LogManager.errorToFileTagged(TAG, "-----------------app: " + app);

            // Applications without an entry in the map, meaning no running process, are left out
            // of the result.
            if (pkgProcessMap.containsKey(app.packageName)) {
                list.add(buildAppInfo(app, pkgProcessMap.get(app.packageName).pid, pkgProcessMap.get(app.packageName).processName));
            }
        }
        return list;
    }

    /**
     * Loads label and icon through the packageManager field, which getInstalledAppInfos assigns
     * before calling this.
     */
    private AppInfo buildAppInfo(ApplicationInfo app, int pid, String processName) {
        LogManager.errorToFileTagged(TAG, "getAppInfo--------" + "pid=" + pid + ",processName=" + processName + ",app=" + app);

        AppInfo info = new AppInfo();
        info.setLabel((String) app.loadLabel(packageManager));
        info.setIcon(app.loadIcon(packageManager));
        info.setPackageName(app.packageName);
        info.setPid(pid);
        info.setProcessName(processName);
        return info;
    }

    @Override
    public void getAlbumByUidSuccess(SubscribeAlbumList subscribeAlbumList) {

    }

    @Override
    public void getAlbumListSuccess(AlbumList albumList) {

    }

    /**
     * A successful batch fetch goes straight to doBatchTracksData, which decides whether to play
     * or only load the list.
     */
    @Override
    public void getBatchTracksSuccess(BatchTrackList batchTrackList) {
        LogManager.errorToFileTagged(TAG, "getBatchTracksSuccess----" + "batchTrackList=" + batchTrackList);

        doBatchTracksData(batchTrackList);

    }

    /**
     * This overload with a position does nothing, so batch results arriving through it start no
     * playback.
     */
    @Override
    public void getBatchTracksSuccess(BatchTrackList batchTrackList, Object position) {


    }

    /**
     * 处理批量获取的音频，从第一首没有播放记录的音频开始播放
     *
     * @param tracker 音频列表
     */
    private void handleBatchTracks(List<Track> tracker) {
        // An empty list shows a toast and changes nothing; tracker must not be null because size
        // is read first.
        if (tracker.size() > 0) {
            LogManager.errorToFileTagged(TAG, "getBatchTracksSuccess---position=" + "$position,IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.isPlayerInfoJustShow + ",个数=" + tracker.size());
            int position = VoiceUtils.getSavedPosition();
            LogManager.errorToFileTagged(TAG, "从SP中获取的的position = " + "$position");

            // Moves one past the saved index and wraps around, e.g. saved 4 with 5 tracks gives (4
            // + 1) % 5 = 0.
            position = (position + 1) % tracker.size();//+1

            LogManager.errorToFileTagged(TAG, "getBatchTracksSuccess---" + "处理后的position=" + "$position");

            // The first track with no stored play record replaces the wrapped position; only when
            // every track has a record is the wrapped position kept.
            for (int i = 0; i < tracker.size(); i++) {
                String albumId = ""+tracker.get(i).getDataId();
                MusicRecord record = musicPlayer.getMusicRecord(albumId);
                if (record == null) {
                    position = i;
                    break;
                }
            }

            // Playback starts at the chosen index, and the same index is then saved under the key
            // set by playHomeAudio so the next batch continues after it.
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playList(tracker, position);

            VoiceUtils.savePosition(+GlobalState.batchTrackPositionKey + "", position);//缓存播放歌曲

            // 专辑播放历史
            SubordinatedAlbum subordinatedAlbum = tracker.get(position).getAlbum();
            LogManager.errorToFileTagged(TAG, "getBatchTracksSuccess---" + "album=$album");
            if (subordinatedAlbum != null) {
                // Album history uses the album of the track that starts, with 0 and 2 as its last
                // values, saved with kind 5.
                MyAlbum album = new MyAlbum(subordinatedAlbum.getAlbumTitle(), subordinatedAlbum.getAlbumId(), subordinatedAlbum.getCoverUrlMiddle(), 0, 2);
                musicPlayer.updateAlbum(album, 5);
            }

        } else {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "当前专辑无数据");
        }
    }

    private void doBatchTracksData(BatchTrackList batchTrackList) {
        try {
            LogManager.errorToFileTagged(TAG, "doBatchTracksData---" + "batchTrackList=" + batchTrackList);
            // Null, missing or empty track lists only log; every exception in this method is
            // logged and swallowed.
            if (batchTrackList != null && batchTrackList.getTracks() != null && batchTrackList.getTracks().size() > 0) {

                LogManager.errorToFileTagged(TAG, "doBatchTracksData---" + "batchTrackList.tracks=" + batchTrackList.getTracks());

                LogManager.errorToFileTagged(TAG, "doBatchTracksData---" + "IS_PLAYER_INFO_JUST_SHOW=" + GlobalState.isPlayerInfoJustShow + ",个数=" + batchTrackList.getTracks().size());
                int position = VoiceUtils.getSavedPosition();
                LogManager.errorToFileTagged(TAG, "冲SP中获取的的position = " + position);

                // The saved index plus one, wrapped by list size: saved 2 with 3 tracks gives 0,
                // so each new batch moves on by one.
                position = (position + 1) % batchTrackList.getTracks().size();//+1
                LogManager.errorToFileTagged(TAG, "+1后的position = " + position);
                Track currSound = batchTrackList.getTracks().get(position);
                LogManager.errorToFileTagged(TAG, "doBatchTracksData-----track=" + currSound);

                // When isPlayerInfoJustShow is set the list is loaded only if the player holds no
                // data yet, and it is never started here; loadBatchTracksByExtend clears this flag
                // before fetching.
                if (GlobalState.isPlayerInfoJustShow) {

                    boolean isHasOldList = MusicPlayerManager.getInstance(this).hasData();

                    LogManager.errorToFileTagged(TAG, "doBatchTracksData---" + "oldList有多少数据=" + isHasOldList);
                    if (!isHasOldList) {
                        LogManager.errorToFileTagged(TAG, "doBatchTracksData---" + "只更新播放器UI，不播放。");
                        if (currSound != null) {
                            MusicPlayerManager.getInstance(this).setPlayList(batchTrackList.getTracks(), position);
                        }

                    }
                } else {
                    // Otherwise the list is wrapped into TrackData with the chosen index and
                    // passed to showDialog, which also schedules the five-second dialogCheckTask.
                    TrackData trackData = new TrackData(batchTrackList.getTracks(), position);//更新歌曲数据

                    // The MediaInfo gets a null second argument and the values 3000 and 2;
                    // showDialog then handles it by its data type and play-with-start flag.
                    showDialog(new MediaInfo(trackData, null, 3000, 2));

                    if (currSound != null) {
                        // The spoken text names the album title when the track has an album,
                        // otherwise the track title, each passed through toSpeakableText.
                        String alum = "正在为您播放" + (currSound.getAlbum() != null ? VoiceUtils.toSpeakableText(currSound.getAlbum().getAlbumTitle()) : VoiceUtils.toSpeakableText(currSound.getTrackTitle()));
                        LogManager.errorToFileTagged(TAG, "doBatchTracksData---" + "播报文本--ttsStr=" + alum);
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(alum, "", false);
                    }

                    LogManager.errorToFileTagged(TAG, "doBatchTracksData----" + "IS_INTERRUPT_PLAYING_TO_PAUSE=" + GlobalState.isInterruptPlayingToPause + ",TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed + ",VOICE_STATE=" + GlobalState.voiceState + ",isNaving=" + GlobalState.isNaving + ",isXiaoYanBadFeedBackOpt=" + GlobalState.isXiaoYanBadFeedBackOpt);
                    // Music starts here only while an interruption is pending, no TTS speed state
                    // is set and voiceState is 4096. Otherwise isInterruptPlayingToPause is
                    // set, so a later tryToPlayMusic starts the list once speech ends.
                    if ((GlobalState.isInterruptPlayingToPause && (GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0) && GlobalState.voiceState == VOICE_STATE_WAKE_OFF)
                            || (GlobalState.isInterruptPlayingToPause && (GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0) && GlobalState.voiceState == VOICE_STATE_WAKE_OFF)
                            && GlobalState.isXiaoYanBadFeedBackOpt) {
                        MusicPlayerManager.getInstance(this).playList(batchTrackList.getTracks(), position);
                    } else {
                        // Setting the flag here lets speechFinished or the delayed dialogCheckTask
                        // start the list through tryToPlayMusic once the prompt has been spoken.
                        GlobalState.isInterruptPlayingToPause = true;
                    }

                    // The chosen index is saved under the current batchTrackPositionKey whether or
                    // not playback started.
                    VoiceUtils.savePosition(+GlobalState.batchTrackPositionKey + "", position);//缓存播放歌曲

                    //更新专辑历史
                    SubordinatedAlbum subordinatedAlbum = batchTrackList.getTracks().get(position).getAlbum();
                    LogManager.errorToFileTagged(TAG, "doBatchTracksData---" + "album=" + subordinatedAlbum);
                    if (subordinatedAlbum != null) {
                        // Here the album entry stores the chosen position and 0, saved with kind
                        // 6.
                        MyAlbum album = new MyAlbum(subordinatedAlbum.getAlbumTitle(), subordinatedAlbum.getAlbumId(), subordinatedAlbum.getCoverUrlMiddle(), position, 0);
                        musicPlayer.updateAlbum(album, 6);
                    }
                }
            } else {
                LogManager.errorToFileTagged(TAG, "doBatchTracksData-----------" + "专辑音乐个数小于0");
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(TAG, "doBatchTracksData--------err=" + e);
            e.printStackTrace();
        }
    }

    /**
     * 播放首页相关音频，根据intentDailyStr来具体指定
     *
     * @param intentDailyStr
     */
    @BusUtils.Bus(tag = "play_home_audio")
    public void playHomeAudio(String intentDailyStr) {
        // Picks a saved-position key for the section, then loads its track ids: to_news uses
        // newsExtendContent, other values use the banners whose extendField1 matches.
        LogManager.errorToFileTagged(TAG, "playHomeAudio----" + "intentDailyStr=" + intentDailyStr);
        if (!TextUtils.isEmpty(intentDailyStr)) {
            // The switch compares exactly; each known section gets its own key from 0 to 7, so
            // each keeps its own saved position between calls.
            switch (intentDailyStr) {
                case "daily_financial_news":
                    GlobalState.batchTrackPositionKey = 0;
                    break;
                case "daily_news":
                    GlobalState.batchTrackPositionKey = 1;
                    break;
                case "daily_learn":
                    GlobalState.batchTrackPositionKey = 2;
                    break;
                case "daily_talk_show":
                    GlobalState.batchTrackPositionKey = 3;
                    break;
                case "daily_car_news":
                    GlobalState.batchTrackPositionKey = 4;
                    break;
                case "daily_travel":
                    GlobalState.batchTrackPositionKey = 5;
                    break;
                case "daily_jokes":
                    GlobalState.batchTrackPositionKey = 6;
                    break;
                case "to_news":
                    GlobalState.batchTrackPositionKey = 7;
                    break;
                // Unknown values share key 0 with daily_financial_news.
                default:
                    GlobalState.batchTrackPositionKey = 0;
                    break;
            }
            LogManager.errorToFileTagged(TAG, "设置的BATCH_TRACK_DATA_POSITION_KEY=" + GlobalState.batchTrackPositionKey);
            // For to_news the flag is cleared and newsExtendContent is loaded, and the banner list
            // is not searched.
            if ("to_news".equalsIgnoreCase(intentDailyStr)) {
                GlobalState.isPlayerInfoJustShow = false;
                loadBatchTracksByExtend(GlobalState.newsExtendContent);
            } else {
                List<Banner> bannerList = GlobalState.bannerList;
                if (bannerList != null) {
                    for (Banner banner : bannerList) {
                        // Matching ignores case, and every matching banner with non-empty content
                        // starts its own fetch, so two matching banners give two requests.
                        if (intentDailyStr.equalsIgnoreCase(banner.getExtendField1())) {
                            if (!TextUtils.isEmpty(banner.getExtendContent())) {
                                loadBatchTracksByExtend(banner.getExtendContent());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据扩展内容批量获取音频
     */
    public void loadBatchTracksByExtend(String extendContent) {
        LogManager.errorToFileTagged(TAG, "getBatchTracksInfo----" + "extendContent=" + extendContent);
        // Resets retryCount and isPlayerInfoJustShow before each fetch, so the result is announced
        // and played instead of only loaded.
        GlobalState.retryCount = 0;
        GlobalState.isPlayerInfoJustShow = false;
        Map<String, String> data = new HashMap<String, String>();
        // The extend content is sent unchanged as the ids value of the request map.
        data.put("ids", extendContent);
        getBatchTracks(data);
    }

    @BusUtils.Bus(tag = "bluetooth_a2dp_status_change")
    public void bluetoothA2dpAStatusChanged(int status) {
        try {
            LogManager.errorToFileTagged(TAG, "bluetoothA2dpAStatusChanged-----" + "蓝牙设备（非方控）状态-----status=" + status);
            // Status 2 resumes play only when the stored user_pause flag is false and the app is
            // in front; the flag defaults to true, so without an earlier status 0 nothing resumes.
            if (2 == status) {

                boolean shUserPause = PreferenceStore.getBoolean("user_pause", true);
                LogManager.errorToFileTagged(TAG, "changeBleState----" + "蓝牙设备连接，是否是用户主动暂停音乐，sh_user_pause=" + shUserPause );
                if (!shUserPause && TMapApplication.isFrount) {
                    MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(5);
                }

            } else if (0 == status) {
                boolean isPlayingBl = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
                LogManager.errorToFileTagged(TAG, "bluetoothA2dpAStatusChanged-----" + "蓝牙设备断开连接，音乐状态=" + isPlayingBl);
                if (isPlayingBl) {
                    MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                    // Music that was playing when status 0 arrived is paused and marked false, so
                    // the next status 2 resumes it; if nothing was playing, true stops that
                    // resume.
                    PreferenceStore.putBoolean("user_pause", false);
                } else {
                    PreferenceStore.putBoolean("user_pause", true);
                }
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(TAG, "bluetoothA2dpAStatusChanged--------err=" + e);
            e.printStackTrace();
        }
    }

    /**
     * 唤醒播报结果<br>
     *
     * @param msg
     */
    @BusUtils.Bus(tag = "weakUp")
    public void weakUpPrompt(String msg) {
        // Each wake event counts as user activity, like the timestamp set in onCreate.
        GlobalState.lastTouchTimeMs = System.currentTimeMillis();
        LogManager.infoToFile(TAG, "唤醒成功！Constants.VOICE_STATE->" + GlobalState.voiceState + "   word->" + msg);
        // Only these two exact phrases pause music; equals is called on msg, so a null msg throws
        // before any check.
        if (msg.equals("小言你好") || msg.equals("你好小言")) {
            // 唤醒后暂停正在播放的音乐
            boolean isPlayingBl = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
            LogManager.errorToFileTagged(TAG, "音乐" + "-------playing=" + isPlayingBl);
            if (isPlayingBl) {
                MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                // Marking the pause as an interruption lets a later tryToPlayMusic resume it.
                GlobalState.isInterruptPlayingToPause = true;
            }
        }
    }

    /**
     * TTS播报结束
     */
    @BusUtils.Bus(tag = "tts_speech_finished")
    public void speechFinished() {
        // tryToPlayMusic runs first; onNaviSpeechFinished is also called only while navigating,
        // whether or not music resumed.
        LogManager.errorToFileTagged(TAG, "speechFinished----" + "TTS播报结束");
        tryToPlayMusic();
        if (GlobalState.isNaving) {
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).onNaviSpeechFinished();
        }
    }

    /**
     * 尝试播放音乐
     */
    @BusUtils.Bus(tag = "try_to_play_music")
    public void tryToPlayMusic() {
        try {
            boolean isPlaying = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
            boolean isFrount = TMapApplication.isFrount;
            boolean playing = EaseChatRowVoicePlayer.getInstance(TMapApplication.getAppContext()).isPlaying();
            boolean waitPlaying = EaseChatRowVoicePlayer.getInstance(TMapApplication.getAppContext()).isWaitPlaying();
            LogManager.errorToFileTagged(TAG, "tryToPlayMusic----" + "IS_INTERRUPT_PLAYING_TO_PAUSE=" + GlobalState.isInterruptPlayingToPause + ",TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed + ",VOICE_STATE=" + GlobalState.voiceState + ",isNaving=" + GlobalState.isNaving + ",isPlaying=" + isPlaying + ",isXiaoYanBadFeedBackOpt=" + GlobalState.isXiaoYanBadFeedBackOpt
                    + ",IS_WECHAT_STATUS=" + GlobalState.isWechatStatus
                    + ",IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop
                    + ",IS_WECHAT_STATUS_WHOLE_TOP=" + GlobalState.isWechatStatusWholeTop
                    + ",isFrount=" + isFrount
                    + ",playing=" + playing
                    + ",waitPlaying=" + waitPlaying
            );
            // Play resumes only after an interrupting pause, with both TTS speed values at 0,
            // voiceState at VOICE_STATE_WAKE_OFF, all WeChat flags false, the app in front, no
            // chat voice message playing, and serviceStatus 0.
            boolean canPlaying =
                    (GlobalState.isInterruptPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0)
                            && (GlobalState.voiceState == VOICE_STATE_WAKE_OFF)
                            && (GlobalState.isWechatStatus == false && GlobalState.isWechatStatusTop == false && GlobalState.isWechatStatusWholeTop == false)
                            && isFrount
                            && !playing
                            && TalkieLocationManager.serviceStatus == 0;
            if (canPlaying) {
                MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(6);
                // Clearing the flag after play means further calls do nothing until another
                // interruption sets it again.
                GlobalState.isInterruptPlayingToPause = false;
                if (GlobalState.isXiaoYanBadFeedBackOpt) {
                    GlobalState.isXiaoYanBadFeedBackOpt = false;
                }
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(TAG, "tryToPlayMusic----err=" + e);
            e.printStackTrace();
        }
    }




    /**
     * 若音乐被打断暂停，则直接恢复播放
     */
    public void tryDirectPlayMusic() {
        // Unlike tryToPlayMusic, resumes on the interruption flag alone and ignores voice, chat
        // and app state.
        if (GlobalState.isInterruptPlayingToPause) {
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play();
            GlobalState.isInterruptPlayingToPause = false;
        }
    }


    /**
     * TTS播报开始
     */
    @BusUtils.Bus(tag = "tts_speech_start")
    public void speechStart() {
        LogManager.errorToFileTagged(TAG, "speechStart----" + "TTS播报开始");
        // Removes the pending five-second check first, so it cannot start music while the prompt
        // is being spoken.
        ThreadPoolManager.getInstance().removeScheduledTask(dialogCheckTask);
        tryToPauseMusic();
        if (GlobalState.isNaving) {
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).onNaviSpeechStart();
        }
    }

    /**
     * 尝试暂停音乐
     */
    public void tryToPauseMusic() {
        try {
            boolean isPlaying = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
            LogManager.errorToFileTagged(TAG, "tryToPauseMusic----" + "IS_INTERRUPT_PLAYING_TO_PAUSE=" + GlobalState.isInterruptPlayingToPause + ",TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed + ",VOICE_STATE=" + GlobalState.voiceState + ",isPlaying=" + isPlaying + ",isNaving=" + GlobalState.isNaving);

            // Nothing changes when music is not playing, so the interruption flag only marks music
            // that this method stopped.
            if (isPlaying) {
                // While navigating with no WeChat state and voiceState at 4096, the music
                // goes to the navigation path instead of being paused, and
                // isInterruptPlayingToPause is left untouched.
                if (GlobalState.isNaving == true && GlobalState.isWechatStatusTop == false && GlobalState.isWechatStatusWholeTop == false && GlobalState.isWechatStatus == false && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    MusicPlayerManager.getInstance(TMapApplication.getAppContext()).onNaviSpeechStart();
                } else {
                    // The flag is set before pausing so any later tryToPlayMusic will resume this
                    // music.
                    GlobalState.isInterruptPlayingToPause = true;
                    MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                }
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(TAG, "tryToPauseMusic----err=" + e);
            e.printStackTrace();
        }
    }

    /**
     * sdk 状态回调
     *
     * @param status
     */
    @Override
    public void onPlayStatus(int status) {

    }

    /**
     * 消息播报开始
     *
     * @param emMessage 开始播报的消息
     */
    @BusUtils.Bus(tag = "voice message start read")
    public void messageReadStart(EMMessage emMessage) {
        LogManager.errorToFileTagged(TAG, "messageReadStart--------" + "msg=" + emMessage);
        // Chat voice messages follow the same path as TTS: they pause music or hand it to
        // navigation at the start, and try to resume it at the end.
        speechStart();
    }

    /**
     * 消息播报结束
     *
     * @param emMessage 完成播报的消息
     */
    @BusUtils.Bus(tag = "voice message already read")
    public void messageReadFinished(EMMessage emMessage) {
        // Reuses speechFinished, so music resumes under the same conditions as after a TTS prompt.
        LogManager.errorToFileTagged(TAG, "messageReadFinished--------" + "msg=" + emMessage);
        speechFinished();
    }


    @Override
    public void getTrackDetailSuccess(TrackList mTrackList) {
    }

    @Override
    public void getTrackDetailSuccess(TrackList mTrackList, int mFlag, int mPosition, ExtensionBean extensionBean) {

    }

    @Override
    public void getWyyTrackDetailSuccess(List<? extends Track> mTrackList, int mFlag, int mPosition, ExtensionBean extensionBean) {

    }

    /**
     * Batch fetch failures are ignored by this service, and no retry or message comes from here.
     */
    @Override
    public void getBatchTracksFail() {
    }

    @Override
    public void getBatchTracksFail(Object position) {

    }

    @Override
    public void getRadiosSuccess(RadioList radioList) {
    }

    @Override
    public void getRadiosByIdsSuccess(RadioListById radioListById) {
    }

    @Override
    public void getMusicRecordsFail() {

    }

    @Override
    public void getMusicRecordsSuccess(List<MusicRecord> record) {

    }

    @Override
    public void uploadMusicRecordSuccess() {
    }

    @Override
    public void uploadMusicRecordFail() {

    }

    @Override
    public void uploadRecommendRecordSuccess() {

    }

    @Override
    public void uploadRecommendRecordFail() {

    }

    @Override
    public void getRecommendSuccess(RecommendMusic mData, int flag) {
    }

    @Override
    public void getProvincesSuccess(Province province) {
    }

    @Override
    public void getProvincesFail() {
    }

    @Override
    public void getProgramSuccess(ProgramList track) {

    }

    @Override
    public void getSchedulesSuccess(ScheduleList schedule) {

    }

    @Override
    public void getRecommendFail(int flag) {

    }

    @Override
    public void getRecommendAlumSuccess(String data1, String data2, String ab2) {

    }

    /**
     * Logs the full state, then calls tryToPlayMusic after a 500 ms delay on the thread pool, so
     * any state updates made while the dialog closes come before the resume check.
     */
    @BusUtils.Bus(tag = "closeDialogAsr")
    public void closeDialogAsr() {
        LogManager.errorToFileTagged(TAG, "closeDialogAsr----" + "IS_INTERRUPT_PLAYING_TO_PAUSE=" + GlobalState.isInterruptPlayingToPause
                + ",TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus
                + ",WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed
                + ",VOICE_STATE=" + GlobalState.voiceState
                + ",isNaving=" + GlobalState.isNaving
                + ",isPlaying=" + ((MusicPlayerManager.getInstance(TMapApplication.getAppContext())).isPlaying())
                + ",isXiaoYanBadFeedBackOpt=" + GlobalState.isXiaoYanBadFeedBackOpt
                + ",IS_WECHAT_STATUS=" + GlobalState.isWechatStatus
                + ",IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop
                + ",IS_WECHAT_STATUS_WHOLE_TOP=" + GlobalState.isWechatStatusWholeTop
                + ",isFrount=" + TMapApplication.isFrount
        );
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                tryToPlayMusic();
            }
        };
        // Each call schedules a new Runnable object, so several quick closes give several resume
        // attempts; the flag cleared on play makes all later ones do nothing.
        ThreadPoolManager.getInstance().scheduleDelayed(runnable, 500, TimeUnit.MILLISECONDS);
    }



    @Override
    public void getRecommendAlumFail(int flag) {

    }

    @Override
    public void getRecommendAlumSuccess(RecommendAlum data) {

    }

    @Override
    public void updateLocalAllMusicRecordSuccess() {

    }

    /**
     * Empty; Bluetooth audio changes are handled in bluetoothA2dpAStatusChanged.
     */
    public void bleStateChanged() {
    }
}
