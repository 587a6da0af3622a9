package com.alvevex.tmap.view.activity.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.RecentComFriend;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** The search page of the forward/pick screen: a tapped friend gets the forwarded message, or is handed back as the pick. */
@RunWith(RobolectricTestRunner.class)
public class SearchTravelerTransferActivityTest {

    private static void tapFriend(Activity search, String name) throws InterruptedException {
        ((TextView) search.findViewById(R.id.search_admin_et)).setText(name);
        ListView rows = search.findViewById(R.id.search_admin_member_listview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1500);
        rows.getChildAt(0).findViewById(R.id.choice_traveler_lin).performClick();
        LocalServer.until(() -> false);
    }

    @Test
    public void forwardSendsToTheFriendAndPickingHandsTheFriendBack() throws Exception {
        UserPrefs.setLogin(true);
        ImHost.signIn();
        Friend alice = new Friend();
        alice.setUserId("alice");
        alice.setTmapId("10008");
        alice.setNickname("爱丽丝");
        alice.setPhoneNumber("13800000008");
        FriendDao.saveFriends(Collections.singletonList(alice));
        EMMessage hike = ImHost.textFrom("bob", "周末去爬山");
        ImHost.deliver(hike);
        AppHost host = new AppHost();

        // Opened from the forward screen's search with the message to forward.
        Activity forward = host.start(new Intent(RuntimeEnvironment.getApplication(), SearchTravelerTransferActivity.class)
                .putExtra("forward_msg_id", hike.getMsgId()).putExtra("isTrans", false));
        tapFriend(forward, "爱丽丝");
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("alice").getLastMessage();
        assertEquals("周末去爬山", ((EMTextMessageBody) sent.getBody()).getMessage());

        // Opened to pick one more target while choosing several: the friend comes back.
        Activity pick = host.start(new Intent(RuntimeEnvironment.getApplication(), SearchTravelerTransferActivity.class)
                .putStringArrayListExtra("choiceRecentCom", new ArrayList<>()));
        tapFriend(pick, "爱丽丝");
        assertTrue(pick.isFinishing());
        assertEquals(21, shadowOf(pick).getResultCode());
        assertEquals("alice", ((RecentComFriend) shadowOf(pick).getResultIntent().getSerializableExtra("result")).getUserId());
        // the IM client outlives the test: its chats go, as other tests count them
        EMClient.getInstance().chatManager().deleteConversation("bob", true);
        EMClient.getInstance().chatManager().deleteConversation("alice", true);
    }

    @Test
    public void typingFindsAFriendWithNoPhoneOrTmapIdStored() throws Exception {
        UserPrefs.setLogin(true);
        Friend carl = new Friend();
        carl.setUserId("carl");
        carl.setNickname("卡尔");
        FriendDao.saveFriends(Collections.singletonList(carl));
        Activity pick = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), SearchTravelerTransferActivity.class)
                .putStringArrayListExtra("choiceRecentCom", new ArrayList<>()));

        ((TextView) pick.findViewById(R.id.search_admin_et)).setText("carl");

        ListView rows = pick.findViewById(R.id.search_admin_member_listview);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals("carl", ((RecentComFriend) rows.getAdapter().getItem(0)).getUserId());
    }
}
