/*
 * Binds SearchAddBean rows into a RecyclerView and routes a tap by the adapter's mutable settings
 * (from, addType, addAddressType, addId, needResearch). A tap on a row with coordinates first
 * rewrites search history. It then either reports the row straight to OnItemClickListener, or
 * builds an AddressBeanNew and sends it to AddressApi2 to add or update. In that case
 * AddAddressCallback or EditAddressCallback reports the row only after the server succeeds. The
 * caller must set itemClickListener and these fields before rows are tapped.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api2.AddressApi2
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.SearchAddBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.DbUtils
import com.alvevex.tmap.utils.LogManager

/**
 * searchList is the adapter's own mutable list, and replaceSearchList and both callbacks work on
 * this same instance.
 */
class LocationSearchAdapter(var searchList: MutableList<SearchAddBean>, val mContext: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val normalViewType = 0
    val footViewType = 1
    var hasMore = true
    var noMoreData = false
    /**
     * With these defaults a tap takes the save path: addAddressType "Home" is non-empty, so the
     * direct report is skipped and category becomes "Home".
     */
    var addType = "Other"
    /**
     * A non-empty addId turns the save into an update of that address instead of an add.
     */
    var addId = ""
    var addAddressType = "Home"

    var itemClickListener: OnItemClickListener? = null
    var showDistance = false
    /**
     * 0 shows the navigation icon in distance mode. A non-zero value, with both type strings
     * empty, makes a tap report with toLocationActivity true.
     */
    var from = 0
    /**
     * When true and the direct branch is not taken, the row is reported with research true and
     * nothing is sent to the server.
     */
    var needResearch: Boolean = false

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.serach_add_item, viewGroup, false)
        return NormalHolder(v)
    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    fun getSearchCount(): Int {
        return searchList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) footViewType else normalViewType
    }

    /**
     * Fills the existing list object instead of assigning a new one, so the callbacks, which read
     * adapter.searchList later, see the new rows.
     */
    fun replaceSearchList(searchList: List<SearchAddBean>){
        this.searchList.clear()
        this.searchList.addAll(searchList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (viewHolder is NormalHolder) {

            viewHolder.title2.text = searchList[i].title

            // A null or empty address hides its line, but the text is still set below.
            if (searchList[i].address.isNullOrEmpty()) {
                viewHolder.address2.visibility = View.GONE
            } else {
                viewHolder.address2.visibility = View.VISIBLE
            }

            viewHolder.address2.text = searchList[i].address
            // The listener captures the bind-time index i and reads searchList[i] only when
            // tapped, so the list must still hold a row at i then.
            viewHolder.rootLayout.setOnClickListener { view ->

                val searchAddBean = searchList[i]
                // Both coordinates must be strictly positive. A row with lat 0.0 skips history and
                // the server and is reported with research true.
                if (searchAddBean.lat > 0.0 && searchAddBean.lng > 0.0) {
                    // History for this title is dropped first, then written again with the current
                    // time.
                    DbUtils.removeSearchHistory(searchAddBean.title)
                    val searchHis = SearchHis().apply {
                        address = searchAddBean.title
                        from = 1
                        lat = searchAddBean.lat
                        lon = searchAddBean.lng
                        dateTime = DateTimeUtil.getCurrentDateTime()
                    }
                    searchHis.save()
                    LogManager.errorTagged(
                        "SearchAddAdapter",
                        "====" + searchList[i].title + "===" + searchList[i].lat + "    " + searchList[i].lng + "   address=" + searchList[i].address
                    )
                    LogManager.errorTagged(
                        "SearchAddAdapter",
                        "SearchAddActivity:onBindViewHolder===from=$from     addType=$addType    addId=$addId   addAddressType=$addAddressType   needResearch=$needResearch"
                    )
                    // Example: from = 1, addType "" and addAddressType "" land here and report
                    // with toLocationActivity true, building no AddressBeanNew.
                    if (from != 0 && addType.isEmpty() && addAddressType.isEmpty()) {
                        itemClickListener!!.onitemClicked(
                            i, false, searchAddBean.title, searchAddBean.lat,
                            searchAddBean.lng, true
                        )
                    } else {
                        val commonAd = AddressBeanNew().apply {
                            name = searchAddBean.title
                            latitude = searchAddBean.lat
                            longitude = searchAddBean.lng
                            description = searchAddBean.address
                            // addAddressType wins when non-empty. For example, addType "Other"
                            // with addAddressType "" gives "Other", and both empty gives "", which
                            // leads to the plain report below.
                            category = if (addAddressType.isEmpty()) addType else addAddressType
                        }

                        if (!needResearch) {
                            // No addId means a new address. With an addId, the same bean is sent
                            // as an update.
                            if (addId.isEmpty()) {
                                LogManager.errorTagged(
                                    "SearchAddAdapter",
                                    "=====================commonAd.category=" + commonAd + ".category"
                                )
                                // An empty category is reported without a request. A non-empty one
                                // is posted, and the listener is then called only by
                                // AddAddressCallback on success.
                                if (commonAd.category.isEmpty()) {
                                    itemClickListener!!.onitemClicked(
                                        i, needResearch,
                                        searchAddBean.title,
                                        searchAddBean.lat,
                                        searchAddBean.lng,
                                        false
                                    )
                                } else {

                                    LogManager.errorTagged("SearchAddAdapter", "=======================")
                                    addAddress(commonAd, i, needResearch)

                                }
                            } else {
                                // The id goes on the bean so updateAddress receives it, and
                                // EditAddressCallback reports the row after success.
                                commonAd.addressId = addId
                                editAddress(commonAd, i, needResearch)
                            }
                        } else {
                            itemClickListener!!.onitemClicked(
                                i, needResearch, searchAddBean.title, searchAddBean.lat,
                                searchAddBean.lng, false
                            )
                        }

                    }
                } else {
                    itemClickListener!!.onitemClicked(
                        i, true, searchAddBean.title, searchAddBean.lat,
                        searchAddBean.lng, false
                    )
                }
            }
            // Distance mode shows contentDistance and hides distance, and otherwise the reverse.
            // The navigation icon appears only in distance mode with from == 0.
            if (showDistance) {
                viewHolder.contentDistance.visibility = View.VISIBLE
                if (from == 0) {
                    viewHolder.naviIcon.visibility = View.VISIBLE
                } else {
                    viewHolder.naviIcon.visibility = View.GONE
                }
                viewHolder.distance.visibility = View.GONE
            } else {
                viewHolder.contentDistance.visibility = View.GONE
                viewHolder.naviIcon.visibility = View.GONE
                viewHolder.distance.visibility = View.VISIBLE
            }

            // A dis of "-1" hides both distance views, overriding the choice above. Any other
            // value is written to both views.
            if (searchList[i].dis == "-1") {
                viewHolder.contentDistance.visibility = View.GONE
                viewHolder.distance.visibility = View.GONE
            } else {
                viewHolder.contentDistance.text = searchList[i].dis
                viewHolder.distance.text = searchList[i].dis
            }

        } else {
            //footView
            if (hasMore) {
                noMoreData = false
                if (searchList.size > 0) {
                    val footHolder = viewHolder as FootHolder
                    footHolder.footerText.text = "向上滑动加载更多..."
                    footHolder.footerText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.item_load_more), null,  null, null)
                }
            } else {
                if (searchList.size > 0) {
                    val footHolder = viewHolder as FootHolder
                    footHolder.footerText.text = "没有更多数据了"
                    footHolder.footerText.setCompoundDrawablesWithIntrinsicBounds(null, null,  null, null)
                    noMoreData = true
                    hasMore = true
                }
            }
        }
    }

    /**
     * The request runs through LoginGuardSubscriber with the application context. No listener is
     * called here, and the callback calls it after success.
     */
    private fun addAddress(addressBean: AddressBeanNew, i: Int, needResearch: Boolean) {
        // Coordinates below 1.0 are dropped silently. For example, lat 0.5 passes the tap check (>
        // 0.0) but sends nothing and reports nothing.
        if (addressBean != null && !(addressBean.latitude < 1.0) && !(addressBean.longitude < 1.0)) {
            LogManager.errorTagged("SearchAddAdapter", "AddressBean=====>$addressBean")
            val subscriber = LoginGuardSubscriber(
                AddAddressCallback(addressBean, this, i, needResearch),
                TMapApplication.getAppContext()
            )
            AddressApi2.addAddress(addressBean, subscriber)
        }
    }

    private fun editAddress(addressBean: AddressBeanNew, i: Int, needResearch: Boolean) {
        // Uses the same 1.0 floor as addAddress, so an edit with a coordinate below 1.0 is neither
        // sent nor reported.
        if (addressBean != null && !(addressBean.latitude < 1.0) && !(addressBean.longitude < 1.0)) {
            LogManager.errorTagged("SearchAddAdapter", "editAddress=====>$addressBean")
            val subscriber = LoginGuardSubscriber(
                EditAddressCallback(addressBean, this, i, needResearch),
                TMapApplication.getAppContext()
            )
            AddressApi2.updateAddress(addressBean, subscriber)
        }
    }

    /**
     * toLocationActivity is true only on the from != 0 branch with both type strings empty.
     * research is true for rows without positive coordinates and on the needResearch path, and
     * every other call passes false.
     */
    interface OnItemClickListener {
        fun onitemClicked(
            position: Int,
            research: Boolean,
            address: String,
            lat: Double,
            lng: Double,
            toLocationActivity: Boolean
        )
    }

    inner class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footerText: TextView = itemView.findViewById<View>(R.id.tv_footer) as TextView
    }

    /**
     * Looks up each row view once per holder, so binding only sets text, visibility and the click
     * listener.
     */
    inner class NormalHolder(itemView:View): RecyclerView.ViewHolder(itemView){
        val rootLayout: RelativeLayout = itemView.findViewById<View>(R.id.rv_search_add_item) as RelativeLayout
        //内容距离
        val contentDistance: TextView = itemView.findViewById<View>(R.id.tv_search_add_item_content_dis) as TextView
        //距离
        val distance: TextView = itemView.findViewById<View>(R.id.tv_search_add_item_dis) as TextView
        //标题
        val title2: TextView = itemView.findViewById<View>(R.id.tv_search_add_item_title) as TextView
        //地址
        val address2: TextView = itemView.findViewById<View>(R.id.tv_search_add_item_address) as TextView
        //去这里按钮
        val naviIcon: ImageView = itemView.findViewById<View>(R.id.img_search_add_item_navi) as ImageView
        //整体Layout
        val itemLayout: LinearLayout = itemView.findViewById<View>(R.id.lin_search_add_item) as LinearLayout
    }
}
