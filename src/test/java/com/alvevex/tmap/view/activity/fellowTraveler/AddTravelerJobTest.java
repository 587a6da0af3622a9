package com.alvevex.tmap.view.activity.fellowTraveler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
