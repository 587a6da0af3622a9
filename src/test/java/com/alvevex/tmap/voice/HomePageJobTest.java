package com.alvevex.tmap.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.service.BleKeyJobTest;
import com.alvevex.tmap.service.BleService;
import com.alvevex.tmap.service.WechatService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.state.SharedNamesJobTest;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MsgActivity;
import com.alvevex.tmap.view.activity.NewHomeActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.custom.HomeBottomBar;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.baidu.aip.asrwakeup3.core.wakeup.WakeUpResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * The page the app opens on (MainActivity page 0, NewHomeActivity) answers the voice assistant and the page events as
 * every other page does (wake word and 小言 icon, remote wake key and dimming, SMS read-out, incoming
 * call); on the 消息 page they are still answered once.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobTest {

    @Before
    @After
    public void newProcess() throws Exception {
        new VoiceAssistantJobTest().newProcess();
        GlobalState.voiceState = 4096; // and no voice dialog open
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    /** A logged-in user who agreed, passed the guide and the permission page at an earlier start opens the app. */
    private MainActivity home() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHost.earlierStartDone();
        UserPrefs.setLogin(true);
        host.launch();
        MainActivity main = (MainActivity) host.run(Duration.ofSeconds(5));
        assertEquals(NewHomeActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
        return main;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static long greetings() {
        return ShadowLog.getLogsForTag("BaiduTTS").stream().filter(item -> item.msg.contains("合成的文本内容:")
                && item.msg.endsWith("id=wakeup_voice")).count();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void wakeWordOpensThePanelAndAPlaceIsListed() throws Exception {
        VoiceAssistantJobTest.locationOn();
        MainActivity main = home();
        SharedNamesJobTest.locatedAtTiananmen();
        ShadowLog.clear();

        VoiceAssistantJobTest.wakeListener().onSuccess("小言你好", new WakeUpResult("{\"errorCode\":0,\"word\":\"小言你好\"}"));
        host.run(Duration.ofSeconds(1));
        assertEquals(1, greetings());
        assertEquals(View.VISIBLE, main.findViewById(R.id.voice_assistant_home_page_layout).getVisibility());

        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp("导航到天安门", null));
        assertNull(VoiceAssistantJobTest.nextStarted(app));
        // the places, as the AMap input-tips search hands them to the consumer the panel registered with the map handler
        ((Consumer<Object>) field(HandlerManager.getInstance().getHandlers().get("map"), "resultConsumer"))
                .accept(new ArrayList<>(List.of(VoiceAssistantJobTest.tip("天安门", 39.9087, 116.3975),
                        VoiceAssistantJobTest.tip("天安门广场", 39.9055, 116.3976))));
        host.run(Duration.ofSeconds(1));
        View places = main.findViewById(R.id.voice_assistant_destination_select_cl);
        assertEquals(View.VISIBLE, places.getVisibility());
        assertEquals(2, ((RecyclerView) places.findViewById(R.id.voice_assistant_destination_select_rv)).getAdapter().getItemCount());
    }

    @Test
    public void yanIconOpensThePanel() {
        MainActivity main = home();
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.newhome_yan_img).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.voice_assistant_home_page_layout).getVisibility());
    }

    @Test
    public void remoteWakeKeyOpensThePanel() {
        MainActivity main = home();
        BleService service = Robolectric.buildService(BleService.class).create().get();
        BleKeyJobTest.pressKey(service, 0xaa, 0x01, 0x0c);
        host.run(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.voice_assistant_home_page_layout).getVisibility());
    }

    @Test
    public void smsIsReadOut() {
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        PreferenceStore.putBoolean(PreferenceStore.DX_BROADCAST, true);
        MainActivity main = home();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!WechatService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(WechatService.class, service).create();

        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{SmsReadOutJobTest.pdu("今晚七点到（老地方）")}).putExtra("format", "3gpp"));
        host.run(Duration.ofSeconds(1));
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("13800000000发来短信说：今晚七点到（老地方）"));
    }

    @Test
    public void incomingCallGoesFullScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = home();
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // the caller hangs up: the page leaves full screen (and the app's call flags are clear for the next test)
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void phoneState(int state, String extraState) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, "13912345678");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13912345678"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** BleService's brightness task runs 10 s after the service starts, then every 2 s. */
    @Test
    public void windowDimsAfterFiveIdleMinutesNotAtStartAndAKeyRestoresIt() throws Exception {
        MainActivity main = home();
        BleService service = Robolectric.buildService(BleService.class).create().get();
        Runnable tick = (Runnable) field(service, "brightnessTask");
        host.run(Duration.ofSeconds(10));
        tick.run();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, main.getWindow().getAttributes().screenBrightness, 0f);

        // five idle minutes pass (the app reads the wall clock)
        GlobalState.lastTouchTimeMs = System.currentTimeMillis() - 300001;
        tick.run();
        assertEquals(1 / 255f, main.getWindow().getAttributes().screenBrightness, 0.0001f);

        BleKeyJobTest.pressKey(service, 0xaa, 0x01, 0x0a);
        tick.run();
        assertTrue(main.getWindow().getAttributes().screenBrightness > 0.01f);
    }

    /** Once the main screen is closed and destroyed, the event bus holds on to none of its views. */
    @Test
    public void closedMainScreenLeavesItsBottomBarOffTheBus() throws Exception {
        home().finish();
        host.destroyFinished();
        Field receivers = BusUtils.class.getDeclaredField("RECEIVERS");
        receivers.setAccessible(true);
        assertTrue(((Map<?, ?>) receivers.get(null)).keySet().stream().noneMatch(r -> r instanceof HomeBottomBar));
    }

    /** With the 消息 page shown (itself a page with the panel), the wake word is answered there, and once. */
    @Test
    public void onTheMessagesPageTheWakeWordIsAnsweredOnce() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.bottom_bar_msg_lin).performClick();
        host.run(Duration.ofSeconds(1));
        MsgActivity page = (MsgActivity) main.getLocalActivityManager().getCurrentActivity();
        ShadowLog.clear();

        VoiceAssistantJobTest.wakeListener().onSuccess("小言你好", new WakeUpResult("{\"errorCode\":0,\"word\":\"小言你好\"}"));
        host.run(Duration.ofSeconds(1));
        assertEquals(1, greetings());
        assertEquals(View.VISIBLE, page.findViewById(R.id.voice_assistant_home_page_layout).getVisibility());
    }
}
