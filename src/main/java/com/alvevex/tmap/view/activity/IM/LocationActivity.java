package com.alvevex.tmap.view.activity.IM;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.SelectAddressBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.ToastUtil;
import com.hyphenate.easeui.EaseConstant;

/**
 * Picks a place on the map: the point under the centre pin (first the "LatLonPoint" extra, else
 * the current location) with its address. For "chatType" 222 it becomes the activity's place and
 * for 333 its meeting place (GlobalState.selectAddressPrimary / selectAddressSecondary); for a chat
 * (1 single, 2 group) it is sent as a location message to the current chat
 * (GlobalState.voiceTargetId). The pick is also returned as the result (latitude, longitude,
 * address). 搜索地点 opens LocationSearchActivity, which opens this screen again at the place found.
 */
public class LocationActivity extends BaseActivity implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    private static final int TYPE_ACTIVITY_PLACE = 222;
    private static final int TYPE_MUSTER_PLACE = 333;

    private MapView mapView;
    private TextView addressText;
    private GeocodeSearch geocodeSearch;
    private int chatType;
    private LatLng picked;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_location);
        super.onCreate(savedInstanceState);
        chatType = getIntent().getIntExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
        addressText = findViewById(R.id.tv_location_address);
        TextView confirm = findViewById(R.id.tv_location_confirm);
        if (chatType == TYPE_ACTIVITY_PLACE || chatType == TYPE_MUSTER_PLACE) {
            confirm.setText("确定");
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        confirm.setOnClickListener(v -> confirm());
        // A place found by name comes back here (LocationSearchActivity opens this screen at it).
        findViewById(R.id.tv_location_search).setOnClickListener(v ->
                startActivity(new Intent(this, LocationSearchActivity.class).putExtra("chatType", chatType)));
        mapView = findViewById(R.id.map_location);
        mapView.onCreate(savedInstanceState);
        try {
            geocodeSearch = new GeocodeSearch(TMapApplication.getAppContext());
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        LatLonPoint point = getIntent().getParcelableExtra("LatLonPoint");
        picked = point != null ? new LatLng(point.getLatitude(), point.getLongitude())
                : new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
        AMap map = mapView.getMap();
        map.setOnCameraChangeListener(this);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(picked, 17));
        lookUpAddress();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        picked = cameraPosition.target;
        lookUpAddress();
    }

    private void lookUpAddress() {
        address = null;
        addressText.setText("正在获取地址...");
        if (geocodeSearch != null) {
            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(picked.latitude, picked.longitude), 200, GeocodeSearch.AMAP));
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        if (code == 1000 && result != null && result.getRegeocodeAddress() != null) {
            address = result.getRegeocodeAddress().getFormatAddress();
            addressText.setText(address);
        } else {
            addressText.setText(R.string.unable_to_get_loaction);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
    }

    private void confirm() {
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(getString(R.string.unable_to_get_loaction));
            return;
        }
        if (chatType == TYPE_ACTIVITY_PLACE || chatType == TYPE_MUSTER_PLACE) {
            SelectAddressBean place = new SelectAddressBean();
            place.setAddressName(address);
            place.setLat(picked.latitude);
            place.setLng(picked.longitude);
            if (chatType == TYPE_ACTIVITY_PLACE) {
                GlobalState.selectAddressPrimary = place;
            } else {
                GlobalState.selectAddressSecondary = place;
            }
        } else if (!TextUtils.isEmpty(GlobalState.voiceTargetId)) {
            chatUtils.sendLocationMessage(picked.latitude, picked.longitude, address, address, chatType, null, GlobalState.voiceTargetId);
        }
        setResult(RESULT_OK, new Intent().putExtra("latitude", picked.latitude)
                .putExtra("longitude", picked.longitude).putExtra("address", address));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void recordingContent(String content) {
    }
}
