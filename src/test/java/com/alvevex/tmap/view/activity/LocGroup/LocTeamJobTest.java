package com.alvevex.tmap.view.activity.LocGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Starting a team, and the settings of the team one is in. */
@RunWith(RobolectricTestRunner.class)
public class LocTeamJobTest {
    static final String TEAM = "{\"teamId\":\"t1\",\"chatGroupId\":\"g1\",\"name\":\"周末自驾\",\"teamWord\":\"123456\","
            + "\"admin\":{\"tmapId\":\"10000\",\"nickname\":\"Me\"},\"members\":[{\"tmapId\":\"10000\",\"nickname\":\"Me\"},"
            + "{\"tmapId\":\"10042\",\"nickname\":\"张三\"}],\"onlineMembers\":[]}";
    private final MockWebServer server = new MockWebServer();
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @After
    public void leaveTeam() throws Exception {
        TalkieLocationManager.teamGroup = null;
        server.shutdown();
    }

    /** The app's server: the team calls answer with the team, everything else with a bare success. */
    private void serveTeam() throws Exception {
        LocalServer.start(server, AppConfig.apiHost);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath() + " " + request.getBody().readUtf8());
                if (request.getPath().startsWith("/api/team/teamJoin") || request.getPath().startsWith("/api/team/teamInfo")) {
                    return new MockResponse().setBody("{\"code\":\"200\",\"data\":" + TEAM + "}");
                }
                return new MockResponse().setBody("{\"code\":\"200\"}");
            }
        });
    }

    /** A team code joins the team and opens its map with the team's name and members, again at a second opening. */
    @Test
    public void joinByCodeOpensTheTeamMap() throws Exception {
        serveTeam();
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        AppHost host = new AppHost();
        Activity add = host.start(new Intent(RuntimeEnvironment.getApplication(), LocGroupAddActivity.class));
        ((EditText) add.findViewById(R.id.loc_add_input_et)).setText("123456");
        add.findViewById(R.id.loc_add_confirm_iv).performClick();

        Intent open = AppHost.nextStarted(LocGroupActivity.class);
        assertEquals("t1", open.getStringExtra("teamId"));
        Activity map = host.start(open);
        for (int i = 0; i < 300 && !AppHost.texts(map.getWindow().getDecorView()).contains("周末自驾(2)"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(asked.toString(), asked.get(0).contains("123456"));
        assertTrue(AppHost.texts(map.getWindow().getDecorView()).toString(),
                AppHost.texts(map.getWindow().getDecorView()).contains("周末自驾(2)"));
        map.findViewById(R.id.iv_team_set).performClick();
        assertEquals(LocGroupSettingActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        // The first opening earned the team's points; the map opens again (the team invite, the remote's key).
        for (int i = 0; i < 300 && PreferenceStore.getString("IntegralDate", null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Activity again = host.start(open);
        for (int i = 0; i < 300 && !AppHost.texts(again.getWindow().getDecorView()).contains("周末自驾(2)"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(AppHost.texts(again.getWindow().getDecorView()).toString(),
                AppHost.texts(again.getWindow().getDecorView()).contains("周末自驾(2)"));
        assertEquals(asked.toString(), 1, asked.stream().filter(a -> a.contains("/api/integralInfo/addIntegral")).count());
    }

    /** On a slow network the team map's member list opens before the team's details arrive; the team shows once they do. */
    @Test
    public void memberListOpensBeforeTheTeamArrives() throws Exception {
        CountDownLatch tapped = new CountDownLatch(1);
        LocalServer.start(server, AppConfig.apiHost);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/api/team/teamInfo")) {
                    tapped.await(10, TimeUnit.SECONDS);
                    return new MockResponse().setBody("{\"code\":\"200\",\"data\":" + TEAM + "}");
                }
                return new MockResponse().setBody("{\"code\":\"200\"}");
            }
        });
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        Activity map = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), LocGroupActivity.class)
                .putExtra("teamId", "t1").putExtra("chatId", "g1"));

        assertEquals(View.VISIBLE, map.findViewById(R.id.iv_team_member).getVisibility());
        map.findViewById(R.id.iv_team_member).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.team_member_lin).getVisibility());
        tapped.countDown();
        for (int i = 0; i < 300 && !AppHost.texts(map.getWindow().getDecorView()).contains("周末自驾(2)"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(AppHost.texts(map.getWindow().getDecorView()).toString(),
                AppHost.texts(map.getWindow().getDecorView()).contains("周末自驾(2)"));
    }

    @Test
    public void createAndJoinOpenTheirScreens() {
        Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), LocInviteCreateActivity.class));

        activity.findViewById(R.id.loc_invite_create_tv).performClick();
        assertEquals(LocCreateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.loc_invite_add_tv).performClick();
        assertEquals(LocGroupAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowTheTeamNameAndOfferRenaming() {
        TeamGroup team = new TeamGroup();
        team.setTeamId("t1");
        team.setName("周末自驾");
        TalkieLocationManager.teamGroup = team;
        Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), LocGroupSettingActivity.class));

        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).contains("周末自驾"));
        activity.findViewById(R.id.group_name_rel).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocGroupNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("周末自驾", next.getStringExtra("groupName"));
    }
}
