package com.alvevex.tmap.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.service.BleService;
import com.alvevex.tmap.service.WechatService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSend;
import com.vise.baseble.core.BleResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.UUID;

/** J39: queued WeChat messages are read out in order; a spoken reply is shown, confirmed on the remote and sent. */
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

    @Test
    public void queuedMessagesAreReadOutAndASpokenReplyIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The user agreed to the privacy terms at an earlier start; the phone plays through the car's Bluetooth audio.
        ((TMapApplication) app).initUMengs(1);
        UserPrefs.setLogin(true);
        app.getSystemService(AudioManager.class).setBluetoothA2dpOn(true);
        // A fresh process reads out in 文字 mode (0); an earlier test in this JVM may have switched the static to 语音.
        GlobalState.wxBroadcastModel = 0;
        // The phone's usage record: WeChat is the app last in use (the read-out's poll asks for it).
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.tencent.mm")
                        .setFirstTimeStamp(now - 86_400_000L).setLastTimeStamp(now).setLastTimeUsed(now).build());
        AppHost host = new AppHost();
        host.start(new Intent(app, MainActivity.class));
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !WechatService.class.getName().equals(service.getComponent().getClassName()));
        // WeChat's notifications, as the reader hands them to the app: shown text and spoken text, in arrival order;
        // the read-out service polls them from its start.
        GlobalState.wechatQueue.offer("老王/的老王/,晚上吃饭?");
        GlobalState.wechatWholeQueue.offer("老王/,老王/的老王发来了微信，说晚上吃饭?");
        GlobalState.wechatQueue.offer("老王/的老王/,七点见?");
        GlobalState.wechatWholeQueue.offer("老王/,老王/的老王发来了微信，说七点见?");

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

        // The remote's confirm key sends it: WeChat opens on 老王's chat with the reply to type.
        BleService remote = Robolectric.buildService(BleService.class).create().get();
        BleResponse channel = new BleResponse.a_3().a(UUID.fromString(GlobalState.BLE_CHAR_NOTIFY_UUID)).a();
        remote.onSuccess(new byte[]{(byte) 0xaa, 0x01, 0x0c}, channel, null);
        Intent wechat = (Intent) runUntil(host, Intent.class);
        assertNotNull(wechat);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals("老王", WechatUtils.searchText);
        assertEquals("好的七点见", WechatUtils.targetNickname);
    }
}
