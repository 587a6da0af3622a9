package com.alvevex.tmap.presenter;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.alvevex.tmap.Interface.IMap;
import com.alvevex.tmap.Interface.IMapQueryView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CommonApi;
import com.alvevex.tmap.bean.BusRightsBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.TrafficRestrictionBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.RetrofitFactory2;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 首页地图的查询：逆地址、附近搜索、实时天气、出行权益、限行，结果交给 IMapQueryView。
 */
public class MapPresenter implements IMap {
    private final Context context;
    private final IMapQueryView view;

    public MapPresenter(Context context, IMapQueryView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void regeocodeQuery(double lat, double lng, float bound) {
        try {
            GeocodeSearch search = new GeocodeSearch(context);
            search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int code) {
                    if (code == AMapException.CODE_AMAP_SUCCESS && result != null) {
                        view.reGeoCodeSuccess(result);
                    } else {
                        view.reGeoCodeFail(code);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int code) {
                }
            });
            search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, lng), bound, GeocodeSearch.AMAP));
        } catch (AMapException e) {
            view.reGeoCodeFail(e.getErrorCode());
        }
    }

    @Override
    public void poiSearchNearBy(double lat, double lng, int bound, int currentPage, int pageSize, String keyword) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        query.setPageNum(currentPage);
        query.setPageSize(pageSize);
        try {
            PoiSearch search = new PoiSearch(context, query);
            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), bound));
            search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int code) {
                    if (code == AMapException.CODE_AMAP_SUCCESS && result != null) {
                        view.poiSearchNearBySuccess(result);
                    } else {
                        view.poiSearchNearByFail(code);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem item, int code) {
                }
            });
            search.searchPOIAsyn();
        } catch (AMapException e) {
            view.poiSearchNearByFail(e.getErrorCode());
        }
    }

    @Override
    public void queryWeather(String cityName) {
        try {
            WeatherSearch search = new WeatherSearch(context);
            search.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                @Override
                public void onWeatherLiveSearched(LocalWeatherLiveResult result, int code) {
                    if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getLiveResult() != null) {
                        view.queryWeatherLiveSuccess(result);
                    } else {
                        view.queryWeatherLiveFail(code);
                    }
                }

                @Override
                public void onWeatherForecastSearched(LocalWeatherForecastResult result, int code) {
                }
            });
            search.setQuery(new WeatherSearchQuery(cityName, WeatherSearchQuery.WEATHER_TYPE_LIVE));
            search.searchWeatherAsyn();
        } catch (AMapException e) {
            view.queryWeatherLiveFail(e.getErrorCode());
        }
    }

    /** 会员状态没有单独的接口，也没有回调；会员权益经 getRightsAll 取 */
    @Override
    public void getIsMember() {
    }

    @Override
    public void getRightsAll() {
        io.reactivex.Observable<okhttp3.ResponseBody> observable = RetrofitFactory2.getInstance().getApiService()
                .getRightsAll("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult != null && AppConfig.successCode.equals(myResult.getCode())) {
                    List<BusRightsBean> rights = JsonUtils.fromJson(JsonUtils.toJson(myResult.data),
                            new TypeToken<List<BusRightsBean>>() {
                            }.getType());
                    view.getRightsAllSuccess(rights != null ? rights : new java.util.ArrayList<BusRightsBean>());
                } else {
                    view.getRightsAllFail(myResult == null ? -1 : parseCode(myResult.getCode()));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                view.getRightsAllFail(-1);
            }

            @Override
            public void onError(int error) {
                view.getRightsAllFail(error);
            }
        }));
    }

    /** 限行：城市、车牌类型（1 本地、2 外地、0 无）、星期几、“今天”/“明天” */
    @Override
    public void trafficRestriction(String city, int carType, int date, String dayStr) {
        CommonApi.findNextDayCarNumber(city, carType, date, dayStr, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult != null && AppConfig.successCode.equals(myResult.getCode())) {
                    TrafficRestrictionBean bean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), TrafficRestrictionBean.class);
                    if (bean != null) {
                        view.trafficRestrictionSuccess(bean);
                        return;
                    }
                }
                view.trafficRestrictionFail(myResult == null ? -1 : parseCode(myResult.getCode()));
            }

            @Override
            public void onFault(String errorMsg) {
                view.trafficRestrictionFail(-1);
            }

            @Override
            public void onError(int error) {
                view.trafficRestrictionFail(error);
            }
        }));
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
