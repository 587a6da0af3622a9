package com.alvevex.tmap.view.activity.fellowTraveler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.GroupDetailInfo;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** Adding a friend starts with the search by ID. */
@RunWith(RobolectricTestRunner.class)
public class AddTravelerJobTest {
    @Test
    public void searchFieldOpensTheSearchByIdScreen() {
        Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), AddTravelerActivity.class));

        activity.findViewById(R.id.add_traveler_search_et).performClick();

        assertEquals(SearchYTUserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappedGroupMemberIsTheOneTheInviteScreenOpensFor() {
        GroupMemberInfo ann = new GroupMemberInfo();
        ann.setId("u-ann");
        ann.setTmapId("20001");
        ann.setNickname("安");
        GroupMemberInfo bo = new GroupMemberInfo();
        bo.setId("u-bo");
        bo.setTmapId("20002");
        bo.setNickname("波");
        GroupDetailInfo group = new GroupDetailInfo();
        group.setMembers(Arrays.asList(ann, bo));
        Activity search = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), SearchTravelerActivity.class)
                .putExtra(SearchTravelerActivity.INTENT_PAGE_TAG, SearchTravelerActivity.INTENT_CODE_CHANGE_ADMIN)
                .putExtra("groupDetailInfo", group));

        ((TextView) search.findViewById(R.id.search_admin_et)).setText("波");
        ListView rows = search.findViewById(R.id.search_admin_member_listview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1500);
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        Intent invite = shadowOf(search).getNextStartedActivity();
        assertEquals(AddFellowInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("u-bo", invite.getStringExtra("UserId"));
    }

    @Test
    public void friendSearchFindsAFriendWithNoPhoneOrTmapIdStored() {
        UserPrefs.setLogin(true);
        Friend carl = new Friend();
        carl.setId("1");
        carl.setUserId("carl");
        carl.setNickname("卡尔");
        FriendDao.saveFriends(Collections.singletonList(carl));
        Activity search = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), SearchTravelerCallActivity.class));

        ((TextView) search.findViewById(R.id.search_admin_et)).setText("carl");

        ListView rows = search.findViewById(R.id.search_admin_member_listview);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals("carl", ((Friend) rows.getAdapter().getItem(0)).getUserId());
    }
}
