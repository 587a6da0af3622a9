package com.alvevex.tmap.view.activity.equityGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ShopDetailBean;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.state.GlobalState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J50: a rights good's order page opens with its item, and paying without an address asks for one. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderDetailTest {
    @After
    public void forgetGood() {
        GlobalState.shopDetail = null;
    }

    @Test
    public void goodsOrderShowsItemAndWantsAnAddress() throws Exception {
        // As EquityGoodsDetailsActivity hands a good (category 2), loaded from the server, to the order page.
        GlobalState.shopDetail = JsonUtils.fromJson("{\"name\":\"洗车卡\",\"price\":\"19.9\",\"originalPrice\":\"39.9\"}", ShopDetailBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrderDetailActivity.class)
                .putExtra("type", 0).putExtra("qubie", 2);
        Activity order = new AppHost().start(intent);

        assertTrue(AppHost.texts(order.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("订单详情", "洗车卡", "¥19.9", "¥39.9")));
        Thread.sleep(1100);
        order.findViewById(R.id.tv_lj_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }
}
