package com.alvevex.tmap.view.activity.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.setting.TipsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A single chat's settings pin the conversation and open the report screen for the peer. */
@RunWith(RobolectricTestRunner.class)
public class ChatSingleSettingJobTest {
    @Rule
    public final LocalServer server = LocalServer.api();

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

    /** The group's admin taps 移除, a member's tile shows its delete mark, and tapping it removes that member. */
    @Test
    public void adminRemovesAMemberFromTheGrid() throws Exception {
        UserPrefs.setId("10000");
        server.answer("/api/chat/group/g1", "{\"code\":\"200\",\"data\":{\"groupId\":\"g1\",\"name\":\"车友\","
                + "\"admin\":{\"tmapId\":\"10000\"},\"members\":[{\"id\":\"u0\",\"tmapId\":\"10000\",\"nickname\":\"Me\",\"isAdmin\":true},"
                + "{\"id\":\"u42\",\"tmapId\":\"10042\",\"nickname\":\"张三\"}]}}");
        ChatGroup group = new ChatGroup();
        group.setGroupId("g1");
        Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), ChatSingleSettingActivity.class)
                .putExtra("userId", "g1").putExtra("chatType", 2).putExtra("chatGroupDetail", group));
        RecyclerView grid = activity.findViewById(R.id.chat_member_rcv);
        LocalServer.until(() -> grid.getAdapter().getItemCount() == 4);

        tile(grid, 1).findViewById(R.id.member_avator_iv).performClick();
        View mark = tile(grid, 3).findViewById(R.id.member_item_delete_iv);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();
        assertTrue(server.await("/api/chat/group/batchremove/member").getBody().readUtf8().contains("u42"));
    }

    /** The group's admin taps 解散群聊 and confirms: the group is dismissed, not merely left. */
    @Test
    public void adminDismissesTheGroup() throws Exception {
        UserPrefs.setId("10000");
        server.answer("/api/chat/group/g1", "{\"code\":\"200\",\"data\":{\"groupId\":\"g1\",\"name\":\"车友\","
                + "\"admin\":{\"tmapId\":\"10000\"},\"members\":[{\"id\":\"u0\",\"tmapId\":\"10000\",\"nickname\":\"Me\",\"isAdmin\":true},"
                + "{\"id\":\"u42\",\"tmapId\":\"10042\",\"nickname\":\"张三\"}]}}");
        ChatGroup group = new ChatGroup();
        group.setGroupId("g1");
        Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), ChatSingleSettingActivity.class)
                .putExtra("userId", "g1").putExtra("chatType", 2).putExtra("chatGroupDetail", group));
        RecyclerView grid = activity.findViewById(R.id.chat_member_rcv);
        LocalServer.until(() -> grid.getAdapter().getItemCount() == 4);

        activity.findViewById(R.id.group_quite_rel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirm_tv).performClick();
        assertTrue(server.await("POST", "/api/chat/group/dismiss").getBody().readUtf8().contains("g1"));
    }

    /** The grid's tile at the position, scrolled into view (a tile is about as wide as the grid). */
    private static View tile(RecyclerView grid, int position) throws InterruptedException {
        grid.scrollToPosition(position);
        LocalServer.until(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
