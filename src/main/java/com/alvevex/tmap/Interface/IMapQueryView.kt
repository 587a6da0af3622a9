/*
 * Result callbacks for map queries. Geocoding, nearby search and live weather successes receive
 * AMap search SDK result types (RegeocodeResult, PoiResult, LocalWeatherLiveResult). Rights and
 * traffic restriction successes deliver app beans instead. Every failure carries only an Int code.
 */
package com.alvevex.tmap.Interface

import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.alvevex.tmap.bean.BusRightsBean
import com.alvevex.tmap.bean.TrafficRestrictionBean

interface IMapQueryView {

    fun getRightsAllSuccess(busRightsBean: MutableList<BusRightsBean>)
    fun getRightsAllFail(code: Int)

    fun reGeoCodeSuccess(regeocodeResult: RegeocodeResult)
    fun reGeoCodeFail(code: Int)

    fun poiSearchNearBySuccess(poiResult: PoiResult)
    fun poiSearchNearByFail(code: Int)

    //天气
    fun queryWeatherLiveSuccess(weatherLive: LocalWeatherLiveResult)
    fun queryWeatherLiveFail(code: Int)

    fun trafficRestrictionSuccess(trafficRestrictionBean: TrafficRestrictionBean)
    fun trafficRestrictionFail(code: Int)
}
