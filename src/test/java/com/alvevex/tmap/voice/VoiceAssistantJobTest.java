package com.alvevex.tmap.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MsgActivity;
import com.alvevex.tmap.view.activity.SearchAddActivity;
import com.alvevex.tmap.view.activity.UserSetActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.baidu.aip.asrwakeup3.core.wakeup.WakeUpResult;
import com.baidu.aip.asrwakeup3.core.wakeup.listener.SimpleWakeupListener;
import com.iflytek.aiui.AIUIConstant;
import com.iflytek.aiui.AIUIEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** J36: the wake word opens the voice panel; recognised sentences run the app's actions. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantJobTest {

    /** An AIUI semantic (nlp) result as the engine hands it to the app's listener. */
    static AIUIEvent nlp(String text, String thesaurusValue) throws Exception {
        JSONObject intent = new JSONObject().put("text", text).put("rc", 0);
        if (thesaurusValue != null) {
            intent.put("semantic", new JSONArray().put(new JSONObject().put("slots",
                    new JSONArray().put(new JSONObject().put("name", "command").put("value", thesaurusValue)))));
        }
        Bundle data = new Bundle();
        data.putByteArray("0", new JSONObject().put("intent", intent).toString().getBytes(StandardCharsets.UTF_8));
        String info = "{\"data\":[{\"params\":{\"sub\":\"nlp\"},\"content\":[{\"dte\":\"utf8\",\"cnt_id\":\"0\"}]}]}";
        return new AIUIEvent(AIUIConstant.EVENT_RESULT, 0, 0, info, data);
    }

    /** The listener the app registered with the wake-word engine. */
    static SimpleWakeupListener wakeListener() throws Exception {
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
     * events. A new process starts with none.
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

    @Test
    public void wakeWordOpensPanelThenSentencesNavigateAndOpenMyPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The user agreed to the privacy terms at an earlier start.
        ((com.alvevex.tmap.TMapApplication) app).initUMengs(1);
        UserPrefs.setLogin(true);
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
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
        Intent search = nextStarted(app);
        assertNotNull(search);
        assertEquals(SearchAddActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("天安门", search.getStringExtra("address"));

        wakeListener().onSuccess("小言你好", new WakeUpResult("{}"));
        host.run(Duration.ofSeconds(1));
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(nlp("打开我的", "control_command_20"));
        host.run(Duration.ofSeconds(1));
        assertEquals(UserSetActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
    }
}
