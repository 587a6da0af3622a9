/*
 * Runs one shared location tracker with two sources at once: the AMap location client, whose fixes
 * reach AmapLocationCallback, and the platform LocationManager, whose fixes are reverse-geocoded
 * with Geocoder on a background thread. Both paths write the latest city, province, coordinates,
 * address and speed into static fields of TalkieLocationManager and GlobalState. Each successful
 * fix uploads a run-log record, may trigger a traffic-restriction query for five cities, and may
 * check the position against marathonList for a spoken or on-screen alert. Callers get the object
 * through getInstance, then call startLocating and stopLocating. Marathon checks stay off until
 * initMarathonList has filled the list.
 */
package com.alvevex.tmap.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CommonApi;
import com.alvevex.tmap.api2.RecordRequests;
import com.alvevex.tmap.bean.LocationRecordBean;
import com.alvevex.tmap.bean.MarathonBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.TrafficRestrictionBean;
import com.alvevex.tmap.bean.YouhuiBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.FileUtil;
import com.alvevex.tmap.utils.LocationUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UrlUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.amap.OrientationListener;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Holds timers and counters that both location paths read and write, so the one-minute AMap
 * throttle, the ten-second system throttle and the marathon check window are kept per process, not
 * per source.
 */
public class MapLocator {
    /**
     * Set only by getInstance, so the Context given on the first call is the one kept; contexts
     * passed on later calls are ignored.
     */
    private static MapLocator instance;
    private String TAG = MapLocator.class.getName().toString();
    /**
     * Built in attachContext; if that construction throws, this stays null and later calls that
     * use it end in the catch blocks of startLocating and stopLocating.
     */
    public AMapLocationClient locationClient;
    /**
     * Created with default settings and handed to the client once; nothing in this class changes
     * it afterwards.
     */
    public AMapLocationClientOption clientOption = null;

    /**
     * Supplies the azimuth used in place of a negative AMap bearing. It is started and stopped
     * together with the AMap client.
     */
    private OrientationListener compass;
    private boolean autoLocate = true;
    /**
     * True between startLocating and stopLocating; startLocating checks it so that a repeated call
     * does not restart the sources.
     */
    private boolean locating = false;
    private Context context;
    // 上次请求限行信息的日期
    private String lastCity = "";

    /**
     * The constructor is public, so a second object can exist beside the singleton, but the
     * getInstance path creates only one.
     */
    public MapLocator(Context context) {
        this.context = context;
        attachContext(context);
    }

    /**
     * Time of the last marathon announcement in milliseconds, or 0 if none. The callbacks read it
     * to hold back a new alert for five minutes.
     */
    public long getLastMarathonAlertTime() {
        return lastMarathonAlertTime;
    }

    /**
     * Setting 0 clears the five-minute hold, so the next throttled check runs checkMarathonAlert
     * even right after an announcement.
     */
    public void setLastMarathonAlertTime(long lastMarathonAlertTime) {
        this.lastMarathonAlertTime = lastMarathonAlertTime;
    }

    /**
     * Creates the object on the first call under a class lock and rechecks inside the lock. Later
     * calls return the same object whatever context they pass.
     */
    public static MapLocator getInstance(Context context) {
        if (instance == null) {
            synchronized (MapLocator.class) {
                if (instance == null) {
                    instance = new MapLocator(context);
                }
            }
        }
        return instance;
    }

