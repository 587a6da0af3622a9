package com.alvevex.tmap.view.activity.interests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.PreferenceStore;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car wash list opens the car wash orders; an order opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class CarWashTest {

    @Test
    public void orderButtonOpensCarWashOrders() {
        CarWastListActivity list = Robolectric.buildActivity(CarWastListActivity.class).setup().get();
        list.findViewById(R.id.iv_order).performClick();
        assertEquals(CarWastOrderActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderOpensItsDetailWithTheCarWashToken() throws Exception {
        PreferenceStore.putString("carwast_token", "cw-token");
        try (LocalServer api = new LocalServer(AppConfig.apiHost); LocalServer partner = new LocalServer(AppConfig.orderHost)) {
            api.answer("/api/Carwash/getuserid", "{\"code\":\"200\",\"data\":[{\"id\":1024,\"shopName\":\"王府井洗车\","
                    + "\"price\":\"3000\",\"status\":1,\"createdAt\":1797300000000}]}");
            partner.answer("/order/detail", "{\"code\":\"200\",\"data\":{\"status\":1,\"order\":{\"shop_name\":\"王府井洗车\","
                    + "\"trade_no\":\"T1024\",\"updated_at\":\"2026-12-15\",\"price\":3000}}}");
            AppHost host = new AppHost();
            Activity orders = host.start(new Intent(RuntimeEnvironment.getApplication(), CarWastOrderActivity.class));
            GasStationTest.clickFirstRow(orders.findViewById(R.id.rv_list), R.id.cl_main);
            Activity detail = host.start(shadowOf(orders).getNextStartedActivity());

            RecordedRequest asked = partner.await("/order/detail");
            assertEquals("/order/detail?orderId=1024", asked.getPath());
            assertEquals("Bearer cw-token", asked.getHeader("Authorization"));
            TextView status = detail.findViewById(R.id.tv_state);
            LocalServer.until(() -> "待支付".equals(status.getText().toString()));
            assertEquals("待支付", status.getText().toString());
        }
    }
}
