package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.utils.UserPrefs;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** 加油充电 opens on the charging-pile tab, lists the piles the search finds, and switches to gas stations. */
@RunWith(RobolectricTestRunner.class)
public class ReChangeTest {

    @Test
    public void chargingTabListsPilesThenGasTabShowsStations() {
        UserPrefs.setLogin(true);
        MoreFunctionActivity menu = Robolectric.buildActivity(MoreFunctionActivity.class).setup().get();
        menu.findViewById(R.id.iv_jycd).performClick();
        ReChangeActivity charge = (ReChangeActivity) new AppHost().start(shadowOf(menu).getNextStartedActivity());

        TabLayout tabs = charge.findViewById(R.id.tbl_charge);
        assertEquals(2, tabs.getTabCount());
        assertEquals("充电桩", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        // The AMap search engine answers the nearby search with two piles.
        ArrayList<PoiItem> piles = new ArrayList<>();
        piles.add(new PoiItem("p1", new LatLonPoint(39.909, 116.397), "国网充电站", "东长安街1号"));
        piles.add(new PoiItem("p2", new LatLonPoint(39.912, 116.401), "特来电充电站", "王府井大街2号"));
        charge.poiSearchNearBySuccess(PoiResult.createPagedResult(null, null, null, null, 20, 1, piles));
        charge.findViewById(R.id.tv_charge_change).performClick();
        RecyclerView list = charge.findViewById(R.id.rcv_charge);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("国网充电站", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_charge_title)).getText().toString());

        tabs.getTabAt(1).select();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, charge.findViewById(R.id.rcv_gas_station).getVisibility());
    }

    @Test
    public void pileNavigationBeforeTheFirstFixWaitsForIt() {
        TalkieLocationManager.latitude = TalkieLocationManager.longitude = 0; // no location fix yet in this process
        UserPrefs.setLogin(true);
        MoreFunctionActivity menu = Robolectric.buildActivity(MoreFunctionActivity.class).setup().get();
        menu.findViewById(R.id.iv_jycd).performClick();
        ReChangeActivity charge = (ReChangeActivity) new AppHost().start(shadowOf(menu).getNextStartedActivity());
        ArrayList<PoiItem> piles = new ArrayList<>();
        piles.add(new PoiItem("p1", new LatLonPoint(39.909, 116.397), "国网充电站", "东长安街1号"));
        charge.poiSearchNearBySuccess(PoiResult.createPagedResult(null, null, null, null, 20, 1, piles));
        charge.findViewById(R.id.tv_charge_change).performClick();
        RecyclerView list = charge.findViewById(R.id.rcv_charge);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(0).findViewById(R.id.tv_item_charge_navi).performClick();
        assertFalse(charge.isFinishing());
        assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(charge).getNextStartedActivity());
    }
}
