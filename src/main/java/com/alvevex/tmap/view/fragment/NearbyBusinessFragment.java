/*
 * Searches for points of interest around the last known location and lists them, letting the user
 * call a place or choose it as a destination. searchPois sends an asynchronous query with this
 * fragment as listener. onPoiSearched copies the results into GlobalState.poiList and passes that
 * list to setupPoiList, which builds the adapter and wires the dial and destination callbacks. The
 * "type" argument decides what a destination tap does: 0 starts navigation through navigateTo, and
 * any other value returns the place to the calling activity and finishes it. Coordinates are read
 * from static fields of TalkieLocationManager.
 */
package com.alvevex.tmap.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.MapIopAdapter;

import java.util.ArrayList;
import java.util.List;

public class NearbyBusinessFragment extends Fragment implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    View rootView;
    String tag = "NearbyBusinessFragment";
    int type;
    RecyclerView recyclerView;
    NaviLatLng startPoint;
    NaviLatLng endPoint;
    MapIopAdapter adapter;

    public static Fragment newInstance(int type) {
        NearbyBusinessFragment infoFragment = new NearbyBusinessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        infoFragment.setArguments(bundle);
        return infoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nearby_business, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        // type is read once here and checked later in toDestClicked.
        type = getArguments().getInt("type");
        recyclerView = rootView.findViewById(R.id.rv_hnsl);


        // The search starts while the view is being created; the list appears only once
        // onPoiSearched delivers results.
        searchPois("商家", 20);
    }

    private void searchPois(String keyWords, int radius) {

        String cityCode = TalkieLocationManager.locationCity;
        // The query text is empty, so results are chosen by the category codes in the second
        // argument. The radius parameter is used as the page size, so 20 here means at most 20
        // results from page 0.
        PoiSearch.Query query = new PoiSearch.Query("", "010000|030000|050000|060000|070000|080000|100000|110000", "");
        PoiSearch poiSearch = null;
        query.setPageSize(radius);
        query.setPageNum(0);
        // Results are sorted by distance and are not restricted to a city.
        query.setDistanceSort(true);
        query.setCityLimit(false);
        query.setExtensions("all");
        // If the constructor throws, poiSearch stays null and no bound is set.
        try {
            poiSearch = new PoiSearch(getActivity(), query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (poiSearch != null) {
            // search within 2 km of the current location
            LatLonPoint latLonPoint = new LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 2000));
        }
        LogManager.errorTagged(tag, "===========================" + query.getCity() + "   " + query.getQueryString());
        try {
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        LogManager.errorTagged(tag, "onPoiSearched=" + rcode);
        // Only result code 1000 is handled; any other code leaves the list and GlobalState.poiList
        // as they were.
        if (rcode == 1000) {
            LogManager.errorTagged(tag, poiResult.getPois().size() + "");
            // Each successful search assigns a new list, replacing the previous results rather
            // than adding to them.
            GlobalState.poiList = new ArrayList<>();
            for (PoiItem poiItem : poiResult.getPois()) {
                if (poiResult != null && poiResult.getPois().size() > 0) {
                    GlobalState.poiList.add(poiItem);
                }
            }
            setupPoiList(GlobalState.poiList);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    private void setupPoiList(List<PoiItem> poiItems) {
        // The layout manager and adapter are rebuilt on every search result, and the adapter is
        // backed by the same list held in GlobalState.poiList.
        recyclerView.setItemViewCacheSize(200);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        adapter = new MapIopAdapter(poiItems, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setDialListener(new MapIopAdapter.DialListener() {
            @Override
            public void dialClicked(int position) {
                // position indexes poiItems, the list the adapter was built with.
                PoiItem poiItem = poiItems.get(position);
                // POIs with an empty getTel() are ignored before any permission prompt appears.
                if (TextUtils.isEmpty(poiItem.getTel())) {
                    return;
                }
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                // Only CALL_PHONE is requested here; a refusal shows a toast and does not dial.
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
                    if (granted) { //授权
                        PhoneUtil.dialNumber(getActivity(), poiItem.getTel());
                    } else {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请授权后再试");
                    }
                });
            }
        });

        adapter.setToDestListener(new MapIopAdapter.ToDestListener() {
            @Override
            public void toDestClicked(int position) {
                PoiItem poiItem = poiItems.get(position);
                if (type == 0) {
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    // The request emits true only when all three location permissions are granted,
                    // and only then does navigation start.
                    rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS).subscribe(granted -> {
                        if (granted) { //授权
                            // The POI's snippet and title are passed along with its coordinates,
                            // using index 0.
                            navigateTo(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem.getSnippet(), poiItem.getTitle(), 0);
                        } else {
                            ToastUtil.showLongToast(TMapApplication.getAppContext(), "请授权后再试");
                        }


                    });


                } else {
                    // The activity's own launching intent is reused as the result data, carrying
                    // lat, lng, snippet and title, before the activity finishes with result code
                    // 667.
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("lat", poiItem.getLatLonPoint().getLatitude());
                    intent.putExtra("lng", poiItem.getLatLonPoint().getLongitude());
                    intent.putExtra("snippet", poiItem.getSnippet());
                    intent.putExtra("title", poiItem.getTitle());
                    getActivity().setResult(667, intent);
                    getActivity().finish();
                }

            }

        });

    }

    private void navigateTo(double lat, double lng, String snippet, String title, int index) {
        // The method returns at once when VoiceUtils.isFastClick(2000) reports a repeated tap, or
        // while GlobalState.isNaving is set.
        if (VoiceUtils.isFastClick(2000) || GlobalState.isNaving) {
            return;
        }
        try {
            Poi poi = new Poi(title, new LatLng(lat, lng), "");
            // The start point is refreshed only when both coordinates are positive; otherwise the
            // startPoint from an earlier call is kept. With no earlier call and a latitude of 0,
            // startPoint stays null and the toast is shown.
            if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                startPoint = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
            }

            endPoint = new NaviLatLng(lat, lng);
            if (startPoint != null) {
                //要规划到的点就是目标地址
                GlobalState.navDestinationName = title;
                NaviLauncher.launch(title, startPoint, endPoint, null, poi, getActivity(), index, "");
            } else {
                ToastUtil.showToast("定位信息错误，请稍后在试");
            }
        } catch (Exception e) {

        }
    }
}
