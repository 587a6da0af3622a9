package com.alvevex.tmap.view.activity.equityGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import java.util.List;

/** 立即支付 on a rights good or member card opens its order page with the item; paying without an address asks for one. */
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
        GlobalState.shopMemberDetail = null;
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

    @Test
    public void memberCardWithoutGoodsListOpensItsOrderPage() throws Exception {
        server.answer("/api/xcClubCard/byid?id=c1",
                "{\"code\":\"200\",\"data\":{\"id\":\"c1\",\"cardName\":\"洗车月卡\",\"price\":\"29.9\",\"originalPrice\":\"59.9\",\"qubie\":\"1\"}}");
        UserPrefs.setLogin(true);
        AppHost host = new AppHost();
        Activity card = host.start(new Intent(RuntimeEnvironment.getApplication(), EquityGoodsDetailsActivity.class)
                .putExtra("id", "c1").putExtra("qubie", "1"));
        LocalServer.until(() -> "洗车月卡".contentEquals(((TextView) card.findViewById(R.id.tv_title)).getText()));
        Thread.sleep(1100);
        card.findViewById(R.id.tv_lj_pay).performClick();
        Activity order = host.start(shadowOf(card).getNextStartedActivity());

        List<String> texts = AppHost.texts(order.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("订单详情", "¥29.9", "¥59.9")));
    }

    @Test
    public void payBeforeTheDetailCameOpensNoOrderPage() throws Exception {
        server.answer("/api/tmapRaiobCommodity/byid?id=g2", "{\"code\":\"500\"}");
        UserPrefs.setLogin(true);
        Activity good = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), EquityGoodsDetailsActivity.class)
                .putExtra("id", "g2").putExtra("qubie", "2"));
        server.await("/api/tmapRaiobCommodity/byid?id=g2");
        Thread.sleep(1100);
        good.findViewById(R.id.tv_lj_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("未获取到详情信息，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(good).getNextStartedActivity());
    }
}
