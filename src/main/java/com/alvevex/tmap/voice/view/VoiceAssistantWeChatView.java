/*
 * Shows the voice assistant's chat-sending page and turns recognized chat requests into actions.
 * initView wires the page views and registers this view as the result consumer of the "weixin"
 * handler from HandlerManager, and onResume registers it again; accept then receives each
 * WeChatInfo. Before acting, accept and startWeChat check that this package's accessibility
 * service is enabled; if it is not, they show a dialog leading to accessibility settings and clear
 * the shared WechatUtils search fields. With a name and content, accept stores both in WechatUtils
 * and starts the chat app; with only a name it posts a bus event; with no name it shows the page
 * and speaks a hint.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.WeChatInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.WeChatHandler;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.functions.Consumer;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Implements Consumer<WeChatInfo> so the handler can pass parsed results straight to accept.
 */
public class VoiceAssistantWeChatView extends BaseVoiceView implements View.OnClickListener, Consumer<WeChatInfo> {
    private static final String BASE_ACTIVITY_COMPONENT = "com.alvevex.tmap/com.alvevex.tmap.view.activity.BaseActivity";
    private ConstraintLayout pageLayout;
    private ImageView closeButton;
    private ImageView helperButton;
    private ImageView iconView;
    /**
     * Stays null when HandlerManager has no "weixin" entry; each use below checks for null first.
     */
    private WeChatHandler weChatSource;
    private LinearLayout asrLayout;
    /**
     * Holds the accessibility prompt currently shown, or null; initMusicPresenter dismisses and
     * clears it before a new one is built.
     */
    TipDialog3 tipDialog;


