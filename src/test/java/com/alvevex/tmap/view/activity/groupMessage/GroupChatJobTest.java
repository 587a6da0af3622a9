package com.alvevex.tmap.view.activity.groupMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.ChatActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

/** 发起群聊 with two friends ticked (or a friend found by search, beside the chat's peer) creates the group on the server. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @Test
    public void twoFriendsMakeAGroupChat() throws Exception {
        server.answer("", new MockResponse().setResponseCode(404))
                .answer("GET /api/friend/1/1000", "{\"code\":\"200\",\"data\":{\"totalCount\":2,\"friends\":["
                        + "{\"userId\":\"u1\",\"tmapId\":\"1001\",\"nickname\":\"Alice\"},"
                        + "{\"userId\":\"u2\",\"tmapId\":\"1002\",\"nickname\":\"Bob\"}]}}")
                .answer("POST /api/chat/group/add", "{\"code\":\"200\",\"data\":{\"chatGroupId\":\"g1\",\"easemobChatGroupId\":\"e1\"}}")
                .answer("GET /api/chat/group/g1", "{\"code\":\"200\",\"data\":{\"groupId\":\"g1\",\"chatGroupId\":\"e1\",\"name\":\"Alice、Bob\"}}");
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        // Messages "+" → 发起群聊 starts the picker with no extras.
        CreateGroupMessage picker = (CreateGroupMessage) new AppHost().start(
                new Intent(RuntimeEnvironment.getApplication(), CreateGroupMessage.class));
        ListView list = picker.findViewById(R.id.chat_forward_listview);
        LocalServer.until(() -> list.getAdapter().getCount() == 2);

        // A friend ticked and unticked again leaves nothing to create.
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        assertFalse(picker.findViewById(R.id.layout_more_tv).isEnabled());

        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(1, null, list).performClick();
        picker.findViewById(R.id.layout_more_tv).performClick();
        LocalServer.until(() -> picker.isFinishing());

        String add = server.await("POST", "/api/chat/group/add").getBody().readUtf8();
        assertTrue(add, add.contains("\"targetUserIds\":[\"u1\",\"u2\"]"));
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("e1", chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    /** 发起群聊 with 101 friends: the 101st tick is refused at the limit, and a ticked friend can still be unticked. */
    @Test
    public void aHundredTickedStopsTheNextTickButNotAnUntick() throws Exception {
        StringBuilder friends = new StringBuilder();
        for (int i = 0; i < 101; i++) {
            friends.append(i == 0 ? "" : ",").append("{\"userId\":\"u").append(i).append("\",\"tmapId\":\"")
                    .append(2000 + i).append("\",\"nickname\":\"F").append(i).append("\"}");
        }
        server.answer("", new MockResponse().setResponseCode(404))
                .answer("GET /api/friend/1/1000", "{\"code\":\"200\",\"data\":{\"totalCount\":101,\"friends\":[" + friends + "]}}");
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        CreateGroupMessage picker = (CreateGroupMessage) new AppHost().start(
                new Intent(RuntimeEnvironment.getApplication(), CreateGroupMessage.class));
        ListView list = picker.findViewById(R.id.chat_forward_listview);
        LocalServer.until(() -> list.getAdapter().getCount() == 101);

        for (int i = 0; i < 101; i++) {
            list.getAdapter().getView(i, null, list).performClick();
        }
        assertEquals("已达人数上限", ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("选择好友（99）", ((TextView) picker.findViewById(R.id.headtitle_tv)).getText().toString());
    }

    /** The server refuses the new group: the picker stays open and a friend ticked next joins the selection. */
    @Test
    public void friendTickedAfterARefusedCreateJoinsTheSelection() throws Exception {
        server.answer("GET /api/friend/1/1000", "{\"code\":\"200\",\"data\":{\"totalCount\":3,\"friends\":["
                        + "{\"userId\":\"u1\",\"tmapId\":\"1001\",\"nickname\":\"Alice\"},"
                        + "{\"userId\":\"u2\",\"tmapId\":\"1002\",\"nickname\":\"Bob\"},"
                        + "{\"userId\":\"u3\",\"tmapId\":\"1003\",\"nickname\":\"Carol\"}]}}")
                .answer("POST /api/chat/group/add", "{\"code\":\"400\"}");
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        CreateGroupMessage picker = (CreateGroupMessage) new AppHost().start(
                new Intent(RuntimeEnvironment.getApplication(), CreateGroupMessage.class));
        ListView list = picker.findViewById(R.id.chat_forward_listview);
        LocalServer.until(() -> list.getAdapter().getCount() == 3);
        list.getAdapter().getView(1, null, list).performClick();
        list.getAdapter().getView(2, null, list).performClick();
        picker.findViewById(R.id.layout_more_tv).performClick();
        server.await("POST", "/api/chat/group/add");
        LocalServer.until(() -> "参数异常".equals(ShadowToast.getTextOfLatestToast()));

        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("选择好友（3）", ((TextView) picker.findViewById(R.id.headtitle_tv)).getText().toString());
    }

    /** A chat with Alice → 添加成员: the server refuses the new group, and a friend ticked next joins the selection. */
    @Test
    public void friendTickedAfterARefusedGroupFromAChatJoinsTheSelection() throws Exception {
        server.answer("GET /api/friend/1/1000", "{\"code\":\"200\",\"data\":{\"totalCount\":3,\"friends\":["
                        + "{\"userId\":\"u1\",\"tmapId\":\"1001\",\"nickname\":\"Alice\"},"
                        + "{\"userId\":\"u2\",\"tmapId\":\"1002\",\"nickname\":\"Bob\"},"
                        + "{\"userId\":\"u3\",\"tmapId\":\"1003\",\"nickname\":\"Carol\"}]}}")
                .answer("POST /api/chat/group/add", "{\"code\":\"400\"}");
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        AppConfig.userId = "10000";
        Activity picker = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), GroupMessageAddMemberActivity.class)
                .putExtra("userId", "u1"));
        ListView list = picker.findViewById(R.id.group_add_member_listview);
        LocalServer.until(() -> list.getAdapter().getCount() == 3);
        list.getAdapter().getView(2, null, list).performClick();
        picker.findViewById(R.id.topBar_right_tv).performClick();
        server.await("POST", "/api/chat/group/add");
        LocalServer.until(() -> picker.findViewById(R.id.topBar_right_tv).isEnabled());

        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("邀请好友(2)", ((TextView) picker.findViewById(R.id.topBar_title_tv)).getText().toString());
    }

    /** 群聊信息 → 解散群聊 by the owner dismisses the group; 退出并删除 by a member only quits it. */
    @Test
    public void ownerDismissesAndMemberQuits() throws Exception {
        assertEquals("POST /api/chat/group/dismiss", leaveGroup(true));
        assertEquals("POST /api/chat/group/quit", leaveGroup(false));
    }

    /** 群聊信息: the owner removes Bob, then taps Carol's row, which opens Carol. */
    @Test
    public void rowAfterARemovedMemberOpensItsOwnMember() throws Exception {
        server.answer("GET /api/friend/", "{\"code\":\"200\",\"data\":{\"totalCount\":0,\"friends\":[]}}")
                .answer("GET /api/chat/group/g1", "{\"code\":\"200\",\"data\":{\"groupId\":\"g1\",\"chatGroupId\":\"e1\",\"name\":\"Road\","
                        + "\"currentIsAdmin\":true,\"admin\":{\"id\":\"a1\",\"tmapId\":\"3001\",\"nickname\":\"Ann\",\"isAdmin\":true},"
                        + "\"members\":[{\"id\":\"a1\",\"tmapId\":\"3001\",\"nickname\":\"Ann\",\"isAdmin\":true},{\"id\":\"u1\",\"tmapId\":\"1001\",\"nickname\":\"Alice\"},"
                        + "{\"id\":\"u2\",\"tmapId\":\"1002\",\"nickname\":\"Bob\"},{\"id\":\"u3\",\"tmapId\":\"1003\",\"nickname\":\"Carol\"},{\"id\":\"u4\",\"tmapId\":\"1004\",\"nickname\":\"Dave\"}]}}");
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        Activity info = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), GroupMessageInfoActivity.class)
                .putExtra("groupId", "g1"));
        ListView list = info.findViewById(R.id.group_info_member_listview);
        LocalServer.until(() -> list.getAdapter().getCount() == 6);
        list.getAdapter().getView(2, null, list).findViewById(R.id.group_info_menber_delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirm_tv).performClick();
        list.performItemClick(null, 2, 2);
        assertEquals("u3", shadowOf(info).getNextStartedActivity().getStringExtra("UserId"));
    }

    private String leaveGroup(boolean owner) throws Exception {
        server.requests.clear();
        server.answer("GET /api/friend/", "{\"code\":\"200\",\"data\":{\"totalCount\":0,\"friends\":[]}}")
                .answer("GET /api/chat/group/g1", "{\"code\":\"200\",\"data\":{\"groupId\":\"g1\",\"chatGroupId\":\"e1\",\"name\":\"Road\","
                        + "\"currentIsAdmin\":" + owner + ",\"admin\":{\"id\":\"a1\",\"tmapId\":\"3001\",\"nickname\":\"Ann\",\"isAdmin\":true},"
                        + "\"members\":[{\"id\":\"a1\",\"tmapId\":\"3001\",\"nickname\":\"Ann\",\"isAdmin\":true},{\"id\":\"u1\",\"tmapId\":\"1001\",\"nickname\":\"Alice\"}]}}");
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        Activity info = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), GroupMessageInfoActivity.class)
                .putExtra("groupId", "g1"));
        server.await("GET", "/api/chat/group/g1");
        LocalServer.until(() -> "共2人".equals(((TextView) info.findViewById(R.id.group_info_number_tv)).getText().toString()));
        info.findViewById(R.id.group_info_group_active_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirm_tv).performClick();
        LocalServer.until(() -> info.isFinishing());
        for (String path : server.paths()) {
            if (path.startsWith("POST /api/chat/group/")) {
                return path;
            }
        }
        return server.paths().toString();
    }

    @Test
    public void friendFoundBySearchJoinsThePeerInANewGroup() throws Exception {
        server.answer("GET /api/friend/1/1000", "{\"code\":\"200\",\"data\":{\"totalCount\":2,\"friends\":["
                        + "{\"userId\":\"u1\",\"tmapId\":\"1001\",\"nickname\":\"Alice\"},"
                        + "{\"userId\":\"u2\",\"tmapId\":\"1002\",\"nickname\":\"Bob\"}]}}")
                .answer("POST /api/chat/group/add", "{\"code\":\"200\",\"data\":{\"chatGroupId\":\"g1\",\"easemobChatGroupId\":\"e1\"}}")
                .answer("GET /api/chat/group/g1", "{\"code\":\"200\",\"data\":{\"groupId\":\"g1\",\"chatGroupId\":\"e1\",\"name\":\"Alice、Bob\"}}");
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        AppConfig.userId = "10000"; // as the login that this run stands after sets it
        // A chat with Alice: settings → 添加成员 → search, as GroupMessageAddMemberActivity starts it.
        Activity search = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), SearchFriendMemberActivity.class)
                .putExtra("addGroupMember", true).putExtra("userId", "u1"));
        LocalServer.until(() -> FriendDao.getFriendsDao().size() == 2);
        ((EditText) search.findViewById(R.id.et_search)).setText("Bob");
        RecyclerView rows = search.findViewById(R.id.rcv_search_friend);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.group_add_menber_item_rel).performClick();
        search.findViewById(R.id.msg_title_right_tv).performClick();

        String add = server.await("POST", "/api/chat/group/add").getBody().readUtf8();
        assertTrue(add, add.contains("\"targetUserIds\":[\"u1\",\"u2\"]"));
    }

    @After
    public void forgetTheLogin() {
        AppConfig.userId = null;
    }
}
