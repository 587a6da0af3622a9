package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.activity.IM.ChatSingleSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.HttpUrl;

/** Cruise mode opens and, a moment later, loads the discount points and charging stations around the car. */
@RunWith(RobolectricTestRunner.class)
public class AimlessTest {
    @After
    public void reset() {
        TalkieLocationManager.latitude = TalkieLocationManager.longitude = 0;
    }

    @Test
    public void cruiseLoadsNearbyShops() throws Exception {
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        TalkieLocationManager.latitude = 39.9087;
        TalkieLocationManager.longitude = 116.3975;
        new AppHost();
        ActivityController<AimlessActivity> cruise = Robolectric.buildActivity(AimlessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AimlessActivity.class));
        try (LocalServer partner = new LocalServer(AppConfig.chargeHost)) {
            cruise.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));

            HttpUrl asked = HttpUrl.get("http://form/?" + partner.await("POST", "/station/list").getBody().readUtf8());
            assertEquals("116.3975,39.9087", asked.queryParameter("location"));
            assertEquals("3", asked.queryParameter("distance"));
            assertEquals("20", asked.queryParameter("pageSize"));
            // The gas station and the car wash listed within 3 km of the car.
            assertEquals(2, GlobalState.youhuiList.size());
        } finally {
            // The user leaves cruise mode.
            cruise.pause().stop().destroy();
        }
    }

    /** In cruise mode a message from a pinned chat shows its tip, and the driver swipes the tip away. */
    @Test
    public void pinnedChatTipSwipesAway() {
        AppHost.freshBus();
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        AppHost host = new AppHost();
        // Earlier, in bob's chat settings, the user pinned the chat and turned its read-out off.
        Activity settings = host.start(new Intent(RuntimeEnvironment.getApplication(), ChatSingleSettingActivity.class)
                .putExtra("userId", "bob").putExtra("chatName", "Bob").putExtra("chatType", 1));
        settings.findViewById(R.id.chat_msg_top_sw).performClick();
        settings.findViewById(R.id.msg_auto_broadcastset_sw).performClick();
        settings.finish();
        host.destroyFinished();

        Activity cruise = host.start(new Intent(RuntimeEnvironment.getApplication(), AimlessActivity.class));
        try {
            ImHost.deliver(ImHost.textFrom("bob", "前面堵车"));
            View tip = cruise.findViewById(R.id.loc_share_tip_rel);
            assertEquals(View.VISIBLE, tip.getVisibility());

            long down = SystemClock.uptimeMillis();
            for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
                MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), step[0], step[1], 50, 0);
                assertTrue(tip.dispatchTouchEvent(event));
                event.recycle();
            }
            assertEquals(View.GONE, tip.getVisibility());
        } finally {
            cruise.finish();
            host.destroyFinished();
        }
    }
}
