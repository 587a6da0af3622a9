package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.service.BleService;
import com.alvevex.tmap.service.CallOutingFloatingService;
import com.alvevex.tmap.state.GlobalState;
import com.vise.baseble.core.BleResponse;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.XiaoYanNotice.XiaoYanNoticesActivity;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** The team's location-sharing map shows the members, a member's card calls them, and 退出队伍 leaves the team. */
@RunWith(RobolectricTestRunner.class)
public class LocShareTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @Before
    public void serveTheTeam() {
        server.answer("/api/location/group/t1", "{\"code\":\"200\",\"data\":{\"groupId\":\"t1\",\"currentIsCreator\":true,"
                + "\"chatGroupId\":\"c1\",\"membersCount\":3,\"members\":["
                + "{\"id\":\"u1\",\"tmapId\":\"T1\",\"nickname\":\"我\",\"avatar\":\"\",\"isCreator\":true,\"location\":\"116.397,39.909\"},"
                + "{\"id\":\"u2\",\"tmapId\":\"T2\",\"nickname\":\"Bob\",\"avatar\":\"\",\"location\":\"116.401,39.912\"},"
                + "{\"id\":\"u3\",\"tmapId\":\"T3\",\"nickname\":\"Cat\",\"avatar\":\"\",\"location\":\"116.410,39.915\"}]}}");
        server.answer("/api/friend/user/u2", "{\"code\":\"200\",\"data\":{\"user\":{\"id\":2,\"tmapId\":\"T2\",\"nickname\":\"Bob\"}}}");
        server.answer("/api/location/group/quit", "{\"code\":\"200\",\"data\":{\"quitChatGroupAvailable\":false}}");
    }

    @After
    public void stopServer() throws Exception {
        TalkieLocationManager.teamId = null;
    }

    @Test
    public void membersShowTheirCardCallsAndQuitLeavesTheTeam() throws Exception {
        // A user who agreed to the privacy terms earlier: the app declares AMap's privacy consent as it starts.
        PreferenceStore.putBoolean(PreferenceStore.AGREEMENT_SHOW, false);
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        UserPrefs.setLogin(true);
        ShadowSettings.setCanDrawOverlays(true);
        TalkieLocationManager.teamId = "t1";
        // The app is open; the steering-wheel remote's long key (aa030a) opens the team map.
        AppHost host = new AppHost();
        host.start(new Intent(RuntimeEnvironment.getApplication(), MoreFunctionActivity.class));
        BleService ble = Robolectric.buildService(BleService.class).create().get();
        ble.onSuccess(new byte[]{(byte) 0xaa, 0x03, 0x0a},
                new BleResponse.Builder().setCharacteristicUuid(UUID.fromString(GlobalState.BLE_CHAR_NOTIFY_UUID)).builder(), null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocShareActivity.class.getName(), opened.getComponent().getClassName());
        Activity share = host.start(opened);
        assertNotNull(share.findViewById(R.id.loc_map_msg_tip).findViewById(R.id.loc_share_tip_play_tv));

        RecyclerView members = share.findViewById(R.id.rcv_home_share_loc);
        await(() -> members.getAdapter().getItemCount() == 3);
        assertTrue(AppHost.texts(share.getWindow().getDecorView()).contains("3人"));
        // 200 ms after the members load the map zooms out to them, and offers the way back to one's own position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, share.findViewById(R.id.home_return_my_location_iv).getVisibility());

        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 1080, 400);
        members.getChildAt(1).findViewById(R.id.img_share_loc_member).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(card.getWindow().getDecorView()).contains("Bob"));
        card.findViewById(R.id.rv_person_call).performClick();
        // The call goes out through the app's floating call service, with the callee's card.
        List<Intent> services = new ArrayList<>();
        await(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                services.add(next);
            }
            return services.stream().anyMatch(i -> CallOutingFloatingService.class.getName().equals(i.getComponent().getClassName()));
        });
        Intent call = services.stream().filter(i -> CallOutingFloatingService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        assertTrue(call.getStringExtra("showCallInfo").contains("Bob"));

        share.findViewById(R.id.tv_callout_share_quit).performClick();
        await(share::isFinishing);
        assertTrue(server.paths().contains("POST /api/location/group/quit"));
        assertEquals(null, TalkieLocationManager.teamId);
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    /** A member's invite to share locations, whose team name holds the word "broadcast", has the open screen look the inviter up for its dialog. */
    @Test
    public void locationInviteLooksUpTheInviter() throws Exception {
        UserPrefs.setLogin(true);
        new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), XiaoYanNoticesActivity.class));

        EMMessage invite = ImHost.textFrom("admin", "Bob邀请你共享位置");
        invite.setAttribute("content", "{\"MessageType\":\"invite_location\",\"GroupId\":\"t1\",\"CreatorUserId\":\"u2\","
                + "\"ChatRoomId\":\"c1\",\"GroupName\":\"broadcast车友\"}");
        ImHost.deliver(invite);

        server.await("/api/friend/user/u2");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
