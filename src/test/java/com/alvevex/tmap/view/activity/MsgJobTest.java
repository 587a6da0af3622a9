package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.host.ImHost;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.utils.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** J20: the contacts tab asks the app's server for the friend list. */
@RunWith(RobolectricTestRunner.class)
public class MsgJobTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void contactsTabRequestsTheFriends() throws Exception {
        HttpUrl api = HttpUrl.get(AppConfig.apiHost);
        server.start(InetAddress.getByName(api.host()), api.port());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"200\"}");
            }
        });
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        UserInfo me = new UserInfo();
        me.setId(1);
        me.setTmapId("10000");
        me.setNickname("Me");
        me.setCars(new java.util.ArrayList<>());
        UserInfoDao.saveUserInfo(me);
        Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class));

        while (server.takeRequest(2, TimeUnit.SECONDS) != null) {
            // what the screen asks for as it opens
        }

        activity.findViewById(R.id.ll_contract_tab).performClick();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET /api/friend/1/1000", request.getMethod() + " " + request.getPath());
    }
    /** A friend with no avatar and no remark name is listed under the nickname. */
    @Test
    public void chatListShowsAFriendWithoutAvatar() throws Exception {
        HttpUrl api = HttpUrl.get(AppConfig.apiHost);
        server.start(InetAddress.getByName(api.host()), api.port());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"200\"}");
            }
        });
        UserPrefs.setLogin(true);
        Friend friend = new Friend();
        friend.setUserId("u42");
        friend.setTmapId("10042");
        friend.setNickname("张三");
        FriendDao.saveFriends(java.util.Collections.singletonList(friend));
        EMMessage hello = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        hello.setFrom("u42");
        hello.setChatType(EMMessage.ChatType.Chat);
        hello.addBody(new EMTextMessageBody("到哪了"));
        ImHost.deliver(hello);

        Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).toString(),
                AppHost.texts(activity.getWindow().getDecorView()).contains("张三"));
    }
}
