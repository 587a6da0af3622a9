package com.alvevex.tmap.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.service.BleService;
import com.alvevex.tmap.service.WechatAccessibilityService;
import com.alvevex.tmap.service.WechatService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.setting.SettingActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.activity.wechat.ShowPermOneActivity;
import com.alvevex.tmap.view.activity.wechat.WechatDialog;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSend;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSendTop;
import com.baidu.aip.asrwakeup3.core.wakeup.WakeUpResult;
import com.vise.baseble.core.BleResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

/**
 * J39: WeChat messages are read out in order; a spoken reply is shown, confirmed on the remote and typed into WeChat;
 * "发微信给老王" asks what to send and sends it the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatJobTest {

    @org.junit.Before
    @org.junit.After
    public void newProcess() throws Exception {
        new VoiceAssistantJobTest().newProcess();
    }

    /**
     * Lets the app run until a screen of the given type is up, starting the app's own screens as the system does;
     * the WeChat app is not installed here, so a launch of it is only handed back.
     */
    private static Object runUntil(AppHost host, Class<?> wanted) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    continue;
                }
                if (!app.getPackageName().equals(next.getComponent().getPackageName())) {
                    if (wanted == Intent.class) {
                        return next;
                    }
                    continue;
                }
                host.start(next);
            }
            Activity top = host.top();
            if (top != null && wanted.isInstance(top)) {
                return top;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private final AppHost host = new AppHost();
    private WechatAccessibilityService reader;
    private BleService remote;

    /** The remote's middle (confirm) key, as the BLE device notifies it. */
    private void pressRemoteKey() {
        if (remote == null) {
            remote = Robolectric.buildService(BleService.class).create().get();
        }
        BleResponse channel = new BleResponse.a_3().a(UUID.fromString(GlobalState.BLE_CHAR_NOTIFY_UUID)).a();
        remote.onSuccess(new byte[]{(byte) 0xaa, 0x01, 0x0c}, channel, null);
    }

    /** The app started, logged in, with 路伴驾驶辅助 on; gives the read-out service's start request. */
    private Intent startApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The user agreed to the privacy terms at an earlier start; the phone plays through the car's Bluetooth audio.
        ((TMapApplication) app).initUMengs(1);
        UserPrefs.setLogin(true);
        app.getSystemService(AudioManager.class).setBluetoothA2dpOn(true);
        // A fresh process reads out in 文字 mode (0) with the voice panel closed (4096), shows its first page (1, not
        // the home page, which applies the stored mode) and has no read-out or send to WeChat under way; an earlier
        // test in this JVM may have left other values in these statics.
        GlobalState.wxBroadcastModel = 0;
        GlobalState.bufferSizeBytes = 4096;
        GlobalState.currentTrackIndex = 1;
        GlobalState.isReceivingChat = GlobalState.isWechatStatusTop = GlobalState.isWechatVoiceMsg = false;
        GlobalState.isWaitingWechatConfirm = false;
        GlobalState.isWechatIdle = true;
        // The user turned on 路伴驾驶辅助 in the accessibility settings; the system binds it.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + WechatAccessibilityService.class.getName());
        reader = Robolectric.buildService(WechatAccessibilityService.class).create().get();
        host.start(new Intent(app, MainActivity.class));
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !WechatService.class.getName().equals(service.getComponent().getClassName()));
        return service;
    }

    /** The remote's confirm key opens WeChat; its window shows 老王's chat: the text goes into the input, 发送 is clicked. */
    private void confirmOnRemoteAndSeeItTyped(String text) throws Exception {
        pressRemoteKey();
        Intent wechat = (Intent) runUntil(host, Intent.class);
        assertNotNull(wechat);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());

        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo input = node("android.widget.EditText", "");
        AccessibilityNodeInfo send = node("android.widget.Button", "发送");
        shadowOf(root).addChild(node("android.widget.TextView", "老王"));
        shadowOf(root).addChild(input);
        shadowOf(root).addChild(send);
        shadowOf(reader).setRootInActiveWindow(root);
        AccessibilityEvent shown = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        shown.setPackageName("com.tencent.mm");
        reader.onAccessibilityEvent(shown);
        assertEquals(text, shadowOf(input).getPerformedActionsWithArgs().get(0).second
                .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE).toString());
        assertTrue(shadowOf(send).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
    }

    @Test
    public void queuedMessagesAreReadOutAndASpokenReplyIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = startApp();
        // WeChat posts two notifications from 老王 before the read-out service's first poll.
        reader.onAccessibilityEvent(wechatNotice("晚上吃饭?"));
        reader.onAccessibilityEvent(wechatNotice("[2条]七点见?"));

        Robolectric.buildService(WechatService.class, service).create();

        // Both are spoken in one read-out, in arrival order; its end asks what to reply, and the confirm overlay listens.
        WechatDialogRealSend confirm = (WechatDialogRealSend) runUntil(host, WechatDialogRealSend.class);
        assertNotNull(confirm);
        String spoken = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaiduTTS")) {
            spoken = item.msg.endsWith("id=finish_tmap_msg") ? item.msg : spoken;
        }
        assertTrue(spoken, spoken.contains("老王.....晚上吃饭?  .....七点见?"));
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp("好的七点见", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("好的七点见"));

        confirmOnRemoteAndSeeItTyped("好的七点见");
    }

    @Test
    public void aMessageSentByVoiceIsConfirmedAndTypedIntoTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(WechatService.class, startApp()).create();
        MainActivity main = (MainActivity) host.top();
        main.findViewById(R.id.bottom_bar_msg_lin).performClick();
        host.run(Duration.ofSeconds(1));
        VoiceAssistantJobTest.wakeListener().onSuccess("小言你好", new WakeUpResult("{}"));
        host.run(Duration.ofSeconds(1));

        // "发微信给老王": the overlay asks what to say to 老王, then shows what is heard.
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp("发微信给老王", null));
        assertNotNull(runUntil(host, WechatDialogRealSendTop.class));
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp("晚上七点见", null));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("老王") && shown.contains("晚上七点见"));

        confirmOnRemoteAndSeeItTyped("晚上七点见");
    }

    /** WeChat opens, to the chat of the one the app searches for, and comes in front of the app. */
    private void weChatOpensFor(String name) throws InterruptedException {
        Intent wechat = (Intent) runUntil(host, Intent.class);
        assertNotNull(wechat);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals(name, WechatUtils.searchText);
        new Instrumentation().callActivityOnPause(host.top());
        TMapApplication.isFrount = false;
    }

    /** The next message from 老王 is read out (a new read-out dialog speaks it). */
    private void nextMessageIsReadOut(String text) throws InterruptedException {
        reader.onAccessibilityEvent(wechatNotice(text));
        assertNotNull(runUntil(host, WechatDialog.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("BaiduTTS").stream().anyMatch(item -> item.msg.contains(text)));
    }

    /** 语音 mode, a fresh install's: the home page applies the stored mode, 1 when none is stored. */
    private void homePageShown() {
        ((MainActivity) host.top()).findViewById(R.id.bottom_bar_home_lin).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(1, GlobalState.wxBroadcastModel);
    }

    @Test
    public void inVoiceModeAReadOutIsConfirmedByVoiceOrOnTheRemoteAndLaterMessagesAreStillReadOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = startApp();
        homePageShown();
        reader.onAccessibilityEvent(wechatNotice("晚上吃饭?"));
        Robolectric.buildService(WechatService.class, service).create();

        // the read-out asks whether to reply by voice; "好的" takes the user to 老王 in WeChat
        assertNotNull(runUntil(host, WechatDialog.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("BaiduTTS").stream().anyMatch(item -> item.msg.endsWith("id=wechat_reply_confirm")));
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp("好的", null));
        weChatOpensFor("老王");

        // done there, the remote's key ends it; the next message is read out, and confirmed on the remote
        pressRemoteKey();
        nextMessageIsReadOut("到哪了?");
        pressRemoteKey();
        weChatOpensFor("老王");
    }

    @Test
    public void inVoiceModeSendingToAContactOpensWeChatAndLaterMessagesAreStillReadOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(WechatService.class, startApp()).create();
        homePageShown();
        ((MainActivity) host.top()).findViewById(R.id.bottom_bar_msg_lin).performClick();
        host.run(Duration.ofSeconds(1));
        VoiceAssistantJobTest.wakeListener().onSuccess("小言你好", new WakeUpResult("{}"));
        host.run(Duration.ofSeconds(1));
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp("发微信给老王", null));
        weChatOpensFor("老王");

        pressRemoteKey();
        nextMessageIsReadOut("到哪了?");
    }

    /** 设置 → 微信权限: the guide's button counts down to 开启无障碍, which opens the accessibility settings. */
    @Test
    public void theSettingsPermissionGuideOpensTheAccessibilitySettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = host.start(new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.activity_setting_wx_permission_cl).performClick();
        Button button = host.start(AppHost.nextStarted(ShowPermOneActivity.class)).findViewById(R.id.btn_wechat_per_action);
        // the countdown ticks each second on a timer
        for (int i = 0; i < 60 && !"开启无障碍".contentEquals(button.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        button.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next.getAction());
    }

    private static AccessibilityEvent wechatNotice(String text) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName("com.tencent.mm");
        event.setParcelableData(new Notification.Builder(RuntimeEnvironment.getApplication(), "message")
                .setContentTitle("老王").setContentText(text).build());
        return event;
    }

    private static AccessibilityNodeInfo node(String className, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        node.setText(text);
        return node;
    }
}
