package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A message in the user's team chat shows on the home page's team panel as it arrives. */
@RunWith(RobolectricTestRunner.class)
public class HomeTeamMessageJobTest {
    @After
    public void leaveTeam() {
        TalkieLocationManager.teamGroup = null;
    }

    @Test
    public void teamMessageShowsOnTheHomePage() {
        AppHost.freshBus();
        AppHost.earlierStartDone();
        AppHost host = new AppHost();
        host.launch();
        MainActivity main = (MainActivity) host.run(Duration.ofSeconds(5));
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        TeamGroup team = new TeamGroup();
        team.setChatGroupId("team1");
        TalkieLocationManager.teamGroup = team;

        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("bob");
        message.setTo("team1");
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute("nickname", "Bob");
        message.addBody(new EMTextMessageBody("前面堵车"));
        ImHost.deliver(message);

        assertEquals("Bob：前面堵车", ((TextView) home.findViewById(R.id.tv_home_loc_content)).getText().toString());
    }
}
