package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.host.ImHost;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The contacts tab asks the app's server for the friend list. */
@RunWith(RobolectricTestRunner.class)
public class MsgJobTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @Test
    public void contactsTabRequestsTheFriends() throws Exception {
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        UserInfo me = new UserInfo();
        me.setId(1);
        me.setTmapId("10000");
        me.setNickname("Me");
        me.setCars(new java.util.ArrayList<>());
        UserInfoDao.saveUserInfo(me);
        Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class));

        for (int heard = -1; heard < server.requests.size(); Thread.sleep(2000)) {
            heard = server.requests.size(); // what the screen asks for as it opens
        }
        server.requests.clear();

        activity.findViewById(R.id.ll_contract_tab).performClick();

        server.await("GET", "/api/friend/1/1000");
    }
    /** A friend with no avatar and no remark name is listed under the nickname. */
    @Test
    public void chatListShowsAFriendWithoutAvatar() throws Exception {
        UserPrefs.setLogin(true);
        Friend friend = new Friend();
        friend.setUserId("u42");
        friend.setTmapId("10042");
        friend.setNickname("张三");
        FriendDao.saveFriends(java.util.Collections.singletonList(friend));
        ImHost.deliver(ImHost.textFrom("u42", "到哪了"));

        Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).toString(),
                AppHost.texts(activity.getWindow().getDecorView()).contains("张三"));
    }
}
