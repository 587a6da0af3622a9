/*
 * Hosts a top-anchored AlertDialog that shows the WeChat contact and the recognized message before
 * sending; the activity has no content view of its own. onCreate pauses any playing music,
 * registers on the event bus, stops TTS, starts voice input and reads the contact from the
 * wechatItem extra. Recognized text arrives through the bus tag wecha_voice_to_text in
 * updateContent, and the wechat_answer tag triggers goToWechat, which sets the WeChat search text
 * and launches WeChat. State is shared through static fields of GlobalState and WechatUtils. Any
 * dismissal of the dialog finishes the activity, and onDestroy clears the pending flags when
 * nothing was sent.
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
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 发送微信消息前显示的悬浮对话框
 */
public class WechatDialogRealSend extends AppCompatActivity {

    private static final String TAG = "WechatDialogRealSend";
    private AlertDialog dialog;

    private AlertDialog.Builder builder;
    private TextView contentView, nameView;

    private ImageView yanImage;
    /**
     * Raw extra from the starting intent. It is comma-separated, and only its first field is used,
     * as the contact name.
     */
    private String wechatItem;

    private String contactName;
    private String recipientName;

    /**
     * Set only by goToWechat before it launches WeChat. When true, onDestroy leaves the pending
     * WeChat flags untouched.
     */
    private boolean sentToWechat;

