package com.alvevex.tmap.view.activity;

import android.os.Bundle;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Turn-by-turn navigation (drive, walk or ride: "naviType" 1/2/3) from "start" to "end" via
 * "wayPoints", with the avoidance choices "congestion", "avoidhightspeed", "cost" and "hightspeed".
 * "isCerateNavi" false only brings the running navigation back to the front. GlobalState.isNaving
 * is set while this screen lives. A voice-picked place ("best_nearby_somewhere") becomes the new
 * destination; once a route is planned, the parking lots around the destination are searched and
 * handed to the parking list set with setDesResult.
 */
public class NatigationActivity extends WalkRouteCalculateActivity {

    private static final int PARKING_RADIUS_METERS = 1000;

    private NaviLatLng start;
    private NaviLatLng end;
    private List<NaviLatLng> wayPoints;
    private int naviType;
    private boolean createNavi;
    private Consumer<PoiResult> parkingConsumer;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        createNavi = getIntent().getBooleanExtra("isCerateNavi", false);
        start = getIntent().getParcelableExtra("start");
        end = getIntent().getParcelableExtra("end");
        wayPoints = getIntent().getParcelableArrayListExtra("wayPoints");
        naviType = getIntent().getIntExtra("naviType", 1);
        GlobalState.isNaving = true;
        BusUtils.register(this);
    }

    @Override
    public void onInitNaviSuccess() {
        if (createNavi && start != null && end != null) {
            calculate();
        }
    }

    private void calculate() {
        List<NaviLatLng> from = new ArrayList<>();
        from.add(start);
        List<NaviLatLng> to = new ArrayList<>();
        to.add(end);
        if (naviType == 2) {
            navi.calculateWalkRoute(start, end);
        } else if (naviType == 3) {
            navi.calculateRideRoute(start, end);
        } else {
            int strategy = 0;
            try {
                strategy = navi.strategyConvert(getIntent().getBooleanExtra("congestion", false),
                        getIntent().getBooleanExtra("avoidhightspeed", false), getIntent().getBooleanExtra("cost", false),
                        getIntent().getBooleanExtra("hightspeed", false), false);
            } catch (Exception e) {
                LogManager.errorTagged("NatigationActivity", "strategyConvert failed: " + e);
            }
            navi.calculateDriveRoute(from, to, wayPoints, strategy);
        }
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        super.onCalculateRouteSuccess(aMapCalcRouteResult);
        searchParking();
    }

    /**
     * A place picked by voice during navigation: plan again from here to it.
     */
    @BusUtils.Bus(tag = "best_nearby_somewhere")
    public void onDestinationPicked(PoiItem poiItem) {
        if (poiItem == null || poiItem.getLatLonPoint() == null || navi == null) {
            return;
        }
        start = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
        end = new NaviLatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
        wayPoints = null;
        GlobalState.navDestinationName = poiItem.getTitle();
        navi.stopNavi();
        calculate();
    }

    /**
     * The voice parking list that shows the parking lots near the destination.
     */
    public void setDesResult(Consumer<PoiResult> consumer) {
        parkingConsumer = consumer;
    }

    public void removePoiResultConsumer() {
        parkingConsumer = null;
    }

    private void searchParking() {
        if (parkingConsumer == null || end == null) {
            return;
        }
        try {
            PoiSearch.Query query = new PoiSearch.Query("停车场", "150900", "");
            PoiSearch search = new PoiSearch(TMapApplication.getAppContext(), query);
            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(end.getLatitude(), end.getLongitude()), PARKING_RADIUS_METERS));
            search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int code) {
                    Consumer<PoiResult> consumer = parkingConsumer;
                    if (consumer != null && poiResult != null && code == 1000) {
                        try {
                            consumer.accept(poiResult);
                        } catch (Exception e) {
                            LogManager.errorTagged("NatigationActivity", "parking list failed: " + e);
                        }
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int code) {
                }
            });
            search.searchPOIAsyn();
        } catch (Exception e) {
            LogManager.errorTagged("NatigationActivity", "parking search failed: " + e);
        }
    }

    @Override
    protected void onDestroy() {
        BusUtils.unregister(this);
        GlobalState.isNaving = false;
        super.onDestroy();
    }
}
