package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupAddActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/** A tmap:// team link opens the app's splash, which hands the team password on to the join. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {
    @Rule
    public final LocalServer server = LocalServer.api();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server.answer("", "{\"code\":\"404\"}").answer("/api/team/teamJoin",
                "{\"code\":\"200\",\"data\":{\"teamId\":\"t42\",\"chatGroupId\":\"c42\",\"name\":\"周末自驾\"}}");
    }

    @After
    public void stopServer() throws Exception {
        TalkieLocationManager.stopTeamLocationTimer();
        TalkieLocationManager.teamGroup = null;
    }

    @Test
    public void teamLinkJoinsTheTeamItsPasswordNames() throws Exception {
        ((TMapApplication) app).initUMengs(1); // agreed, guided and logged in at earlier starts
        PreferenceStore.putInt("guideActivity", 1);
        UserPrefs.setLogin(true);
        UserPrefs.setAuthToken("team-token");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tmap://tmap/group?number=88&password=654321"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo opener = app.getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(LunchTmapActivity.class.getName(), opener.name);

        AppHost host = new AppHost();
        host.start(link.setClassName(app, opener.name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        host.start(AppHost.nextStarted(MainActivity.class));
        host.start(AppHost.nextStarted(LocGroupAddActivity.class));

        RecordedRequest join = server.await("/api/team/teamJoin"); // the splash and the home page ask for more as they open
        assertEquals("654321", new JSONObject(join.getBody().readUtf8()).getString("teamWord"));
        assertEquals("t42", AppHost.nextStarted(LocGroupActivity.class).getStringExtra("teamId"));
    }

    @Test
    public void postAndShopLinksStillOpenTheMainSplash() {
        for (String uri : new String[]{"tmap://communityDetail?communityId=42", "tmap://shareShop?mall_activity_userID=u9"}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
            assertEquals(LunchActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        }
    }

    @Test
    public void skippingThePostLinksSplashOpensHomeOnce() {
        AppHost.earlierStartDone();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tmap://communityDetail?communityId=42"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        AppHost host = new AppHost();
        host.start(link.setClassName(app, LunchActivity.class.getName())).findViewById(R.id.ll_tg).performClick();
        // The splash's 3 s start delay runs out after the skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        List<Intent> homes = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                homes.add(next);
            }
        }
        assertEquals(1, homes.size());
        host.start(homes.get(0));
    }
}
