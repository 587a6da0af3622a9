/*
 * Map queries covering membership and rights, reverse geocoding, paged nearby POI search (latitude
 * before longitude), city weather and traffic restriction, all returning Unit.
 */
package com.alvevex.tmap.Interface

interface IMap {

    fun getIsMember()

    fun getRightsAll()

    /**
     * 逆地址编码
     */
    fun regeocodeQuery(lat: Double, lng: Double, bound: Float)

    //搜索附近
    fun poiSearchNearBy(
        lat: Double, lng: Double, bound: Int, currentPage: Int, pageSize: Int, keyword: String
    )

    //天气
    fun queryWeather(cityName: String)

    fun trafficRestriction(city: String, carType: Int, date: Int, dayStr: String)

}
