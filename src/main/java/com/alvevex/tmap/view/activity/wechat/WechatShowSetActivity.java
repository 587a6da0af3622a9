/*
 * Shows a full-screen GIF with a close control and an action button whose label counts down once
 * per second before the button will act. onCreate binds the views and starts a java.util.Timer
 * whose task runs off the main thread and posts label changes to the button. onResume reloads the
 * GIF and onDestroy cancels the timer. The action button launches another app's launcher activity
 * only once the label has lost its countdown number.
 */
package com.alvevex.tmap.view.activity.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.WechatUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WechatShowSetActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String LOG_TAG = "WechatShowSetActivity";
    /**
     * Seconds left in the countdown; starts at 4, is lowered by the timer thread, and keeps
     * falling below 0 after the label has settled.
     */
    private int timeoutCount = 4;


    private ImageView iv_wechatset_close;
    private Button btn_wechat_set_action;
    private GifImageView wechat_set;
    private Timer timeoutTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.errorTagged(LOG_TAG, "onCreate-----------");
        WechatUtils.setupImmersiveBar(this);
        setContentView(R.layout.activity_wechat_set);

        iv_wechatset_close = (ImageView) findViewById(R.id.iv_wechatset_close);
        wechat_set = (GifImageView) findViewById(R.id.gif_wechat_set);
        btn_wechat_set_action = (Button) findViewById(R.id.btn_wechat_set_action);


        iv_wechatset_close.setOnClickListener(this);
        btn_wechat_set_action.setOnClickListener(this);

        startTimeoutTimer();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded on every resume, so a new GifDrawable replaces the previous one each time the
        // screen returns.
        loadGif();
    }

    private void loadGif() {
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.wechat_open_detail);
            wechat_set.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wechatset_close:
                finish();
                break;
            case R.id.btn_wechat_set_action:
                String text = btn_wechat_set_action.getText().toString();
                // The button acts only when its label equals the plain text set at the end of the
                // countdown; while the number in brackets is still shown, taps do nothing.
                if (text.equals("去设置")) {
                    Intent launchIntent = new Intent();
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    startActivity(launchIntent);
                    finish();
                }

                break;

        }
    }



    private void startTimeoutTimer() {
        // 开启计时器
        timeoutTimer = new Timer();
        // Example: with delay 0 and period 1000 ms the first run at once turns 4 into 3, then 2
        // and 1 follow at one and two seconds, and at three seconds the count hits 0 and the plain
        // label is set; later runs keep decrementing but stay in the <= 0 branch.
        timeoutCount = 4 ;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timeoutCount--;
                if (timeoutCount <= 0) {
                    // Label changes are posted because TimerTask.run executes on the timer's
                    // thread; the posted runnable reads timeoutCount when it runs, not when
                    // posted.
                    btn_wechat_set_action.post(new Runnable() {
                        @Override
                        public void run() {
                            btn_wechat_set_action.setText("去设置");
                        }
                    });

                } else {
                    btn_wechat_set_action.post(new Runnable() {
                        @Override
                        public void run() {
                            btn_wechat_set_action.setText("去设置（" + timeoutCount + "）");
                        }
                    });

                }

            }
        };
        timeoutTimer.schedule(timerTask, 0, 1000);
    }

    private void stopTimeoutTimer() {
        if (timeoutTimer != null) {
            // A cancelled Timer cannot be scheduled again, so startTimeoutTimer always builds a
            // new one.
            timeoutCount = 4;
            timeoutTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimeoutTimer();
    }
}
