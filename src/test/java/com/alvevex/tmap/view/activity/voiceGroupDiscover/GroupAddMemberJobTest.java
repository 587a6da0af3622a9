package com.alvevex.tmap.view.activity.voiceGroupDiscover;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Friends picked for a team invite stay picked when the server turns the invite down, and a retry sends it. */
@RunWith(RobolectricTestRunner.class)
public class GroupAddMemberJobTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @Test
    public void refusedInviteCanBeSentAgain() throws Exception {
        server.answer("GET /api/friend/1/1000", "{\"code\":\"200\",\"data\":{\"totalCount\":1,\"friends\":["
                        + "{\"userId\":\"u1\",\"tmapId\":\"1001\",\"nickname\":\"Alice\"}]}}")
                .answer("POST /api/location/group/add", "{\"code\":\"500\"}");
        UserPrefs.setLogin(true);
        UserPrefs.setId("10000");
        // The team page's 选择同行者, opened from a page that asked for return 1.
        Activity picker = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), GroupAddMemberActivity.class)
                .putExtra("from", 1).putExtra("return", 1));
        ListView list = picker.findViewById(R.id.group_add_member_listview);
        LocalServer.until(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        picker.findViewById(R.id.topBar_right_tv).performClick();
        server.await("POST", "/api/location/group/add");
        LocalServer.until(() -> picker.findViewById(R.id.topBar_right_tv).isEnabled());
        assertFalse(picker.isFinishing());

        server.answer("POST /api/location/group/add", "{\"code\":\"200\",\"data\":{\"locationGroupId\":\"t1\","
                + "\"chatGroupId\":\"g1\",\"groupName\":\"周末自驾\"}}");
        server.requests.clear();
        picker.findViewById(R.id.topBar_right_tv).performClick();
        String sent = server.await("POST", "/api/location/group/add").getBody().readUtf8();
        assertTrue(sent, sent.contains("u1"));
        LocalServer.until(picker::isFinishing);
        assertTrue(picker.isFinishing());
    }
}