    /**
     * Lets a caller test for an existing tracker without creating one as a side effect.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Any exception here is printed and swallowed, leaving the fields assigned before the failure
     * in place and the rest unchanged.
     */
    private void attachContext(Context context) {
        this.context = context;
        try {
            compass = new OrientationListener(context);
            locationClient = new AMapLocationClient(context);
            clientOption = new AMapLocationClientOption();
            locationClient.setLocationOption(clientOption);
            // The listener is an inner class, so its fixes write straight into this object's
            // timers, counters and marathonList.
            locationClient.setLocationListener(new AmapLocationCallback());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 启动定位
     */
    public void startLocating(boolean force) {
        // Refreshes lastPublishTime on every call, even when the sources are not restarted.
        try {
            LogManager.debug(TAG, "启动定位" + locationClient + " 强制启动forceStart=" + force);
            TalkieLocationManager.lastPublishTime = System.currentTimeMillis();
            // Restarts when forced, when not yet locating, or when lastUpdateTime is still 0
            // because no AMap fix has passed the one-minute throttle since construction or the
            // last stop. Example: two calls in a row after a fix only refresh the timestamp on the
            // second call.
            if (force || !locating || lastUpdateTime == 0) {
                locating = true;
                // Removes the previous system listener first, because requestLocation builds and
                // registers a new listener each time and the old one would otherwise keep
                // receiving fixes.
                if (locationManager != null && locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
                // Uses the application instance rather than the stored context for the permission
                // check and the system service.
                requestLocation(TMapApplication.getInstance());
                compass.start();
                locationClient.startLocation();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocating() {
        // Zeroes every throttle so the next start behaves like the first. With lastUpdateTime at 0
        // the first AMap fix runs the city update at once, and with lastLocationTime at 0
        // isStartTimeValid returns false until a new fix arrives.
        try {
            LogManager.debug(TAG, "停止定位");
            // Clears the shared address so readers do not show a stale place after tracking stops.
            TalkieLocationManager.address = "";
            locating = false;
            updateCount = 0;
            lastUpdateTime = 0;
            lastSystemUpdateTime = 0;
            lastLocationTime = 0;
            if (locationManager != null && locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            // Any exception in these stop calls is swallowed silently, without even a stack trace.
            compass.stop();
            locationClient.stopLocation();
        } catch (Exception ex) {
        }
    }

    /**
     * Maps the saved plate prefix to a home city and sends a carType. It is 0 with no plate or an
     * unmatched prefix, 1 when the plate's city equals ad_city, and 2 when the plate maps to a
     * city but a different one. Example: a plate starting 粤B gives 1 in 深圳市 and 2 in 北京市.
     */
    private void loadTrafficRestriction(String ad_city) {
        String strCity = "";
        String set_navi_carnumber = PreferenceStore.getString("set_navi_carnumber", "");
        int type = 0;
        if (!TextUtils.isEmpty(set_navi_carnumber)) {
            String substring = "";
            // Only 粤A and 粤B are matched on two characters; every other plate is matched on its
            // first character. A plate starting 粤C yields 粤, which maps to no city, so type stays
            // 0.
            if (set_navi_carnumber.contains("粤A") || set_navi_carnumber.contains("粤B")) {
                substring = set_navi_carnumber.substring(0, 2);
            } else
                substring = set_navi_carnumber.substring(0, 1);
            if (substring.equals("京")) {
                strCity = "北京市";
            } else if (substring.equals("津")) {
                strCity = "天津市";
            } else if (substring.equals("沪")) {
                strCity = "上海市";
            } else if (substring.equals("粤A")) {
                strCity = "广州市";
            } else if (substring.equals("粤B")) {
                strCity = "深圳市";
            }
            // ad_city is never null here, because both callers check it with TextUtils.isEmpty
            // first.
            if (ad_city.equals(strCity)) {
                type = 1;
            } else {
                if (!TextUtils.isEmpty(strCity)) {
                    type = 2;
                }
            }
        }
        Calendar cal = Calendar.getInstance();
        int xqj = UrlUtils.getDayOfYear(cal);
        LogManager.debug(TAG, "限行传参 city=" + ad_city + " carType=" + type + " xqj=" + xqj);
        // The request passes the city, the carType, the day value from UrlUtils and the literal
        // 今天. Error and fault replies are dropped without logging.
        CommonApi.findNextDayCarNumber(ad_city, type, xqj, "今天", new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                final MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                LogManager.debug(TAG, "getTrafficRestriction--获取限行信息--response=" + response);
                // Restriction text is stored only on a success code with a non-null tail number;
                // any other reply leaves the previous trafficRestrictionText in place.
                if (AppConfig.successCode.equals(myResult.getCode())) {

                    // The untyped data field is serialised back to JSON and parsed again to turn
                    // it into a TrafficRestrictionBean.
                    TrafficRestrictionBean trafficBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), TrafficRestrictionBean.class);
                    if (trafficBean != null && trafficBean.getTail_number() != null) {
                        // The stored text is city, tail number, a comma, then the broadcast text;
                        // the bus event tells listeners to read the new value.
                        TalkieLocationManager.trafficRestrictionText = trafficBean.getCity() + trafficBean.getTail_number() + "," + trafficBean.getBroadcast();
                        BusUtils.post("traffice_restriction");
                    }

                }
            }

            @Override
            public void onError(int code) {
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /**
     * 轮询最近的，加油洗车等信息
     */
    private void addFloatOtherData() {
        // Pushes the first cached gas-station tip and the first car-wash tip, either to the
        // navigation suspension through the bus when it is shown or to the floating bar.
        // cacheTipsList records tips already pushed so the same tip is not shown twice, and the
        // previous tip of each kind is removed from both bar lists before the new one replaces it.
        try {
            List<YouhuiBean> youhuiJyzList = FileUtil.loadGasStations();
            List<YouhuiBean> youhuiXcList = FileUtil.loadCarWashes();
            Log.i("setFloatOtherData==", "添加加油 youhuiJyzList=" + youhuiJyzList.size() + " cacheTipsList=" + GlobalState.cacheTipsList.size());
            // The gas tip is tested against the cache before the trim below, so only the car-wash
            // check sees the shortened list.
            if (youhuiJyzList.size() > 0 && !GlobalState.cacheTipsList.contains(youhuiJyzList.get(0).getTips())) {
                //添加加油
                if (!TextUtils.isEmpty(GlobalState.gasStationTip)) {//删除
                    TMapApplication.getInstance().getBarList().remove(GlobalState.gasStationTip);
                    TMapApplication.getInstance().getBarReduceList().remove(GlobalState.gasStationTip);
                    Log.i("setFloatOtherData==", "删除加油成功");
                }
                GlobalState.cacheTipsList.add(youhuiJyzList.get(0).getTips());
                GlobalState.gasStationTip = youhuiJyzList.get(0).getTips();
                Log.i("setFloatOtherData==", "添加加油成功");
                if (GlobalState.isNaviSuspensionShown) {
                    BusUtils.post("navi_suspension_youhui", youhuiJyzList.get(0).getTips());
                } else {
                    TMapApplication.getInstance().setFloatOtherData(youhuiJyzList.get(0).getTips());
                }
            }
            Log.i("setFloatOtherData==", "添加洗车 youhuiXcList=" + youhuiXcList.size() + "  cacheTipsList=" + GlobalState.cacheTipsList.size());
            if (youhuiXcList.size() > 0) {
                //添加洗车
                if (GlobalState.cacheTipsList.size() >= 20) {
                    for (int i = 0; i < 10; i++) {
                        GlobalState.cacheTipsList.remove(0);
                    }
                }
                // The same tip is skipped while it stays in the cache, so an unchanged nearest car
                // wash is pushed only once.
                if (!GlobalState.cacheTipsList.contains(youhuiXcList.get(0).getTips())) {
                    if (!TextUtils.isEmpty(GlobalState.carWashTip)) {//删除
                        TMapApplication.getInstance().getBarList().remove(GlobalState.carWashTip);
                        TMapApplication.getInstance().getBarReduceList().remove(GlobalState.carWashTip);
                        Log.i("setFloatOtherData==", "删除洗车成功");
                    }
                    GlobalState.cacheTipsList.add(youhuiXcList.get(0).getTips());
                    GlobalState.carWashTip = youhuiXcList.get(0).getTips();
                    Log.i("setFloatOtherData==", "添加洗车成功");
                    if (GlobalState.isNaviSuspensionShown) {
                        BusUtils.post("navi_suspension_youhui", youhuiXcList.get(0).getTips());
                    } else {
                        TMapApplication.getInstance().setFloatOtherData(youhuiXcList.get(0).getTips());
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 时长累计公里数数据上报
     */
    public void uploadRunLog(String guid, long time, double lat, double lng, String token) {

        // Returns without a request when no rally activity id is set. Callers pass that id as guid
        // and the user guid as token, and Long.parseLong throws NumberFormatException if the id is
        // not a whole number.
        if (TextUtils.isEmpty(guid))
            return;
        // The record holds the time in milliseconds and the coordinates of the fix, serialised as
        // JSON.
        String mnv = JsonUtils.toJson(new LocationRecordBean(time, lat, lng));
        // Each fix sends one request; outcomes are only logged and nothing is retried.
        RecordRequests.addActivityRunLog(Long.parseLong(guid), mnv, token, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogManager.debug(TAG, "时长累计公里数数据上报=addRunLog==onSuccess=" + response);
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.debug(TAG, "addRunLog==onFault=" + errorMsg);
            }

            @Override
            public void onError(int code) {
                LogManager.debug(TAG, "addRunLog==onError=" + code);
            }
        }));
    }

    private long lastLocationTime = 0;

    /**
     * Returns true only when a fix from either source has arrived within the last 10000 ms.
     * Example: last fix at t and now t+12000 gives false.
     */
    public boolean isStartTimeValid() {
        // 0 means no fix has been applied since construction or since the last stopLocating.
        if (lastLocationTime == 0) {
            Log.e(TAG, "isStartTime=1=");
            return false;
        }
        if (System.currentTimeMillis() - lastLocationTime > 10000) {
            Log.e(TAG, "isStartTime=2=");
            return false;
        }
        Log.e(TAG, "isStartTime=3=");
        return true;
    }

    /**
     * Handles AMap fixes. City fields update on every successful fix, while coordinates, address,
     * speed and the location_change event need accuracy below 3000.
     */
    private class AmapLocationCallback implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            LogManager.errorTagged(TAG, "定位回调=我的位置=onLocationChanged=getBearing=" + amapLocation.getBearing() + " amapLocation=" + amapLocation + " getErrorCode=" + amapLocation.getErrorCode() + " getAccuracy=" + amapLocation.getAccuracy());
            // Fixes with a non-zero error code change no shared state at all.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                TalkieLocationManager.lastPublishTime = System.currentTimeMillis();
                // Both timestamps come from the same clock read, so isStartTimeValid and
                // lastPublishTime agree after an AMap fix.
                lastLocationTime = TalkieLocationManager.lastPublishTime;
                String uid = UserPrefs.getGuid();
                uploadRunLog(GlobalState.rallyActivityId, System.currentTimeMillis(), amapLocation.getLatitude(), amapLocation.getLongitude(), uid);

                if (!TextUtils.isEmpty(amapLocation.getCity())) {
                    String dateString = DateTimeUtil.getCurrentDateCompact();
                    // A restriction lookup runs when the city is unknown, the restriction text is
                    // empty, the city changed, or the day changed. lastCity holds the compact date
                    // string of the last lookup. Example: the same city on the same day with text
                    // present skips the lookup, and the next day asks again.
                    if ((TextUtils.isEmpty(TalkieLocationManager.locationCity) ||
                            TextUtils.isEmpty(TalkieLocationManager.trafficRestrictionText) || (!TalkieLocationManager.locationCity.toString().equals(amapLocation.getCity()) ||
                            !dateString.equals(lastCity))) && !TextUtils.isEmpty(amapLocation.getCity())) {
                        //调用限行接口(北京天津广州上海深圳)
                        if (amapLocation.getCity().equals("北京市") || amapLocation.getCity().equals("天津市") || amapLocation.getCity().equals("广州市") || amapLocation.getCity().equals("上海市") || amapLocation.getCity().equals("深圳市")) {
                            // The date is stored before the request. If the reply leaves
                            // trafficRestrictionText empty, the empty-text test makes the next fix
                            // ask again.
                            lastCity = dateString;
                            loadTrafficRestriction(amapLocation.getCity());
                        } else {//清除限行信息
                            // In any other city the text is cleared, and since it then stays empty
                            // this branch runs again on each later fix there.
                            TalkieLocationManager.trafficRestrictionText = "";
                        }
                    }
                    TalkieLocationManager.locationCity = amapLocation.getCity();
                    GlobalState.cityName = amapLocation.getCity();
                }
                // Province and city codes are copied even when the fix has no city name, and
                // groupIdSix gets the same value as the city code.
                TalkieLocationManager.locationProvince = amapLocation.getProvince();
                TalkieLocationManager.groupIdSix = amapLocation.getCityCode();
                TalkieLocationManager.locationCityCode = amapLocation.getCityCode();

                if (amapLocation.getAccuracy() < 3000) {
                    if (TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1 && amapLocation.getLatitude() > 1 && amapLocation.getLongitude() > 1 && TalkieLocationManager.speed > 0 && amapLocation.getSpeed() > 0) {
                        if (amapLocation.getSpeed() > TalkieLocationManager.speed * 2) {
                        } else {
                            float distance = amapLocation.getSpeed() - TalkieLocationManager.speed;
                        }
                    }
                    // A latitude or longitude of 1 or less counts as missing, so a 0.0 from an
                    // incomplete fix keeps the previous coordinate.
                    if (amapLocation.getLatitude() > 1) {
                        TalkieLocationManager.tempLatitude = amapLocation.getLatitude();
                        TalkieLocationManager.latitude = amapLocation.getLatitude();
                    }
                    if (amapLocation.getLongitude() > 1) {
                        TalkieLocationManager.tempLongitude = amapLocation.getLongitude();
                        TalkieLocationManager.longitude = amapLocation.getLongitude();
                    }
                    // Prefers the POI name, then the street address, each with parenthesised parts
                    // removed by a non-greedy pattern, so "A(B)C(D)" becomes "AC". If both are
                    // empty, the raw address is stored, which may be empty.
                    if (!TextUtils.isEmpty(amapLocation.getPoiName())) {
                        TalkieLocationManager.address = amapLocation.getPoiName().replaceAll("\\(.*?\\)", "");
                    } else if (!TextUtils.isEmpty(amapLocation.getAddress())) {
                        TalkieLocationManager.address = amapLocation.getAddress().replaceAll("\\(.*?\\)", "");
                    } else {
                        TalkieLocationManager.address = amapLocation.getAddress();
                    }
                    //当前地理位置上报，在speed 赋值之前
                    XfyVoiceManager.getInstance(TMapApplication.getAppContext()).uploadUserLocation(TalkieLocationManager.address, "MapLocationManager");
                    // A negative bearing is replaced by the compass azimuth before the fix is sent
                    // with the location_change event.
                    if (amapLocation.getBearing() < 0) {
                        amapLocation.setBearing(compass.getAzimuth());
                    }
                    // Runs at most once every 10 s and stays quiet within 5 minutes of the last
                    // alert. Example: an alert at t makes a check at t+4 min do nothing and one at
                    // t+6 min run. lastMarathonCheckTime is shared with the system listener, so
                    // either source can use up the slot.
                    if (marathonList != null && TalkieLocationManager.latitude > 0) {
                        if (lastMarathonCheckTime == 0 || System.currentTimeMillis() - lastMarathonCheckTime > 10000) {
                            lastMarathonCheckTime = System.currentTimeMillis();
                            if (lastMarathonAlertTime != 0 && lastMarathonCheckTime - lastMarathonAlertTime < 5 * 60 * 1000) {
                                //不播报
                            } else {
                                checkMarathonAlert();
                            }
                        }
                    }
                    // The city update and the low-speed counting run at most once a minute, and at
                    // once after a start or stop because lastUpdateTime is then 0.
                    if (lastUpdateTime == 0 || System.currentTimeMillis() - lastUpdateTime > 1 * 60 * 1000) {
                        // 定时更新城市信息
                        LocationUtil.updateCityFromLocation(TMapApplication.getInstance());
                        lastUpdateTime = System.currentTimeMillis();
                        updateCount++;
                        // On every third throttled fix, about three minutes apart, the tips are
                        // pushed only if the current speed is 3 or more and the app is in the
                        // background. Both counters then reset.
                        if (updateCount == 3) {
                            Log.e(TAG, "定位速度1 getSpeed=" + amapLocation.getSpeed() + " speedNum=" + lowSpeedCount + " isFrount=" + TMapApplication.isFrount);
                            if (amapLocation.getSpeed() < 3) {
                            } else {
                                Log.e(TAG, "定位速度2 getSpeed=" + amapLocation.getSpeed() + " speedNum=" + lowSpeedCount + " isFrount=" + TMapApplication.isFrount);
                                if (!TMapApplication.isFrount) {
                                    addFloatOtherData();
                                }
                            }
                            lowSpeedCount = 0;
                            updateCount = 0;
                        } else {
                            if (amapLocation.getSpeed() < 3) {
                                lowSpeedCount++;
                            }
                        }
                        // Only throttled fixes get their time overwritten with the throttle
                        // timestamp; other fixes keep the time from the client.
                        amapLocation.setTime(lastUpdateTime);//定位位置时间，长整型
                        LogManager.debug(TAG, "locationChange---定位服务-----location--->" + amapLocation.getLatitude() + "     " + amapLocation.getLongitude() + " city==" + GlobalState.cityName + "   bear->" + amapLocation.getBearing() + "   speed->" + amapLocation.getSpeed() + "   time->" + amapLocation.getTime() + " poiName=" + amapLocation.getPoiName() + "currentTimeMillis=" + System.currentTimeMillis() + " " + amapLocation.getCityCode());

                    }
                    // A negative speed leaves the previous speed and currentLocation in place,
                    // while the address and the event still update.
                    if (amapLocation.getSpeed() >= 0) {
                        TalkieLocationManager.speed = amapLocation.getSpeed();
                        TalkieLocationManager.currentLocation = amapLocation;
                    }
                    TalkieLocationManager.currentAddress = amapLocation.getAddress();
                    BusUtils.post("location_change", amapLocation);
                }
            }
        }
    }

    /**
     * Counts throttled updates from 0 to 3 and then resets, setting the three-update cycle used
     * for tip pushing.
     */
    private int updateCount;
    /**
     * Once-a-minute throttle for the AMap path. startLocating also reads it, and 0 means no
     * throttled fix yet.
     */
    private long lastUpdateTime = 0;
    /**
     * Separate ten-second throttle for the system listener's city update.
     */
    private long lastSystemUpdateTime = 0;
    /**
     * Counts throttled fixes below speed 3 within a cycle; it is reset with updateCount and only
     * read in log messages.
     */
    private int lowSpeedCount = 0; // 低速定位次数
    /**
     * Shared by both paths so that together they check the marathon list at most every 10 s.
     */
    private long lastMarathonCheckTime = 0;

    /**
     * 马拉松
     */
    private long lastMarathonAlertTime = 0;


    /**
     * Scans every point and keeps the last one within 3000 of the current position, as
     * VoiceUtils.calculateDistance measures it. A later entry therefore wins over a nearer earlier
     * one. Example: entry 5 at 800 and entry 40 at 2500 picks entry 40 and announces 2500.
     */
    private void checkMarathonAlert() {
        int distance = 0;
        // Cleared first, so marathonInfo is null unless this call picks a new point, and the
        // announcement step below reads it.
        GlobalState.marathonInfo = null;
        if (marathonList != null) {
            LogManager.debug(TAG, "马拉松=marathonList=" + marathonList.size());
            int index = -1;
            int matchDistance = 0;
            for (int i = 0; i < marathonList.size(); i++) {
                distance = VoiceUtils.calculateDistance(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), new LatLng(marathonList.get(i).getLat(), marathonList.get(i).getLng()));
                LogManager.debug(TAG, "马拉松=== lat=" + marathonList.get(i).getLat() + " lng=" + marathonList.get(i).getLng() + " 距离=" + distance);
                if (distance <= 3000) {
                    index = i;
                    matchDistance = distance;
                }
            }
            if (index != -1) {
                LogManager.errorTagged(TAG, "马拉松=" + marathonList.get(index).getLat() + " " + GlobalState.marathonLatitude + " " + marathonList.get(index).getLng() + " " + GlobalState.marathonLongitude);
                // A point sharing either the latitude or the longitude of the last recorded point
                // is treated as already known, so marathonInfo stays null and nothing is
                // announced.
                if (marathonList.get(index).getLat() == GlobalState.marathonLatitude || marathonList.get(index).getLng() == GlobalState.marathonLongitude) {
                } else {//有拥堵路口
                    GlobalState.marathonInfo = marathonList.get(index);
                    GlobalState.marathonLatitude = GlobalState.marathonInfo.getLat();
                    GlobalState.marathonLongitude = GlobalState.marathonInfo.getLng();
                    double jioaud = -1;
                    LogManager.errorTagged(TAG, "马拉松=角度=jioaud=" + jioaud + " masdistance=" + matchDistance + " latlng=" + GlobalState.marathonInfo.getLng() + "," + GlobalState.marathonInfo.getLat());
                }
            }
            // Announces only when not muted, the service has not exited and voiceState is
            // exactly 4096; otherwise the point is still recorded but nothing is played.
            if (GlobalState.isMuted || GlobalState.isServiceExited || GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            } else {
                if (GlobalState.marathonInfo != null) {
                    LogManager.debug(TAG, "有拥堵路口 lat=" + GlobalState.marathonInfo.getLat() + " lng=" + GlobalState.marathonInfo.getLng());
                    // Recording the time here starts the five-minute hold that both callbacks
                    // check before calling this method again.
                    lastMarathonAlertTime = System.currentTimeMillis();
                    // In the foreground the bus closes dialogs and asks for tip 34; in the
                    // background the distance is spoken. Example: a matchDistance of 1200 speaks
                    // 前方1200米处正在进行马拉松比赛，请提前绕行。
                    if (TMapApplication.isFrount) {
                        BusUtils.post("closeAllDialog", "inputView");
                        BusUtils.post("enquire_tips", 34);
                    } else {
                        TtsManager.getInstance(TMapApplication.getInstance()).playWithId("前方" + matchDistance + "米处正在进行马拉松比赛，请提前绕行。", "，马拉松", true);
                    }

                }else {
                    LogManager.debug(TAG, "没有有拥堵路口 lat="+TalkieLocationManager.latitude+" lng="+TalkieLocationManager.longitude);
                }
            }
        }
    }

    //马拉松
    List<MarathonBean> marathonList = null;

    /**
     * Replaces any earlier list with a fixed set of points, each carrying timeLong. Entry order
     * matters because checkMarathonAlert keeps the last match within range. Until this runs the
     * list is null and both callbacks skip the check.
     */
    public void initMarathonList(int timeLong) {
        marathonList = new ArrayList<>();
        marathonList.add(new MarathonBean("起点路口1", 126.558845, 45.749871, timeLong, ""));
        marathonList.add(new MarathonBean("起点路口2", 126.558885, 45.749741, timeLong, ""));
        marathonList.add(new MarathonBean("起点路口3", 126.558557, 45.749833, timeLong, ""));
        marathonList.add(new MarathonBean("起点路口4", 126.558590, 45.749701, timeLong, ""));

        marathonList.add(new MarathonBean("友谊西路附近", 126.556371, 45.749412, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.557150, 45.749656, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.555439, 45.749424, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.554291, 45.749280, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.553573, 45.749178, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.552739, 45.749067, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.553217, 45.748986, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.551574, 45.748770, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.549314, 45.748475, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.547885, 45.748292, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.547737, 45.748273, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.544701, 45.747861, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.544023, 45.747914, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.543461, 45.747704, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.543406, 45.747832, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.543150, 45.747795, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.543045, 45.747786, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.539407, 45.747166, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.539121, 45.747131, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.538130, 45.747133, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.537258, 45.746908, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.534088, 45.746471, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.533959, 45.746454, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.530555, 45.746011, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.529667, 45.745903, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.528065, 45.745680, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.527932, 45.745658, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.525403, 45.745454, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.525403, 45.745454, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.525403, 45.745454, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.525354, 45.741444, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.525338, 45.741237, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.526028, 45.741309, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.526037, 45.741309, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.526126, 45.746491, timeLong, ""));

        marathonList.add(new MarathonBean("世茂大道桥", 126.518437, 45.806192, timeLong, ""));
        marathonList.add(new MarathonBean("友谊西路附近", 126.518566, 45.806229, timeLong, ""));

        marathonList.add(new MarathonBean("祥安南大街", 126.519182, 45.805337, timeLong, ""));
        marathonList.add(new MarathonBean("祥安南大街", 126.521076, 45.802380, timeLong, ""));

        marathonList.add(new MarathonBean("友谊西路附近", 126.522151, 45.800689, timeLong, ""));
        marathonList.add(new MarathonBean("世纪大道1", 126.523455, 45.798617, timeLong, ""));
        marathonList.add(new MarathonBean("世纪大道2", 126.523485, 45.798572, timeLong, ""));

        marathonList.add(new MarathonBean("友谊西路附近", 126.524579, 45.796714, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转", 126.524579, 45.796714, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第一个路口", 126.524116, 45.796564, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第一个路口2", 126.524630, 45.796631, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第二个路口", 126.524025, 45.796538, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第二个路口2", 126.524169, 45.796486, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第三个路口右转", 126.522407, 45.796062, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第三个路口右转2", 126.524078, 45.796454, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第四个路口右转", 126.522323, 45.796031, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第四个路口右转2", 126.522471, 45.795963, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第五个路口右转", 126.517690, 45.794584, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第五个路口右转2", 126.522389, 45.795931, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第六个路口右转", 126.517622, 45.794547, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第六个路口右转2", 126.517735, 45.794516, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第七个路口右转", 126.517621, 45.794546, timeLong, ""));
        marathonList.add(new MarathonBean("创新一路右转后第七个路口右转", 126.517656, 45.794500, timeLong, ""));
        marathonList.add(new MarathonBean("科技一街右转1", 126.513740, 45.793314, timeLong, ""));
        marathonList.add(new MarathonBean("科技一街右转2", 126.513778, 45.793268, timeLong, ""));
        marathonList.add(new MarathonBean("科技一街右转3", 126.513660, 45.793289, timeLong, ""));
        marathonList.add(new MarathonBean("科技一街右转4", 126.513660, 45.793289, timeLong, ""));
        marathonList.add(new MarathonBean("世茂大道左转1", 126.507858, 45.802880, timeLong, ""));
        marathonList.add(new MarathonBean("世茂大道左转2", 126.507740, 45.803054, timeLong, ""));
        marathonList.add(new MarathonBean("世茂大道左转3", 126.507743, 45.802845, timeLong, ""));
        marathonList.add(new MarathonBean("世茂大道左转4", 126.507631, 45.803026, timeLong, ""));

        marathonList.add(new MarathonBean("科技二街左转1", 126.499943, 45.800602, timeLong, ""));
        marathonList.add(new MarathonBean("科技二街左转2", 126.500031, 45.800433, timeLong, ""));
        marathonList.add(new MarathonBean("科技二街左转3", 126.499869, 45.800576, timeLong, ""));
        marathonList.add(new MarathonBean("科技二街左转4", 126.499967, 45.800409, timeLong, ""));

        marathonList.add(new MarathonBean("半程终点前一个路口1", 126.528964, 45.803470, timeLong, ""));
        marathonList.add(new MarathonBean("半程终点前一个路口2", 126.529109, 45.803501, timeLong, ""));
        marathonList.add(new MarathonBean("半程终点前一个路口3", 126.529068, 45.803289, timeLong, ""));
        marathonList.add(new MarathonBean("半程终点前一个路口4", 126.529207, 45.803330, timeLong, ""));
        marathonList.add(new MarathonBean("半程终点", 126.535973, 45.802027, timeLong, ""));

        marathonList.add(new MarathonBean("松花江大桥入口", 126.590901, 45.762552, timeLong, ""));
        marathonList.add(new MarathonBean("松花江大桥入口", 126.591379, 45.762803, timeLong, ""));

        marathonList.add(new MarathonBean("松江大道终点方向", 126.553532, 45.802340, timeLong, ""));
        marathonList.add(new MarathonBean("松江大道终点方向拐弯", 126.551666, 45.802384, timeLong, ""));
        marathonList.add(new MarathonBean("终点", 126.585592, 45.783503, timeLong, ""));
    }

    /**
     * Replaced on each requestLocation call; startLocating and stopLocating use them to unregister
     * the previous listener.
     */
    LocationManager locationManager;
    LocationListener locationListener;
    // The system listener's fixes are geocoded over the network, so they arrive on this thread
    // and not on the caller's (main) one.
    private HandlerThread fixThread;

    /**
     * 初始化并启动系统定位服务
     */
    public void requestLocation(Context context) {
        // Registers a new system listener only when permissions allow and an enabled provider
        // exists; otherwise only the AMap client supplies fixes.
        LogManager.debug(TAG, "getLocation=获取定位");
        // Both fine and coarse permission are required. If either is missing, nothing is
        // registered and the fields keep their earlier values.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        }else {
            locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // An empty Criteria with enabledOnly true asks for the best enabled provider; null
            // means none is enabled and no updates are requested.
            Criteria criteria = new Criteria();
            // 获取最好的定位方式
            String provider = locationManager.getBestProvider(criteria, true);
            LogManager.errorTagged(TAG, "getLocation=provider=" + provider);
            // 创建定位监听器
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // 当定位发生变化时，根据经纬度获取地址信息
                    LogManager.errorTagged(TAG, "getLocation=onLocationChanged==location=" + location);
                    try {
                        // Reverse geocoding is a blocking call, which is why fixes are delivered
                        // on fixThread; only the first result is used.
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        // Returning here skips the timestamps, so a fix without a geocoded address
                        // does not count for isStartTimeValid.
                        if (addresses == null || addresses.isEmpty()) {
                            return;
                        }
                        // 获取地址信息
                        Address address = addresses.get(0);
                        String city = address.getLocality();
                        LogManager.errorTagged(TAG, "getLocation=onLocationChanged==当前城市=" + city + " " + address);
                        if (!TextUtils.isEmpty(city)) {
                            String dateString = DateTimeUtil.getCurrentDateCompact();
                            // Same lookup rule as the AMap path, sharing lastCity, so a lookup
                            // made from either source suppresses the other for the rest of the day
                            // in that city.
                            if ((TextUtils.isEmpty(TalkieLocationManager.locationCity) ||
                                    TextUtils.isEmpty(TalkieLocationManager.trafficRestrictionText) || (!TalkieLocationManager.locationCity.toString().equals(city) ||
                                    !dateString.equals(lastCity))) && !TextUtils.isEmpty(city)) {
                                //调用限行接口(北京天津广州上海深圳)
                                if (city.equals("北京市") || city.equals("天津市") || city.equals("广州市") || city.equals("上海市") || city.equals("深圳市")) {
                                    lastCity = dateString;
                                    loadTrafficRestriction(city);
                                } else {//清除限行信息
                                    TalkieLocationManager.trafficRestrictionText = "";
                                }
                            }
                            GlobalState.cityName = city;
                            TalkieLocationManager.locationCity = city;
                        }

                        TalkieLocationManager.lastPublishTime = System.currentTimeMillis();
                        lastLocationTime = TalkieLocationManager.lastPublishTime;
                        String uid = UserPrefs.getGuid();
                        // Uploads the coordinates of the geocoded address rather than the raw fix,
                        // and these same values feed the shared latitude and longitude below.
                        uploadRunLog(GlobalState.rallyActivityId, System.currentTimeMillis(), address.getLatitude(), address.getLongitude(), uid);
                        TalkieLocationManager.locationProvince = address.getAdminArea();

                        if (address.getLatitude() > 1) {
                            TalkieLocationManager.tempLatitude = address.getLatitude();
                            TalkieLocationManager.latitude = address.getLatitude();
                        }
                        if (address.getLongitude() > 1) {
                            TalkieLocationManager.tempLongitude = address.getLongitude();
                            TalkieLocationManager.longitude = address.getLongitude();
                        }
                        // Prefers the feature name, then the first address line, with
                        // parenthesised parts removed; if reading the line throws, the previous
                        // address is kept.
                        if (!TextUtils.isEmpty(address.getFeatureName())) {
                            TalkieLocationManager.address = address.getFeatureName().replaceAll("\\(.*?\\)", "");
                        } else {
                            try {
                                if (!TextUtils.isEmpty(address.getAddressLine(0))) {
                                    TalkieLocationManager.address = address.getAddressLine(0).replaceAll("\\(.*?\\)", "");
                                } else {
                                    TalkieLocationManager.address = address.getAddressLine(0);
                                }
                            } catch (Exception ex) {

                            }
                        }
                        //当前地理位置上报
                        XfyVoiceManager.getInstance(TMapApplication.getAppContext()).uploadUserLocation(TalkieLocationManager.address, "MapLocationManager");

                        // Shares lastMarathonCheckTime and lastMarathonAlertTime with the AMap
                        // path, so the 10 s and 5 minute limits apply across both sources.
                        if (marathonList != null && TalkieLocationManager.latitude > 0) {
                            if (lastMarathonCheckTime == 0 || System.currentTimeMillis() - lastMarathonCheckTime > 10000) {
                                lastMarathonCheckTime = System.currentTimeMillis();
                                if (lastMarathonAlertTime != 0 && lastMarathonCheckTime - lastMarathonAlertTime < 5 * 60 * 1000) {
                                    //不播报
                                } else {
                                    checkMarathonAlert();
                                }
                            }
                        }

                        // Uses its own ten-second throttle, separate from the one-minute AMap
                        // throttle, so the city update can run more often from this path.
                        if (lastSystemUpdateTime == 0 || System.currentTimeMillis() - lastSystemUpdateTime > 10 * 1000) {
                            LogManager.debug(TAG, "getLocation=onLocationChanged==当前城市=" + city + " 地址信息=" + address);
                            // 定时更新城市信息
                            LocationUtil.updateCityFromLocation(TMapApplication.getInstance());
                            lastSystemUpdateTime = System.currentTimeMillis();
                        }
                    } catch (Exception e) {
                        // Geocoder I/O failures and any other exception land here, and that fix is
                        // dropped after logging.
                        LogManager.debug(TAG, "getLocation=onLocationChanged==Exception=" + e);
                        e.printStackTrace();
                    }
                }
            };
            // 请求定位更新
            if (provider != null) {
                // The thread is created on the first registration and reused by later calls, so
                // repeated starts do not create extra threads.
                if (fixThread == null) {
                    fixThread = new HandlerThread("MapLocator");
                    fixThread.start();
                }
                // Asks for updates at least 5000 ms apart with no minimum distance, delivered on
                // fixThread's looper.
                locationManager.requestLocationUpdates(provider, 5000, 0, locationListener, fixThread.getLooper());
            }
        }


    }

    public void releaseResources() {
    }


}
