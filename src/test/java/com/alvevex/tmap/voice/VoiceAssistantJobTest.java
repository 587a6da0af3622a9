package com.alvevex.tmap.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.state.SharedNamesJobTest;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MsgActivity;
import com.alvevex.tmap.view.activity.NatigationActivity;
import com.alvevex.tmap.view.activity.SkillCenterActivity;
import com.alvevex.tmap.view.activity.UserSetActivity;
import com.alvevex.tmap.view.activity.setting.SettingNewActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.baidu.aip.asrwakeup3.core.wakeup.WakeUpResult;
import com.baidu.aip.asrwakeup3.core.wakeup.listener.SimpleWakeupListener;
import com.iflytek.aiui.AIUIConstant;
import com.iflytek.aiui.AIUIEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/** The wake word opens the voice panel; recognised sentences run the app's actions. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantJobTest {

    /** An AIUI semantic (nlp) result as the engine hands it to the app's listener. */
    public static AIUIEvent nlp(String text, String thesaurusValue) throws Exception {
        return nlp(new JSONObject().put("text", text).put("rc", 0), thesaurusValue == null ? null
                : new JSONObject().put("name", "command").put("value", thesaurusValue));
    }

    /** The same with a skill's semantic: its service and one slot. */
    private static AIUIEvent nlp(JSONObject intent, JSONObject slot) throws Exception {
        if (slot != null) {
            intent.put("semantic", new JSONArray().put(new JSONObject().put("slots", new JSONArray().put(slot))));
        }
        Bundle data = new Bundle();
        data.putByteArray("0", new JSONObject().put("intent", intent).toString().getBytes(StandardCharsets.UTF_8));
        String info = "{\"data\":[{\"params\":{\"sub\":\"nlp\"},\"content\":[{\"dte\":\"utf8\",\"cnt_id\":\"0\"}]}]}";
        return new AIUIEvent(AIUIConstant.EVENT_RESULT, 0, 0, info, data);
    }

    /** The listener the app registered with the wake-word engine. */
    /** The user allowed location, and GPS is on. */
    static void locationOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    public static SimpleWakeupListener wakeListener() throws Exception {
        Object engine = field(WakeUpManager.getInstance(RuntimeEnvironment.getApplication()), "wakeUp");
        return (SimpleWakeupListener) field(engine, "listener");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * The app's event bus is a static registry; screens a previous test left resumed would still hear this test's
     * events. A new process starts with none, and with no player manager holding an earlier test's application.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        for (String name : new String[]{"RECEIVERS", "STICKY"}) {
            Field f = BusUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            synchronized (f.get(null)) {
                ((java.util.Map<?, ?>) f.get(null)).clear();
            }
        }
        Field player = MusicManager.MusicPlayerManager.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, null);
    }

    static Intent nextStarted(Application app) throws InterruptedException {
        // the app's handlers finish a sentence on an Rx worker thread
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    /** The app started by a logged-in user who agreed to the privacy terms at an earlier start. */
    private MainActivity started() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((com.alvevex.tmap.TMapApplication) app).initUMengs(1);
        UserPrefs.setLogin(true);
        return (MainActivity) host.start(new Intent(app, MainActivity.class));
    }

    /** Says the wake word, then the sentence. */
    private void say(String text, String thesaurusValue) throws Exception {
        wakeListener().onSuccess("小言你好", new WakeUpResult("{}"));
        host.run(Duration.ofSeconds(1));
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(nlp(text, thesaurusValue));
    }

    static Tip tip(String name, double lat, double lng) {
        Tip tip = new Tip();
        tip.setName(name);
        tip.setAddress("东长安街");
        tip.setPostion(new LatLonPoint(lat, lng));
        return tip;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void wakeWordOpensPanelThenAPlaceIsListedAndTheFirstStartsGuidance() throws Exception {
        VoiceAssistantJobTest.locationOn();
        MainActivity main = started();
        SharedNamesJobTest.locatedAtTiananmen();
        main.findViewById(R.id.bottom_bar_msg_lin).performClick();
        host.run(Duration.ofSeconds(1));
        MsgActivity page = (MsgActivity) main.getLocalActivityManager().getCurrentActivity();

        wakeListener().onSuccess("小言你好", new WakeUpResult("{\"errorCode\":0,\"word\":\"小言你好\"}"));
        host.run(Duration.ofSeconds(1));
        // the greeting was spoken through the TTS listener, whose end of speech shows the panel
        assertEquals(View.VISIBLE, page.findViewById(R.id.voice_assistant_home_page_layout).getVisibility());

        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the page opened on its own
        }
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(nlp("导航到天安门", null));
        // handled on an Rx worker thread: the place goes to the map handler's search, no search page opens
        assertNull(nextStarted(app));
        // The AMap input-tips engine can't answer here (Inputtips.requestInputtips: unknown host); its places go to
        // the consumer the page's destination list registered with the app's map handler, as the search hands them.
        ((Consumer<Object>) field(HandlerManager.getInstance().getHandlers().get("map"), "resultConsumer"))
                .accept(new ArrayList<>(List.of(tip("天安门", 39.9087, 116.3975), tip("天安门广场", 39.9055, 116.3976))));
        host.run(Duration.ofSeconds(1));
        View panel = page.findViewById(R.id.voice_assistant_destination_select_cl);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(2, ((RecyclerView) panel.findViewById(R.id.voice_assistant_destination_select_rv)).getAdapter().getItemCount());

        // "第一个": the skill's semantic picks the first row (user_select num1)
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(nlp(new JSONObject().put("text", "第一个").put("service", "movie"),
                new JSONObject().put("name", "user_select").put("value", "第一个").put("normValue", "num1")));
        Intent navi = nextStarted(app);
        assertNotNull(navi);
        assertEquals(NatigationActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals("天安门", navi.getStringExtra("tipsTitle"));
    }

    /** The skill's "nearby" intent for 加油站 lists the petrol stations the server names near the user. */
    @Test
    public void nearbyPetrolStationsAreListed() throws Exception {
        try (LocalServer server = LocalServer.api().answer("/api/petrolStation/fujin",
                "{\"code\":\"200\",\"data\":[{\"name\":\"中石化长安街站\",\"address\":\"东长安街1号\",\"lat\":39.91,\"lng\":116.40}]}")) {
            locationOn();
            MainActivity main = started();
            SharedNamesJobTest.locatedAtTiananmen();
            main.findViewById(R.id.bottom_bar_msg_lin).performClick();
            host.run(Duration.ofSeconds(1));
            View panel = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.voice_assistant_destination_select_cl);
            wakeListener().onSuccess("小言你好", new WakeUpResult("{}"));
            host.run(Duration.ofSeconds(1));
            XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(nlp(new JSONObject().put("text", "附近的加油站").put("service", "map")
                    .put("semantic", new JSONArray().put(new JSONObject().put("intent", "NEARBY").put("slots",
                            new JSONArray().put(new JSONObject().put("name", "user_target").put("value", "加油站"))))), null));
            server.await("/api/petrolStation/fujin");
            LocalServer.until(() -> panel.getVisibility() == View.VISIBLE);
            assertEquals(1, ((RecyclerView) panel.findViewById(R.id.voice_assistant_destination_select_rv)).getAdapter().getItemCount());
        }
    }

    @Test
    public void helpPageHelperButtonOpensTheSkillCentre() throws Exception {
        MainActivity main = started();
        main.findViewById(R.id.bottom_bar_msg_lin).performClick();
        host.run(Duration.ofSeconds(1));
        Activity page = main.getLocalActivityManager().getCurrentActivity();
        say("你能做什么", null);
        host.run(Duration.ofSeconds(1));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the pages opened on their own
        }
        page.findViewById(R.id.voice_assistant_help_page_layout).findViewById(R.id.voice_assistant_helper_iv).performClick();
        Intent skills = nextStarted(app);
        assertNotNull(skills);
        assertEquals(SkillCenterActivity.class.getName(), skills.getComponent().getClassName());
    }

    @Test
    public void pagesAndVolumeByVoice() throws Exception {
        MainActivity main = started();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the pages opened on their own
        }
        say("打开设置", "control_command_21");
        Intent settings = nextStarted(app);
        assertNotNull(settings);
        assertEquals(SettingNewActivity.class.getName(), settings.getComponent().getClassName());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ShadowLog.clear();
        say("音量大一点", "control_command_12");
        host.run(Duration.ofSeconds(1));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(ShadowLog.getLogsForTag("BaiduTTS").stream().anyMatch(item -> item.msg.contains("已调大音量")));

        say("打开我的", "control_command_20");
        host.run(Duration.ofSeconds(1));
        assertEquals(UserSetActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
    }

    @Test
    public void aCallToTheOneFriendOfANameShowsThatFriendAlsoAfterAnEarlierList() throws Exception {
        try (LocalServer server = LocalServer.api().answer("GET /api/friend/1/1000", "{\"code\":\"200\",\"data\":{\"totalCount\":3,\"friends\":["
                + "{\"id\":\"1\",\"userId\":\"u1\",\"tmapId\":\"1001\",\"nickname\":\"小李\"},"
                + "{\"id\":\"2\",\"userId\":\"u2\",\"tmapId\":\"1002\",\"nickname\":\"小李子\"},"
                + "{\"id\":\"3\",\"userId\":\"u3\",\"tmapId\":\"1003\",\"nickname\":\"老王\"}]}}")) {
            ShadowSettings.setCanDrawOverlays(true);
            MainActivity main = started();
            main.findViewById(R.id.bottom_bar_msg_lin).performClick();
            server.await("/api/friend/1/1000");
            host.run(Duration.ofSeconds(1));
            View page = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.voice_assistant_ptp_list_page_cl);

            // "小李" matches two friends: they are listed; the user closes the list
            say("语音通话给小李", null);
            LocalServer.until(() -> page.getVisibility() == View.VISIBLE);
            assertEquals(2, ((RecyclerView) page.findViewById(R.id.voice_assistant_ptp_list_page_rv)).getAdapter().getItemCount());
            page.findViewById(R.id.voice_assistant_close_iv).performClick();

            // "老王" matches one friend, whose panel shows while the call is about to start
            say("语音通话给老王", null);
            LocalServer.until(() -> page.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, page.findViewById(R.id.rv_ptp_list_excute).getVisibility());
            assertEquals("老王", ((TextView) page.findViewById(R.id.tv_ptp_single_name)).getText().toString());
        }
    }
}
