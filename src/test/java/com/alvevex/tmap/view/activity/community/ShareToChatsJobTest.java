package com.alvevex.tmap.view.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** A post's 分享 → 好友 → tick a friend and a group from the recent chats → 分享 sends the post into both chats. */
@RunWith(RobolectricTestRunner.class)
public class ShareToChatsJobTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @After
    public void stopServer() throws Exception {
        EMClient.getInstance().logout(true);
    }

    @Test
    public void postIsSharedIntoTheChosenChats() throws Exception {
        server.answer("/api/communityInfo/activity/infoNew/c1", "{\"code\":\"200\",\"data\":{\"communityId\":\"c1\",\"type\":2,"
                + "\"title\":\"周末自驾\",\"content\":\"沿湖一圈\",\"imgList\":\"\",\"userName\":\"老王\","
                + "\"userSelf\":false,\"examine\":\"2\"}}");
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        signInToIm("10000");
        Friend alice = new Friend();
        alice.setUserId("u1");
        alice.setTmapId("1001");
        alice.setNickname("Alice");
        FriendDao.saveFriendsAll(Collections.singletonList(alice));
        ChatGroup family = new ChatGroup();
        family.setGroupId("g1");
        family.setChatGroupId("e1");
        family.setName("家人群");
        ChatGroupDao.saveChatGroup(family);
        chatted("u1", EMMessage.ChatType.Chat);
        chatted("e1", EMMessage.ChatType.GroupChat);

        ActiveDetActivity post = (ActiveDetActivity) new AppHost().start(new Intent(RuntimeEnvironment.getApplication(),
                ActiveDetActivity.class).putExtra("communityId", "c1"));
        TextView content = post.findViewById(R.id.tv_det_content);
        await(() -> content.getText().length() > 0);
        post.findViewById(R.id.ll_det_street).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_friend).performClick();
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(ShareRecentChatActivity.class.getName(), next.getComponent().getClassName());
        ShareRecentChatActivity share = (ShareRecentChatActivity) new AppHost().start(next);

        // 分享 with nobody ticked sends nothing.
        share.findViewById(R.id.tv_right).performClick();
        assertEquals(1, conversation("e1").getAllMessages().size());

        row(share, "Alice").performClick();
        row(share, "家人群").performClick();
        assertEquals("分享好友(2)", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        share.findViewById(R.id.tv_right).performClick();
        await(share::isFinishing);

        for (String chat : new String[]{"u1", "e1"}) {
            EMMessage sent = conversation(chat).getLastMessage();
            assertTrue(sent.getBooleanAttribute("share_content", false));
            assertEquals("周末自驾", sent.getStringAttribute("share_title", null));
            assertEquals("c1", sent.getStringAttribute("share_url", null));
        }
        assertEquals(EMMessage.ChatType.GroupChat, conversation("e1").getLastMessage().getChatType());
    }

    private static void signInToIm(String user) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        EMClient.getInstance().login(user, "secret", new EMCallBack() {
            @Override public void onSuccess() { done.countDown(); }
            @Override public void onError(int code, String error) { done.countDown(); }
            @Override public void onProgress(int progress, String status) { }
        });
        done.await();
    }

    /** An earlier message of the chat, as the IM host keeps it on the device. */
    private static void chatted(String chat, EMMessage.ChatType type) {
        EMMessage earlier = EMMessage.createTxtSendMessage("在吗", chat);
        earlier.setChatType(type);
        EMClient.getInstance().chatManager().saveMessage(earlier);
    }

    private static EMConversation conversation(String chat) {
        return EMClient.getInstance().chatManager().getConversation(chat);
    }

    private static View row(ShareRecentChatActivity share, String name) {
        RecyclerView list = share.findViewById(R.id.rv_recent);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = AppHost.texts(list.getChildAt(i));
            if (texts.contains(name)) {
                return list.getChildAt(i).findViewById(R.id.layout_item);
            }
        }
        throw new AssertionError(name + " not in the recent chats");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
