/*
 * First step of a permission guide: it shows a brand-specific animated GIF and a button that only
 * starts working after a short on-screen countdown, then sends the user to the system
 * accessibility settings. A Timer started in onCreate rewrites the button label once per second
 * from a background thread through View.post. onClick acts only on the final label, so the label
 * text itself serves as the enable flag. When the user comes back through onRestart and the
 * permission check passes, control moves on to ShowPermTwoActivity. onDestroy cancels the timer.
 */
package com.alvevex.tmap.view.activity.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.NetworkUtils2;
import com.alvevex.tmap.utils.VoiceUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShowPermOneActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ShowPermOneActivity";
    private ImageView closeImage;
    private GifImageView gifView;
    private Button wechatButton;
    private Timer timer;
    /**
     * Ticks left before the button acts. It starts at 4 and is decremented before each label
     * update, so the first label shown reads 3.
     */
    private int countdown = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per_action);
        closeImage = findViewById(R.id.iv_perm_close1);
        gifView = findViewById(R.id.gif_onepage);
        wechatButton = findViewById(R.id.btn_wechat_per_action);
        closeImage.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        // 按钮先倒数“开启无障碍（3）”…，数完才是能点的“开启无障碍”
        startCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateGif();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // ShowPermTwoActivity sets GlobalState.isMuted to true in onCreate and back to false in
        // onDestroy, so this forward jump is skipped while that screen exists. Otherwise,
        // returning here with the permission granted replaces this screen with step two.
        if (!GlobalState.isMuted && NetworkUtils2.isPermissionGranted((Context) this)) {
            startActivity(new Intent(this, ShowPermTwoActivity.class));
            finish();
        }
    }

    /**
     * Reloads on every onResume. Brands are matched lowercased, and xiaomi shares the redmi GIF
     * with every unlisted brand. If decoding throws IOException, the trace is printed and the view
     * keeps its previous image.
     */
    private void updateGif() {
        try {
            String brand = Build.BRAND;
            switch (brand.toLowerCase()) {
                case "huawei":
                    GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.huawei);
                    gifView.setImageDrawable(gifDrawable);
                    break;
                case "oppo":
                    GifDrawable drawableOppo = new GifDrawable(getResources(), R.drawable.oppo);
                    gifView.setImageDrawable(drawableOppo);
                    break;
                case "vivo":
                    GifDrawable drawableVivo = new GifDrawable(getResources(), R.drawable.vivo);
                    gifView.setImageDrawable(drawableVivo);
                    break;
                case "xiaomi":
                    GifDrawable drawableXiaomi = new GifDrawable(getResources(), R.drawable.redmi);
                    gifView.setImageDrawable(drawableXiaomi);
                    break;
                default:
                    GifDrawable drawableDefault = new GifDrawable(getResources(), R.drawable.redmi);
                    gifView.setImageDrawable(drawableDefault);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_perm_close1:
                finish();
                break;
            case R.id.btn_wechat_per_action:
                String text = wechatButton.getText().toString();
                // This exact label is set only once the countdown reaches zero, so taps during the
                // countdown, while the label still ends in a number, do nothing.
                if (text.equals("开启无障碍")) {
                    boolean noFeedbackService = VoiceUtils.isAccessibilityOn();
                    // When VoiceUtils reports accessibility already on, the tap is ignored and the
                    // settings page is not opened.
                    if (noFeedbackService) {
                        return;
                    }
                    startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                }
                break;
        }
    }

    private void startCountdown() {
        timer = new Timer();
        countdown = 4;
        // Runs on the Timer's background thread, so label changes are posted to the button's UI
        // thread. Ticks at 0 s, 1 s, 2 s and 3 s give countdown 3, 2, 1 and 0, which show
        // 开启无障碍（3）, （2）, （1） and then the plain label. Later ticks drive countdown below zero and
        // keep reposting the plain label until the timer is cancelled.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdown <= 0) {
                    wechatButton.post(new Runnable() {
                        @Override
                        public void run() {
                            wechatButton.setText("开启无障碍");
                        }
                    });
                } else {
                    wechatButton.post(new Runnable() {
                        @Override
                        public void run() {
                            wechatButton.setText("开启无障碍（" + countdown + "）");
                        }
                    });
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Called from onDestroy. Cancelling the Timer stops further scheduled ticks from touching the
     * button.
     */
    private void stopCountdown() {
        if (timer != null) {
            countdown = 4;
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }
}
