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
import com.alvevex.tmap.Interface.IMapQueryView;

/**
 * 首页地图的查询：逆地址、附近搜索、实时天气，结果交给 IMapQueryView。
 */
public class MapPresenter {
    private final Context context;
    private final IMapQueryView view;

    public MapPresenter(Context context, IMapQueryView view) {
        this.context = context;
        this.view = view;
    }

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
}
