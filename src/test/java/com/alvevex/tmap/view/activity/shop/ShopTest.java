package com.alvevex.tmap.view.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alvevex.tmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J49: the mall opens my orders, my addresses and my balance. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Test
    public void mallOpensOrdersAddressesAndBalance() {
        ShopListActivity shop = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        shop.findViewById(R.id.ll_dd).performClick();
        assertEquals(MyOrderActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        shop.findViewById(R.id.ll_dz).performClick();
        assertEquals(AddressListActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        shop.findViewById(R.id.ll_yue).performClick();
        assertEquals(RemainingSumActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }
}
