package com.alvevex.tmap.view.activity.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.view.activity.setting.TipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22: a single chat's settings pin the conversation and open the report screen for the peer. */
@RunWith(RobolectricTestRunner.class)
public class ChatSingleSettingJobTest {
    @Test
    public void pinIsSavedAndReportNamesThePeer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSingleSettingActivity.class)
                .putExtra("userId", "bob").putExtra("chatName", "Bob").putExtra("chatType", 1);
        Activity activity = new AppHost().start(intent);

        activity.<CompoundButton>findViewById(R.id.chat_msg_top_sw).performClick();
        assertTrue(ChatSetTopDao.queryIsSetChatSetTop("bob"));

        activity.findViewById(R.id.rl_jb).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", next.getStringExtra("targetId"));
        assertEquals("1", next.getStringExtra("targetType"));
    }
}
