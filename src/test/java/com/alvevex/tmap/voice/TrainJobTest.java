package com.alvevex.tmap.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.view.activity.setting.SettingHelpActivity;
import com.alvevex.tmap.view.activity.train.TrainActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.baidu.aip.asrwakeup3.core.wakeup.WakeUpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Voice training advances on the phrase each step asks for, and only on it. */
@RunWith(RobolectricTestRunner.class)
public class TrainJobTest {

    @org.junit.Before
    @org.junit.After
    public void newProcess() throws Exception {
        new VoiceAssistantJobTest().newProcess();
    }

    @Test
    public void trainingAdvancesOnTheSpokenPhrases() throws Exception {
        AppHost host = new AppHost();
        Activity help = host.start(new Intent(RuntimeEnvironment.getApplication(), SettingHelpActivity.class));
        help.findViewById(R.id.rv_help_train).performClick();
        Activity train = host.run(Duration.ofSeconds(1));
        assertEquals(TrainActivity.class, train.getClass());
        TextView step = train.findViewById(R.id.tv_train_tip);

        // step 1 asks "请尝试唤醒我，说“你好小言”"
        VoiceAssistantJobTest.wakeListener().onSuccess("你好小言", new WakeUpResult("{}"));
        host.run(Duration.ofSeconds(2));
        assertEquals("(2/6)", step.getText().toString());
        assertEquals("请跟我说“导航去天安门”", ((TextView) train.findViewById(R.id.tv_train_content)).getText().toString());

        say(train, "导航去北京");
        host.run(Duration.ofSeconds(1));
        assertEquals("(2/6)", step.getText().toString());

        say(train, "导航去天安门");
        host.run(Duration.ofSeconds(1));
        assertEquals("(3/6)", step.getText().toString());
        train.finish(); // leaves training mode for the tests after this one
    }

    /**
     * The step's prompt was spoken and its end of speech (the engine's callback) has to have started recognition
     * again; only then does the engine hand the app what is said.
     */
    private static void say(Activity train, String text) throws Exception {
        assertTrue("listening after the prompt", VoiceAssistantManager.getInstance(train).isRunning());
        XfyVoiceManager.getInstance(train).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp(text, null));
    }
}
