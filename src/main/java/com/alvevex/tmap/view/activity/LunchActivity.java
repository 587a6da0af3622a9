/*
 * Launch splash that waits three seconds, shows the agreement dialog when stored flags call for
 * it, then routes onward. navigateNext is the common exit, reached from the handler, the skip view
 * or the close view. It records launch statistics, then opens the guide, the permission screen or
 * the main screen depending on stored flags. Before opening the main screen it maps the launch
 * URI's host to a deep-link code and parameters, which it stores in static fields of
 * TalkieLocationManager.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.dialog.AgreementDialog;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能: 启动页
 */
public class LunchActivity extends AppCompatActivity {

    /**
     * Countdown length in seconds, plus the two handler message codes: TIMER_RUN ends the initial
     * delay and TIMER_GB ends the countdown.
     */
    private static final int TIMER_SIZE = 4;
    private static final int TIMER_RUN = 1;
    private static final int TIMER_GB = 2;

    // 控件定义
    private TextView skipText;
    private ImageView backgroundImage;
    private ImageView closeButton;
    private LinearLayout skipLayout;

    // 定时器和倒计时时长
    private Timer countdownTimer;
    private int countdownSeconds = TIMER_SIZE;
    /**
     * Guards the close view so that repeated taps call navigateNext only once.
     */
    private boolean closeClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes
        // before any view or delayed message is set up.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();  // 如果activity已经启动，直接结束
            return;
        }

        // 初始化界面
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_lunch);

        backgroundImage = (ImageView) findViewById(R.id.iv_bg);

        // 初始化控件
        closeButton = (ImageView) findViewById(R.id.iv_gb);
        skipLayout = (LinearLayout) findViewById(R.id.ll_tg);
        skipText = (TextView) findViewById(R.id.tv_tg);

        // 跳过点击监听
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountdown();
                navigateNext(0);
            }
        });

        // 关闭点击监听
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!closeClicked) {
                    closeClicked = true;
                    cancelCountdown();
                    // Passing 1 makes navigateNext skip URI parsing and set deep-link code 5
                    // instead.
                    navigateNext(1);
                }
            }
        });

        // After 3000 ms the handler shows the agreement if needed and then navigates.
        // cancelCountdown removes this message, so tapping skip or close first stops a second
        // navigation from the delay.
        mHandler.sendEmptyMessageDelayed(TIMER_RUN, 3000);
    }

    /**
     * 启动倒计时定时器
     */
    private void startCountdown() {
        // The task runs on the Timer's thread from 0 ms and then every second. Label updates are
        // posted to the UI thread through skipText. With TIMER_SIZE 4, the ticks show 3, 2 and 1;
        // at 0 the timer is cancelled, the label reads 跳过, and TIMER_GB triggers navigation.
        countdownTimer = new Timer();
        countdownSeconds = TIMER_SIZE;

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    skipText.post(new Runnable() {
                        @Override
                        public void run() {
                            cancelCountdown();
                            skipText.setText("跳过");
                            LogManager.errorTagged("lunch==", "跳过");
                            mHandler.sendEmptyMessage(TIMER_GB);
                        }
                    });
                } else {
                    skipText.post(new Runnable() {
                        @Override
                        public void run() {
                            skipText.setText("跳过 " + countdownSeconds);
                        }
                    });
                }
            }
        };

        countdownTimer.schedule(task, 0, 1000);
    }

    /**
     * 取消倒计时定时器
     */
    private void cancelCountdown() {
        // Removing TIMER_RUN stops the delayed start from navigating. The count is reset and the
        // timer cancelled only if one was created, so a null timer is handled.
        mHandler.removeMessages(TIMER_RUN);
        if (countdownTimer != null) {
            countdownSeconds = TIMER_SIZE;
            countdownTimer.cancel();
        }
    }

    /**
     * 页面导航跳转
     */
    private void navigateNext(int position) {
        // When the user is logged in, the voice cache word request is sent. Its callbacks ignore
        // every result.
        if (UserPrefs.isLogin()) {
            LogManager.errorTagged("LunchActivity", "LunchActivity:oncreate---------- 已登录");
            VoiceCollectApi.getVoiceCacheWords(new LoginGuardSubscriber(new ResultCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onError(int errorCode) {
                }

                @Override
                public void onFault(String errorMsg) {
                }
            }));

        }
        String path = "";
        // start_day holds the hour of day (0 to 23) of the last recorded launch, not a date. For
        // example, with 9 stored, a launch at 9 saves only the launch-count event, while a launch
        // at 10 stores 10 and saves both events.
        String day = PreferenceStore.getString("start_day", "");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (!TextUtils.isEmpty(day)) {
            if (!day.equals(hour + "")) {
                PreferenceStore.putString("start_day", hour + "");
                BuriedPointDao.saveBuriedPoint("启动统计_当日首次启动");
            }
        } else {
            PreferenceStore.putString("start_day", hour + "");
            BuriedPointDao.saveBuriedPoint("启动统计_当日首次启动");
        }

        BuriedPointDao.saveBuriedPoint("启动统计_当日启动次数");
        // The main page index is reset to 0 before any route is taken.
        GlobalState.mainPageIndex = 0;
        // The order matters. A key_guide_page of 0 sends the user to the guide first. Only after
        // that is the permission flag checked, and the main screen is reached only when both
        // checks pass.
        if (PreferenceStore.getInt("key_guide_page", 0) == 0) {
            // 首次安装弹出引导页
            Intent intent = new Intent(LunchActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();

        } else if (!PreferenceStore.getBoolean("key_from_permission", false)) {
            // 跳转权限设置
            Intent intent = new Intent(LunchActivity.this, PermissionActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Logged-in users fetch MQTT connection info and get a login time stamp before the
            // main screen starts.
            if (UserPrefs.isLogin()) {
                LoginHelper.fetchMqttConnectInfo(TMapApplication.getAppContext(), 1);
                TalkieLocationManager.loginTime = System.currentTimeMillis();
            }

            Intent intent = new Intent(LunchActivity.this, MainActivity.class);
            if (position == 0) {
                // Only position 0 reads the launch URI. Its host, not its path, is matched by
                // substring. communityDetail and topicDetail both give code 4 with communityId,
                // and shareShop gives code 6 with mall_activity_userID. A missing or unmatched
                // host leaves the deep-link fields unchanged.
                Uri uri = getIntent().getData();
                if (uri != null) {
                    path = uri.getHost();
                    if (path == null) {
                        path = "";
                    } else {
                        path = uri.getHost();
                    }
                    LogManager.errorTagged("LunchActivity", "LunchActivity:oncreate---------- uri-》" + uri.toString() + " path==" + path + " " + uri.getHost() + " ");

                    if (path.contains("communityDetail")) {
                        TalkieLocationManager.deepLinkCode = 4;
                        TalkieLocationManager.deepLinkCommunityId = uri.getQueryParameter("communityId");
                    } else if (path.contains("topicDetail")) {
                        TalkieLocationManager.deepLinkCode = 4;
                        TalkieLocationManager.deepLinkCommunityId = uri.getQueryParameter("communityId");
                    } else if (path.contains("shareShop")) {
                        TalkieLocationManager.deepLinkCode = 6;
                        TalkieLocationManager.deepLinkShopSharerId = uri.getQueryParameter("mall_activity_userID");

                    }
                }
            } else {
                // position 1 comes only from the close view. It marks the launch with code 5
                // without reading the URI.
                TalkieLocationManager.deepLinkCode = 5;
            }
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    // 处理back键退出activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the splash finishes the activity and then kills the whole process, instead of
        // using the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Process.killProcess(Process.myPid());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown timer and removes the pending TIMER_RUN, so the delayed start
        // cannot fire after the activity is destroyed.
        cancelCountdown();
    }

    /**
     * The handler is built with the thread that constructs the activity, so its messages run on
     * the main thread. position is 0 on every path here, so handler routes always read the launch
     * URI.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = 0;
            switch (msg.what) {
                case TIMER_RUN:
                    // 启动延时结束，按需弹出协议后跳转下一页
                    if (PreferenceStore.getInt("guideActivity", 0) == 0) {
                        if (PreferenceStore.getBoolean("agreement_show", true)) {
                            AgreementDialog dialog = new AgreementDialog(LunchActivity.this, R.style.styleTipDialog, new AgreementDialog.AgreementCallback() {
                                @Override
                                public void onAgree() {
                                    PreferenceStore.putInt("guideActivity", 1);
                                    TMapApplication.getInstance().initUMengs(3);
                                    navigateNext(position);
                                }

                                @Override
                                public void onDisagree() {

                                    finish();
                                }
                            });
                            dialog.show();
                        }

                    } else if (PreferenceStore.getBoolean("agreement_show", true)) {
                        AgreementDialog dialog = new AgreementDialog(LunchActivity.this, R.style.styleTipDialog, new AgreementDialog.AgreementCallback() {
                            @Override
                            public void onAgree() {
                                TMapApplication.getInstance().initUMengs(2);
                                navigateNext(position);
                            }

                            @Override
                            public void onDisagree() {
                                finish();
                            }
                        });
                        dialog.show();
                    } else {
                        navigateNext(position);
                    }
                    break;
                // Sent by the countdown once it reaches zero.
                case TIMER_GB:
                    // 倒计时结束，跳转下一页
                    navigateNext(position);
                    break;
            }
        }
    };
}
