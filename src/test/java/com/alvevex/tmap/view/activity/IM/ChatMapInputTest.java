package com.alvevex.tmap.view.activity.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** On the chat's map page the emoji key opens the emoji panel, and a tapped emoji goes into the text. */
@RunWith(RobolectricTestRunner.class)
public class ChatMapInputTest {

    @Test
    public void emojiKeyOpensThePanelAndAnEmojiIsTyped() {
        // The user agreed to the privacy terms at an earlier start.
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "u42").putExtra("chatType", 1).putExtra("FromMap", true);
        Activity activity = new AppHost().start(chat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View panel = activity.findViewById(R.id.input_menu_emoji);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(AppHost.texts(activity.findViewById(R.id.input_menu1)).contains("表情"));

        activity.findViewById(R.id.iv_input_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = panel.findViewById(R.id.input_menu);
        grid.performItemClick(null, 0, 0);
        assertTrue(((EditText) activity.findViewById(R.id.input_menu_et)).getText().length() > 0);
    }
}
