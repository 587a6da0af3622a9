/*
 * Gets a one-off position fix from the platform LocationManager and turns it into place names with
 * the platform Geocoder, keeping the result in app-wide state. requestLocation passes its fix to
 * getAddressFromLocation, which passes a place name to saveNaviRecord. For type 0, saveNaviRecord
 * records a navigation start on the application. updateCityFromLocation and updateCityAndOpenGoods
 * copy the fix's locality into two static city fields, and the latter can also open the goods
 * screen. searchAddress runs an AMap reverse-geocode query whose answer is only logged.
 */
package com.alvevex.tmap.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.activity.EquityGoodsActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Has only static methods, and its only static state is the fix thread below.
 */
public class LocationUtil {

    // updateCityFromLocation's fix is geocoded over the network, so it arrives on this thread and
    // not on the caller's (main) one.
    private static final HandlerThread fixThread = new HandlerThread("LocationUtil");

    static {
        // Started once when the class loads, so its Looper exists before updateCityFromLocation
        // asks for it. This class never quits it, so it lives for the rest of the process.
        fixThread.start();
    }

    /**
     * Asks the network provider for one fix and hands it to getAddressFromLocation with the
     * caller's time and type. The caller must already hold location permission, or
     * requestSingleUpdate throws SecurityException. The null looper makes the callback run on the
     * calling thread's Looper, so the caller must be on a thread that has one, and the geocoding
     * then runs there too.
     */
    public static void requestLocation(Context context, long time, int type) {
        LogManager.errorToFileTagged("LocationUtil", "getLocation=" + time + " NETWORK_PROVIDER");
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                LogManager.errorToFileTagged("LocationUtil", "onLocationChanged=" + location);
                // Geocoding happens inside the callback, so it blocks whichever thread delivers
                // the fix. The returned address line is dropped here.
                getAddressFromLocation(latitude, longitude, time, type, context);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                LogManager.errorTagged("LocationUtil", "onStatusChanged=provider=" + provider);
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
                LogManager.errorTagged("LocationUtil", "onProviderEnabled=provider=" + provider);
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
                LogManager.errorTagged("LocationUtil", "onProviderDisabled=provider=" + provider);
            }
        }, null);
    }

    /**
     * Looks up at most one address for the coordinate and returns its first address line, or null
     * when the geocoder finds nothing or throws. It also records the place through saveNaviRecord,
     * preferring the feature name and falling back to the first address line. If both are empty,
     * nothing is saved but that line is still returned. The catch takes any Exception, including
     * IOException when the geocoding service cannot be reached and IllegalArgumentException for
     * out-of-range coordinates.
     */
    public static String getAddressFromLocation(double latitude, double longitude, long time, int type, Context context) {
        LogManager.errorTagged("LocationUtil", "latitude=" + latitude + " longitude=" + longitude);
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // A blocking call that may go over the network. With maxResults 1, index 0 below is
            // the only candidate.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            LogManager.errorToFileTagged("LocationUtil", "addresses=" + addresses);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                String addressLine = address.getAddressLine(0);
                LogManager.errorTagged("LocationUtil", "getAddressLine=" + addressLine);
                if (!TextUtils.isEmpty(address.getFeatureName())) {
                    saveNaviRecord(context, latitude, longitude, time, address.getFeatureName(), address.getLocality(), type);
                } else if (!TextUtils.isEmpty(address.getAddressLine(0))) {
                    saveNaviRecord(context, latitude, longitude, time, address.getAddressLine(0), address.getLocality(), type);
                }
                return addressLine;
            }
        } catch (Exception e) {
            LogManager.errorTagged("LocationUtil", "ioException=" + e);
        }
        return null;
    }

    /**
     * Starts an asynchronous AMap reverse-geocode for the point within a 200 metre radius,
     * treating the input as AMap's own coordinate type ("autonavi"). Nothing is returned and
     * results are only logged. Exceptions while building or sending the query are printed and
     * swallowed.
     */
    public static void searchAddress(double latitude, double longitude, Context context) {
        try {
            GeocodeSearch geocoderSearch = new GeocodeSearch(context);

            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                /**
                 * 逆地理编码回调
                 */
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    LogManager.errorTagged("LocationUtil", "onRegeocodeSearched=rCode==" + rCode + " ");
                    // Only code 1000 is treated as success; other codes are logged and otherwise
                    // ignored.
                    if (rCode == 1000) {
                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                        LogManager.errorTagged("LocationUtil", "onRegeocodeSearched==address=" + regeocodeAddress.getFormatAddress() + " regeocodeAddress" + regeocodeAddress.toString());
                    }
                }

                /**
                 * 地理编码查询回调
                 */
                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {
                    LogManager.errorTagged("LocationUtil", "onGeocodeSearched===" + result.toString());
                    if (rCode == 1000) {
                        // This method only issues a reverse-geocode through getFromLocationAsyn,
                        // so this forward-geocode handler just logs the first match if one ever
                        // arrives.
                        if (result != null && result.getGeocodeAddressList() != null
                                && result.getGeocodeAddressList().size() > 0) {
                            GeocodeAddress address = result.getGeocodeAddressList().get(0);
                            double latitude = address.getLatLonPoint().getLatitude();
                            double longitude = address.getLatLonPoint().getLongitude();
                            LogManager.errorTagged("LocationUtil", "onGeocodeSearched===" + address.getFormatAddress());
                        }
                    }
                }
            });
            geocoderSearch.getFromLocationAsyn(regeocodeQuery);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //纠偏
    private static void saveNaviRecord(Context context, double latitude, double longitude, long time, String addressName, String locality, int type) {
        // Converts the GPS coordinate into AMap's coordinate system, but the converted point is
        // only logged. For type 0, setStartNaviRecord receives the raw latitude and longitude with
        // the name and time, and other types only log. If the converter throws, the exception is
        // logged to file and no record is stored, because the conversion runs first.
        LogManager.errorTagged("LocationUtil", "gdzgps==");
        try {
            LatLng sourceLatLng = new LatLng(latitude, longitude);
            CoordinateConverter converter = new CoordinateConverter(context);
// CoordType.GPS 待转换坐标类型
            converter.from(CoordinateConverter.CoordType.GPS);
// sourceLatLng待转换坐标点 LatLng类型
            converter.coord(sourceLatLng);
// 执行转换操作
            LatLng desLatLng = converter.convert();
            if (type == 0) {
                TMapApplication.getInstance().setStartNaviRecord(addressName, time, latitude, longitude);
            }
            LogManager.errorToFileTagged("LocationUtil", "gdzgps=" + "lat=" + desLatLng.latitude + " lng=" + desLatLng.longitude + " addressName=" + addressName + " locality=" + locality + " type=" + type);
        } catch (Exception e) {
            LogManager.errorToFileTagged("LocationUtil", "gdzgps=Exception=" + e);
            e.printStackTrace();
        }
    }

    /**
     * Fetches one fix from the best enabled provider and stores its locality in
     * GlobalState.weatherCity and TalkieLocationManager.locationCity. It returns silently, leaving
     * both fields unchanged, if either location permission is missing or no provider is enabled.
     * The fix and the blocking geocode run on fixThread, so the method returns at once and the
     * fields change later from that thread.
     */
    public static void updateCityFromLocation(Context mContext) {
        LogManager.errorToFileTagged("LocationUtil", "LocationActivity=获取定位");
        // 检查权限
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // 获取位置管理器
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

        // An empty Criteria sets no requirements, and enabledOnly=true limits the choice to
        // enabled providers, so null means none is enabled.
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            return;
        }
        // 设置位置请求监听器
        locationManager.requestSingleUpdate(provider, new LocationListener()  {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        String city = address.getLocality();  // 获取城市名称
                        LogManager.errorToFileTagged("LocationUtil", "当前城市=" + city);
                        // A null or empty locality leaves the previous city in both fields rather
                        // than clearing them.
                        if(!TextUtils.isEmpty(city)){
                            GlobalState.weatherCity = city;
                            TalkieLocationManager.locationCity = city;
                        }

                    }
                } catch (IOException e) {
                    // A geocoder I/O failure is only printed, and the city fields keep their old
                    // values.
                    e.printStackTrace();
                }
            }


        }, fixThread.getLooper());
    }

    /**
     * Runs the same fix-and-geocode flow as updateCityFromLocation, then opens EquityGoodsActivity
     * with pageType 0 and serviceType 2 when type is 1. It passes a null looper, so the fix and
     * the blocking geocode arrive on the calling thread's Looper, which must exist. The screen
     * opens only when the geocoder returns an address, even if its locality is empty. Missing
     * permission, no enabled provider, no address or an IOException all keep it closed.
     */
    public static void updateCityAndOpenGoods(Context mContext, int type) {
        LogManager.errorToFileTagged("LocationUtil", "LocationActivity=获取定位");
        // 检查权限
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // 获取位置管理器
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            return;
        }
        // 设置位置请求监听器
        locationManager.requestSingleUpdate(provider, new LocationListener()  {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        String city = address.getLocality();  // 获取城市名称
                        LogManager.errorToFileTagged("LocationUtil", "当前城市=" + city);
                        if(!TextUtils.isEmpty(city)){
                            GlobalState.weatherCity = city;
                            TalkieLocationManager.locationCity = city;
                        }

                        if (type == 1) {
                            // Started from the application context rather than an Activity, so
                            // FLAG_ACTIVITY_NEW_TASK is required; without it startActivity throws
                            // AndroidRuntimeException.
                            Intent intent = new Intent(TMapApplication.getInstance(), EquityGoodsActivity.class);
                            intent.putExtra("pageType", 0);
                            intent.putExtra("serviceType", 2);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            TMapApplication.getInstance().startActivity(intent);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }, null);
    }
}
