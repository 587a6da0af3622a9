/*
 * Shows a full-screen overlay for system telephony calls and drives it from call-state callbacks.
 * onCreate builds the overlay view once and then registers a PhoneStateListener. RINGING and
 * OFFHOOK attach the overlay to the WindowManager and refresh it through updateUI, and IDLE
 * detaches it; windowAdded records whether it is attached. Intents to onStartCommand carry a call
 * type: 2 starts a one-second Timer whose ticks go through timerHandler to update the duration
 * text, and 3 stops the timer and zeroes it. The overlay's buttons answer or hang up through
 * SpeakerController, switch between the full layout and an 82dp strip at the bottom, or post a
 * speaker toggle event.
 */
package com.alvevex.tmap.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.call.SpeakerController;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import app.permission.check.PermissionChecker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通话监听服务
 */
public class CallListenerService extends Service implements View.OnClickListener {
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    private String contactName;
    private String callNumber;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Root of the overlay window: the FrameLayout built in initFloatView. inflate returns it
     * because the layout is attached to it as root.
     */
    private View callView;
    /**
     * Screen size is read once in initFloatView and reused each time the window goes back to full
     * size.
     */
    private int screenWidth;
    private int screenHeight;
    private TextView callerNameText;
    private ImageView hangUpButton;
    private ImageView hangUpButtonAlt;
    private ImageView answerButton;
    private TextView callingTimeText;
    /**
     * True while callView is attached to the window manager. addFloatView and removeFloatView
     * check it so the view is never added twice or removed while detached, both of which
     * WindowManager rejects with an exception.
     */
    private boolean windowAdded;
    private ImageView minimizeButton;
    private RelativeLayout mainLayout;
    private RelativeLayout smallLayout;
    private ImageView smallHangUpButton;
    private ImageView smallAnswerButton;
    private ImageView smallExpandButton;
    private TextView smallCallerNameText;
    private TextView smallStateText;
    private ImageView speakerButton;
    /**
     * Set on RINGING and cleared on IDLE or when the overlay is removed; bringToFront acts only
     * while it is true.
     */
    private boolean ringing;
    private String logTag = CallListenerService.class.getName().toString();
    /**
     * Holds the last value from an onStartCommand intent and is -1 until one arrives. It keeps
     * that value across calls, and updateUI shows the dialing text only when it is 1.
     */
    private int callType = -1;  //通话类型
    private TimerTask callTimerTask;
    private Timer callTimer;
    /**
     * Seconds counted for the current call by timerHandler. stopCallTimer zeroes it, and
     * startCallTimer calls stopCallTimer first.
     */
    private int elapsedSeconds;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the service, which is the main thread. That lets handleMessage touch views even though the
     * Timer posts from its own thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message with what 1 counts as one second. elapsedSeconds is raised before
            // formatting, so the first tick, which is sent as soon as the timer starts, shows
            // 00:01.
            if (msg.what == 1){
                elapsedSeconds++;
                String text = "通话中：" + formatCallDuration();
                callingTimeText.setText(text);
                smallStateText.setText(text);
            }
        }
    };

    /**
     * Carries out answer and hang-up for the overlay buttons. It is created in onCreate before the
     * overlay and its click listeners exist.
     */
    private SpeakerController callController;

    public CallListenerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogManager.errorTagged(logTag, "phoneNumber===onCreate===");

        callController = new SpeakerController(this);
        // The first state callback can arrive as soon as the listener is registered, and RINGING
        // and OFFHOOK add the overlay, so it is built first. An early IDLE goes through
        // removeFloatView, which checks windowAdded first, so it does nothing.
        initFloatView();
        // 注册手机状态监听
        registerPhoneListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogManager.errorTagged(logTag, "phoneNumber===onStartCommand===");

        // The call type is read only when the app is the default dialer and PermissionChecker
        // reports permission; otherwise the timer is neither started nor stopped. The overlay
        // itself still follows the listener registered in onCreate.
        if (!PhoneUtil.isDefaultDialer(this)) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (PermissionChecker.hasPermission(this)) {
            // Values other than 2 and 3 are still stored in callType, where updateUI reads them. A
            // missing extra leaves the previous value in place.
            if (intent != null && intent.hasExtra("callType")) {
                // 通话类型
               callType = intent.getIntExtra("callType", -1);
               LogManager.errorTagged(logTag, "phoneNumber===onStartCommand===" + callType);
                if (callType == 2) {
                    // 计时开始计时
                    startCallTimer();
                }
                else if (callType == 3) {
                    // 通话结束，计时清零
                    stopCallTimer();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerPhoneListener() {
        // Every callback overwrites callNumber and looks up the contact name again, IDLE included,
        // so updateUI shows the number from the latest callback.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                LogManager.errorTagged(logTag,"phoneNumber===onStartCommand==incomingNumber="+incomingNumber);
                callNumber = incomingNumber;
               LogManager.errorTagged(logTag,"========onCallStateChanged======callNumber=" + callNumber + "       " + state);
                contactName = PhoneUtil.findContactNameFormatted(CallListenerService.this, callNumber);
                switch (state) {
                    // 电话挂断空闲
                    case TelephonyManager.CALL_STATE_IDLE:
                        LogManager.errorTagged(logTag,"========待机，即无电话时，挂断时触发=======");
                        ringing = false;
                        removeFloatView();
                        break;
                    // 电话接听
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                       LogManager.errorTagged(logTag,"========摘机，拨出电话时触发=======");
                        // OFFHOOK also follows RINGING when a call is answered. The overlay is
                        // then already attached, so addFloatView does nothing, and updateUI
                        // replaces the answer and decline buttons with the single in-call hang-up
                        // button.
                        addFloatView();
                        updateUI(state);
                        break;
                    // 来电
                    case TelephonyManager.CALL_STATE_RINGING:
                        LogManager.errorTagged(logTag,"========响铃，来电时触发=======");
                        // ringing is set before bringToFront, which returns at once when it is
                        // false.
                        ringing = true;
                        addFloatView();
                        updateUI(state);
                        bringToFront();
                        break;
                    default:
                        break;
                }
            }
        };
        // If no telephony service is returned, no listener is registered and call states never
        // reach the overlay.
        telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        // 注册电话状态监听
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * 有来电时，将应用当前最上层的界面带回前台
     */
    private void bringToFront() {
        if (ringing) {
            // The newest activity is the last entry of the application's activity stack, and its
            // class is launched again. A Service is not an Activity context, so starting an
            // activity from it needs FLAG_ACTIVITY_NEW_TASK.
            if (TMapApplication.getInstance().getActivityStack() != null && TMapApplication.getInstance().getActivityStack().size() > 0) {
                AppCompatActivity activity = (AppCompatActivity) TMapApplication.getInstance().getActivityStack().get(TMapApplication.getInstance()
                        .getActivityStack().size() - 1);
                LogManager.errorTagged(logTag, "bringToFront=" + activity.getClass());
                Intent intent = new Intent(this, activity.getClass());
                // 设置 FLAG_ACTIVITY_NEW_TASK：
                // 如果要开启的 Activity 在系统运行时任务栈已经存在，
                // 那么将不会重新启动任务栈，而是将任务栈再次推到前台，让其显示在最前端
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化浮窗
     */
    private void initFloatView() {
        // Any exception in this block is printed and swallowed, so every view field assigned after
        // the failing step stays null.
        try {
            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // From Android O on, overlays use TYPE_APPLICATION_OVERLAY; older releases use
            // TYPE_SYSTEM_ALERT. Both need the overlay permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams
                    .FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 在上述标志基础上增加半透明状态栏与半透明导航栏
                layoutParams.flags = 0x0C000508;
            }
            // 拦截返回键
            FrameLayout frameLayout = new FrameLayout(CallListenerService.this) {

                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    // Only the BACK key-down is consumed, so back cannot dismiss the overlay.
                    // Every other key goes through normal dispatch.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                }
            };
            // inflate with a root attaches the layout to frameLayout and returns that root, so the
            // key override above applies to the whole overlay.
            callView = (LayoutInflater.from(this).inflate(R.layout.view_phone_call, frameLayout));
            // 呼叫人姓名或者电话号码
            callerNameText = callView.findViewById(R.id.tv_nnumber);
            // 挂断按钮
            hangUpButton = callView.findViewById(R.id.iv_phone_up);
            // 挂断按钮2
            hangUpButtonAlt = callView.findViewById(R.id.iv_phone_up2);
            // 接听按钮
            answerButton = callView.findViewById(R.id.iv_phone_answer);
            // 状态 xxx正在通话
            callingTimeText = callView.findViewById(R.id.tv_phone_calling_time);
            mainLayout = callView.findViewById(R.id.rv_phone_main);
            smallLayout = callView.findViewById(R.id.rv_phone_small);
            // 小窗口挂断
            smallHangUpButton = callView.findViewById(R.id.img_phone_small_up);
            // 小窗口接听按钮
            smallAnswerButton = callView.findViewById(R.id.img_phone_small_answer);
            // 扩大按钮
            smallExpandButton = callView.findViewById(R.id.img_phone_samll_big);
            // 小窗口呼叫人
            smallCallerNameText = callView.findViewById(R.id.tv_phone_small_name);
            // 呼叫状态
            smallStateText = callView.findViewById(R.id.tv_phone_small_state);
            // The overlay's eight clickable views all use this service as their listener, and
            // onClick tells them apart by view id.
            smallHangUpButton.setOnClickListener(this);
            smallAnswerButton.setOnClickListener(this);
            smallExpandButton.setOnClickListener(this);
            // 扬声器按钮
            speakerButton = callView.findViewById(R.id.img_phone_speaker);
            speakerButton.setOnClickListener(this);
            // 通话挂断按钮
            hangUpButton.setOnClickListener(this);
            // 通话中挂断
            hangUpButtonAlt.setOnClickListener(this);
            // 通话接听
            answerButton.setOnClickListener(this);
            //最小化的按钮
            minimizeButton = callView.findViewById(R.id.img_call_to_samll);
            minimizeButton.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RINGING shows the answer and decline buttons on both layouts. OFFHOOK hides them and shows
     * the in-call hang-up button instead. Any other state only refreshes the caller name.
     */
    private void updateUI(int type) {
        Log.i("updateUI==", type + "");
        switch (type) {
            case TelephonyManager.CALL_STATE_RINGING:
                hangUpButton.setVisibility(View.VISIBLE);
                answerButton.setVisibility(View.VISIBLE);
                hangUpButtonAlt.setVisibility(View.GONE);
                smallAnswerButton.setVisibility(View.VISIBLE);
                callingTimeText.setText("来电");
                smallStateText.setText("来电");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                hangUpButton.setVisibility(View.GONE);
                answerButton.setVisibility(View.GONE);
                hangUpButtonAlt.setVisibility(View.VISIBLE);
                smallAnswerButton.setVisibility(View.GONE);
                // For other call types the status text is left as it was, so text already written
                // by the timer is not overwritten.
                if (callType == 1) {
                    callingTimeText.setText("正在呼叫...");
                    smallStateText.setText("正在呼叫...");
                }
                break;
            default:
                break;
        }
        // The contact name is preferred. Without one, the number is shown as grouped by
        // formatPhoneNumber.
        if (!TextUtils.isEmpty(contactName)) {
            LogManager.errorTagged(logTag, "========updateUI====contactName===" + contactName);
            callerNameText.setText(contactName);
            smallCallerNameText.setText(contactName);
        } else {
            String name = formatPhoneNumber(callNumber);
            callerNameText.setText(name);
            smallCallerNameText.setText(name);
        }
    }

    /***
     * 添加 windowManager 浮窗
     */
    private void addFloatView() {
        // The layout params are reset to full screen before the view is attached, because the
        // minimize button may have left them at the bottom-strip size during an earlier call.
        if (!windowAdded) {
            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            windowManager.addView(callView, layoutParams);
            windowAdded = true;
        }
    }

    /**
     * 删除浮窗
     */
    private void removeFloatView() {
        if (windowAdded) {
            windowManager.removeView(callView);
            ringing = false;
            windowAdded = false;
        }
    }

    /**
     * 格式化电话号码
     *
     * @param originalNumber 原始号码
     */
    public static String formatPhoneNumber(String originalNumber) {
        // Only 11-character strings are split, for example 13812345678 becomes 138-1234-5678.
        // Null, empty or any other length is returned exactly as given.
        if (!TextUtils.isEmpty(originalNumber) && originalNumber.length() == 11) {
            // 11 位号码按 3-4-4 分段并以"-"连接
            String formattedNumber = originalNumber.substring(0, 3) + "-" + originalNumber.substring(3, 7) + "-" + originalNumber.substring(7);
            return formattedNumber;
        } else {
            // 返回未修改的原始号码
            return originalNumber;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LISTEN_NONE stops call-state callbacks for this listener.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onClick(View v) {
        // The two answer ids share one case and the three hang-up ids share another, so the full
        // and small layouts behave the same.
        switch (v.getId()) {
            //接听
            case R.id.iv_phone_answer:
            case R.id.img_phone_small_answer:
                callController.answerCall();
                break;
            //挂断
            case R.id.iv_phone_up:
            case R.id.iv_phone_up2:
            case R.id.img_phone_small_up:
                callController.hangUpCall();
                break;
            case R.id.img_call_to_samll:
                // Shrinks the window to a strip 82dp tall across the full width at the bottom of
                // the screen. updateViewLayout applies the change to the already attached view.
                mainLayout.setVisibility(View.GONE);
                smallLayout.setVisibility(View.VISIBLE);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = VoiceUtils.dpToPx(this, 82.0F);
                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                layoutParams.gravity = Gravity.BOTTOM;
                windowManager.updateViewLayout(callView, layoutParams);
                break;
            case R.id.img_phone_samll_big:
                // Restores the full-screen size and top gravity that initFloatView set.
                mainLayout.setVisibility(View.VISIBLE);
                smallLayout.setVisibility(View.GONE);
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                windowManager.updateViewLayout(callView, layoutParams);
                break;
            case R.id.img_phone_speaker: // 扬声器按钮
                // The icon is chosen from isCallSpeakerOn as it stands when clicked, before the
                // "turn_speaker" event is posted.
                if (GlobalState.isCallSpeakerOn) {
                    speakerButton.setImageResource(R.drawable.ic_speak_on);
                } else {
                    speakerButton.setImageResource(R.drawable.ic_speak_off);
                }
                // 发送扬声器开关事件
                BusUtils.post("turn_speaker");
                break;
        };
    }

    /**
     * 开始计时
     */
    private void startCallTimer() {
        // 重置计时器和 elapsedSeconds
        stopCallTimer();
        // 创建一个 1 秒间隔的定时器
        callTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so it only posts message 1 and leaves
                // the view updates to timerHandler.
                timerHandler.sendEmptyMessage(1);
            }
        };
        // Any earlier timer was cancelled by the stopCallTimer call above, so only one timer ticks
        // at a time. A delay of 0 and a period of 1000 ms give a first tick at once and then one
        // each second.
        callTimer = new Timer();
        callTimer.schedule(callTimerTask, 0, 1000);
    }

    /**
     * 结束计时
     */
    private void stopCallTimer() {
        // Works when no timer is running: both null checks skip, and elapsedSeconds is still
        // zeroed.
        if (callTimerTask != null) {
            callTimerTask.cancel();
        }
        if (callTimer != null) {
            // Timer.cancel ends the timer's thread. A cancelled Timer cannot be scheduled again,
            // which is why startCallTimer makes a new one.
            callTimer.cancel();
        }
        callTimerTask = null;
        callTimer = null;
        elapsedSeconds = 0;
    }


    private String formatCallDuration() {
        // 75 seconds gives 1 minute and 15 seconds, shown as 01:15. Minutes are not wrapped into
        // hours, so 3725 seconds shows as 62:05.
        int minutes = elapsedSeconds / 60;
        int seconds = elapsedSeconds % 60;
        // Values below 10 get a leading zero. The ternaries mix String and int results, and string
        // concatenation turns both into text.
        return (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }
}
