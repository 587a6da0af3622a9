package com.alvevex.tmap.view.activity.interests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alvevex.tmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: the car wash list opens the car wash orders. */
@RunWith(RobolectricTestRunner.class)
public class CarWashTest {

    @Test
    public void orderButtonOpensCarWashOrders() {
        CarWastListActivity list = Robolectric.buildActivity(CarWastListActivity.class).setup().get();
        list.findViewById(R.id.iv_order).performClick();
        assertEquals(CarWastOrderActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
