/*
 * Shows a top overlay dialog that reports the result of a receiver lookup passed in its launching
 * intent, and routes the voice flow by that result. onCreate pauses music if it is playing,
 * registers on BusUtils, sets the overlay window type and calls showTipDialog, which reads the
 * receiver name and a count from the intent. With a name, showTipDialog starts voice capture and
 * posts the wechat_send_real_top tag, which toWechatDialogSendRealTop handles by opening
 * WechatDialogRealSendTop. Without a name, it either asks again or, on a later attempt, clears the
 * shared GlobalState send and reply flags. Dismissing the dialog finishes the activity, and
 * onDestroy unregisters and may reset GlobalState.isWechatStatusTop.
 */
package com.alvevex.tmap.view.activity.wechat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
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
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceHelper;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.Timer;

public class WechatDialogSendTipTop extends AppCompatActivity {

    private Timer timer;
    private static final String LOG_TAG = "WechatDialogSendTioTop";
    /**
     * Receiver name read from the wechatTopReceiver extra in showTipDialog and forwarded by
     * toWechatDialogSendRealTop under the name extra.
     */
    private String receiverName;
    private ImageView yanIcon;
    /**
     * Value of the count extra, 0 when absent; only the value 2 has an effect, raising the shared
     * retry counter.
     */
    private int count;
    private long lastTime = 0;
    private String wechatContent;

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every creation, before any dialog is shown, so GlobalState.wechatDialogMode reads
        // 2 while this screen is up.
        GlobalState.wechatDialogMode = 2;

        LogManager.errorTagged(LOG_TAG, "onCreate--------进入“你要发什么呢提示界面”");

        // 音乐正在播放则暂停
        boolean playing = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(LOG_TAG, "音乐-------playing=" + playing);
        // musicPausedByWechat is set only when this screen did the pausing, so music that was
        // already stopped is not marked.
        if (playing) {
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.musicPausedByWechat = true;
        }

