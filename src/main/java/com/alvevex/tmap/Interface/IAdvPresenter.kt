/*
 * Requests for banners, icon and pop-up ads, marquee, home data, recommendations, nearby
 * merchants, shop and member-card details, partner companies, order creation and continued
 * payment. Every method returns Unit, so results must reach the caller through another channel.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.ConfirmShopBean
import com.alvevex.tmap.bean.ContinuePayBean

interface IAdvPresenter {
    fun getRecommendedList()
    /**
     * Coordinates are passed as strings, not numbers.
     */
    fun getNearbyMerchants(lng: String, lat: String)
    fun getBannerData()
    fun getIconAdvData()
    fun getHomeRecommend()
    fun getPopAdvData()
    fun getApproved()
    fun getMarquess()
    fun getHomeData()
    fun getTypeShop(type: String)
    fun getShopDetail(id: String)
    fun findActivityInfo()
    fun getMemberCardDetail(id: String)
    fun getCooperationCompanyList()
    fun createOrder(confirmShopBean: ConfirmShopBean)
    fun continuePay(continuePayBean: ContinuePayBean)
}
