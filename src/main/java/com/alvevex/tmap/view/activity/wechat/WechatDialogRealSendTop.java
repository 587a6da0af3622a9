/*
 * Shows a top-of-screen overlay dialog while a voice message is being dictated, then hands off to
 * the external messaging app whose launcher activity is named in the intents. onCreate pauses
 * music, registers on the bus and builds the dialog. Bus events then drive the flow:
 * "wecha_voice_to_text_TOP" feeds recognised text into updateContent, and "wechat_answer_top"
 * triggers goToWechat, which launches the app or resets the send state. Progress is coordinated
 * with other screens only through GlobalState flags and WechatUtils static fields. onDestroy
 * undoes the per-session flags.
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
import com.alvevex.tmap.utils.PreferenceHelper;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;

import java.util.LinkedList;
import java.util.Queue;

public class WechatDialogRealSendTop extends AppCompatActivity {
    private static final String TAG = "WechatDialogRealSendTop";


    /**
     * Builder and dialog are rebuilt on every setupDialog call; dialog is dismissed in onDestroy.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private String targetName;
    private TextView sendContentView;
    private TextView nameView;
    private ImageView yanImage;
    /**
     * Set once a launch intent is sent; onDestroy reads it to decide whether the top-status flag
     * may be cleared.
     */
    private boolean wechatLaunched;

    private String pendingContent;
    private Queue<String> messageQueue = new LinkedList<>();
    /**
     * While true, touching the dialog no longer interrupts the session; set by goToWechat and
     * reset in setupDialog and onDestroy.
     */
    private boolean sendInProgress = false;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogManager.errorTagged(TAG, "onCreate-----进入语音接收页面");
        boolean isPlaying = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(TAG, "音乐-------playing=" + isPlaying);

        // The pause is recorded in GlobalState so another part of the program can tell the music
        // was stopped here.
        if (isPlaying) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.musicPausedByWechat = true;


        }

        // Listening is restarted only when the shared listen state is 1.
        if (GlobalState.wechatListenState == 1) {
            XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
        }

        // Registration must come before the dialog is shown so the bus-tagged methods below
        // receive events; onDestroy unregisters.
        BusUtils.register(this);

        if (!TMapApplication.getInstance().getActivityStack().contains(WechatDialogRealSendTop.class)) {
            TMapApplication.getInstance().addActivity(this);
        }

        // May be null or empty; setupDialog then keeps the layout's default name, and goToWechat
        // takes its fallback branch.
        targetName = getIntent().getStringExtra("name");


        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setFinishOnTouchOutside(false);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Picks the overlay window type by API level: TYPE_APPLICATION_OVERLAY from API 26 (O) on,
        // TYPE_SYSTEM_ALERT below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        setupDialog(R.layout.dialog_wechat_send);
    }

    //构建对话框
    private void setupDialog(int dialogLayout) {

        // Starts each dialog with touch interruption enabled.
        sendInProgress = false;

        GlobalState.isWechatStatusTop = true;
        GlobalState.isWechatDialogClosed = false;
        // Cleared again by the dismiss listener or the Back key.
        GlobalState.isWechatAnswerTopPending = true;

        dialogBuilder = new AlertDialog.Builder(this);
        View viewRoot = LayoutInflater.from(this).inflate(dialogLayout, null);

        sendContentView = viewRoot.findViewById(R.id.tv_send_content);
        nameView = viewRoot.findViewById(R.id.tv_send_name);

        yanImage = viewRoot.findViewById(R.id.iv_yan);
        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_yan_ting3)
                .into(yanImage);

        if (!TextUtils.isEmpty(targetName)) {
            nameView.setText(targetName);
        }

        dialogBuilder.setView(viewRoot);
        dialog = dialogBuilder.create();

        dialog.setCanceledOnTouchOutside(false);
        // The window is styled after show(), once the dialog has a window to adjust.
        dialog.show();
        Window window = dialog.getWindow();
        window.setDimAmount(0.3f);    // 暗色
        window.setGravity(Gravity.TOP);    //  顶部显示
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Display display = this.getWindowManager().getDefaultDisplay();//获取屏幕信息
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Leaves a 30 px margin in total, e.g. a 1080 px wide display gives a 1050 px dialog.
        params.width = display.getWidth() - 30;
        params.alpha = 0.98f;       // 透明度
        params.y = 0;
        dialog.getWindow().setAttributes(params);


