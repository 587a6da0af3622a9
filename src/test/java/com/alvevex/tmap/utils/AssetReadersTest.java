package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.bean.YouhuiBean;
import com.alvevex.tmap.bean.City;
import com.alvevex.tmap.cities.CityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The discount alerts find the nearby fuel and car-wash points in the app's assets; the city search finds its city. */
@RunWith(RobolectricTestRunner.class)
public class AssetReadersTest {
    @After
    public void leave() {
        TalkieLocationManager.latitude = 0;
        TalkieLocationManager.longitude = 0;
    }

    @Test
    public void nearbyFuelAndWashPointsComeNearestFirstWithTheirTips() {
        // Driving in Futian, Shenzhen: the Zhuhai points are too far away.
        TalkieLocationManager.latitude = 22.5431;
        TalkieLocationManager.longitude = 114.0579;
        List<YouhuiBean> gas = FileUtil.loadGasStations();
        assertEquals(2, gas.size());
        assertEquals("中国石化福田加油站,最低7.45元", gas.get(0).getTips());
        List<YouhuiBean> wash = FileUtil.loadCarWashes();
        assertEquals(1, wash.size());
        assertEquals("福田精洗汽车美容,洗车25元", wash.get(0).getTips());
    }

    @Test
    public void citySearchReadsTheBundledDatabase() {
        List<City> found = new CityManager(RuntimeEnvironment.getApplication()).searchCities("shen");
        assertEquals(1, found.size());
        assertEquals("深圳", found.get(0).getName());
    }
}
