package com.alvevex.tmap.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.custom.CallFloatView;
import com.alvevex.tmap.view.custom.CallIncomingFloatView;

/**
 * Shows the incoming-call floating view and stops when the view reports through FloatViewListener.
 */
public class CallIncomingFloatingService extends Service implements CallFloatView.FloatViewListener {

    private CallIncomingFloatView floatView;
    private String username;
    private String incomeCallInfo;
    private BroadcastReceiver receiver;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private final String TAG = getClass().getSimpleName();
    private String appKey = "YOUR_ORG#YOUR_APP";
    private String token;

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogManager.verbose(TAG, "onCreate  ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogManager.verbose(TAG, "onStartCommand ");
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Either extra may be null; both go straight to the view.
        username = intent.getStringExtra("username");
        incomeCallInfo = intent.getStringExtra("incomeCallInfo");
        // Set true here and cleared in onDestroyed.
        TalkieLocationManager.isPointCalling = true;
        // Stops any automatic broadcast playback before the call view appears.
        com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).stopPlayback();
        // The token is fetched asynchronously and the view is shown without waiting; on failure
        // only a log is written and the conference manager is not set.
        TMapApplication.getEMCoreHelperInstance().getUserToken(TalkieLocationManager.getUserIdentity(), TalkieLocationManager.getUserName(), new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                String tokens = (String) value;
                onTokenSuccess(tokens);
            }

            public void onTokenSuccess(String tokenContent) {
                token = tokenContent;
                LogManager.verbose(TAG, "getToken sucess");
                EMClient.getInstance().conferenceManager().set(token, appKey, TalkieLocationManager.getUserIdentity());
            }

            @Override
            public void onError(int error, String desc) {
                LogManager.verbose(TAG, "getToken failed ===" + error + "   :   " + desc);
            }
        });


        // The view is built once and reused; later starts only update its data.
        if (floatView == null) {
            floatView = new CallIncomingFloatView(this, username, incomeCallInfo);
        }
        floatView.updateData(username, incomeCallInfo);
        floatView.setListener(this);
        registerCloseReceiver();
        showFloat();
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerCloseReceiver() {
        // Sent when the user presses Home or opens recents; the view is hidden, not destroyed.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equalsIgnoreCase(intent.getAction())) {
                    hideFloat();
                }
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    public void showFloat() {
        if (floatView != null) {
            floatView.show();
        }
    }

    public void hideFloat() {
        if (floatView != null) {
            floatView.hide();
        }
    }

    public void destroyFloat() {
        LogManager.verbose(TAG, "destroyFloat   ---");
        if (floatView != null) {
            floatView.destroy();
        }
        floatView = null;
    }

    @Override
    public void onDestroy() {
        LogManager.verbose(TAG, "onDestroy   ---");
        super.onDestroy();
        // Nulling the field keeps onDestroy and onDestroyed from unregistering the same receiver
        // twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        destroyFloat();
    }


    /**
     * Clears the showing flag, posts callFloat_finish and stops the service, whose onDestroy then
     * destroys the view.
     */
    @Override
    public synchronized void onDestroyed() {
        LogManager.verbose(TAG, "onFinish   ---");
        TalkieLocationManager.isPointCalling = false;
        BusUtils.post("callFloat_finish", "finish");
        if (receiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // hence the try.
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiver = null;
        }
        stopSelf();
    }


    public interface OnFloatClickListener {
        void onViewClick(View view);
    }
}
