package com.alvevex.tmap.view.activity.LocGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30 and J31: starting a team, and the settings of the team one is in. */
@RunWith(RobolectricTestRunner.class)
public class LocTeamJobTest {
    @After
    public void leaveTeam() {
        TalkieLocationManager.teamGroup = null;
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
