/*
 * Shows place search results in a RecyclerView and turns a tap on a result into either a saved
 * address or a callback to the hosting screen. Each row binds a title, an optional address line
 * and, when both the target position in TalkieLocationManager and the row have positive
 * coordinates, a distance in metres or kilometres. A tap first records a search-history entry. The
 * fields from, addType, addAddressType, needResearch and addressId, set by the caller beforehand,
 * then decide whether to call back at once, create an address through AddressApi2 or update an
 * existing one. The two nested callbacks persist the address locally on a success code and then
 * report the same position, research flag and title to onItemClickListener, which must be set
 * before rows with positive coordinates are tapped.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.AddressApi2
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.SearchAddBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.DbUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * searchList is mutated in place by replaceSearchList, so the caller's list object changes too;
 * mContext inflates rows and loads the footer drawable.
 */
class SearchAddAdapter(var searchList:MutableList<SearchAddBean>, val mContext:Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returned for every row except the last; the setter is private, so only the adapter could
     * change it.
     */
    var normalItemType = 0
        private set
    val footType = 1


    /**
     * hasMore and loading are read and written only in the footer branch of onBindViewHolder;
     * drawing the end-of-data footer sets both to true.
     */
    var hasMore = true
    var loading = false
    /**
     * Read only inside the click handler, where it toggles the secondary distance text and, when
     * from is 0, the navigation icon.
     */
    var editMode = false
    /**
     * When true, a tap skips both address API calls and goes straight to the listener with
     * research = true.
     */
    var needResearch = false
    var onItemClickListener: OnItemClickListener? = null

    /**
     * 0 is the default; any other value combined with empty addType and addAddressType makes a tap
     * call the listener directly with research = true.
     */
    var from = 0
    var addType: String="Other"
    /**
     * Empty means a tap creates a new address; non-empty means the tapped place updates the
     * address with this id.
     */
    var addressId:String = ""
    /**
     * Copied unchanged into each AddressBeanNew built on a tap.
     */
    var tagId:Int = 6
    /**
     * Takes priority over addType as the saved category when non-empty, so with the defaults the
     * category is Home.
     */
    var addAddressType: String = "Home"
    var poiList: ArrayList<Poi> = ArrayList()


    /**
     * The type argument is not consulted: every row, including the one getItemViewType marks as
     * footer, is inflated from serach_add_item into a NormalHolder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val holder = NormalHolder(LayoutInflater.from(mContext).inflate(
                R.layout.serach_add_item, viewGroup, false))
        return holder
    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    /**
     * Same count as getItemCount; no extra footer row is added to the size.
     */
    fun getSearchCount(): Int {
        return searchList.size
    }

    /**
     * The last position is reported as footType, so a list of 3 rows gives types 0, 0, 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return footType
        }
        return normalItemType
    }

    /**
     * The argument must be a different list object from searchList, because clear() runs before
     * addAll() and would empty it first.
     */
    fun replaceSearchList(searchList:List<SearchAddBean>){
        this.searchList.clear()
        this.searchList.addAll(searchList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is NormalHolder) {
            viewHolder.titleView.text = searchList[position].title
            val address = searchList[position].address
            // An empty address collapses the line with GONE so the title takes its space; the text
            // is still assigned afterwards.
            if(address.isEmpty()){
                viewHolder.addressView.visibility = View.GONE
            }else{
                viewHolder.addressView.visibility = View.VISIBLE
            }
            viewHolder.addressView.text = searchList[position].address


            Log.i("searchadd==","${TalkieLocationManager.targetLatitude} ${TalkieLocationManager.targetLongitude} ${searchList[position].lat} ${searchList[position].lng}")
            // Distance is shown only when all four coordinates are strictly positive; a zero from
            // an unset target, or any negative latitude or longitude, hides it.
            if(TalkieLocationManager.targetLatitude>0.0&&TalkieLocationManager.targetLongitude>0.0&&searchList[position].lat>0.0&&searchList[position].lng>0.0){
                val b1 = VoiceUtils.calculateDistance(LatLng(TalkieLocationManager.targetLatitude,TalkieLocationManager.targetLongitude),
                        LatLng(searchList[position].lat,searchList[position].lng))
                // Values above 1000 are metres converted to kilometres with at most two decimals:
                // 1506 becomes 1.506, formatted as 1.51. Exactly 1000 stays in the metre branch.
                if(b1>1000){
                    val decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
                    var s: String = decimalFormat.format(b1 / 1000.0)
                    val parseDouble = s.toDouble()
                    viewHolder.distanceView.text = "${"距此"}${parseDouble}${"公里"}"
                }else{
                    viewHolder.distanceView.text = "${"距此"}${b1}${"米"}"
                }
                viewHolder.distanceView.visibility = View.VISIBLE
            }else{
                viewHolder.distanceView.visibility = View.GONE
            }

            // The handler reads searchList at the position captured when this row was bound.
            viewHolder.itemLayout.setOnClickListener {
                Log.i("SearchAddAdapter==", "${searchList[position].lat}  ${searchList[position].lng}")
                // Rows with a non-positive latitude or longitude skip history and address
                // handling; only the visibility updates below run.
                if(searchList[position].lat > 0 && searchList[position].lng>0){
                    val address = searchList[position]

                    // The title is passed for removal before the new record is saved, so removal
                    // always precedes the save.
                    DbUtils.removeSearchHistory(address.title)

                    val searchHis = SearchHis()
                    searchHis.address = address.title
                    // from = 1 is fixed for every record saved here, regardless of the adapter's
                    // own from field.
                    searchHis.from = 1
                    searchHis.lat = address.lat
                    searchHis.lon = address.lng
                    searchHis.dateTime = DateTimeUtil.getCurrentDateTime()
                    searchHis.save()

                    LogManager.errorTagged("SearchAddAdapter","====${searchList[position].title}===${searchList[position].lat}" +
                            "    ${searchList[position].lng}" +
                            "   address=${searchList[position].address}")
                    LogManager.errorTagged("SearchAddAdapter","SearchAddActivity:onBindViewHolder===from=${from} " +
                            "    addType=${addType}   addId=${addressId}   addAddressType=${addAddressType}" +
                            "   needResearch=${needResearch}")

                    // Example: from = 2 with both types empty calls back at once with research =
                    // true; the defaults (from 0, Other, Home) build a Home address instead.
                    if(from != 0 && addType.isEmpty() && addAddressType.isEmpty()){
                        onItemClickListener!!.onitemClicked(position,true,searchList[position].title)
                    }else{
                        val commonAd = AddressBeanNew()
                        commonAd.name =  address.title
                        commonAd.latitude =address.lat
                        commonAd.longitude = address.lng
                        commonAd.description = address.address
                        commonAd.tagId = tagId

                        // 没有地址类型时使用 addType 作为分类
                        commonAd.category = if(addAddressType.isEmpty()) addType else addAddressType
                        // needResearch true bypasses both API calls; otherwise addressId chooses
                        // between create and update.
                        if(!needResearch){
                            if(addressId.isEmpty()){
                                LogManager.errorTagged("SearchAddAdapter", "=====================" + "commonAd.category=" + commonAd + ".category")


                                var category = commonAd.category
                                // Reachable when from is 0 and both types are empty; no request is
                                // sent and the listener gets research = false.
                                if (category.isEmpty()) {
                                    onItemClickListener!!.onitemClicked(position, needResearch, searchList[position].title)
                                }else {
                                    LogManager.errorTagged("SearchAddAdapter", "=======================")
                                    addAddress(
                                        commonAd,
                                        position,
                                        needResearch
                                    )
                                }
                            }else{
                                // The stored id is copied onto the bean so editAddress can send
                                // and normalise it.
                                commonAd.addressId = addressId
                                editAddress(commonAd, position,needResearch)
                            }
                        }else{
                            onItemClickListener!!.onitemClicked(position, needResearch,searchList[position].title)
                        }

                    }
                }
                // These visibility changes run on tap, not on bind, and they run even when the
                // coordinate check above failed.
                if (editMode) {
                    viewHolder.contentDistanceView.visibility = View.VISIBLE
                    if (from == 0) {
                        viewHolder.naviView.visibility = View.VISIBLE
                    } else {
                        viewHolder.naviView.visibility = View.GONE
                    }
                } else {
                    viewHolder.contentDistanceView.visibility = View.GONE
                    viewHolder.naviView.visibility = View.GONE
                    viewHolder.distanceView.visibility = View.VISIBLE
                }
                // Set to GONE after the edit-mode branch, so contentDistanceView ends up hidden
                // after every tap.
                viewHolder.contentDistanceView.visibility =View.GONE
                // Recomputes the bind-time distance text, so when coordinates are missing it hides
                // the distance view that the non-edit branch just made VISIBLE.
                if(TalkieLocationManager.targetLatitude>0.0&&TalkieLocationManager.targetLongitude>0.0&&searchList[position].lat>0.0&&searchList[position].lng>0.0){
                    val b1 = VoiceUtils.calculateDistance(LatLng(TalkieLocationManager.targetLatitude,TalkieLocationManager.targetLongitude),
                            LatLng(searchList[position].lat,searchList[position].lng))
                    if(b1>1000){
                        val decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
                        var s: String = decimalFormat.format(b1 / 1000.0)
                        val parseDouble = s.toDouble()
                        viewHolder.distanceView.text = "${"距此"}${parseDouble}${"公里"}"
                    }else{
                        viewHolder.distanceView.text = "${"距此"}${b1}${"米"}"
                    }
                    viewHolder.distanceView.visibility = View.VISIBLE
                }else{
                    viewHolder.distanceView.visibility =View.GONE
                }
            }
        } else {
            // Only a FootHolder row takes this branch, and it changes the text only when the list
            // is non-empty; hasMore true shows the load-more prompt and clears loading.
            if (hasMore) {
                // 正在滚向底部，但还有更多数据，可以加载
                loading = false

                if (searchList.size > 0) {
                    val holder = viewHolder as FootHolder
                    holder.footerText.text = "向上滑动加载更多..."
                    holder.footerText.setCompoundDrawablesWithIntrinsicBounds(
                            mContext.getDrawable(R.drawable.item_load_more), null, null, null)
                }
            } else {
                // 滚向底部，但已没有更多数据，不再加载
                if (searchList.size > 0) {
                    val holder = viewHolder as FootHolder
                    holder.footerText.text = "没有更多数据了"
                    holder.footerText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                    loading = true
                    hasMore = true
                }
            }
        }
    }

    /**
     * Coordinates below 1 end the call with no request, no toast and no listener callback;
     * otherwise the bean is posted and AddressAddCallback finishes the flow.
     */
    private fun addAddress(abn: AddressBeanNew?,
                   position:Int,research:Boolean) {
        if (abn == null || abn.latitude < 1 || abn.longitude < 1) {
            return
        }
        LogManager.errorTagged("SearchAddAdapter","AddressBean=====>" + abn)
        AddressApi2.addAddress(abn, LoginGuardSubscriber(AddressAddCallback(abn,this@SearchAddAdapter,position,research), TMapApplication.getAppContext()))
    }

    /**
     * Keeps the bean, adapter, position and research flag from the tap so the result can be
     * reported after the request returns.
     */
    internal class AddressAddCallback(private val abn: AddressBeanNew,private val adapter: SearchAddAdapter,private val position:Int,private val research:Boolean) : ResultCallback {
        override fun onSuccess(result: String) {
            val responseBean = JsonUtils.fromJson(result, MyResult::class.java)
            // Only a code equal to AppConfig.successCode saves the bean locally and notifies the
            // listener; any other code is converted to an integer and shown as a toast message.
            if (responseBean.code == AppConfig.successCode) {
                Log.e("@@@@", "添加成功!!!")
                ToastUtil.showToast("添加成功")
                abn.save()
                // The title is the one captured in abn when the item was tapped.
                adapter.onItemClickListener!!.onitemClicked(position,research,abn.name)
            } else {
                // responseBean.code must be numeric here, since Integer.valueOf throws otherwise.
                val errorCode = Integer.valueOf(responseBean.code)
                ToastUtil.showToast(Constant.getErrorMessage(errorCode))
            }
        }

        /**
         * A fault is only logged: no toast and no listener call.
         */
        override fun onFault(errorMsg: String) {
            Log.e("@@@@", "请求失败：" + errorMsg)
        }

        override fun onError(errorCode: Int) {
            ToastUtil.showToast(Constant.getErrorMessage(errorCode))
        }
    }

    /**
     * Uses the same coordinate guard as addAddress, then sends an update whose result
     * AddressEditCallback handles.
     */
    private fun editAddress(abn: AddressBeanNew?,
                    position:Int,
                    research:Boolean) {
        if (abn == null || abn.latitude < 1 || abn.longitude < 1) {
            return
        }
        LogManager.errorTagged("SearchAddAdapter","editAddress=====>" + abn)

        // Normalises an id such as "12.0" to "12" through Double then Int; the id must parse as a
        // number, and a fraction like 12.7 is truncated to 12.
        abn.addressId =(abn.addressId.toDouble()).toInt().toString()
        AddressApi2.updateAddress(abn, LoginGuardSubscriber(AddressEditCallback(abn,this@SearchAddAdapter,position,research), TMapApplication.getAppContext()))
    }


    /**
     * Follows AddressAddCallback, except that success calls abn.update() instead of save() before
     * notifying the listener.
     */
    internal class AddressEditCallback(private val abn: AddressBeanNew,private val adapter: SearchAddAdapter,private val position:Int,private val research:Boolean) : ResultCallback {
        override fun onSuccess(result: String) {
            val responseBean = JsonUtils.fromJson(result, MyResult::class.java)
            if (responseBean.code == AppConfig.successCode) {
                Log.e("@@@@", "修改成功!!!")
                ToastUtil.showToast("修改成功")
                abn.update()
                adapter.onItemClickListener!!.onitemClicked(position,research,abn.name)
            } else {
                val errorCode = Integer.valueOf(responseBean.code)
                ToastUtil.showToast(Constant.getErrorMessage(errorCode))
            }
        }

        override fun onFault(errorMsg: String) {
            Log.e("@@@@", "请求失败：" + errorMsg)
        }

        override fun onError(errorCode: Int) {
            ToastUtil.showToast(Constant.getErrorMessage(errorCode))
        }
    }


    /**
     * Looks up the row views once, when the holder is created, so each bind and tap reuses them.
     */
    inner class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: RelativeLayout
        val contentDistanceView: TextView
        val distanceView: TextView
        val titleView: TextView
        val addressView: TextView
        val naviView: ImageView
        val linearLayout:LinearLayout

        init {
            itemLayout = itemView.findViewById(R.id.rv_search_add_item)
            contentDistanceView = itemView.findViewById(R.id.tv_search_add_item_content_dis)
            distanceView = itemView.findViewById(R.id.tv_search_add_item_dis)
            titleView = itemView.findViewById(R.id.tv_search_add_item_title)
            addressView = itemView.findViewById(R.id.tv_search_add_item_address)
            naviView = itemView.findViewById(R.id.img_search_add_item_navi)
            linearLayout = itemView.findViewById(R.id.lin_search_add_item)
        }
    }

    /**
     * Wraps the tv_footer text that the footer branch of onBindViewHolder fills.
     */
    inner class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footerText: TextView


        init {
            footerText = itemView.findViewById(R.id.tv_footer)
        }
    }


    /**
     * research is true when the tap skipped the address API through from or needResearch, and
     * false after a successful add or edit or an empty category; address is the tapped row's
     * title.
     */
    interface OnItemClickListener {
        fun onitemClicked(position: Int,research:Boolean, address: String)
    }
}
