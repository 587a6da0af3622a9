package com.alvevex.tmap.view.activity.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The open chat with bob, as the IM connection and the chat's settings change it. */
@RunWith(RobolectricTestRunner.class)
public class ChatBusJobTest {
    private AppHost host;

    @Before
    public void freshApp() {
        AppHost.freshBus();
        // the user agreed to the privacy terms on an earlier start (the map in the chat needs it)
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        host = new AppHost();
    }

    private Activity openChat() {
        Activity chat = host.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "bob").putExtra("chatType", 1));
        host.run(Duration.ofMillis(200));
        return chat;
    }

    /** Once the IM account is connected, the chat offers press-to-talk. */
    @Test
    public void talkieButtonShowsOnceConnected() throws Exception {
        ImHost.signIn();
        Thread.sleep(100);

        assertTrue(AppHost.texts(openChat().getWindow().getDecorView()).contains("按住说话"));
    }

    /** Clearing bob's history in his chat settings empties the chat that is still open. */
    @Test
    public void clearedHistoryLeavesTheOpenChat() {
        EMMessage hello = ImHost.textFrom("bob", "hello");
        EMClient.getInstance().chatManager().saveMessage(hello);
        Activity chat = openChat();
        ListView rows = findList(chat.getWindow().getDecorView());
        assertEquals(1, rows.getAdapter().getCount());

        Activity settings = host.start(new Intent(RuntimeEnvironment.getApplication(), ChatSingleSettingActivity.class)
                .putExtra("userId", "bob").putExtra("chatName", "Bob").putExtra("chatType", 1));
        settings.findViewById(R.id.msg_clear_rel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirm_tv).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows.getAdapter().getCount());
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
