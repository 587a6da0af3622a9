package com.alvevex.tmap.view.activity.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alvevex.tmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J45: the community feed opens the city picker and my community space. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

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
}
