package com.alvevex.tmap.view.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.LocalServer;

import org.robolectric.shadows.ShadowDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mall lists the goods the goods query answers, and opens my orders, my addresses and my balance. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Rule
    public final LocalServer server = LocalServer.api();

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

    @Test
    public void mallListsTheQueriedGoods() throws Exception {
        server.answer("GET /api/mallOrderInfo/goods/query", "{\"code\":\"200\",\"data\":["
                + "{\"code\":\"g1\",\"name\":\"车载支架\",\"price\":\"39\"},{\"code\":\"g2\",\"name\":\"行车记录仪\",\"price\":\"299\"}]}");
        ShopListActivity shop = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        RecyclerView goods = shop.findViewById(R.id.recy);
        LocalServer.until(() -> goods.getAdapter().getItemCount() > 0);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertFalse(server.paths().contains("GET /api/user/info/info"));
    }

    @Test
    public void deletingTheLastOrderEmptiesTheList() throws Exception {
        String orders = "GET /api/mallOrderInfo/order/listByStatus?status=0";
        server.answer(orders, "{\"code\":\"200\",\"data\":[{\"orderNumber\":\"o1\",\"status\":\"6\"}]}");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_shop_all);
        LocalServer.until(() -> list.getChildCount() > 0);
        server.answer(orders, "{\"code\":\"200\",\"data\":[]}");
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirm_tv).performClick();
        server.await("/api/mallOrderInfo/order/delete");
        LocalServer.until(() -> server.paths().stream().filter(p -> p.startsWith(orders)).count() > 1 && list.getChildCount() == 0);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void refusedTrackingQueryShowsNoLogistics() throws Exception {
        server.answer("/shunfeng", "{\"message\":\"查询无结果\",\"returnCode\":\"500\"}");
        LatestLogisticsActivity activity = Robolectric.buildActivity(LatestLogisticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LatestLogisticsActivity.class)
                        .putExtra("com", "shunfeng").putExtra("num", "SF1")).setup().get();
        server.await("/shunfeng");
        View empty = activity.findViewById(R.id.tv_logistics_empty);
        LocalServer.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
