package com.alvevex.tmap.EMCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.EMdb.db.ChatAutomaticDao;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.host.ImHost;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** After a restart with a saved login, incoming messages are handled and each is queued for read-out once. */
@RunWith(RobolectricTestRunner.class)
public class RestoredLoginJobTest {

    @Test
    public void restoredLoginReadsEachMessageOnce() throws Exception {
        UserPrefs.setLogin(true);
        ChatAutomaticDao.saveChatAutomatic("bob", true);
        // what TMapApplication.onCreate does on a start after the terms were agreed
        AppHost.earlierStartDone();
        AppHost host = new AppHost();
        host.launch();
        assertEquals(MainActivity.class, host.run(Duration.ofSeconds(5)).getClass());
        assertNotNull(TalkieLocationManager.loginTime);

        // A minute later two messages arrive: the IM SDK hands them to the listener the app registered.
        TalkieLocationManager.loginTime -= 60000;
        TMapApplication.createTime -= 60000;
        java.lang.reflect.Field field = EMClient.getInstance().chatManager().getClass().getDeclaredField("messageListeners");
        field.setAccessible(true);
        List<EMMessage> batch = new ArrayList<>(List.of(ImHost.textFrom("bob", "one"), ImHost.textFrom("bob", "two")));
        for (Object listener : (List<?>) field.get(EMClient.getInstance().chatManager())) {
            ((EMMessageListener) listener).onMessageReceived(batch);
        }
        assertEquals(2, AutomaticBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).getQueueSize());
    }
}