// 对话框的关闭
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                GlobalState.isWechatAnswerTopPending = false;
                // Dismissing the dialog also ends this host activity, so the two always close
                // together.
                finish();
            }
        });

        //    音量键调节音量
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true for every key, Back included, consumes it, so no key press
                // dismisses the dialog; only the volume keys do anything, changing the music
                // stream and showing the system volume UI.
                AudioManager am = (AudioManager) WechatDialogRealSendTop.this.getSystemService(Context.AUDIO_SERVICE);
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

        // 点击屏幕空白区域
        dialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The interrupt event is reported on any touch, even when the interruption itself
                // is skipped below.
                EventReporter.reportEvent("WECHAT_INTERRUPT");

                if (TMapApplication.isFrount) {
                    try {
                        LogManager.errorTagged(TAG,"ControlService=onTouch==x="+sendInProgress);
                        // Touches interrupt only when the app is in front and no send has started;
                        // exceptions from stopping are swallowed so a touch never crashes the
                        // dialog.
                        if (!sendInProgress) {
                            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
                            WechatUtils.finishWechatDialogs(6);
                        }
                    } catch (Exception e) {
                    }
                }

                // Returning false leaves the touch unconsumed for the normal view handling.
                return false;
            }
        });


    }


    /**
     * 更改弹窗的内容
     *
     * @param content
     */
    @BusUtils.Bus(tag = "wecha_voice_to_text_TOP")
    public void updateContent(String content) {

        LogManager.errorTagged(TAG, "updateContent==" + content);

        if (TextUtils.isEmpty(content)) return;

        // The payload is split at commas: the text before the first comma is the recognised speech
        // shown in the dialog, and a second part must exist because split[1] is read.
        String[] split = content.split(",");
        String nickname = split[1];
        String contentInfo = split[0];

        if (!TextUtils.isEmpty(contentInfo)) {
            WechatUtils.setEllipsizedText(sendContentView, contentInfo);

            // Unless locked, the recognised text is stored in WechatUtils.targetNickname, the
            // value that goToWechat checks and persists.
            if (!GlobalState.isContentLocked){
                WechatUtils.targetNickname = contentInfo;
            }

            // Cancel phrases are matched against the whole payload, including the part after the
            // comma; a match cancels recognition with code 9 and closes the page.
            if (content.contains("撤回") || content.contains("不发了") || content.contains("取消发送") || content.contains("取消回复") ||
                    content.contains("不回复")) {
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).cancelVoice(9);
                finish();
            }
        }

    }

    /**
     * Confirmation goes through the same path as the "wechat_answer_top" bus event.
     */
    public void sendMsgConfirm() {
        goToWechat();
    }

    /**
     * 准备好此次要发送的内容之后，将手机页面跳转至微信
     */
    @BusUtils.Bus(tag = "wechat_answer_top")
    public void goToWechat() {
        // Both a name and recognised text are needed to send now. The text is also saved under
        // "WechatContent", so the fallback branch can restore it when hasPendingWechatContent is
        // set.
        if (!TextUtils.isEmpty(targetName) && !TextUtils.isEmpty(WechatUtils.targetNickname)) {
            sendInProgress = true;
            wechatLaunched = true;
            WechatUtils.searchText = targetName;
            GlobalState.isWechatLaunching = true;
            BusUtils.post("wx_send_TIME");

            PreferenceHelper.getInstance(TMapApplication.getAppContext()).putString("WechatContent", WechatUtils.targetNickname);

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            this.startActivity(intent);

        } else {

            if (GlobalState.hasPendingWechatContent) {
                wechatLaunched = true;
                WechatUtils.targetNickname = PreferenceHelper.getInstance(TMapApplication.getAppContext()).getString("WechatContent");
                GlobalState.isWechatLaunching = true;
                BusUtils.post("wx_send_TIME");

                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                this.startActivity(intent);

            } else {
                // With nothing to send, the top status, send state and listen state are reset to
                // idle.
                GlobalState.isWechatStatusTop = false;
                LogManager.errorTagged(TAG,"ControlService==IS_WECHAT_STATUS_TOP="+GlobalState.isWechatStatusTop);
                GlobalState.wechatSendState = 0;
                GlobalState.wechatListenState = 0;
            }
        }

        // Runs on every branch, so the page always closes after a confirm, whether or not the app
        // was launched.
        TMapApplication.getInstance().finishActivityCurrect(WechatDialogRealSendTop.class);

    }

    /**
     * 跳转至微信，开启语音模块
     */
    public void toWechatVoice() {

        // 保证targetName不为null
        if (!TextUtils.isEmpty(targetName)) {
            // Clears the recording flags from any earlier voice message before the new one starts.
            GlobalState.isWechatVoiceRecording = false;
            GlobalState.isWechatVoiceFinished = false;
            LogManager.errorToFileTagged(TAG, "发微信语音消息=" + targetName);
            VoiceUtils.resetVoice();
            BusUtils.post("closeDialogAsr");
            GlobalState.isWechatVoiceMode = true;
            //语音消息
            GlobalState.isVoiceMessage = true;
            GlobalState.isVoiceMessageStarted = true;
            // The same name serves as the search text and the contact for the voice-message flow.
            WechatUtils.searchText = WechatUtils.contactName = targetName;
            GlobalState.isWechatStatusTop = true;
            GlobalState.isWechatVoiceSending = true;

            GlobalState.isWechatLaunching = true;

            BusUtils.post("wx_send_TIME");

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            this.startActivity(intent);

            // The activity closes only when a name was present; with an empty name the method does
            // nothing.
            TMapApplication.getInstance().accessibilityErrorListener();

            TMapApplication.getInstance().finishActivityCurrect(WechatDialogRealSendTop.class);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the confirm-pending flag before finishing, matching the dismiss listener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            GlobalState.isWechatAnswerTopPending = false;
            finish();
        }
        // Every key is also passed to the default handling; Back has already called finish by
        // then.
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

        if (dialog != null) {
            dialog.dismiss();
        }

        // Flags are reset before unregistering so a late event cannot act on a stale send state.
        sendInProgress = false;

        GlobalState.isContentLocked = false;

        BusUtils.unregister(this);


        // The top-status flag is cleared only when the app is in the background and no launch
        // intent was sent; after a launch it stays set for the flow that continues outside this
        // page.
        if (!TMapApplication.isFrount&&!wechatLaunched) {
            GlobalState.isWechatStatusTop = false;
            LogManager.errorTagged(TAG,"ControlService==IS_WECHAT_STATUS_TOP="+GlobalState.isWechatStatusTop);
        }


    }
}
