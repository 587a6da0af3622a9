/*
 * Loads home-screen content by sending one network request per method through MiscApi and passing
 * the decoded result to the IAdvView given at construction. Each request wraps an anonymous
 * ResultCallback in a LoginGuardSubscriber. onSuccess first decodes the body as MyResult and
 * compares its code with AppConfig.successCode. Most handlers then turn the data field back into
 * JSON and parse it again as the target bean or array. Results usually go to a pair of view
 * methods, one for success and one for failure, with failure carrying one of the integer code
 * fields or, for orders, a message. The presenter keeps no state between calls; getMarquess
 * depends only on the coordinates currently held by TalkieLocationManager.
 */
package com.alvevex.tmap.presenter

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.MiscApi
import com.alvevex.tmap.bean.AdvResponseBean
import com.alvevex.tmap.bean.Banner
import com.alvevex.tmap.bean.ConfirmShopBean
import com.alvevex.tmap.bean.ContinuePayBean
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.bean.FindActivityInfoBean
import com.alvevex.tmap.bean.MarqueeContent
import com.alvevex.tmap.bean.MarquessReqBean
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.NearbyMerchantsBean
import com.alvevex.tmap.bean.NewHomeBean
import com.alvevex.tmap.bean.OrderPayInfoBean
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.bean.ShopDetailBean
import com.alvevex.tmap.bean.ShopMemberBean
import com.alvevex.tmap.bean.ShopMemberDetailBean
import com.alvevex.tmap.bean.ShopTypeInfoBean
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.utils.LogManager

/**
 * Every outcome goes to view. Some requests also pass context to the LoginGuardSubscriber and
 * others do not; both values are fixed when the presenter is built.
 */
