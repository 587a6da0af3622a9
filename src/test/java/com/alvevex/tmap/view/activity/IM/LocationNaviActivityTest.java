package com.alvevex.tmap.view.activity.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.view.activity.NatigationActivity;
import com.amap.api.navi.model.NaviLatLng;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A shared route (its stops, then the message's place): the stops the user ticks are driven through. */
@RunWith(RobolectricTestRunner.class)
public class LocationNaviActivityTest {

    private static JSONObject stop(double lat, double lng, String name) throws Exception {
        return new JSONObject().put("latitude", lat).put("longitude", lng).put("locationAddress", name).put("addressDetail", "");
    }

    @Test
    public void tickedStopsBecomeWaypointsOnTheWayToTheMessagePlace() throws Exception {
        TalkieLocationManager.latitude = 39.90;
        TalkieLocationManager.longitude = 116.40;
        EMMessage place = EMMessage.createLocationSendMessage(39.99, 116.31, "颐和园", "u42");
        place.setAttribute("wayList", new JSONArray().put(stop(39.93, 116.39, "北海")).put(stop(39.95, 116.33, "动物园")));
        Activity map = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), LocationNaviActivity.class).putExtra("message", place));

        ListView rows = map.findViewById(R.id.location_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1500);
        assertEquals(3, rows.getChildCount());
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.location_check_cb)).performClick();
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.location_check_cb)).performClick();
        ((CheckBox) rows.getChildAt(2).findViewById(R.id.location_check_cb)).performClick();
        map.findViewById(R.id.location_navi_tv).performClick();

        Intent navi = AppHost.nextStarted(NatigationActivity.class);
        assertEquals(39.99, ((NaviLatLng) navi.getParcelableExtra("end")).getLatitude(), 1e-6);
        ArrayList<NaviLatLng> ways = navi.getParcelableArrayListExtra("wayPoints");
        assertNotNull(ways);
        assertEquals(2, ways.size());
        assertEquals(39.93, ways.get(0).getLatitude(), 1e-6);
        assertEquals(116.33, ways.get(1).getLongitude(), 1e-6);
    }
}
