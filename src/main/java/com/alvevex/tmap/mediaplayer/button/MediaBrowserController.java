/*
 * Connects an activity to a media browser service and keeps a media controller for it, so the
 * activity can toggle playback. A bind method builds the MediaBrowserCompat for a service
 * component, and connect() starts the connection. connectionCallback then fetches the session
 * token, creates the controller, stores it on the activity, registers controllerCallback and
 * subscribes to the service's root. playOrPause reads the controller back from the activity, so it
 * works only after onConnected has run. disconnect() unregisters the callback and may drop the
 * browser, after which a bind method must run again before connect() does anything.
 */
package com.alvevex.tmap.mediaplayer.button;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.alvevex.tmap.utils.LogManager;

import java.util.List;

public class MediaBrowserController {

    private static final String TAG = "MyMediaBrowserController";

    /**
     * Set by the Context constructor, then replaced by the activity's application context in
     * either bind method; used to build the browser and the controller.
     */
    private Context context;
    /**
     * Target of setMediaController in onConnected; attachController and playOrPause read the
     * controller back from it.
     */
    private Activity activity;

    /**
     * Null until a bind method runs, and set back to null by disconnect when it was connected.
     */
    private MediaBrowserCompat browser;
    /**
     * Kept so disconnect can unregister controllerCallback from the same controller it was
     * registered on.
     */
    private MediaControllerCompat controller;

    private int state;

    public MediaBrowserController() {

    }

    /**
     * Only stores the context; a bind method is still needed before connect() does anything, as
     * only the bind methods create the browser.
     */
    public MediaBrowserController(Context context) {
        this.context = context;
    }

    /**
     * Bind Activity
     *
     * @param activity
     */
    public void bindActivity(Activity activity) {
        // The application context builds the browser and controller, while the activity itself
        // only serves as the holder of the controller.
        context = activity.getApplicationContext();
        this.activity = activity;
        // Targets MyMediaButtonService in this package with no root hints; the browser is only
        // created here, and connecting needs a separate call to connect().
        browser = new MediaBrowserCompat(context, new ComponentName(context, MyMediaButtonService.class), connectionCallback, null);
    }

    /**
     * Bind the Activity to the Service
     *
     * @param activity Bind Activity to the Service
     * @param cls      the Service to bind to, must inherit MediaBrowserServiceCompat
     */
    public void bindActivityWithService(Activity activity, Class<? extends MediaBrowserServiceCompat> cls) {
        context = activity.getApplicationContext();
        this.activity = activity;
        // Same as bindActivity, but for any MediaBrowserServiceCompat subclass given by the
        // caller.
        browser = new MediaBrowserCompat(context, new ComponentName(context, cls), connectionCallback, null);
    }

    /**
     * Service connection callback
     */
    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        // Runs after browser.connect() succeeds. A failure while building or registering the
        // controller is caught and printed, and the subscription below still runs.
        @Override
        public void onConnected() {
            LogManager.errorTagged(TAG, "onConnected----------" + browser.isConnected());
            try {
                // get the media-session token
                MediaSessionCompat.Token token = browser.getSessionToken();
                // create a MediaControllerCompat
                controller = new MediaControllerCompat(context, token);
                // save the controller
                MediaControllerCompat.setMediaController(activity, controller);
                // register the controller callback
                attachController();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Subscribes to whatever root id the service returned from onGetRoot; results arrive
            // in subscriptionCallback, which only logs them.
            browser.subscribe(browser.getRoot(), subscriptionCallback);
        }

        // Only logs and defers to the base class; controller and browser keep their current
        // values.
        @Override
        public void onConnectionSuspended() {
            LogManager.errorTagged(TAG, "onConnectionSuspended----------");
            super.onConnectionSuspended();
        }

        @Override
        public void onConnectionFailed() {
            LogManager.errorTagged(TAG, "onConnectionFailed----------");
            super.onConnectionFailed();
        }
    };

    /**
     * Register
     */
    void attachController() {
        // Relies on the controller that onConnected stored on the activity just before, so it must
        // run after setMediaController.
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        MediaMetadataCompat metadata = mediaController.getMetadata();
        PlaybackStateCompat pbState = mediaController.getPlaybackState();
        // Callbacks go to controllerCallback, the same instance disconnect() later unregisters.
        mediaController.registerCallback(controllerCallback);
    }

