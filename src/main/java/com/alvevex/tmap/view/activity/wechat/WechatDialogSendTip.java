/*
 * Shows a top-of-screen overlay dialog that asks the user what to reply, before any dictation
 * starts. The recipient name comes from the text before the first comma of the "wechatItem" extra.
 * A prompt is typed into the dialog one character every 200 ms by typingHandler and typeNextChar,
 * while the same sentence is spoken through TtsManager. setupDialog marks the answer dialog as
 * showing in GlobalState, and onDestroy reverses that only when the app is not in front. Touching
 * the dialog stops the voice assistant and closes the related dialogs with code 7.
 */
package com.alvevex.tmap.view.activity.wechat;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.Timer;

public class WechatDialogSendTip extends AppCompatActivity {

    private static final String TAG = "WechatDialogSendTip";
    private long lastTime;
    private Timer timer;
    private AppCompatActivity owner;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    private String wechatItem;      // 微信消息体
    private TextView answerView;        // 回复的文本
    private ImageView yanImage;
    private String replyContent;

    /**
     * fullText and charsShown hold the typing state, which setupDialog sets before the first
     * message is queued.
     */
    private String fullText = "";  // 待显示文本
    private int charsShown = 0;    // 已显示字符数

    /**
     * Created with the no-argument constructor during activity construction, so messages are
     * handled on the main thread; message 1 advances the typing by one character.
     */
    Handler typingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                typeNextChar();
            }
        }
    };

    /**
     * Each call shows one more character and queues the next step 200 ms later, stopping once
     * everything is shown. For the six-character prompt started at 1 shown, five steps complete it
     * after 1000 ms. Exceptions are swallowed, so a failure simply stops the typing.
     */
    private void typeNextChar() {
        try {
            if (charsShown < fullText.length()) {
                charsShown++;
                answerView.setText(fullText.substring(0, charsShown));
                // 设置下一个延迟（控制逐字速度）
                typingHandler.sendEmptyMessageDelayed(1, 200);
            }
        } catch (Exception e) {
        }
    }

    private String recipientName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isPlaying = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(TAG, "onCreate------音乐---playing=" + isPlaying);

        if (isPlaying) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.musicPausedByWechat = true;
        }

        // Expected as comma-separated text whose first part is the recipient name; null or empty
        // leaves the name view unchanged.
        wechatItem= getIntent().getStringExtra("wechatItem");

        BusUtils.register(this);

        // Adds this activity to the application's activity stack unless the stack check already
        // reports the class.
        if (!TMapApplication.getInstance().getActivityStack().contains(WechatDialogSendTip.class)) {
            TMapApplication.getInstance().addActivity(this);
        }
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Overlay window type by API level: TYPE_APPLICATION_OVERLAY from API 26 on,
        // TYPE_SYSTEM_ALERT below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        setupDialog(R.layout.dialog_wechat_answer);
    }

    //构建对话框
    private void setupDialog(int dialogLayout) {

        GlobalState.isWechatAnswerShowing = true;
        // While the dialog is up, another answer dialog is flagged as not allowed; onDestroy
        // restores this only when the app is in the background.
        GlobalState.canShowWechatAnswer = false;
        GlobalState.isWechatDialogClosed = false;

        dialogBuilder = new AlertDialog.Builder(this);
        View viewRoot = LayoutInflater.from(this).inflate(dialogLayout, null);
        TextView nameView = viewRoot.findViewById(R.id.tv_wechat_answer);
        answerView = viewRoot.findViewById(R.id.tv_answer);

        yanImage = viewRoot.findViewById(R.id.iv_yan);
        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_yan_ting3)
                .into(yanImage);

        if (!TextUtils.isEmpty(wechatItem)){
            String[] split = wechatItem.split(",");
            recipientName = split[0];

            nameView.setText(recipientName);
        }


        dialogBuilder.setView(viewRoot);
        dialog = dialogBuilder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setDimAmount(0.3f);    // 暗色
        window.setGravity(Gravity.TOP);    //  顶部显示
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Display display = this.getWindowManager().getDefaultDisplay();//获取屏幕信息
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Full display width minus 30 px, e.g. 1080 becomes 1050, anchored at the top with no
        // vertical offset.
        params.width = display.getWidth() - 30;
        params.alpha = 0.98f;       // 透明度
        params.y = 0;
        dialog.getWindow().setAttributes(params);

        /**
         *  对话框关闭
         */
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Dismissal always finishes the host activity, so no empty activity is left
                // behind.
                finish();
            }
        });

        // Clears voice mode so the reply that follows is treated as text.
        GlobalState.isWechatVoiceMode = false;

        if (!TextUtils.isEmpty(recipientName)) {
            String str = "你想要回复"+recipientName+"点什么呢";
            // Extra "type" defaults to 0, which asks what to say; any other value asks what to
            // send, a seven-character prompt that finishes typing after 1200 ms.
            if (getIntent().getIntExtra("type",0) == 0){
                fullText = "你要说什么呢";
                // The first character is shown at once, and the handler reveals the rest, so text
                // and speech start together.
                charsShown = 1;
                answerView.setText(fullText.substring(0, charsShown));

                typingHandler.sendEmptyMessageDelayed(1, 200);

                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("你要说什么呢", "with_wechat_play", false);
            } else {
                fullText = "你要发送什么呢";
                charsShown = 1;
                answerView.setText(fullText.substring(0, charsShown));

                typingHandler.sendEmptyMessageDelayed(1, 200);

                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("你要发送什么呢", "with_wechat_play", false);

            }
        }else {
            // Without a recipient name the prompt falls back to the type-0 sentence, whatever the
            // extra says.
            fullText = "你要说什么呢";
            charsShown = 1;
            answerView.setText(fullText.substring(0, charsShown));
            typingHandler.sendEmptyMessageDelayed(1, 200);
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("你要说什么呢", "with_wechat_play", false);

        }

        /**
         * 按键控制
         */
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes every key, Back included, so the dialog cannot be closed by a key
                // press; the volume keys change the music stream here.
                AudioManager am = (AudioManager) WechatDialogSendTip.this.getSystemService(Context.AUDIO_SERVICE);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                        break;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                        break;
                }
                return true;
            }
        });

        /**
         * 点击空白处
         */
        dialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EventReporter.reportEvent("WECHAT_INTERRUPT");

                // Only acts when the app is in front; the event is still reported and the touch
                // left unconsumed either way.
                if (TMapApplication.isFrount) {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
                    // 关闭页面
                    WechatUtils.finishWechatDialogs(7);
                }

                return false;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity-level handler adjusts the system stream rather than the music stream, and
        // returning true for every key means Back never finishes the activity.
        AudioManager am = (AudioManager) WechatDialogSendTip.this.getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                am.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                am.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        if (dialog != null) {
            dialog.dismiss();
        }

        // Flags are restored only when the app is in the background; in the foreground they are
        // left as set for whatever screen follows.
        if (!TMapApplication.isFrount) {
            GlobalState.isWechatAnswerShowing = false;
            GlobalState.canShowWechatAnswer = true;
            GlobalState.isWechatVoiceSending = false;
        }

    }
}
