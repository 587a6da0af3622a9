/*
 * Shows a Bluetooth connection state dialog that plays a connect sound when created and closes
 * itself after five seconds. onCreate binds the views and triggers the sound. The sound step then
 * starts a CountDownTimer whose finish calls dismiss. onStop cancels that timer, so a dialog that
 * stopped early is not dismissed again later.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.BleDeviceBean;
import com.alvevex.tmap.utils.VoiceUtils;

/**
 * @Description: 蓝牙连接弹窗.
 */
public class BleConnectDialog extends Dialog {

    /**
     * Only set by the three-argument constructor.
     */
    private BleDeviceBean device;
    private ImageView iconImage;
    private TextView stateText;
    private LinearLayout successLayout;
    private CountDownTimer countdownTimer;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that built the dialog.
     */
    private Handler handler = new Handler();

    public BleConnectDialog(Context context) {
        super(context);
    }

    public BleConnectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BleConnectDialog(Context context, int themeResId, BleDeviceBean device) {
        super(context, themeResId);
        this.device = device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bel_connect);
        iconImage =findViewById(R.id.iv_connect_state);
        stateText = findViewById(R.id.tv_connect_state);

        successLayout = findViewById(R.id.ll_connect_success);
        playConnectSound();
    }

    /**
     * The sound is posted to the handler, so it plays on a later pass of that looper; the
     * countdown starts right away without waiting for it.
     */
    private void playConnectSound() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VoiceUtils.playSound(TMapApplication.getAppContext(),R.raw.connect);
            }
        });
        startCountdown();
    }

    /**
     * Every call replaces countdownTimer with a new timer. It is called once per onCreate.
     */
    private void startCountdown() {
        // 初始化倒计时器，总时长为 5000ms，每隔 1000ms 执行一次 onTick
        countdownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 倒计时结束，关闭对话框
                dismiss();
            }
        };

        // 启动倒计时器
        countdownTimer.start();
    }


    // 在 Dialog 停止时取消倒计时器
    @Override
    protected void onStop() {
        super.onStop();
        Log.e("BelConnectDialog==","onStop");
        // The null check covers a stop before onCreate ran. Setting the field to null makes a
        // second onStop harmless.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
