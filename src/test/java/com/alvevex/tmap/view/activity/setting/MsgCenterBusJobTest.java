package com.alvevex.tmap.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.ImHost;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.UserSetActivity;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A notice from the IM admin reaches the "我的" page's dot and the open message centre's list and badge. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterBusJobTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        AppHost.freshBus();
        HttpUrl api = HttpUrl.get(AppConfig.apiHost);
        server.start(InetAddress.getByName(api.host()), api.port());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"200\"}");
            }
        });
        UserPrefs.setLogin(true);
        UserPrefs.setCurrentUserName("10000");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static void adminNotice(String text) {
        ImHost.deliver(ImHost.textFrom("admin", text));
    }

    @Test
    public void noticeReachesTheDotAndTheOpenMessageCentre() {
        AppHost host = new AppHost();
        Activity me = host.start(new Intent(RuntimeEnvironment.getApplication(), UserSetActivity.class));
        assertEquals(View.GONE, me.findViewById(R.id.view_msg_tip).getVisibility());

        adminNotice("系统维护通知");
        assertEquals(View.VISIBLE, me.findViewById(R.id.view_msg_tip).getVisibility());

        me.findViewById(R.id.rv_user_msg).performClick();
        Activity centre = host.run(Duration.ofMillis(300));
        RecyclerView rows = centre.findViewById(R.id.rcv_msg_center_yan);
        assertEquals(1, rows.getAdapter().getItemCount());

        adminNotice("新功能上线");
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("2", ((TextView) centre.findViewById(R.id.tv_center_number_yan)).getText().toString());

        // sending a place posts "refresh chat message" with no value: the page stays up and keeps its rows
        chatUtils.sendLocationMessage(30.5, 114.3, "光谷广场", "武汉", null, "bob", 1, null);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** A notice whose details name no category: tapping it in the message centre marks it read and the page stays up. */
    @Test
    public void tappingANoticeWithoutACategoryMarksItRead() {
        EMMessage notice = ImHost.textFrom("admin", "新功能上线");
        notice.setAttribute("content", "{\"MessageType\":\"chat_notification\",\"Content\":\"新功能上线\"}");
        ImHost.deliver(notice);
        Activity centre = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class));
        RecyclerView rows = centre.findViewById(R.id.rcv_msg_center_yan);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        long unread = XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount();

        rows.getChildAt(0).findViewById(R.id.rv_msg_ite_yan).performClick();

        assertEquals(unread - 1, XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount());
        assertFalse(centre.isFinishing());
    }
}
