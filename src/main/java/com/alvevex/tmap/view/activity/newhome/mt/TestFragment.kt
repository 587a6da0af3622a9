/*
 * Shows one category's items in a vertical RecyclerView for a pager page. newInstance stores the
 * category name and type key as arguments, and onCreate reads them back. onCreateView builds the
 * adapter and presenter and then loads content, in that order, because loading calls the presenter
 * and its success callbacks touch the adapter. Loading needs a city in GlobalState.sharePicPath.
 * If none is set, the device is located once and reverse-geocoded, and the locality is stored
 * before the list is requested. The presenter answers through the IAdvView callbacks, and only the
 * two list callbacks refill the shared shops list and notify the adapter.
 */
package com.alvevex.tmap.view.activity.newhome.mt

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.Interface.IAdvPresenter
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.R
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
import com.alvevex.tmap.bean.ShopInfoBean
import com.alvevex.tmap.bean.ShopMemberBean
import com.alvevex.tmap.bean.ShopMemberDetailBean
import com.alvevex.tmap.bean.ShopTypeInfoBean
import com.alvevex.tmap.presenter.AdvPresenter
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import java.io.IOException
import java.util.ArrayList
import java.util.Locale

class TestFragment : Fragment(), IAdvView {
    /**
     * Comes from the "name" argument and is compared with two labels in fetchShopList to choose
     * the recommend request.
     */
    private var category: String? = null
    /**
     * Comes from the "type" argument and is passed to getTypeShop when no label matches; if it is
     * null or empty, no request is made.
     */
    private var typeKey: String? = null
    /**
     * Set in onAttach by casting the context, so a context that is not an Activity throws
     * ClassCastException there.
     */
    lateinit var hostActivity: Activity
    lateinit var rootView: View
    /**
     * The success callbacks clear and refill this same list instead of assigning a new one, then
     * notify the adapter it was given to.
     */
    var shops: MutableList<ShopInfoBean> = ArrayList()
    private var adapter: RcAdapter? = null
    /**
     * Built with this fragment as its view, so results arrive through the IAdvView overrides
     * below.
     */
    private lateinit var advPresenter: IAdvPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // When the fragment is made without newInstance, both fields stay null, and fetchShopList
        // then requests nothing.
        if (arguments != null) {
            category = arguments.getString("name")
            typeKey = arguments.getString("type")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_test, container, false)
        // Must run before loadContent: fetchShopList uses advPresenter, and the callbacks
        // dereference adapter.
        initViews()
        loadContent()
        return rootView
    }

    private fun initViews() {
        rootView.findViewById<RecyclerView>(R.id.rcData).layoutManager =
            LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false)
        adapter = RcAdapter(hostActivity, shops)
        rootView.findViewById<RecyclerView>(R.id.rcData).adapter = adapter
        advPresenter = AdvPresenter(hostActivity, this)
    }

    private fun loadContent() {
        // GlobalState is shared, so a city stored by an earlier resolveCity skips locating and the
        // list is fetched at once.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            fetchShopList()
        } else {
            requestLocation(hostActivity)
        }
    }

    private fun fetchShopList() {
        // Prefixing with an empty string turns a null category into "null", which matches neither
        // label, so the type-key branch runs.
        if ("推荐" == "" + category || "安全车品" == "" + category) {
            advPresenter.getHomeRecommend()
        } else {
            // An empty type key sends no request, and the list keeps whatever it held.
            if (!TextUtils.isEmpty(typeKey)) {
                advPresenter.getTypeShop(typeKey!!)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e("TestFragment==", "onResume")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun newInstance(name: String, type: String): TestFragment {
            val fragment = TestFragment()
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun onEmptyResult() {}
    /**
     * These callbacks are empty, and so are the failure ones: a failed request leaves the current
     * items on screen.
     */
    override fun getApprovedSuccess(value: Int) {}
    override fun getApprovedFail(msg: String) {}
    override fun getHomeDataSuccess(newHomeBean: NewHomeBean) {}
    override fun getHomeDataFail(code: Int) {}
    override fun getMarqueeSuccess(marqueeContents: List<MarqueeContent>) {}
    override fun getMarqueeFail(code: Int) {}
    override fun getHomeRecommendSuccess(shopMemberBean: ShopMemberBean) {
        // Clearing first makes each response replace the list rather than add to it. If both
        // arrays are null, the list ends up empty.
        shops.clear()

        // Cards are added before commodities, so they appear above them in the list.
        if(shopMemberBean.xcClubCard!=null){
            Log.e("getHomeRecommendSuccess==",""+shopMemberBean.xcClubCard.size)
            for (i in 0 until shopMemberBean.xcClubCard.size) {
                val aboutUs = shopMemberBean.xcClubCard[i].cardName
                // This is a case-sensitive substring test. Card names without that text are added
                // in the else branch whatever the city is.
                if (aboutUs.contains("星程车主会员卡", false)) {
                    // The member card is only listed for Tianjin
                    if ("天津市" != GlobalState.sharePicPath) {
                        continue
                    } else {
                        // Card fields map to ShopInfoBean as follows: cardName to shopName,
                        // cardPicture to img, repertory to kucun, and id, prices, qubie and sold
                        // as they are.
                        val shopInfoBean = ShopInfoBean()
                        shopInfoBean.shopName = shopMemberBean.xcClubCard[i].cardName
                        shopInfoBean.id = shopMemberBean.xcClubCard[i].id
                        shopInfoBean.img = shopMemberBean.xcClubCard[i].cardPicture
                        shopInfoBean.originalPrice =
                            shopMemberBean.xcClubCard[i].originalPrice
                        shopInfoBean.price = shopMemberBean.xcClubCard[i].price
                        shopInfoBean.kucun = shopMemberBean.xcClubCard[i].repertory
                        shopInfoBean.qubie = shopMemberBean.xcClubCard[i].qubie
                        shopInfoBean.sold = shopMemberBean.xcClubCard[i].sold
                        shops.add(shopInfoBean)
                    }
                } else {
                    val shopInfoBean = ShopInfoBean()
                    shopInfoBean.shopName = shopMemberBean.xcClubCard[i].cardName
                    shopInfoBean.id = shopMemberBean.xcClubCard[i].id
                    shopInfoBean.img = shopMemberBean.xcClubCard[i].cardPicture
                    shopInfoBean.originalPrice =
                        shopMemberBean.xcClubCard[i].originalPrice
                    shopInfoBean.price = shopMemberBean.xcClubCard[i].price
                    shopInfoBean.kucun = shopMemberBean.xcClubCard[i].repertory
                    shopInfoBean.qubie = shopMemberBean.xcClubCard[i].qubie
                    shopInfoBean.sold = shopMemberBean.xcClubCard[i].sold
                    shops.add(shopInfoBean)
                }
            }
        }


        // Commodities are appended after the cards with the same mapping, except that name and img
        // take the place of cardName and cardPicture.
        if (shopMemberBean.tmapRaiobCommodity!=null){
            Log.e("getHomeRecommendSuccess==",""+shopMemberBean.tmapRaiobCommodity.size)
            for (i in 0 until shopMemberBean.tmapRaiobCommodity.size) {
                val shopInfoBean = ShopInfoBean()
                shopInfoBean.shopName = shopMemberBean.tmapRaiobCommodity[i].name
                shopInfoBean.id = shopMemberBean.tmapRaiobCommodity[i].id
                shopInfoBean.img = shopMemberBean.tmapRaiobCommodity[i].img
                shopInfoBean.originalPrice =
                    shopMemberBean.tmapRaiobCommodity[i].originalPrice
                shopInfoBean.price = shopMemberBean.tmapRaiobCommodity[i].price
                shopInfoBean.kucun = shopMemberBean.tmapRaiobCommodity[i].repertory
                shopInfoBean.qubie = shopMemberBean.tmapRaiobCommodity[i].qubie
                shopInfoBean.sold = shopMemberBean.tmapRaiobCommodity[i].sold
                shops.add(shopInfoBean)
            }
        }
        // The adapter is notified once, after both arrays have been copied.
        adapter!!.notifyDataSetChanged()
    }

    override fun getHomeRecommendFail(code: Int) {}
    override fun getMemberCardDetailSuccess(shopMemberBean: ShopMemberDetailBean) {}
    override fun getMemberCardDetailFail(code: Int) {}

    override fun getBannerFail(code: Int) {}
    override fun getShopDetailSuccess(shopMemberBean: ShopDetailBean) {}
    override fun getShopDetailFail(code: Int) {}

    override fun getBannerSuccess(banners: List<Banner>) {}

    override fun getTypeShopSuccess(responseBean: List<ShopTypeInfoBean>) {
        Log.e("getHomeRecommendSuccess==", "getTypeShopSuccess=$responseBean")
        // The type items replace the whole list, mapped with the same fields as commodities. An
        // empty response leaves the list empty.
        shops.clear()
        for (i in 0 until responseBean.size) {
            val shopInfoBean = ShopInfoBean()
            shopInfoBean.shopName = responseBean[i].name
            shopInfoBean.id = responseBean[i].id
            shopInfoBean.img = responseBean[i].img
            shopInfoBean.originalPrice = responseBean[i].originalPrice
            shopInfoBean.price = responseBean[i].price
            shopInfoBean.kucun = responseBean[i].repertory
            shopInfoBean.qubie = responseBean[i].qubie
            shopInfoBean.sold = responseBean[i].sold
            shops.add(shopInfoBean)
        }
        adapter!!.notifyDataSetChanged()
    }

    override fun getTypeShopFail(code: Int) {}

    override fun getRecommendedListSuccess(RecommendedContent: List<RecommendedContentBean>) {}
    override fun getRecommendedListFail(code: Int) {}
    override fun getCooperationCompanyListSuccess(cooperationCompanyList: List<CooperationCompanyBean>) {}
    override fun getCooperationCompanyListFail(code: Int) {}
    override fun getNearbyMerchantsSuccess(nearbyMerchantsBean: List<NearbyMerchantsBean>) {}
    override fun getNearbyMerchantsFail(msg: String) {}
    override fun createOrderSuccess(orderPayInfoBean: OrderPayInfoBean) {}
    override fun createOrderFail(code: String) {
    }


    override fun findActivityInfoFail(code: Int) {
    }

    override fun findActivityInfoSuccess(findActivityInfoBean: FindActivityInfoBean) {
    }

    override fun getIconFail(code: Int) {
    }

    override fun getIconSuccess(linkUrl: String, imgUrl: String) {
    }


    override fun getPopAdvFail(code: Int) {
    }

    override fun getPopAdvSuccess(advResponseBean: AdvResponseBean) {
    }

    /**
     * Without fine or coarse permission, or with no enabled provider, locating is skipped and the
     * list loads with no city set.
     * With permission, one fix from the chosen provider goes to resolveCity.
     */
    fun requestLocation(context: Context) {
        LogManager.errorToFileTagged("LocationUtil", "LocationActivity=获取定位")
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Results are localized to the device's default locale. The locality stored from them is
        // what loadContent tests and what getHomeRecommendSuccess compares with "天津市".
        val geocoder = Geocoder(context, Locale.getDefault())
        val criteria = Criteria()
        // With an empty Criteria and enabledOnly set to true, this returns an enabled provider, or
        // null when none is enabled.
        val provider = manager.getBestProvider(criteria, true)
        val hasFine =
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        val hasCoarse =
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        // && binds tighter than ||, so the test reads (no fine AND no coarse) OR no provider. For
        // example, fine granted, coarse denied and a provider present means the device is located.
        if (hasFine != PackageManager.PERMISSION_GRANTED && hasCoarse != PackageManager.PERMISSION_GRANTED || provider == null) {
            fetchShopList()
        } else {
            // One fix is delivered to the lambda. A null looper means it is delivered on the
            // calling thread's Looper.
            manager.requestSingleUpdate(provider!!, { location: Location ->
                resolveCity(geocoder, this@TestFragment, location)
            }, null)
        }
    }

    private fun resolveCity(
        geocoder: Geocoder,
        fragment: TestFragment,
        location: Location
    ) {
        try {
            // At most one address is asked for, and only its locality is used.
            val results = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            // With no address the city stays unset and no list is requested. When an IOException
            // is caught the list is requested with no city set, as without permission.
            if (results != null && !results.isEmpty()) {
                // If locality is null, the city stays empty, so the next loadContent locates the
                // device again instead of reusing it.
                GlobalState.sharePicPath = results[0].locality
                // The city is stored before fetching because getHomeRecommendSuccess reads it to
                // filter cards.
                fragment.fetchShopList()
                LogManager.errorToFileTagged("LocationUtil", "当前城市=${GlobalState.sharePicPath}")
            }
        } catch (e: IOException) {
            e.printStackTrace()
            fragment.fetchShopList()
        }
    }
}
