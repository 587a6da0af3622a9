package com.alvevex.tmap.view.activity.equityGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J50: 立即支付 on a rights good opens its order page with the item; paying without an address asks for one. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderDetailTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @Before
    public void startServer() throws Exception {
        server.answer("/api/tmapRaiobCommodity/byid?id=g1",
                "{\"code\":\"200\",\"data\":{\"id\":\"g1\",\"name\":\"洗车卡\",\"price\":\"19.9\",\"originalPrice\":\"39.9\"}}");
    }

    @After
    public void stopServer() throws Exception {
        GlobalState.shopDetail = null;
    }

    @Test
    public void goodsOrderShowsItemAndWantsAnAddress() throws Exception {
        UserPrefs.setLogin(true);
        AppHost host = new AppHost();
        // As a nearby merchant's goods row opens a good (category 2).
        Activity good = host.start(new Intent(RuntimeEnvironment.getApplication(), EquityGoodsDetailsActivity.class)
                .putExtra("id", "g1").putExtra("qubie", "2"));
        for (int i = 0; i < 50 && !"洗车卡".contentEquals(((TextView) good.findViewById(R.id.tv_title)).getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(1100);
        good.findViewById(R.id.tv_lj_pay).performClick();
        Activity order = host.start(shadowOf(good).getNextStartedActivity());

        assertTrue(AppHost.texts(order.getWindow().getDecorView()).containsAll(Arrays.asList("订单详情", "洗车卡", "¥19.9", "¥39.9")));
        Thread.sleep(1100);
        order.findViewById(R.id.tv_lj_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }
}
