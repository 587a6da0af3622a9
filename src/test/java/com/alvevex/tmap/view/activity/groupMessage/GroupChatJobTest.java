package com.alvevex.tmap.view.activity.groupMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** J23: 发起群聊 with two friends ticked creates the group on the server and opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void twoFriendsMakeAGroupChat() throws Exception {
        HttpUrl api = HttpUrl.get(AppConfig.apiHost);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String said = request.getMethod() + " " + request.getPath();
                heard.add(said + " " + request.getBody().readUtf8());
                if (said.startsWith("GET /api/friend/1/1000")) {
                    return new MockResponse().setBody("{\"code\":\"200\",\"data\":{\"totalCount\":2,\"friends\":["
                            + "{\"userId\":\"u1\",\"tmapId\":\"1001\",\"nickname\":\"Alice\"},"
                            + "{\"userId\":\"u2\",\"tmapId\":\"1002\",\"nickname\":\"Bob\"}]}}");
                }
                if (said.startsWith("POST /api/chat/group/add")) {
                    return new MockResponse().setBody("{\"code\":\"200\",\"data\":{\"chatGroupId\":\"g1\",\"easemobChatGroupId\":\"e1\"}}");
                }
                if (said.startsWith("GET /api/chat/group/g1")) {
                    return new MockResponse().setBody("{\"code\":\"200\",\"data\":{\"groupId\":\"g1\",\"chatGroupId\":\"e1\",\"name\":\"Alice、Bob\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName(api.host()), api.port());
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        // Messages "+" → 发起群聊 starts the picker with no extras.
        CreateGroupMessage picker = (CreateGroupMessage) new AppHost().start(
                new Intent(RuntimeEnvironment.getApplication(), CreateGroupMessage.class));
        ListView list = picker.findViewById(R.id.chat_forward_listview);
        await(() -> list.getAdapter().getCount() == 2);

        // A friend ticked and unticked again leaves nothing to create.
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        assertFalse(picker.findViewById(R.id.layout_more_tv).isEnabled());

        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(1, null, list).performClick();
        picker.findViewById(R.id.layout_more_tv).performClick();
        await(() -> picker.isFinishing());

        assertTrue(heard.toString(), heard.stream().anyMatch(s -> s.startsWith("POST /api/chat/group/add")
                && s.contains("\"targetUserIds\":[\"u1\",\"u2\"]")));
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("e1", chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
