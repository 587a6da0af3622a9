package com.alvevex.tmap.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.accessibilityservice.GestureDescription;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.service.BleKeyJobTest;
import com.alvevex.tmap.service.BleService;
import com.alvevex.tmap.service.WechatAccessibilityService;
import com.alvevex.tmap.service.WechatService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.NewHomeActivity;
import com.alvevex.tmap.view.activity.setting.SettingActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.activity.wechat.FKLongPressActivity;
import com.alvevex.tmap.view.activity.wechat.ShowPermOneActivity;
import com.alvevex.tmap.view.activity.wechat.WechatDialog;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSend;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSendTop;
import com.baidu.aip.asrwakeup3.core.wakeup.WakeUpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/**
 * WeChat messages are read out in order; a spoken reply is shown, confirmed on the remote and typed
 * into WeChat; "发微信给老王" asks what to send and sends it the same way. In 语音 mode WeChat opens, and
 * the remote's voice key records a voice message in the chat and sends it. The app's accessibility
 * service reaches the chat through WeChat's search.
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
    public static Object runUntil(AppHost host, Class<?> wanted) throws InterruptedException {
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
        pressRemoteKey(0x0c);
    }

    /** A key of the remote (aa010c confirm, aa010d voice message), as the BLE device notifies the app's BleService. */
    private void pressRemoteKey(int key) {
        BleKeyJobTest.pressKey(remote, 0xaa, 0x01, key);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A logged-in user who chose this read-out mode (0 文字, 1 语音) and turned on 路伴驾驶辅助 opens the app from the
     * launcher; the system starts the services the home page asks for (the remote's BleService is kept). Gives the
     * read-out service's start request.
     */
    private Intent startApp(int wxMode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The user agreed to the privacy terms, passed the guide and bound the remote at an earlier start; the phone
        // plays through the car's Bluetooth audio.
        PreferenceStore.putString("bleMac", "C8:47:8C:00:00:01");
        PreferenceStore.putInt("wx_broadcast_model", wxMode);
        AppHost.earlierStartDone();
        UserPrefs.setLogin(true);
        app.getSystemService(AudioManager.class).setBluetoothA2dpOn(true);
        // A fresh process has the voice panel closed (4096) and no read-out or send to WeChat under way; an earlier
        // test in this JVM may have left other values in these statics.
        GlobalState.voiceState = 4096;
        GlobalState.isReceivingChat = GlobalState.isWechatStatusTop = GlobalState.isWechatVoiceMsg = false;
        GlobalState.isWaitingWechatConfirm = false;
        GlobalState.isWechatIdle = true;
        // The user turned on 路伴驾驶辅助 in the accessibility settings; the system binds it.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + WechatAccessibilityService.class.getName());
        reader = Robolectric.buildService(WechatAccessibilityService.class).create().get();
        host.launch();
        MainActivity main = (MainActivity) host.run(Duration.ofSeconds(5));
        assertEquals(NewHomeActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
        assertEquals(wxMode, GlobalState.wxBroadcastModel);
        Intent readOut = null;
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            String name = service.getComponent().getClassName();
            if (WechatService.class.getName().equals(name)) {
                readOut = service;
            } else if (BleService.class.getName().equals(name) && remote == null) {
                remote = Robolectric.buildService(BleService.class, service).create().get();
            }
        }
        assertNotNull(remote);
        return readOut;
    }

    /** On the 消息 page, the wake word, then the sentence. */
    public static void sayOnTheMessagesPage(AppHost host, String sentence) throws Exception {
        ((MainActivity) host.top()).findViewById(R.id.bottom_bar_msg_lin).performClick();
        host.run(Duration.ofSeconds(1));
        VoiceAssistantJobTest.wakeListener().onSuccess("小言你好", new WakeUpResult("{}"));
        host.run(Duration.ofSeconds(1));
        XfyVoiceManager.getInstance(RuntimeEnvironment.getApplication()).getAiuiListener()
                .onEvent(VoiceAssistantJobTest.nlp(sentence, null));
    }

    /** WeChat hands the app's service its window, as the accessibility host does on a window change. */
    private void show(AccessibilityNodeInfo root) {
        shadowOf(reader).setRootInActiveWindow(root);
        AccessibilityEvent shown = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        shown.setPackageName("com.tencent.mm");
        reader.onAccessibilityEvent(shown);
    }

    /**
     * WeChat opened at its chat list; the service goes to 老王's chat through WeChat's search: it taps the search
     * entry, types the name and taps the result. Gives the chat's window, with its input shown (keyboard) or not.
     */
    private AccessibilityNodeInfo chatReachedBySearch(AccessibilityNodeInfo input) {
        AccessibilityNodeInfo search = node("android.widget.ImageView", null);
        search.setContentDescription("搜索");
        search.setClickable(true);
        show(window(search, node("android.widget.TextView", "老王"), node("android.widget.TextView", "文件传输助手")));
        assertTrue(shadowOf(search).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));

        AccessibilityNodeInfo box = node("android.widget.EditText", "");
        box.setHintText("搜索");
        show(window(box));
        assertEquals("老王", typed(box));
        box.setText("老王");
        AccessibilityNodeInfo result = node("android.widget.TextView", "老王");
        result.setClickable(true);
        show(window(box, result));
        assertTrue(shadowOf(result).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));

        AccessibilityNodeInfo toVoice = node("android.widget.ImageButton", null);
        toVoice.setContentDescription("切换到按住说话");
        return window(node("android.widget.TextView", "老王"), input, toVoice);
    }

    /** The remote's confirm key opens WeChat; the service reaches 老王's chat: the text goes into the input, 发送 is clicked. */
    private void confirmOnRemoteAndSeeItTyped(String text) throws Exception {
        pressRemoteKey();
        Intent wechat = (Intent) runUntil(host, Intent.class);
        assertNotNull(wechat);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());

        AccessibilityNodeInfo input = node("android.widget.EditText", "");
        AccessibilityNodeInfo chat = chatReachedBySearch(input);
        AccessibilityNodeInfo send = node("android.widget.Button", "发送");
        shadowOf(chat).addChild(send);
        show(chat);
        assertEquals(text, typed(input));
        assertTrue(shadowOf(send).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
    }

    /**
     * In 老王's chat (reached by search), the remote's key (aa010d voice message, or aa010c after a long press) switches
     * the input to voice and holds 按住 说话; the key again lets go, WeChat sends it, and the app comes back in front.
     */
    private void voiceMessageRecordedOnTheRemote(int key) {
        Application app = RuntimeEnvironment.getApplication();
        AccessibilityNodeInfo chat = chatReachedBySearch(node("android.widget.EditText", ""));
        show(chat);
        pressRemoteKey(key);
        AccessibilityNodeInfo toVoice = chat.getChild(2);
        assertTrue(shadowOf(toVoice).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        AccessibilityNodeInfo holdToTalk = node("android.widget.Button", "按住 说话");
        holdToTalk.setBoundsInScreen(new Rect(100, 1800, 980, 1900));
        show(window(node("android.widget.TextView", "老王"), holdToTalk));

        List<ShadowAccessibilityService.GestureDispatch> gestures = shadowOf(reader).getGesturesDispatched();
        assertEquals(1, gestures.size());
        GestureDescription.StrokeDescription press = gestures.get(0).description().getStroke(0);
        RectF at = new RectF();
        press.getPath().computeBounds(at, true);
        assertEquals(540f, at.centerX(), 1f);
        assertEquals(1850f, at.centerY(), 1f);
        assertTrue(press.willContinue());
        assertTrue(GlobalState.isWechatRecording);

        pressRemoteKey(key);
        assertEquals(2, gestures.size());
        GestureDescription.StrokeDescription release = gestures.get(1).description().getStroke(0);
        assertEquals(press.getId(), release.getContinuedStrokeId());
        assertTrue(!release.willContinue());
        gestures.get(1).callback().onCompleted(gestures.get(1).description());
        assertTrue(!GlobalState.isWechatRecording);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertNotNull(back);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), back.getComponent());
    }

    @Test
    public void queuedMessagesAreReadOutAndASpokenReplyIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = startApp(0);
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
        Robolectric.buildService(WechatService.class, startApp(0)).create();
        // "发微信给老王": the overlay asks what to say to 老王, then shows what is heard.
        sayOnTheMessagesPage(host, "发微信给老王");
        assertNotNull(runUntil(host, WechatDialogRealSendTop.class));
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp("晚上七点见", null));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("老王") && shown.contains("晚上七点见"));

        confirmOnRemoteAndSeeItTyped("晚上七点见");
    }

    /** WeChat opens, to the chat of the one the app searches for, and comes in front of the app. */
    private void weChatOpensFor(String name) throws InterruptedException {
        weChatOpens();
        assertEquals(name, WechatUtils.searchText);
    }

    /** WeChat opens and comes in front of the app. */
    private void weChatOpens() throws InterruptedException {
        Intent wechat = (Intent) runUntil(host, Intent.class);
        assertNotNull(wechat);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        new Instrumentation().callActivityOnPause(host.top());
        TMapApplication.isFrount = false;
    }

    /** The next message from 老王 is read out (a new read-out dialog speaks it). */
    private void nextMessageIsReadOut(String text) throws InterruptedException {
        reader.onAccessibilityEvent(wechatNotice(text));
        assertNotNull(runUntil(host, WechatDialog.class));
        // with the app behind WeChat, the dialog speaks 300 ms after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowLog.getLogsForTag("BaiduTTS").stream().anyMatch(item -> item.msg.contains(text)));
    }

    /** In 语音 mode, a message from 老王 is read out: the read-out dialog opens. */
    private void messageReadOutInVoiceMode() throws InterruptedException {
        Intent service = startApp(1);
        reader.onAccessibilityEvent(wechatNotice("晚上吃饭?"));
        Robolectric.buildService(WechatService.class, service).create();
        assertNotNull(runUntil(host, WechatDialog.class));
    }

    @Test
    public void inVoiceModeAReadOutIsConfirmedByVoiceOrOnTheRemoteAndLaterMessagesAreStillReadOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        messageReadOutInVoiceMode();
        // the read-out asks whether to reply by voice; "好的" takes the user to 老王 in WeChat
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("BaiduTTS").stream().anyMatch(item -> item.msg.endsWith("id=wechat_reply_confirm")));
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp("好的", null));
        weChatOpensFor("老王");

        // there the remote records and sends the reply; the next message is read out, and confirmed on the remote
        voiceMessageRecordedOnTheRemote(0x0d);
        nextMessageIsReadOut("到哪了?");
        pressRemoteKey();
        weChatOpensFor("老王");
    }

    @Test
    public void inVoiceModeSendingToAContactOpensWeChatAndLaterMessagesAreStillReadOut() throws Exception {
        Robolectric.buildService(WechatService.class, startApp(1)).create();
        sayOnTheMessagesPage(host, "发微信给老王");
        weChatOpensFor("老王");

        voiceMessageRecordedOnTheRemote(0x0d);
        nextMessageIsReadOut("到哪了?");
    }

    /**
     * 设置 → 唤醒键长按设置: the user picks 老王, whose message was read out earlier. In 语音 mode the remote's long press
     * opens WeChat, the service reaches 老王's chat, and the confirm key records a voice message there and sends it.
     */
    @Test
    public void inVoiceModeTheRemotesLongPressSendsAVoiceMessageToTheNamePickedInSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a message from 老王 is read out, which keeps his name; the user taps the read-out away
        messageReadOutInVoiceMode();
        // a tap below the read-out: its window takes the touch, as a dialog's window does, and closes
        View readOut = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        readOut.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        readOut.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 1000, 0));
        host.run(Duration.ofSeconds(1));

        Activity settings = host.start(new Intent(app, FKLongPressActivity.class));
        RecyclerView names = settings.findViewById(R.id.rv_wechat_broadcast_list);
        assertTrue(AppHost.texts(names).contains("老王"));
        for (int i = 0; i < names.getChildCount(); i++) {
            if (AppHost.texts(names.getChildAt(i)).contains("老王")) {
                names.getChildAt(i).findViewById(R.id.rl_item).performClick();
            }
        }
        settings.findViewById(R.id.iv_back).performClick();

        BleKeyJobTest.pressKey(remote, 0xcc, 0x03, 0x0a);
        weChatOpens();
        voiceMessageRecordedOnTheRemote(0x0c);
        // sent: the key in the background holds 按住 说话 no more
        pressRemoteKey();
        assertEquals(2, shadowOf(reader).getGesturesDispatched().size());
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

    private static AccessibilityNodeInfo window(AccessibilityNodeInfo... nodes) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (AccessibilityNodeInfo node : nodes) {
            shadowOf(root).addChild(node);
        }
        return root;
    }

    /** The text the service put into an input. */
    private static String typed(AccessibilityNodeInfo input) {
        List<android.util.Pair<Integer, android.os.Bundle>> actions = shadowOf(input).getPerformedActionsWithArgs();
        return actions.get(actions.size() - 1).second
                .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE).toString();
    }

    private static AccessibilityNodeInfo node(String className, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        node.setText(text);
        return node;
    }
}