    /**
     * launch connecting
     */
    public void connect() {
        try {
            // A null browser means no bind method has run or disconnect cleared it; the call then
            // does nothing.
            if (browser == null) return;
            boolean connected = browser.isConnected();
            LogManager.errorTagged(TAG, "connected=" + connected);
            // Only a browser not yet connected is asked to connect, so repeated calls while
            // connected do nothing.
            if (!connected) {
                browser.connect();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters the controller callback and disconnects the MediaBrowserCompat.
     */
    public void disconnect() {
        LogManager.errorTagged(TAG, "onStop-----------");
        // Clearing controller after unregistering keeps a second disconnect() from unregistering
        // again.
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
            controller = null;
        }

        // The browser is dropped only when it was connected; a browser that never connected stays,
        // so connect() can still use it.
        if (browser != null && browser.isConnected()) {
            browser.disconnect();
            browser = null;
        }
        // Calls the callback directly with null, which here only logs.
        if (controllerCallback != null) {
            controllerCallback.onPlaybackStateChanged(null);
        }
    }

    /**
     * Play / pause binding
     */
    public void playOrPause() {
        // Needs the controller that onConnected stored on the activity, so call this only after
        // the connection is made.
        int pbState = MediaControllerCompat.getMediaController(activity).getPlaybackState().getState();
        LogManager.errorTagged(TAG, "playOrPauseMusic---pbState=" + pbState);
        // Any state other than STATE_PLAYING, such as paused, stopped or buffering, leads to
        // play().
        if (pbState == PlaybackStateCompat.STATE_PLAYING) {
            MediaControllerCompat.getMediaController(activity).getTransportControls().pause();
        } else {
            MediaControllerCompat.getMediaController(activity).getTransportControls().play();
        }
    }

    /**
     * Logs the events of the media controller.
     */
    private MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onSessionReady() {
            LogManager.errorTagged(TAG, "onSessionReady----------");
            super.onSessionReady();
        }

        @Override
        public void onSessionDestroyed() {
            LogManager.errorTagged(TAG, "onSessionDestroyed----------");
            super.onSessionDestroyed();
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            LogManager.errorTagged(TAG, "onSessionEvent----------");
            super.onSessionEvent(event, extras);
        }

        // Also called directly with null from disconnect().
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            LogManager.errorTagged(TAG, "onPlaybackStateChanged----------");
            super.onPlaybackStateChanged(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            LogManager.errorTagged(TAG, "onMetadataChanged----------");
            super.onMetadataChanged(metadata);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            LogManager.errorTagged(TAG, "onQueueChanged----------");
            super.onQueueChanged(queue);
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            LogManager.errorTagged(TAG, "onQueueTitleChanged----------");
            super.onQueueTitleChanged(title);
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            LogManager.errorTagged(TAG, "onExtrasChanged----------");
            super.onExtrasChanged(extras);
        }

        @Override
        public void onAudioInfoChanged(MediaControllerCompat.PlaybackInfo info) {
            LogManager.errorTagged(TAG, "onAudioInfoChanged----------");
            super.onAudioInfoChanged(info);
        }

        @Override
        public void onCaptioningEnabledChanged(boolean enabled) {
            LogManager.errorTagged(TAG, "onCaptioningEnabledChanged----------");
            super.onCaptioningEnabledChanged(enabled);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            LogManager.errorTagged(TAG, "onRepeatModeChanged----------");
            super.onRepeatModeChanged(repeatMode);
        }

        @Override
        public void onShuffleModeChanged(int shuffleMode) {
            LogManager.errorTagged(TAG, "onShuffleModeChanged----------");
            super.onShuffleModeChanged(shuffleMode);
        }
    };

    //子节点的回调函数
    private final MediaBrowserCompat.SubscriptionCallback childrenCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            LogManager.errorTagged(TAG, "onChildrenLoaded------");

        }
    };

    /**
     * Receives the children of the root subscribed in onConnected; each override only logs and
     * defers to the base class.
     */
    private MediaBrowserCompat.SubscriptionCallback subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            LogManager.errorTagged(TAG, "onChildrenLoaded----------");
            super.onChildrenLoaded(parentId, children);
        }

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children, Bundle options) {
            LogManager.errorTagged(TAG, "onChildrenLoaded----------");
            super.onChildrenLoaded(parentId, children, options);
        }

        @Override
        public void onError(String parentId) {
            LogManager.errorTagged(TAG, "onError----------");
            super.onError(parentId);
        }

        @Override
        public void onError(String parentId, Bundle options) {
            LogManager.errorTagged(TAG, "onError----------");
            super.onError(parentId, options);
        }
    };
}
