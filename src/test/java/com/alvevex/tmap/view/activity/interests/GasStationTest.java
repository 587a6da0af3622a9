package com.alvevex.tmap.view.activity.interests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alvevex.tmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J16: the gas station list opens the fuel orders. */
@RunWith(RobolectricTestRunner.class)
public class GasStationTest {

    @Test
    public void orderButtonOpensFuelOrders() {
        GasStationListActivity list = Robolectric.buildActivity(GasStationListActivity.class).setup().get();
        list.findViewById(R.id.iv_order).performClick();
        assertEquals(GasStationOrderListActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
