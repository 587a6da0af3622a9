/*
 * A media browser service that owns a media session, hands its token to browsing clients, and
 * turns hardware play or pause key presses into app actions. onCreate builds and activates the
 * session, with a callback that mostly logs; media-button intents reach it either through
 * onStartCommand or directly through the session. Key-down events for play or pause go to
 * handleMediaButton, which either brings the app's task to the front or, when the app is already
 * in front, posts an event or runs an action chosen by global flags. The event bus is registered
 * in onCreate and unregistered in onDestroy, and while registered, posts tagged
 * media_button_update_state republish the session's playback state.
 */
package com.alvevex.tmap.mediaplayer.button;

import android.app.ActivityManager;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.WechatUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMediaButtonService extends MediaBrowserServiceCompat {

    private static final String TAG = "MyMediaButtonService";

    /**
     * Created in onCreate and released in onDestroy; setPlayerState publishes only when it is
     * non-null.
     */
    private MediaSessionCompat mediaSession;

    /**
     * Action mask advertised to controllers: play, play-pause, pause, stop, next and previous.
     */
    private PlaybackStateCompat.Builder actionsBuilder;
    private PlaybackStateCompat playbackState;

    /**
     * EMPTY_ROOT_ID gets a null child list in onLoadChildren; ROOT_ID is the root every client
     * gets from onGetRoot.
     */
    private static final String EMPTY_ROOT_ID = "empty_root_id";
    private static final String ROOT_ID = "root";

    private AudioFocusRequest audioFocusRequest;
    private MediaMetadataCompat metadata;
    private MediaPlayer mediaPlayer;


    @Override
    public void onCreate() {
        super.onCreate();
        LogManager.errorTagged(TAG, "onCreate-------=" + Build.VERSION.SDK_INT);
        BusUtils.register(this);

        // 1.Instantiate the object
        mediaSession = new MediaSessionCompat(this.getApplicationContext(), TAG);
        // 2.Session flags
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // 3.Playback states and actions
        actionsBuilder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        // Built with the actions only, so the first published state carries this action mask
        // before any state change arrives.
        playbackState = actionsBuilder.build();
        mediaSession.setPlaybackState(playbackState);
        // 4.Callback
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onAddQueueItem(MediaDescriptionCompat description, int index) {
                LogManager.errorTagged(TAG, "onAddQueueItem-------index=" + index + "--description=" + description);
                super.onAddQueueItem(description, index);
            }

            @Override
            public void onAddQueueItem(MediaDescriptionCompat description) {
                LogManager.errorTagged(TAG, "onAddQueueItem---------description=" + description);
                super.onAddQueueItem(description);
            }

            @Override
            public void onCommand(String command, Bundle extras, ResultReceiver cb) {
                LogManager.errorTagged(TAG, "onCommand------------");
                super.onCommand(command, extras, cb);
            }

            // Only a key-down of KEYCODE_MEDIA_PLAY or KEYCODE_MEDIA_PAUSE triggers
            // handleMediaButton; key-up, the play-pause toggle key and other keys are only logged.
            // super is always called afterwards, so the base class still handles the same key, and
            // its return value is passed on.
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                LogManager.errorTagged(TAG, "onMediaButtonEvent------------mediaButtonEvent.getAction()=" + mediaButtonEvent.getAction());
                if (Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
                    KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    LogManager.errorTagged(TAG, "onMediaButtonEvent------------event=" + event);
                    if (event != null) {
                        int action = event.getAction();
                        // Checking ACTION_DOWN keeps one press from acting twice, since a press
                        // sends both a down and an up event.
                        if (action == KeyEvent.ACTION_DOWN) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY
                                    || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                                handleMediaButton();
                            }
                        }
                        LogManager.errorTagged(TAG, "onMediaButtonEvent------------action=" + action);
                    }
                }
                return super.onMediaButtonEvent(mediaButtonEvent);
            }

            @Override
            public void onPrepare() {
                LogManager.errorTagged(TAG, "onPrepare-----------mediaSessionCompat.isActive()=" + mediaSession.isActive() + ",主线程？=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                super.onPrepare();
            }

            @Override
            public void onPlay() {
                LogManager.errorTagged(TAG, "onPlay------------");
                super.onPlay();
            }

            @Override
            public void onPause() {
                LogManager.errorTagged(TAG, "onPause------------");
                super.onPause();
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
            }

            @Override
            public void onStop() {
                LogManager.errorTagged(TAG, "onStop------------");
                super.onStop();
            }
        });
        mediaSession.addOnActiveChangeListener(new MediaSessionCompat.OnActiveChangeListener() {
            @Override
            public void onActiveChanged() {
                LogManager.errorTagged(TAG, "onActiveChanged---------isActive=" + mediaSession.isActive());
            }
        });
        // The token is handed to MediaBrowserServiceCompat here so connecting browsers, such as
        // MediaBrowserController, can obtain it in onConnected.
        if (mediaSession.getSessionToken() != null) {
            LogManager.errorTagged(TAG, "getSessionToken==" + mediaSession.getSessionToken());
            setSessionToken(mediaSession.getSessionToken());
        }
        // 5.Activate the session
        mediaSession.setActive(true);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogManager.errorTagged(TAG, "onStartCommand-------=");
        // Media-button intents delivered to this service are unpacked here and dispatched to the
        // session callback, reaching onMediaButtonEvent.
        MediaButtonReceiver.handleIntent(mediaSession, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Every client, whatever its package or uid, gets ROOT_ID with no extras.
     */
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        LogManager.errorTagged(TAG, "onGetRoot-------clientPackageName=" + clientPackageName);
        return new BrowserRoot(ROOT_ID, null);
    }

    private boolean allowBrowsing(String clientPackageName, int clientUid) {
        LogManager.errorTagged(TAG, "allowBrowsing-------clientPackageName=" + clientPackageName);
        return true;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        LogManager.errorTagged(TAG, "onLoadChildren-------parentId=" + parentId);
        // EMPTY_ROOT_ID answers with a null list.
        if (TextUtils.equals(EMPTY_ROOT_ID, parentId)) {
            result.detach();
            result.sendResult(null);
        } else {
            // The list starts empty and nothing fills it, so TrackCatalog.addTracks returns null
            // and the client is sent null.
            List<Track> trackList = new ArrayList<>();
            LogManager.errorTagged(TAG, "onLoadChildren-------trackList=" + trackList);
            List<MediaBrowserCompat.MediaItem> catalogs = TrackCatalog.addTracks(trackList);
            try {
                // detach() followed by sendResult in the same call still delivers the result; a
                // Result accepts only one send, and any exception here is dropped.
                result.detach();
                result.sendResult(catalogs);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Last state value received through setPlayerState.
     */
    private int playerState;

    /**
     * Created on first use by setPlayerState and reused for each later call.
     */
    PlaybackStateCompat.Builder stateBuilder;

    /**
     * Whatever value arrives, the published state is STATE_CONNECTING at position 0 and speed 1;
     * for example, updateState(3) stores 3 in playerState, but the session still reports
     * connecting.
     */
    private void setPlayerState(int newPlayerState) {
        playerState = newPlayerState;
        LogManager.errorTagged(TAG, "setNewState---newPlayerState=" + newPlayerState);
        if (stateBuilder == null) {
            stateBuilder = new PlaybackStateCompat.Builder();
        }
        stateBuilder.setState(PlaybackStateCompat.STATE_CONNECTING, 0, 1f);

        // Skips publishing if the session has not been created.
        if (mediaSession != null)
            mediaSession.setPlaybackState(stateBuilder.build());
    }

    /**
     * Called through the event bus for posts tagged media_button_update_state, only while this
     * service is registered between onCreate and onDestroy.
     */
    @BusUtils.Bus(tag = "media_button_update_state")
    public void updateState(int state) {
        setPlayerState(state);
    }

    @Override
    public void onDestroy() {
        // Unregistering before releasing the session keeps later bus posts from reaching a
        // released session.
        BusUtils.unregister(this);
        mediaSession.release();
        super.onDestroy();
    }

    /**
     * Has two paths: in the background a press only surfaces the app, while a press in the
     * foreground triggers one of three actions.
     */
    private void handleMediaButton() {
        // When the app is not in front, up to 100 running tasks are scanned for one whose top
        // activity belongs to this package. The first match is moved to the front with
        // MOVE_TASK_WITH_HOME, and the method returns with no other action, so that press only
        // brings the app forward.
        if (!TMapApplication.isFrount) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // 获得当前运行的task
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                // 找到本应用的 task，并将它切换到前台
                if (getPackageName().equals(taskInfo.topActivity.getPackageName())) {
                    activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    break;
                }
            }
            return;
        }
        // The branches are checked in order, so driveChatState == 1 wins even if a feature flag is set.
        // isFrount is already true here unless it changed since the check above.
        if (TalkieLocationManager.driveChatState == 1) {
            BusUtils.post("drivechat_key", "aa010c");
        } else if ((GlobalState.isWechatStatusTop || GlobalState.isFeatureBL || GlobalState.isFeatureBP) && TMapApplication.isFrount) {
            WechatUtils.finishWechatDialogs(3);
        } else {
            // Records a statistics point, then posts homeOpen with the same payload as the
            // drive-chat branch.
            BuriedPointDao.saveBuriedPoint("语音统计_方向盘唤醒");
            BusUtils.post("homeOpen", "aa010c");
        }
    }
}