    private  Queue<String> pendingMessages = new LinkedList<>(); // 添加待发送消息队列
    /**
     * True once goToWechat has started the send. From then on, the dialog's touch listener no
     * longer stops the assistant or closes dialogs.
     */
    private boolean answering = false; //是否正在问答


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(TAG, "onCreate--------音乐-------playing=" + playing);
        // musicPausedBySendDialog records that the pause came from this dialog, and it is set only
        // when music was actually playing.
        if (playing) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.musicPausedBySendDialog = true;
        }
        // 注册事件总线
        BusUtils.register(this);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
        if (!TMapApplication.getInstance().getActivityStack().contains(WechatDialogRealSend.class)) {
            TMapApplication.getInstance().addActivity(WechatDialogRealSend.this);
        }
        Intent intent =getIntent();
        wechatItem = intent.getStringExtra("wechatItem");
        // The activity sets no content view of its own. All UI lives in the AlertDialog built in
        // showSendDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setFinishOnTouchOutside(false);

        // The window type is chosen by SDK level: TYPE_APPLICATION_OVERLAY from Android 8.0 on,
        // where apps may no longer use TYPE_SYSTEM_ALERT for overlays, and TYPE_SYSTEM_ALERT below
        // that.
        WindowManager.LayoutParams wmParams = getWindow().getAttributes();
        //设置window type （老式写法）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }


        int layoutId;
        layoutId = R.layout.dialog_wechat_send;
        showSendDialog(layoutId);
    }

    private void showSendDialog(int layoutId) {
        // Each dialog starts a fresh send cycle: an answer is pending, the dialog is not
        // dismissed, no reply is handled yet, and the touch listener is armed again.
        answering = false;
        GlobalState.isWechatAnswerPending = true;
        GlobalState.sendDialogDismissed = false;
        GlobalState.replyHandled = false;
        //用context获取dialog的builder
        builder = new AlertDialog.Builder(this);
        //将dialog的布局文件填充到view中
        View view = LayoutInflater.from(this).inflate(layoutId, null);

        contentView = view.findViewById(R.id.tv_send_content);
        nameView = view.findViewById(R.id.tv_send_name);
        yanImage = view.findViewById(R.id.iv_yan);

        Glide.with(this).asGif().load(R.drawable.ic_yan_ting3).into(yanImage);

        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // For example, wechatItem "Alice,hello" gives contactName "Alice", and a value without a
        // comma is used whole. When the extra is missing or empty, contactName stays null and
        // goToWechat will not launch WeChat.
        if (!TextUtils.isEmpty(wechatItem)) {
            String[] arr = wechatItem.split(",");
            if (arr != null) {
                contactName = arr[0];
                nameView.setText(contactName);
            }
        }

        Window window = dialog.getWindow();
        window.setDimAmount(0.3f);//窗口以外的区域昏暗的程度
        window.setGravity(Gravity.TOP);//显示的位置
        window.setBackgroundDrawableResource(android.R.color.transparent);

        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is in pixels, so a display 1080 pixels wide gives a dialog 1050 pixels wide. y = 0
        // with Gravity.TOP pins the dialog to the top edge.
        p.width = d.getWidth() - 30;    //宽度为屏幕宽度减30
        p.alpha = 0.98f;  //设置半透明
        p.y = 0;
        dialog.getWindow().setAttributes(p);//设置生效

        //监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                finish();
            }
        });
        // Volume keys change the music stream. Returning true for every key, Back included, makes
        // the dialog consume all key presses, so they cannot close it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                        break;
                }
                return true;
            }
        });
        // Every touch on the dialog is reported as WECHAT_INTERRUPT. While
        // TMapApplication.isFrount is true and no send is under way, the touch also stops the
        // voice assistant and closes WeChat dialogs through WechatUtils. Exceptions are swallowed,
        // and returning false lets the touch go on to the dialog's views.
        dialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EventReporter.reportEvent("WECHAT_INTERRUPT");
                try {
                    if (TMapApplication.isFrount) {
                        if (!answering) {
                            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
                            WechatUtils.finishWechatDialogs(5);
                        }
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

    }

    /**
     * 更新信息
     *
     * @param message
     */
    @BusUtils.Bus(tag = "wecha_voice_to_text")
    public void updateContent(String message) {
        // Empty messages are ignored. Unless GlobalState.targetNicknameLocked is set, each update
        // also replaces WechatUtils.targetNickname with the latest text.
        if (!TextUtils.isEmpty(message)) {
            if (!GlobalState.targetNicknameLocked) {
                WechatUtils.targetNickname = message;
            }
            WechatUtils.setEllipsizedText(contentView, message); // 截断
            // Any listed cancel phrase anywhere in the text ends the flow. For example, "算了不发了"
            // contains "不发了", so voice input is cancelled and the activity finishes without
            // sending.
            if (message.contains("撤回") || message.contains("不发了") || message.contains("取消发送") || message.contains("取消回复") || message.contains("不回复")) {
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).cancelVoice(9);
                finish();
            }
        }
    }


    public void sendMsgConfirm() {
        goToWechat();
    }

    @BusUtils.Bus(tag = "wechat_answer")
    public void goToWechat() {
        // Recognition, the assistant and TTS are all stopped first, so nothing keeps listening or
        // speaking while WeChat opens.
        VoiceUtils.resetVoice(); // 停止 识别
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(325);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        LogManager.errorToFileTagged(TAG, "确认回复 qunWholeName=" + GlobalState.groupWholeName);
        WechatUtils.searchText = contactName;
        // The search text defaults to the contact name. A non-empty groupWholeName takes
        // precedence, with "、" replaced by spaces.
        if (!TextUtils.isEmpty(GlobalState.groupWholeName)) {
            // For example, "A、B" becomes the search text "A B".
            WechatUtils.searchText = GlobalState.groupWholeName.replace("、"," ");
        }

        // The jump happens only when both a contact name and displayed text exist. Otherwise only
        // isWechatAnswerPending is cleared. In both cases the activity finishes.
        if (TextUtils.isEmpty(contactName) || TextUtils.isEmpty(contentView.getText().toString())) {
            GlobalState.isWechatAnswerPending = false;
        } else {
            // These flags are set before the launch, so the touch listener stops interrupting and
            // onDestroy keeps the pending flags.
            answering = true;
            LogManager.errorTagged("BusUtils.Bus(tag = Bus.Voice_Assistant.ANSWER_WECHAT:", "跳转到微信");
            sentToWechat = true;
            GlobalState.wechatLaunchPending = true;
            BusUtils.post("wx_send_TIME");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An explicit component targets WeChat's launcher screen, and FLAG_ACTIVITY_NEW_TASK
            // starts it in its own task.
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");//跳转到微信
            startActivity(intent);
        }
        finish();
    }

    /**
     * 发微信语音消息
     */
    public void toWechatVoice() {
        // Does nothing when there is no contact name. Otherwise it turns "、" into spaces, so "A、B"
        // becomes "A B". It then clears the voice-result flags, sets the flags that mark a
        // voice-message task and launches WeChat the way goToWechat does.
        if (!TextUtils.isEmpty(contactName)) {
            contactName = contactName.replace("、"," ");
            GlobalState.voiceContactFound = false;
            GlobalState.voiceMessageSent = false;
            LogManager.errorToFileTagged(TAG, "发微信语音消息=" + contactName);
            VoiceUtils.resetVoice();
            BusUtils.post("closeDialogAsr");
            GlobalState.wechatVoiceRequested = true;
            GlobalState.voiceToWechatActive = true;
            GlobalState.searchWechatContact = true;
            WechatUtils.searchText = WechatUtils.contactName = contactName;
            GlobalState.sendWechatVoice = true;// 发送微信语音
            GlobalState.wechatTaskRunning = true;
            GlobalState.wechatLaunchPending = true;
            BusUtils.post("wx_send_TIME");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");//跳转到微信
            startActivity(intent);

            // Unlike goToWechat, this path neither finishes this activity nor sets sentToWechat.
            // It closes the WechatDialogRealSendTop activity instead.
            TMapApplication.getInstance().accessibilityErrorListener(); // 调用一次错误监听
            TMapApplication.getInstance().finishActivityCurrect(WechatDialogRealSendTop.class);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_DOWN and ACTION_UP are consumed here without calling super, so only other actions
        // reach the normal key dispatch.
        int action = event.getAction();
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                return true;
            case KeyEvent.ACTION_UP:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.errorTagged(TAG, "onDestroy");
        // The dialog is dismissed along with its activity. The nickname lock is cleared so the
        // next dialog's updateContent can set targetNickname again.
        if (null != dialog) {
            dialog.dismiss();
        }
        answering = false;
        GlobalState.targetNicknameLocked = false;
        // 注销事件总线
        BusUtils.unregister(this);
        // When TMapApplication.isFrount is false and goToWechat never launched WeChat, the send is
        // abandoned: the answer is no longer pending, the dialog counts as dismissed and the
        // WeChat task is marked stopped.
        if (!TMapApplication.isFrount && !sentToWechat) {
            GlobalState.isWechatAnswerPending = false;
            GlobalState.sendDialogDismissed = true;
            GlobalState.wechatTaskRunning = false;
        }
    }


}
