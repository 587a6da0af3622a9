/*
 * Shows the floating view for an in-app voice call. It is started by intents whose code extra is 1
 * to open the view or 2 to have it hang up. The first code-1 start that carries showCallInfo marks
 * a point call as active and requests a user token asynchronously; when the token arrives it
 * configures the conference manager. The CallOutingFloatView is built and shown at once, without
 * waiting for the token. A receiver for ACTION_CLOSE_SYSTEM_DIALOGS hides the view, and when the
 * view reports through onDestroyed, the call flag is cleared, a callFloat_finish event is posted
 * and the service stops itself.
 */
package com.alvevex.tmap.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.custom.CallFloatView;
import com.alvevex.tmap.view.custom.CallOutingFloatView;

/**
 * 通话悬浮窗服务：显示通话悬浮窗，系统对话框关闭时隐藏悬浮窗
 */

public class CallOutingFloatingService extends Service implements CallFloatView.FloatViewListener {
    /**
     * 是否正在使用
     */
    private static boolean Running = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Non-null only while registered. Both teardown paths null it after unregistering so the other
     * path does not unregister it a second time, which would throw.
     */
    private BroadcastReceiver closeDialogsReceiver;
    private BroadcastReceiver hangUpReceiver, finishReceiver;
    private String showCallInfo;
    private String outCallInfo;
    /**
     * 悬浮控制类
     */
    private CallOutingFloatView floatView;//  显示界面

    /**
     * Set only by onTokenReceived after a successful token request.
     */
    private String easemobToken;
    private String easemobAppKey = "YOUR_ORG_NAME#YOUR_APP_NAME";
    private final String tag = this.getClass().getSimpleName();
    private boolean callActive;
    private String callerInfo;


    public CallOutingFloatingService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogManager.errorTagged(tag, "onCreate  ");
    }

    /**
     * @return 获取当前状态
     */
    public static boolean isRunning() {
        // The flag is static, so it reflects the service regardless of instance. It is true from
        // the moment the view is shown until onDestroy or onDestroyed clears it.
        return Running;
    }


    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        int code = -1;
        // A missing extra or a null intent leaves code at -1, which matches neither branch.
        if (intent != null && intent.hasExtra("code")) {//1 开启，2挂断
            code = intent.getIntExtra("code", -1);
        }
        LogManager.errorTagged(tag, "onStartCommand------code=" + code);
        if (1 == code) {
            // Repeated code-1 starts while the view is running are ignored and do not build a
            // second view.
            if (!CallOutingFloatingService.isRunning()) {
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(7, "");
                if (intent != null) {
                    // Without showCallInfo nothing is set up and Running stays false, so a later
                    // code-1 start can try again.
                    if (intent.hasExtra("showCallInfo")) {
                        showCallInfo = intent.getStringExtra("showCallInfo");
                        TalkieLocationManager.isPointCalling = true;
                        outCallInfo = intent.getStringExtra("outCallInfo");
                        // The token request is asynchronous. A failed request is only logged,
                        // which leaves the conference manager unconfigured while the view still
                        // appears.
                        TMapApplication.getEMCoreHelperInstance().getUserToken(TalkieLocationManager.getUserIdentity(), TalkieLocationManager.getUserName(), new EMValueCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                String token = (String) o;
                                onTokenReceived(token);
                            }

                            @Override
                            public void onError(int i, String s) {
                                LogManager.errorTagged("@@@@@", "getToken failed ===" + i + "   :   " + s);
                            }

                            public void onTokenReceived(String newToken) {
                                easemobToken = newToken;
                                LogManager.errorTagged("@@@@@", "getToken sucess Token===" + easemobToken);
                                EMClient.getInstance().conferenceManager().set(easemobToken, easemobAppKey, TalkieLocationManager.getUserIdentity());
                            }
                        });

                        // The service registers as the view's listener, and that is how
                        // onDestroyed gets called back.
                        floatView = new CallOutingFloatView(CallOutingFloatingService.this, showCallInfo, outCallInfo);
                        floatView.setListener(CallOutingFloatingService.this);
                        registerCloseDialogsReceiver();
                        showFloat();
                        // Running is set only after the receiver is registered and the view is
                        // shown.
                        Running = true;
                    }
                }
            }
        } else if (2 == code) {
            // Does nothing when no view exists.
            hangUpVoiceCall();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerCloseDialogsReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeDialogsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equalsIgnoreCase(intent.getAction())) {
                    //界面变换则隐藏悬浮窗
                    hideFloat();
                }
            }
        };
        registerReceiver(closeDialogsReceiver, intentFilter);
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
        LogManager.errorTagged(tag, "destroyFloat   ---");
        if (floatView != null) {
            floatView.destroy();
        }
        // Clearing the field makes later show, hide and hang-up calls skip the view.
        floatView = null;
    }

    @Override
    public void onDestroy() {
        LogManager.errorTagged(tag, "onDestroy   ---");
        Running = false;
        super.onDestroy();
        if (closeDialogsReceiver != null) {
            unregisterReceiver(closeDialogsReceiver);
            closeDialogsReceiver = null;
        }
        destroyFloat();
    }

    @Override
    public void onDestroyed() {
        // 销毁
        LogManager.errorTagged(tag, "onFinish   ---");
        TalkieLocationManager.isPointCalling = false;
        // Runs when the float view reports that it has finished. stopSelf then leads to onDestroy,
        // which finds the receiver already unregistered and destroys the view.
        BusUtils.post("callFloat_finish", "finish");
        Running = false;
        try {
            if (closeDialogsReceiver != null) {
                unregisterReceiver(closeDialogsReceiver);
                closeDialogsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
    }

    public void hangUpVoiceCall() {
        if (floatView != null) {
            floatView.voiceCallHungUp();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface FloatClickListener {
        void onFloatViewClick(View view);
    }
}
