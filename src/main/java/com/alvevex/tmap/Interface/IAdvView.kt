/*
 * Result callbacks for the advertising, home, shop and order requests, mostly as Success/Fail
 * pairs named after each request. Success methods receive parsed beans or lists. Most failures
 * carry only an Int code, but getNearbyMerchantsFail, getApprovedFail and createOrderFail receive
 * a message string instead, so a handler cannot treat every failure the same way.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.AdvResponseBean
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.bean.FindActivityInfoBean
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.NearbyMerchantsBean
import com.alvevex.tmap.bean.NewHomeBean
import com.alvevex.tmap.bean.OrderPayInfoBean
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.bean.ShopDetailBean
import com.alvevex.tmap.bean.ShopMemberBean
import com.alvevex.tmap.bean.ShopMemberDetailBean
import com.alvevex.tmap.bean.ShopTypeInfoBean

@JvmSuppressWildcards
interface IAdvView {
    fun getPopAdvSuccess(advResponseBean: AdvResponseBean)
    fun getPopAdvFail(code: Int)

    fun getRecommendedListSuccess(recommendedContentBeans: List<RecommendedContentBean>)
    fun getRecommendedListFail(code: Int)

    fun getNearbyMerchantsSuccess(nearbyMerchantsBean: List<NearbyMerchantsBean>)
    fun getNearbyMerchantsFail(msg: String)

    fun getBannerSuccess(banners: List<Banner>)
    fun getBannerFail(code: Int)

    /**
     * Icon success hands over the link and image URLs as two separate strings, not a bean.
     */
    fun getIconSuccess(linkUrl: String, imgUrl: String)
    fun getIconFail(code: Int)

    fun getHomeRecommendSuccess(recommendShopBean: ShopMemberBean)
    fun getHomeRecommendFail(code: Int)

    /**
     * The approved result arrives as a bare Int value.
     */
    fun getApprovedSuccess(value: Int)
    fun getApprovedFail(msg: String)

    fun getMarqueeSuccess(marqueeContents: List<MarqueeContent>)
    fun getMarqueeFail(code: Int)

    fun getHomeDataSuccess(newHomeBean: NewHomeBean)
    fun getHomeDataFail(code: Int)

    fun getTypeShopSuccess(responseBean: List<ShopTypeInfoBean>)
    fun getTypeShopFail(code: Int)

    fun getShopDetailSuccess(shopMemberBean: ShopDetailBean)
    fun getShopDetailFail(code: Int)

    fun findActivityInfoSuccess(findActivityInfoBean: FindActivityInfoBean)
    fun findActivityInfoFail(code: Int)

    fun getMemberCardDetailSuccess(shopMemberBean: ShopMemberDetailBean)
    fun getMemberCardDetailFail(code: Int)

    fun getCooperationCompanyListSuccess(cooperationCompanyList: List<CooperationCompanyBean>)
    fun getCooperationCompanyListFail(code: Int)

    fun createOrderSuccess(orderPayInfoBean: OrderPayInfoBean)
    fun createOrderFail(msg: String)

}
