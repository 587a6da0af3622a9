package com.alvevex.tmap.view.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community feed opens the city picker and my community space; a post's detail shows. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @Test
    public void feedOpensCityPickerAndMyPosts() {
        CommunityActivity feed = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        feed.findViewById(R.id.ll_sq_city).performClick();
        assertEquals(SelectCityActivity.class.getName(),
                shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        feed.findViewById(R.id.tv_my_sq).performClick();
        assertEquals(MyStreetActivity.class.getName(),
                shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postDetailComesFromTheDetailCallAndTheViewIsReported() throws Exception {
        server.answer("GET /api/communityInfo/activity/infoNew/c1", "{\"code\":\"200\",\"data\":{\"communityId\":\"c1\","
                + "\"type\":2,\"title\":\"周末自驾\",\"content\":\"沿湖一圈\",\"imgList\":\"\",\"userName\":\"老王\","
                + "\"userSelf\":false,\"joinCommunity\":false,\"likedCommunity\":true,\"examine\":\"2\","
                + "\"userLikeAvatarList\":[\"a.png\",\"b.png\"]}}")
                .answer("POST /api/communityInfo/activity/views/c1", "{\"code\":\"200\"}");
        ActiveDetActivity detail = Robolectric.buildActivity(ActiveDetActivity.class,
                new Intent().putExtra("communityId", "c1")).setup().get();
        TextView content = detail.findViewById(R.id.tv_det_content);
        LocalServer.until(() -> content.getText().length() > 0);
        assertEquals("沿湖一圈", content.getText().toString());
        assertEquals("老王", ((TextView) detail.findViewById(R.id.tv_det_username)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_zan_count)).getText().toString());
        assertTrue(server.paths().contains("POST /api/communityInfo/activity/views/c1"));
    }

    /** My community space lists a topic the user published without pictures. */
    @Test
    public void myPostsListATopicWithoutPictures() throws Exception {
        server.answer("GET /api/communityInfo/sq/query/mine", "{\"code\":\"200\",\"data\":{\"totalElements\":1,"
                + "\"totalPage\":1,\"content\":[{\"communityId\":\"c2\",\"type\":\"3\",\"examine\":2,"
                + "\"title\":\"聊聊自驾\",\"views\":5}]}}");
        MyStreetActivity mine = (MyStreetActivity) new AppHost().start(
                new Intent(RuntimeEnvironment.getApplication(), MyStreetActivity.class));
        server.await("/api/communityInfo/sq/query/mine");
        LocalServer.until(() -> AppHost.texts(mine.findViewById(R.id.rv_street_join)).contains("聊聊自驾"));
        assertTrue(AppHost.texts(mine.findViewById(R.id.rv_street_join)).contains("5人参与话题讨论"));
    }
}
