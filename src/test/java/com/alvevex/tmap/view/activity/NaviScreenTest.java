package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Music.ui.BroadDetailActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.view.activity.IM.ChatSingleSettingActivity;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The guidance page lays the app's bar over the AMap guidance screen, follows the team and is left without a crash. */
@RunWith(RobolectricTestRunner.class)
public class NaviScreenTest {
    @After
    public void leaveTeam() {
        TalkieLocationManager.teamGroup = null;
        TalkieLocationManager.teamId = null;
        GlobalState.isNaving = false;
    }

    @Test
    public void guidanceShowsHomeBarThenTeamMap() {
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        // While guiding, the radio page's close button goes back to the guidance page.
        GlobalState.isNaving = true;
        AppHost host = new AppHost();
        Activity radio = host.start(new Intent(RuntimeEnvironment.getApplication(), BroadDetailActivity.class));
        radio.findViewById(R.id.img_music_detail_close).performClick();
        ActivityController<NaviActivity> guidance = Robolectric.buildActivity(NaviActivity.class,
                shadowOf(radio).getNextStartedActivity()).setup();
        Activity navi = guidance.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, navi.findViewById(R.id.navi_home_rl).getVisibility());
        assertEquals(View.GONE, navi.findViewById(R.id.navi_group_rl).getVisibility());

        // A member of the team the user joined moves: the small team map shows.
        TeamGroup team = new TeamGroup();
        team.setTeamId("t1");
        TeamMemberInfo member = new TeamMemberInfo();
        member.setTmapId("u2");
        member.setNickname("老王");
        member.setLocation("116.40,39.91");
        team.setMembers(new ArrayList<>(List.of(member)));
        TalkieLocationManager.teamGroup = team;
        BusUtils.post("mqttMember", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, navi.findViewById(R.id.navi_custom_map).getVisibility());

        // The user closes the voice panel (every voice page hides its input strip), then leaves guidance with back:
        // the page and each voice page it holds pause, stop and go.
        navi.findViewById(R.id.voice_assistant_home_page_layout).findViewById(R.id.voice_assistant_close_iv).performClick();
        navi.onBackPressed();
        guidance.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** While guiding, a message from a pinned chat shows its tip, which counts down the seconds it stays. */
    @Test
    public void pinnedChatMessageTipCountsDown() throws Exception {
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

        ActivityController<NaviActivity> guidance = Robolectric.buildActivity(NaviActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NaviActivity.class)).setup();
        try {
            ImHost.deliver(ImHost.textFrom("bob", "前面堵车"));
            TextView hint = guidance.get().findViewById(R.id.tv_share_location_chat_word);
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            // the first tick, a second after the tip showed, has counted down from 15
            assertTrue(hint.getText().toString(), hint.getText().toString().matches("向您发送了消息\\(1[0-4]s\\)"));
        } finally {
            guidance.pause().stop().destroy();
            // the IM client outlives the test: bob's chat goes, as other tests count it
            com.hyphenate.chat.EMClient.getInstance().chatManager().deleteConversation("bob", true);
        }
    }

    /** In a team, tapping a member who has not reported a location yet opens the member's card. */
    @Test
    public void memberWithoutLocationOpensCard() throws Exception {
        try (LocalServer server = LocalServer.api()) {
            server.answer("/api/location/group/t1", "{\"code\":\"200\",\"data\":{\"groupId\":\"t1\",\"members\":["
                    + "{\"id\":\"u2\",\"tmapId\":\"T2\",\"nickname\":\"Bob\",\"avatar\":\"\",\"location\":\"\"}]}}");
            // The user joined team t1 earlier.
            TalkieLocationManager.teamId = "t1";
            ActivityController<NaviActivity> guidance = Robolectric.buildActivity(NaviActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), NaviActivity.class)).setup();
            RecyclerView members = guidance.get().findViewById(R.id.rcv_home_share_loc);
            LocalServer.until(() -> members.getAdapter().getItemCount() == 1);
            members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            members.layout(0, 0, 1080, 400);
            members.getChildAt(0).findViewById(R.id.img_share_loc_member).performClick();
            assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Bob"));
            TalkieLocationManager.stopTeamMemberTimer();
            guidance.pause().stop().destroy();
        }
    }

    /** A notice that the user was taken out of a team, while no team is held, is passed over without a crash. */
    @Test
    public void removedFromTeamNoticeWithoutTeam() {
        ActivityController<NaviActivity> guidance = Robolectric.buildActivity(NaviActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NaviActivity.class)).setup();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            EMMessage notice = ImHost.textFrom("admin", "您已被移出队伍");
            notice.setAttribute("content", "{\"MessageType\":\"team_notification\",\"Category\":51,\"teamId\":\"t9\",\"teamName\":\"周末自驾\"}");
            ImHost.deliver(notice);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            guidance.pause().stop().destroy();
        }
        assertEquals(new ArrayList<>(), crashes);
    }
}