        // 注册EventBus
        BusUtils.register(this);
        // 加入到 Activity 栈
        if (!TMapApplication.getInstance().getActivityStack().contains(WechatDialogSendTipTop.class)) {
            TMapApplication.getInstance().addActivity(this);
        }

        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
//        不可点击外部dialog消失
        setFinishOnTouchOutside(false);
        // dialog type
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // On API 26 and later TYPE_APPLICATION_OVERLAY takes the place of TYPE_SYSTEM_ALERT for
        // windows drawn over other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = (WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            params.type = (WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        // Called last so the no-title request and window type come before the dialog is built;
        // requestWindowFeature must precede any content.
        showTipDialog(R.layout.dialog_wechat_answer);
    }


    /**
     * Extras of a new intent are not read here, so a relaunch of a live instance keeps the
     * receiver from the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void showTipDialog(final int layout) {

        // Marks the top-dialog state active and the answer dialog as not showing before the lookup
        // outcome is applied below.
        GlobalState.isWechatStatusTop = true;
        GlobalState.wechatAnswerShowing = false;

        //定义一个AlertDialog.Builder对象
        dialogBuilder = new AlertDialog.Builder(this);
        //dialog内容区域布局
        View view = LayoutInflater.from(this).inflate(layout, null);
        final TextView wechatAnswer = (TextView) view.findViewById(R.id.tv_wechat_answer);
        final TextView answer = (TextView) view.findViewById(R.id.tv_answer);
        yanIcon = (ImageView) view.findViewById(R.id.iv_yan);

        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_yan_ting3)
                .into(yanIcon);

        receiverName = getIntent().getStringExtra("wechatTopReceiver");
        count = getIntent().getIntExtra("count", 0);
        // Example: a launch with count 2 while GlobalState.wechatReceiverRetryCount is 0 raises it
        // to 1; with no name and wechatReceiverRetrying false this selects the ask-again branch
        // below, and a further count-2 launch makes it 2 and falls to the reset branch.
        if (count == 2) {
            GlobalState.wechatReceiverRetryCount++;
        }

        //使用builder初始化dialog
        dialogBuilder.setView(view);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setDimAmount(0.3f);
        dialogWindow.setGravity(Gravity.TOP);
//        设置背景色透明
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // 通过窗体管理对象获取屏幕属性
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams dialogLayoutParams = dialog.getWindow()
                .getAttributes();
//        创建微信消息提示弹窗、确定后进入微信回复弹窗的宽度为全屏宽度-30
        dialogLayoutParams.width = display.getWidth() - 30;
        dialogLayoutParams.alpha = 0.98f; // 设置对话框绘制前的透明度
        // With TOP gravity, y is the offset from the top edge, so 0 pins the dialog to the top.
        dialogLayoutParams.y = 0; //设置y位置
        dialog.getWindow().setAttributes(dialogLayoutParams);

        // Any dismissal, including the one in onDestroy, finishes the activity, so closing the
        // dialog closes the screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        // Every key is consumed by returning true: volume up and down change the music stream and
        // show the system volume UI, while back, mute and all other keys are swallowed, so back
        // cannot cancel the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                AudioManager audioManager = (AudioManager) WechatDialogSendTipTop.this.getSystemService(Context.AUDIO_SERVICE);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP: // 音量加
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                        return true;

                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                        return true;

                    case KeyEvent.KEYCODE_BACK:
                        return true;

                    case KeyEvent.KEYCODE_VOLUME_MUTE:
                        return true;
                    default:
                        return true;
                }
            }
        });

        //点击跳过提示框，返回的是MotionEvent
        dialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the dialog window reports WECHAT_INTERRUPT; the voice assistant is
                // stopped and the dialogs closed only when TMapApplication.isFrount is set, and
                // returning false leaves the event to normal view handling.
                EventReporter.reportEvent("WECHAT_INTERRUPT");
                if (TMapApplication.isFrount) {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
                    WechatUtils.finishWechatDialogs(8);
                }
                return false;
            }
        });
        // Receiver found: the name is shown, wechatReceiverFound is set, and TTS is stopped before
        // voice capture is started.
        if (!TextUtils.isEmpty(receiverName)) {
            wechatAnswer.setText(receiverName);
            answer.setText("你要说什么呢？");
            GlobalState.wechatReceiverFound = true;
            LogManager.errorToFileTagged(LOG_TAG, "“你要发什么呢” TTS回调");
            // 停止tts播放
            GlobalState.isWechatStatusTop = true;
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            // 打开录音
            LogManager.errorToFileTagged(LOG_TAG, "开启录音");
            XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
            // In both branches this screen is closed right away; only when isFrount is set is the
            // tag posted that opens WechatDialogRealSendTop, and otherwise isWechatStatusTop is
            // cleared.
            if (TMapApplication.isFrount) {
                BusUtils.post("wechat_send_real_top"); // 跳转你要说什么
                TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTipTop.class);
            } else {
                TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTipTop.class);
                GlobalState.isWechatStatusTop = false;
                LogManager.errorToFileTagged(LOG_TAG, "ControlService==IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop);
            }
        } else if (GlobalState.wechatReceiverRetryCount == 1 && !GlobalState.wechatReceiverRetrying) {
            answer.setText("未找到该联系人，请问你要发给谁？");
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("未找到该联系人，请问你要发给谁？", "find_nobody", false);

        } else {
            PreferenceHelper.getInstance(TMapApplication.getAppContext()).remove("WechatContent");
            answer.setText("没有找到联系人，请激活语音后重试");
            GlobalState.wechatReceiverRetrying = false;
            GlobalState.wechatSendActive = false;
            GlobalState.wechatSendConfirming = false;
            GlobalState.wechatContentWaiting = false;
            GlobalState.wechatReceiverWaiting = false;
            GlobalState.wechatReceiverFound = false;
            GlobalState.wechatReplyActive = false;
            GlobalState.wechatReplyConfirming = false;
            GlobalState.wechatReceiverAsked = false;

            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("没有找到联系人，请激活语音后重试", "find_nobody_twice", false);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back finishes the activity, and the event is still passed on to the superclass.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(i, keyEvent);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        BusUtils.unregister(this);
        // The dialog is dismissed so its window is not left attached to the destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
        }

        // isWechatStatusTop is cleared here only when isFrount is not set; otherwise it keeps the
        // value set in showTipDialog.
        if (!TMapApplication.isFrount) {
            GlobalState.isWechatStatusTop = false;
            LogManager.errorTagged(LOG_TAG, "ControlService==IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop);
        }
    }

    // 跳转语音回复
    @BusUtils.Bus(tag = "wechat_send_real_top")
    public void toWechatDialogSendRealTop() {
        // Handler for the wechat_send_real_top tag posted from showTipDialog; it acts only when
        // isFrount is set, passing receiverName under the name extra before closing this screen.
        if (TMapApplication.isFrount) {
            LogManager.errorTagged(LOG_TAG, "准备进入语音接收页面");
            Intent dialogWechatAnswerTop = new Intent(this, WechatDialogRealSendTop.class);
            dialogWechatAnswerTop.putExtra("name", receiverName);
            startActivity(dialogWechatAnswerTop);
            // 结束自己
            TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTipTop.class);
        }
    }

}
