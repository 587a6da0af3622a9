package com.alvevex.tmap.view.activity.interests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.activity.EquityGoodsActivity;
import com.alvevex.tmap.view.activity.setting.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gas station list opens the fuel orders and a station's detail; an order opens its detail, which pays. */
@RunWith(RobolectricTestRunner.class)
public class GasStationTest {

    @Test
    public void orderButtonOpensFuelOrders() {
        GasStationListActivity list = Robolectric.buildActivity(GasStationListActivity.class).setup().get();
        list.findViewById(R.id.iv_order).performClick();
        assertEquals(GasStationOrderListActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stationWithoutPricesOpensItsDetail() throws Exception {
        PreferenceStore.putString("sx_token", "sx-token");
        try (LocalServer server = new LocalServer(AppConfig.orderHost)) {
            server.answer("/sx/station/list", "{\"code\":200,\"data\":[{\"id\":\"s1\",\"name\":\"中石化东单加油站\",\"lat\":39.9,\"lng\":116.4}]}");
            GasStationListActivity list = Robolectric.buildActivity(GasStationListActivity.class).setup().get();
            clickFirstRow(list.findViewById(R.id.rl_list), R.id.container);
            Intent detail = shadowOf(list).getNextStartedActivity();
            assertEquals(GasStationDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("s1", detail.getStringExtra("id"));
        }
    }

    /** The same station on the 优惠加油 tab of the services page. */
    @Test
    public void fuelTabStationWithoutPricesOpensItsDetail() throws Exception {
        PreferenceStore.putString("sx_token", "sx-token");
        try (LocalServer server = new LocalServer(AppConfig.orderHost)) {
            server.answer("/sx/station/list", "{\"code\":200,\"data\":[{\"id\":\"s1\",\"name\":\"中石化东单加油站\",\"lat\":39.9,\"lng\":116.4}]}");
            Activity services = Robolectric.buildActivity(EquityGoodsActivity.class, new Intent().putExtra("serviceType", 2)).setup().get();
            clickFirstRow(services.findViewById(R.id.schedule_list_view), R.id.container);
            Intent detail = shadowOf(services).getNextStartedActivity();
            assertEquals("s1", detail.getStringExtra("id"));
            assertEquals("", detail.getStringExtra("oilName"));
        }
    }

    /** Clicks the first row of a list once the answer has filled it. */
    static void clickFirstRow(RecyclerView rows, int container) throws InterruptedException {
        LocalServer.until(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(container).performClick();
    }

    @Test
    public void unpaidOrderOpensItsDetailAndPays() throws Exception {
        PreferenceStore.putString("sx_token", "sx-token");
        try (LocalServer server = new LocalServer(AppConfig.orderHost)) {
            server.answer("/sx/order/list", "{\"code\":\"200\",\"data\":{\"items\":[{\"id\":7001,\"stationName\":\"中石化东单加油站\","
                            + "\"oilName\":\"92#\",\"realMoney\":\"190.00\",\"payTime\":\"2026-12-14 09:00\",\"status\":1}]}}")
                    .answer("/sx/order/detail", "{\"code\":\"200\",\"data\":{\"id\":\"7001\",\"gasId\":\"g1\",\"gunId\":\"3\","
                            + "\"stationName\":\"中石化东单加油站\",\"oilName\":\"92#\",\"totalMoney\":\"200\",\"realMoney\":\"190.00\",\"status\":1}}")
                    .answer("/sx/checkout", "{\"code\":\"200\",\"data\":{\"url\":\"http://pay.example/7001\"}}");
            AppHost host = new AppHost();
            Activity orders = host.start(new Intent(RuntimeEnvironment.getApplication(), GasStationOrderListActivity.class));
            clickFirstRow(orders.findViewById(R.id.lv_all), R.id.cl_main);
            Activity detail = host.start(shadowOf(orders).getNextStartedActivity());

            JSONObject asked = new JSONObject(server.await("/sx/order/detail").getBody().readUtf8());
            assertEquals("7001", asked.getString("orderId"));
            TextView status = detail.findViewById(R.id.tv_state);
            LocalServer.until(() -> "未支付".equals(status.getText().toString()));
            assertEquals("未支付", status.getText().toString());
            detail.findViewById(R.id.tv_to_pay).performClick();
            assertEquals("3", new JSONObject(server.await("/sx/checkout").getBody().readUtf8()).getString("gun_id"));
            LocalServer.until(detail::isFinishing);
            Intent pay = shadowOf(detail).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("http://pay.example/7001", pay.getStringExtra("linkUrl"));
        }
    }
}