class AdvPresenter(val context: Context, val view: IAdvView) : IAdvPresenter {
    /**
     * Passed to getMarqueeFail when the stored coordinates fail the range check; in that case no
     * request is sent.
     */
    val locationErrorCode = 11400
    /**
     * Reported for a non-success response code, a fault and an error alike, so the view cannot
     * tell these cases apart by code.
     */
    val failCode = 10001
    /**
     * Reported when the call succeeded but the decoded array holds no items, as distinct from
     * failCode.
     */
    val emptyCode = 10002
    /**
     * Label used on the LoginGuardSubscriber log lines written by the later request methods.
     */
    val tag = "AdvPresenter"
    /**
     * Possible outcomes are a non-empty banner list, emptyCode or failCode.
     */
    override fun getBannerData() {

        MiscApi.getBannerNew(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(jsonStr: String) {
                val baseResponse = JsonUtils.fromJson(jsonStr, MyResult::class.java)
                // Only the response code decides between decoding and failCode; the message is
                // ignored here.
                if (baseResponse.code == AppConfig.successCode) {
                    val gson = Gson()
                    // Gson writes a null data as the JSON text null and reads that back as null.
                    // The elvis fallback then gives an empty list, which is reported as emptyCode
                    // instead of being dereferenced.
                    val bannerList = gson.fromJson(gson.toJson(baseResponse.data), Array<Banner>::class.java)
                            ?.toMutableList() ?: mutableListOf()
                    if (bannerList.isNullOrEmpty()) {
                        LogManager.errorTagged("getBannerData", "==============1==============" + bannerList.size + "}")
                        view.getBannerFail(emptyCode)
                    } else {
                        view.getBannerSuccess(bannerList)
                        LogManager.errorTagged("getBannerData", "==============2=============")
                    }
                } else {
                    view.getBannerFail(failCode)
                }
            }

            // A fault and an error both collapse to failCode; neither the message nor the numeric
            // code is passed to the view.
            override fun onFault(errorMsg: String) {
                LogManager.errorTagged("@@@@", "请求失败：$errorMsg")
                view.getBannerFail(failCode)
            }

            override fun onError(errorCode: Int) {
                view.getBannerFail(failCode)
            }
        }, context))
    }

    /**
     * This subscriber is built without context, unlike the banner and icon requests.
     */
    override fun getPopAdvData() {
        MiscApi.getAdvPopup(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                val base = JsonUtils.fromJson(result, MyResult::class.java)
                LogUtils.i("getPopAdvDataForQuery》》2》:$result")

                if (base.code == AppConfig.successCode) {
                    // The whole AdvResponseBean is forwarded as decoded, with no null or content
                    // check before the view receives it.
                    val popAdv = JsonUtils.fromJson(JsonUtils.toJson(base.data), AdvResponseBean::class.java)
                    view.getPopAdvSuccess(popAdv)
                } else {
                    view.getPopAdvFail(failCode)
                }
            }

            override fun onFault(errorMsg: String) {
                view.getPopAdvFail(failCode)
            }

            override fun onError(errorCode: Int) {
                view.getPopAdvFail(failCode)
            }
        }))
    }

    /**
     * Decodes the same AdvResponseBean shape as the popup request, but only two of its fields
     * reach the view.
     */
    override fun getIconAdvData() {
        MiscApi.getAdvIcon(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                LogUtils.i("IconAdv》》2》:$result")
                val base = JsonUtils.fromJson(result, MyResult::class.java)
                if (base.code == AppConfig.successCode) {
                    val iconAdv = JsonUtils.fromJson(JsonUtils.toJson(base.data), AdvResponseBean::class.java)
                    // linkUrl and imageUrl are read separately and passed as two arguments, so the
                    // view never sees the bean itself.
                    val linkUrl = iconAdv.linkUrl
                    val imageUrl = iconAdv.imageUrl
                    view.getIconSuccess(linkUrl, imageUrl)
                } else {
                    view.getIconFail(failCode)
                }
            }

            override fun onFault(errorMsg: String) {
                LogManager.errorTagged("@@@@", "请求失败：$errorMsg")
                view.getIconFail(failCode)
            }

            override fun onError(errorCode: Int) {
                view.getIconFail(failCode)
            }
        }, context))
    }

    /**
     * Both coordinates must be above 1. For example, latitude 30.5 with longitude 120.1 sends a
     * request, while 0.0 or any negative value reports locationErrorCode at once.
     */
    override fun getMarquess() {
        if (TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1) {

            val longitude = TalkieLocationManager.longitude
            val latitude = TalkieLocationManager.latitude
            // MarquessReqBean takes latitude first, then longitude, which is the reverse of the
            // order in which they are read above.
            MiscApi.sendMarquessRequest(
                MarquessReqBean(latitude, longitude),
                LoginGuardSubscriber(object : ResultCallback {
                    override fun onSuccess(result: String) {
                        LogUtils.i("Marquees》》2》:$result")
                        val base = JsonUtils.fromJson(result, MyResult::class.java)
                        if (base.code == AppConfig.successCode) {
                            val gson = Gson()
                            // Uses the same null-to-empty fallback as the banner path, so a null
                            // data ends as emptyCode.
                            val marquessBaseResponse =
                                gson.fromJson(gson.toJson(base.data), Array<MarqueeContent>::class.java)
                                    ?.toMutableList() ?: mutableListOf()
                            if (marquessBaseResponse.isNullOrEmpty()) {
                                view.getMarqueeFail(emptyCode)
                            } else {
                                view.getMarqueeSuccess(marquessBaseResponse)
                            }


                        } else {
                            // A non-success response code is reported as failCode, even though the
                            // location check passed.
                            view.getMarqueeFail(failCode)
                        }
                    }

                    override fun onFault(errorMsg: String) {
                        LogManager.errorTagged("@@@@", "请求失败：$errorMsg")
                        view.getMarqueeFail(failCode)
                    }

                    override fun onError(errorCode: Int) {
                        view.getMarqueeFail(failCode)
                    }
                }, context))

        } else {
            // This branch never touches the network, so the view hears about the missing location
            // synchronously from this call.
            view.getMarqueeFail(
                locationErrorCode
            )
        }
    }

    override fun findActivityInfo() {
        MiscApi.getCloudActivityInfo(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                LogUtils.i("findActivityInfo》》2》:$result")
                val base = JsonUtils.fromJson(result, MyResult::class.java)
                if (base.code == AppConfig.successCode) {
                    // The decoded FindActivityInfoBean is logged and then forwarded without a null
                    // check.
                    val bean = JsonUtils.fromJson(JsonUtils.toJson(base.data), FindActivityInfoBean::class.java)
                    LogManager.errorTagged("AdvPresenter", "===========================$bean")
                    view.findActivityInfoSuccess(bean)
                } else {
                    view.findActivityInfoFail(failCode)
                }
            }

            override fun onFault(errorMsg: String) {
                LogManager.errorTagged("@@@@", "请求失败：$errorMsg")
                view.findActivityInfoFail(failCode)
            }

            override fun onError(errorCode: Int) {
                view.findActivityInfoFail(failCode)
            }
        }, context))

    }

    override fun getRecommendedList() {
        LogManager.info(tag, "getRecommendedList--start")
        // Logging brackets the request: an info line before sending, an info line carrying the raw
        // body on success, and an error line on a fault.
        MiscApi.getRecommendVoiceNew(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(jsonStr: String) {
                LogManager.info(tag, "getRecommendedList--成功---:$jsonStr")
                val baseResponse = JsonUtils.fromJson(jsonStr, MyResult::class.java)
                if (baseResponse.code == AppConfig.successCode) {
                    val gson = Gson()
                    // Decodes data as an array of RecommendedContentBean and copies it into a
                    // mutable list before the emptiness check.
                    val bannerList = gson.fromJson(
                        gson.toJson(baseResponse.data),
                        Array<RecommendedContentBean>::class.java
                    )
                        .toMutableList()
                    // An empty array yields emptyCode; a non-empty one goes to the view as the
                    // mutable list.
                    if (bannerList.isNullOrEmpty()) {
                        view.getRecommendedListFail(emptyCode)
                    } else {
                        view.getRecommendedListSuccess(bannerList)
                    }
                } else {
                    view.getRecommendedListFail(failCode)
                }
            }

            override fun onFault(errorMsg: String) {
                LogManager.errorTagged(tag, "getRecommendedList-----请求失败：$errorMsg")
                view.getRecommendedListFail(failCode)
            }

            override fun onError(errorCode: Int) {
                view.getRecommendedListFail(failCode)
            }
        }, context))
    }

    /**
     * 合作企业
     */
    override fun getCooperationCompanyList() {
        LogManager.info(tag, "getCooperationCompanyList---------------start")
        // Follows the same decode path as getRecommendedList, with CooperationCompanyBean items.
        // onFault and onError also log the message or the numeric code before reporting failCode.
        MiscApi.getBusinessList(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(jsonStr: String) {
                LogManager.info(tag, "getCooperationCompanyList--成功---:$jsonStr")
                val baseResponse = JsonUtils.fromJson(jsonStr, MyResult::class.java)
                if (baseResponse.code == AppConfig.successCode) {
                    val gson = Gson()
                    val bannerList = gson.fromJson(
                        gson.toJson(baseResponse.data),
                        Array<CooperationCompanyBean>::class.java
                    )
                        .toMutableList()
                    if (bannerList.isNullOrEmpty()) {
                        view.getCooperationCompanyListFail(emptyCode)
                    } else {
                        view.getCooperationCompanyListSuccess(bannerList)
                    }
                } else {
                    view.getCooperationCompanyListFail(failCode)
                }
            }

            override fun onFault(errorMsg: String) {
                LogManager.errorTagged(tag, "getCooperationCompanyList-----onFault---请求失败：$errorMsg")
                view.getCooperationCompanyListFail(failCode)
            }

            override fun onError(errorCode: Int) {
                LogManager.errorTagged(tag, "getCooperationCompanyList-----onError---errorCode：$errorCode")
                view.getCooperationCompanyListFail(failCode)
            }
        }, context))
    }

    /**
     * Decodes data as a single NewHomeBean rather than an array, so there is no empty case, only
     * null.
     */
    override fun getHomeData() {
        MiscApi.getTmapIconQs(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(jsonStr: String?) {
                LogManager.info(tag, "getHomeData--成功---:$jsonStr")
                val baseResponse = JsonUtils.fromJson(jsonStr, MyResult::class.java)
                if (baseResponse.code == AppConfig.successCode) {
                    val data = JsonUtils.fromJson(JsonUtils.toJson(baseResponse.data), NewHomeBean::class.java)
                    // A null decode result is reported as failCode; a non-null bean is forwarded
                    // whole.
                    if (data != null) {
                        view.getHomeDataSuccess(data)
                    } else {
                        view.getHomeDataFail(failCode)
                    }
                }
            }

            override fun onFault(errorMsg: String?) {
                LogManager.errorTagged(tag, "getHomeData-----onFault---请求失败：$errorMsg")
                view.getHomeDataFail(failCode)
            }

            override fun onError(errorCode: Int) {
                LogManager.errorTagged(tag, "getHomeData-----onError---errorCode：$errorCode")
                view.getHomeDataFail(failCode)
            }
        }))
    }

    /**
     * 首页推荐
     */
    override fun getHomeRecommend() {
        MiscApi.getClubCardHome(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(jsonStr: String?) {
                LogManager.info(tag, "getHomeRecommend--成功---:$jsonStr")
                val baseResponse = JsonUtils.fromJson(jsonStr, MyResult::class.java)
                if (baseResponse.code == AppConfig.successCode) {
                    // Decodes the recommendation as one ShopMemberBean and reports a null result
                    // as failCode.
                    val data = JsonUtils.fromJson(JsonUtils.toJson(baseResponse.data), ShopMemberBean::class.java)
                    if (data != null) {
                        view.getHomeRecommendSuccess(data)
                    } else {
                        view.getHomeRecommendFail(failCode)
                    }
                }
            }

            override fun onFault(errorMsg: String?) {
                LogManager.errorTagged(tag, "getHomeRecommend-----onFault---请求失败：$errorMsg")
                view.getHomeRecommendFail(failCode)
            }

            override fun onError(errorCode: Int) {
                LogManager.errorTagged(tag, "getHomeRecommend-----onError---errorCode：$errorCode")
                view.getHomeRecommendFail(failCode)
            }
        }))
    }

    override fun getTypeShop(type: String) {
        // The type string is sent to getCommodityByType unchanged.
        MiscApi.getCommodityByType(type, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(jsonStr: String?) {
                LogManager.info(tag, "getTypeShop--成功---:$jsonStr")
                val responseBean = JsonUtils.fromJson(jsonStr, MyResult::class.java)
                if (responseBean.code == AppConfig.successCode) {
                    val jsonArr = Gson().toJson(responseBean.data)
                    // A plain Class object cannot carry the element type of a List, so
                    // ShopTypeListToken supplies the full generic type. Gson therefore builds
                    // ShopTypeInfoBean items instead of generic maps.
                    val data : List<ShopTypeInfoBean> = Gson().fromJson<List<ShopTypeInfoBean>>(jsonArr, ShopTypeListToken().type)
                    LogManager.info(tag, "getTypeShop--responseBean---:${data.size}")
                    // An empty list is still reported through getTypeShopSuccess, unlike the list
                    // requests above that turn it into emptyCode.
                    view.getTypeShopSuccess(data)
                }
            }

            override fun onFault(errorMsg: String?) {
                LogManager.errorTagged(tag, "getTypeShop-----onFault---请求失败：$errorMsg")
                view.getTypeShopFail(failCode)
            }

            override fun onError(errorCode: Int) {
                LogManager.errorTagged(tag, "getTypeShop-----onError---errorCode：$errorCode")
                view.getTypeShopFail(failCode)
            }
        }))
    }

    override fun getShopDetail(id: String) {
        // The id is passed to getCommodityById unchanged; the reply is decoded as one
        // ShopDetailBean.
        MiscApi.getCommodityById(id, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(jsonStr: String?) {
                LogManager.info(tag, "getShopDetail--成功---:$jsonStr")
                val baseResponse = JsonUtils.fromJson(jsonStr, MyResult::class.java)
                if (baseResponse.code == AppConfig.successCode) {
                    val data = JsonUtils.fromJson(JsonUtils.toJson(baseResponse.data), ShopDetailBean::class.java)
                    if (data != null) {
                        view.getShopDetailSuccess(data)
                    } else {
                        view.getShopDetailFail(failCode)
                    }
                }
            }

            override fun onFault(errorMsg: String?) {
                LogManager.errorTagged(tag, "getShopDetail-----onFault---请求失败：$errorMsg")
                view.getShopDetailFail(failCode)
            }

            override fun onError(errorCode: Int) {
                LogManager.errorTagged(tag, "getShopDetail-----onError---errorCode：$errorCode")
                view.getShopDetailFail(failCode)
            }
        }))
    }

    override fun getMemberCardDetail(id: String) {
        // Mirrors getShopDetail but asks getClubCardById and decodes a ShopMemberDetailBean.
        MiscApi.getClubCardById(id, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(jsonStr: String?) {
                LogManager.info(tag, "getMemberCardDetail--成功---:$jsonStr")
                val baseResponse = JsonUtils.fromJson(jsonStr, MyResult::class.java)
                if (baseResponse.code == AppConfig.successCode) {
                    val data = JsonUtils.fromJson(JsonUtils.toJson(baseResponse.data), ShopMemberDetailBean::class.java)
                    if (data != null) {
                        view.getMemberCardDetailSuccess(data)
                    } else {
                        view.getMemberCardDetailFail(failCode)
                    }
                }
            }

            override fun onFault(errorMsg: String?) {
                LogManager.errorTagged(tag, "getMemberCardDetail-----onFault---请求失败：$errorMsg")
                view.getMemberCardDetailFail(failCode)
            }

            override fun onError(errorCode: Int) {
                LogManager.errorTagged(tag, "getMemberCardDetail-----onError---errorCode：$errorCode")
                view.getMemberCardDetailFail(failCode)
            }
        }))
    }

    /**
     * Failures here carry a user-facing message instead of a numeric code, so every path ends in
     * createOrderSuccess or createOrderFail with text.
     */
    override fun createOrder(confirmShopBean: ConfirmShopBean) {
        MiscApi.confirmShop(confirmShopBean, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(jsonStr: String?) {
                LogManager.info(tag, "createOrder--成功---:$jsonStr")
                val responseBean = JsonUtils.fromJson(jsonStr, MyResult::class.java)
                if (responseBean.code == AppConfig.successCode) {
                    val dataBean = JsonUtils.fromJson(JsonUtils.toJson(responseBean.data), OrderPayInfoBean::class.java)
                    if (dataBean != null) {
                        val url = dataBean.wxPayUrl
                        // Success depends on the text of wxPayUrl. A URL containing the substring
                        // package goes to createOrderSuccess with the whole bean; any other URL
                        // gets the fixed retry message.
                        if (url.contains("package")) {
                            view.createOrderSuccess(dataBean)
                        } else {
                            view.createOrderFail("创建订单失败，请稍后再试")
                        }
                    } else {
                        view.createOrderFail("创建订单失败，请稍后再试")
                    }
                } else {
                    // On a non-success code, the server message is turned into a string by
                    // concatenation; the fixed retry message is used only when that string is
                    // empty.
                    if (!TextUtils.isEmpty("" + responseBean.message)) {
                        view.createOrderFail("" + responseBean.message)
                    } else {
                        view.createOrderFail("创建订单失败，请稍后再试")
                    }
                }
            }

            // Faults and errors both use the same fixed retry message; the error text and code
            // appear only in the log.
            override fun onFault(errorMsg: String?) {
                LogManager.errorTagged(tag, "createOrder-----onFault---请求失败：$errorMsg")
                view.createOrderFail("创建订单失败，请稍后再试")
            }

            override fun onError(errorCode: Int) {
                LogManager.errorTagged(tag, "createOrder-----onError---errorCode：$errorCode")
                view.createOrderFail("创建订单失败，请稍后再试")
            }
        }))
    }

    override fun getNearbyMerchants(lng: String, lat: String) {
        // The coordinates are passed as strings in the order lng, then lat, and are not
        // range-checked as they are in getMarquess.
        MiscApi.queryByTwoKeys(lng, lat, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(jsonStr: String?) {
                LogManager.info(tag, "getNearbyMerchants--成功---:$jsonStr")
                val responseBean = JsonUtils.fromJson(jsonStr, MyResult::class.java)
                if (responseBean.code == AppConfig.successCode) {
                    // fromJsonList decodes the array as a list of NearbyMerchantsBean; no
                    // emptiness check follows.
                    val dataList = JsonUtils.fromJsonList(JsonUtils.toJson(responseBean.data), NearbyMerchantsBean::class.java)
                    // A null list is not reported, and faults and errors below are only logged.
                    // The view therefore hears from this call only on success.
                    if (dataList != null) {
                        view.getNearbyMerchantsSuccess(dataList)
                    }
                }
            }

            override fun onFault(errorMsg: String?) {
                LogManager.errorTagged(tag, "getNearbyMerchants-----onFault---请求失败：$errorMsg")
            }

            override fun onError(errorCode: Int) {
                LogManager.errorTagged(tag, "getNearbyMerchants-----onError---errorCode：$errorCode")
            }
        }))
    }

    override fun getApproved() {
        MiscApi.getUserHabitConfig(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(jsonStr: String?) {
                val responseBean = JsonUtils.fromJson(jsonStr, MyResult::class.java)
                if (responseBean.code == AppConfig.successCode) {
                    LogManager.errorTagged(tag, "getApproved--成功---:$jsonStr  ")
                    view.getApprovedSuccess((responseBean.data.toString()).toDouble().toInt())
                }
            }

            // Like getNearbyMerchants, this request reports only success to the view; a fault or
            // an error is logged and nothing more.
            override fun onFault(errorMsg: String?) {
                LogManager.errorTagged(tag, "getApproved-----onFault---请求失败：$errorMsg")
            }

            override fun onError(errorCode: Int) {
                LogManager.errorTagged(tag, "getApproved-----onError---errorCode：$errorCode")
            }
        }))
    }

    override fun continuePay(continuePayBean: ContinuePayBean) {
    }
}
