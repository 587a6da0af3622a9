/*
 * Second step of the permission guide: it shows a brand-specific GIF and buttons that open the
 * accessibility setup, open general system settings, or close the screen. While it exists it holds
 * GlobalState.isMuted at true, and ShowPermOneActivity's onRestart reads that flag before
 * forwarding here. Opening the screen with the permission already granted records a statistics
 * event through BuriedPointDao. Each return from another screen makes the "already" button visible
 * so the user can leave the guide.
 */
package com.alvevex.tmap.view.activity.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.NetworkUtils2;
import com.alvevex.tmap.utils.VoiceUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShowPermTwoActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ShowPermTwoActivity";
    private ImageView closeImage;
    private GifImageView gifView;
    private Button goButton;
    private Button alreadyButton;
    private Button goButton2;
    private Timer timer;
    private int countdown = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perm_action2);
        closeImage = findViewById(R.id.iv_perm_close2);
        gifView = findViewById(R.id.gifimageview2);
        goButton = findViewById(R.id.btn_wechat_perm_go);
        alreadyButton = findViewById(R.id.btn_wechat_perm_already);
        goButton2 = findViewById(R.id.btn_wechat_perm_go2);
        goButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        goButton.setOnClickListener(this);
        alreadyButton.setOnClickListener(this);
        goButton2.setOnClickListener(this);
        // Must stay paired with the reset in onDestroy, or ShowPermOneActivity's onRestart could
        // stop forwarding to this screen.
        GlobalState.isMuted = true;
        // The check sits only in onCreate, so the event is saved once per creation, not on each
        // return.
        if (NetworkUtils2.isPermissionGranted((Context) this)) {
            BuriedPointDao.saveBuriedPoint("功能统计_微信_无障碍已开启");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateGif();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user comes back from a screen this activity started, such as the
        // settings pages opened by the go buttons, so the button is shown after any such return.
        alreadyButton.setVisibility(View.VISIBLE); // 显示按钮
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wechat_perm_go:
                // If VoiceUtils reports accessibility already on, the tap does nothing.
                boolean noFeedbackService = VoiceUtils.isAccessibilityOn();
                if (noFeedbackService) {
                    return;
                }
                // Any exception from the WeChat-specific accessibility route falls back to
                // NetworkUtils2.openPermissionSettings, so the user still lands on a settings
                // page.
                try {
                    VoiceUtils.openWechatAccessibility(this);
                } catch (Exception e) {
                    Log.e("错误日志","aaa");
                    e.printStackTrace();
                    NetworkUtils2.openPermissionSettings(this);
                }
                break;
            case R.id.btn_wechat_perm_already:
                finish();
                break;
            case R.id.btn_wechat_perm_go2:
                // Same guard as the first go button. This path opens the top-level system Settings
                // screen instead, and a failure to start it is only printed.
                boolean noFeedbackService2 = VoiceUtils.isAccessibilityOn();
                if (noFeedbackService2) {
                    return;
                }
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_perm_close2:
                finish();
                break;
        }
    }

    /**
     * Same brand lookup as step one, but with the *_auto GIFs. honor shares the huawei GIF, and
     * xiaomi uses redmi_auto along with every unlisted brand. The raw brand is logged before
     * matching, and on IOException the view keeps its previous image.
     */
    private void updateGif() {
        try {
            String brand = Build.BRAND;
            LogUtils.e(TAG, brand);
            switch (brand.toLowerCase()) {
                case "huawei":
                case "honor":
                    GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.huawei_auto);
                    gifView.setImageDrawable(gifDrawable);
                    break;
                case "oppo":
                    GifDrawable drawableOppo = new GifDrawable(getResources(), R.drawable.oppo_auto);
                    gifView.setImageDrawable(drawableOppo);
                    break;
                case "vivo":
                    GifDrawable drawableVivo = new GifDrawable(getResources(), R.drawable.vivo_auto);
                    gifView.setImageDrawable(drawableVivo);
                    break;
                case "xiaomi":
                    GifDrawable drawableXiaomi = new GifDrawable(getResources(), R.drawable.redmi_auto);
                    gifView.setImageDrawable(drawableXiaomi);
                    break;
                default:
                    GifDrawable drawableDefault = new GifDrawable(getResources(), R.drawable.redmi_auto);
                    gifView.setImageDrawable(drawableDefault);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void startCountdown() {
        timer = new Timer();
        countdown = 4;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdown <= 0) {
                    goButton.post(new Runnable() {
                        @Override
                        public void run() {
                            goButton.setText("去设置");
                        }
                    });
                } else {
                    goButton.post(new Runnable() {
                        @Override
                        public void run() {
                            goButton.setText("去设置（" + countdown + "）");
                        }
                    });
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopCountdown() {
        if (timer != null) {
            countdown = 4;
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the flag set in onCreate so ShowPermOneActivity can forward here again.
        GlobalState.isMuted = false;

        stopCountdown();
    }
}