    public VoiceAssistantWeChatView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // Child views are looked up inside pageLayout, so this lookup must succeed first;
        // refreshPage() reads pageLayout without a null check and depends on initView having run.
        pageLayout = activity.findViewById(R.id.voice_assistant_wechat_page_cl);
        closeButton = pageLayout.findViewById(R.id.voice_assistant_close_iv);
        closeButton.setOnClickListener(this);
        helperButton = pageLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperButton.setOnClickListener(this);
        asrLayout = pageLayout.findViewById(R.id.lin_asr_yan);
        asrLayout.setVisibility(View.VISIBLE);
        iconView = pageLayout.findViewById(R.id.voice_assistant_icon_iv);
        // Glide ties the animated icon's loading to the activity's lifecycle.
        Glide.with(activity).asGif().load(R.drawable.ic_yan_asr).into(iconView);
        // The cast assumes the "weixin" entry is a WeChatHandler; a missing entry leaves this view
        // unregistered, so accept receives nothing.
        weChatSource = (WeChatHandler) HandlerManager.getInstance().getHandlers().get("weixin");
        if (weChatSource != null) {
            weChatSource.setResultConsumer(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on each resume, so results reach this instance again once it is back in the
        // foreground.
        if (weChatSource != null) {
            weChatSource.setResultConsumer(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshYanState(int state) {
    }

    public void refreshPage() {
        // When the page is visible this hides it without speech; when it is already hidden nothing
        // happens.
        if (pageLayout.getVisibility() == View.VISIBLE) {
            refreshPageWitTTS(false, false);
        }
    }

    /**
     * 主页语音反馈页面超时
     */
    public void hideView(boolean isFromWeChatView) {
        LogUtils.i("BaseVoiceView:VoiceAssistantWeChatView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        // A call from the chat view itself returns after logging; otherwise the timeout handler
        // runs only while voiceState still holds the value that refreshPage(true) sets.
        if (isFromWeChatView) {
            return;
        }
        if (GlobalState.voiceState == VOICE_STATE_MAIN_WECHAT) {
            onMainFeedbackTimeout();
        }
    }
    public void refreshPageWitTTS(boolean show, boolean isSpeech) {
        refreshPage(show);
        // The current speech is stopped first so the hint prompt does not overlap it.
        if (isSpeech) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            TtsManager.getInstance(TMapApplication.getAppContext()).play("试试说发微信给可可",false);
        }
    }


    @Override
    public void refreshPage(boolean show) {
        if (pageLayout == null) return;
        int pageVisibleType = show ? View.VISIBLE : View.GONE;
        pageLayout.setVisibility(pageVisibleType);
        // Showing sets voiceState to VOICE_STATE_MAIN_WECHAT and raises the page above its
        // siblings; hiding only sets GONE and leaves voiceState unchanged.
        if (show) {
            GlobalState.voiceState = VOICE_STATE_MAIN_WECHAT;
        }
        if (show) {
            pageLayout.bringToFront();
        }
    }

    /**
     * 判断微信界面是否显示
     */
    @Override
    public boolean pageIsShow() {
        // Returns false before initView has set pageLayout.
        return pageLayout != null && pageLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Both buttons clear the shared WechatUtils search fields first, so a later launch does
        // not reuse the previous target; close then resets the voice state, while helper opens the
        // skill center.
        switch (v.getId()) {
            case R.id.voice_assistant_close_iv:
                LogUtils.i("BaseVoiceView:VoiceAssistantWeChatView ->voice_assistant_close_iv " + GlobalState.voiceState);
                WechatUtils.searchText = "";
                WechatUtils.targetNickname = "";
                resetVoiceState();
                break;
            case R.id.voice_assistant_helper_iv:
                WechatUtils.searchText = "";
                WechatUtils.targetNickname = "";
                openSkillCenter();
                break;
            default:
                break;
        }
    }

    /**
     * 关闭提醒弹框
     */
    protected void initMusicPresenter() {
        // With no dialog open this only sets the field to null.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = null;
    }

    /**
     * 显示提醒弹框
     */
    protected void showAccessibilityTip() {
        initMusicPresenter();
        // The old dialog has already been dismissed; if the activity is finishing or destroyed, no
        // new dialog is attached to it.
        if (activity == null ||activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        tipDialog = new TipDialog3(activity, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // NEW_TASK lets the settings screen start from this callback as its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                tipDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                tipDialog.dismiss();
            }
        });
        tipDialog.setTitleText("路伴");
        tipDialog.setTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tipDialog.setContent("请点击右下方【去设置】，跳转到 【无障碍】 或 【辅助功能】 设置中，开启 【路伴驾驶辅助】 实现一键触达。");
        tipDialog.setConfirmText("去设置");
        tipDialog.setConfirmColor(R.color.default_blue);
        tipDialog.setCancelText("取消");
        tipDialog.setCancelColor(R.color.default_grey);

        tipDialog.show();
    }


    @Override
    public void accept(WeChatInfo weChatInfo) throws Exception {
        // Results can arrive after the activity has finished; they are dropped in that case.
        if (activity == null ||activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Without the accessibility service the request is cancelled: the prompt appears, the
        // search fields are cleared and the voice state is reset.
        if (!isAccessibilitySettingsOn(activity)) {
            showAccessibilityTip();
            WechatUtils.searchText = "";
            WechatUtils.targetNickname = "";
            resetVoiceState();
            return;
        }
        // Example: name "X" with empty content posts "gotowechat" with "X" and stops; name "X"
        // with content "hi" stores "X" as searchText and "hi" as targetNickname, then launches the
        // app; an empty name shows the page and speaks the hint.
        if (!TextUtils.isEmpty(weChatInfo.getName())) {
            String person = weChatInfo.getName();
            String content = weChatInfo.getContent();
            LogUtils.i("BaseVoiceView:ControlService  -======== content->" + content);
            if (TextUtils.isEmpty(content)) {
                // 只说了发给谁：问要发什么（WechatService.goToWechat）
                BusUtils.post("gotowechat", person);
                return;
            }
            WechatUtils.searchText = person;
            WechatUtils.targetNickname = content;
            launchWeChat();
        } else {
            refreshPageWitTTS(true, true);
        }
    }

    public void startWeChat() {
        if (activity == null ||activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Uses the same accessibility gate as accept.
        if (!isAccessibilitySettingsOn(activity)) {
            showAccessibilityTip();
            WechatUtils.searchText = "";
            WechatUtils.targetNickname = "";
            resetVoiceState();
            return;
        }
        refreshPageWitTTS(true, true);
        // This must follow refreshPageWitTTS, because it overwrites the VOICE_STATE_MAIN_WECHAT
        // value that refreshPage(true) just set.
        GlobalState.voiceState = VOICE_STATE_WAKE_ON;
        BusUtils.post("closeDialog", true);
    }
    public  boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        // Returns false when the PowerManager service is unavailable; otherwise it asks whether
        // this package is exempt from battery optimizations.
        PowerManager powerManager = (PowerManager) TMapApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(TMapApplication.getAppContext().getPackageName());
        }
        return isIgnoring;
    }

    public  void requestIgnoreBatteryOptimizations() {
        try {
            // Any exception from starting the system request, such as no activity handling the
            // intent, is printed and swallowed.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchWeChat() {
        // Hides the voice float through the bus before starting the chat app's launcher activity,
        // addressed by explicit class name in a new task.
        BusUtils.post("hide_voice_float");
        // 跳转到微信
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        activity.startActivity(intent);

    }


    /**
     * Returns true only when accessibility is globally on (ACCESSIBILITY_ENABLED == 1) and the
     * enabled-services list contains this package name, compared in lower case. For example,
     * "com.alvevex.tmap/<service>:<other>" contains "com.alvevex.tmap". A missing setting counts as
     * off.
     */
    public boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        //对应的服务
        final String service = mContext.getPackageName().toLowerCase();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            Log.i("URL", "错误信息为：" + e.getMessage());
        }
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    mContext.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // A null service list also counts as off.
            if (settingValue != null) {
                settingValue = settingValue.toLowerCase();
                return settingValue.contains(service);
            }
        }

        return false;
    }
}
