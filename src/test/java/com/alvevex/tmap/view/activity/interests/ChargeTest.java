package com.alvevex.tmap.view.activity.interests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

/** The charging list asks the partner for a token and the stations nearby, each field under its own name. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    @After
    public void reset() {
        TalkieLocationManager.latitude = TalkieLocationManager.longitude = 0;
    }

    private static HttpUrl form(String body) {
        return HttpUrl.get("http://form/?" + body);
    }

    @Test
    public void listGetsTokenAndNearbyStations() throws Exception {
        TalkieLocationManager.latitude = 39.9;
        TalkieLocationManager.longitude = 116.39;
        try (LocalServer partner = new LocalServer(AppConfig.chargeHost)) {
            partner.answer("/token", "{\"ret\":0,\"data\":{\"token\":\"tk-1\"}}")
                    .answer("/station/list", "{\"ret\":0,\"data\":{\"stationInfos\":[{\"stationName\":\"东单充电站\","
                            + "\"address\":\"东单北大街\",\"distance\":1.2,\"directCount\":4,\"directFreeCount\":2,"
                            + "\"alternateCount\":6,\"alternateFreeCount\":3}]}}");
            Activity list = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), ChargeListActivity.class));

            HttpUrl token = form(partner.await("POST", "/token").getBody().readUtf8());
            assertEquals(AppConfig.merchantId, token.queryParameter("platformCode"));
            assertTrue(token.queryParameter("timestamp").matches("\\d{13}"));
            assertTrue(token.queryParameter("sig").length() > 0);
            HttpUrl stations = form(partner.await("POST", "/station/list").getBody().readUtf8());
            assertEquals("116.39,39.9", stations.queryParameter("location"));
            assertEquals("30.0", stations.queryParameter("distance"));

            LocalServer.until(() -> "tk-1".equals(PreferenceStore.getString("charge_token", "")));
            assertEquals("tk-1", PreferenceStore.getString("charge_token", ""));
            RecyclerView rows = list.findViewById(R.id.rl_list);
            LocalServer.until(() -> rows.getAdapter().getItemCount() == 1);
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            assertTrue(AppHost.texts(rows).contains("东单充电站"));
        }
    }

    /** Back on my orders (from a detail), the tabs reload page 1; a refused reload leaves no stale row to tap. */
    @Test
    public void ordersReloadPageOneOnReturn() throws Exception {
        try (LocalServer partner = new LocalServer(AppConfig.chargeHost)) {
            partner.answer("/order/list", "{\"ret\":0,\"data\":{\"records\":[{\"orderId\":\"o1\","
                    + "\"chargeStationName\":\"东单充电站\",\"orderStatus\":4}]}}");
            ActivityController<ChargeMyOrderActivity> orders = Robolectric.buildActivity(ChargeMyOrderActivity.class).setup();
            ViewPager pager = orders.get().findViewById(R.id.tab_viewpager_order);
            pager.setCurrentItem(2, false);
            LocalServer.until(() -> Collections.frequency(shownRows(pager), "东单充电站") == 3);
            assertEquals(3, Collections.frequency(shownRows(pager), "东单充电站"));

            partner.answer("/order/list", "{\"ret\":4000}");
            orders.pause().resume();
            LocalServer.until(() -> !shownRows(pager).contains("东单充电站"));
            assertFalse(shownRows(pager).contains("东单充电站"));
        }
    }

    private static List<String> shownRows(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rows = pager.getChildAt(i).findViewById(R.id.rv_view);
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
        }
        return AppHost.texts(pager);
    }
}
