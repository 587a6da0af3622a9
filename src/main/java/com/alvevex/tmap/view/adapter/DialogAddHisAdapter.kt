/*
 * Lists past searches (SearchHis) using the same row layout as the suggestion list. The title is
 * the saved address, and the second line is the optional other text. The distance runs from
 * TalkieLocationManager's target coordinates to the entry's lat/lon and follows the same metre and
 * kilometre rules. Both the row and the navigate button first record a statistics event through
 * BuriedPointDao. They then pass the current adapter position and the matching entry to
 * OnDialogHisItemClickListener.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.model.LatLng
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.utils.VoiceUtils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Function: 历史记录的适配器
 */
class DialogAddHisAdapter(
    val mContext: Context,
    val searchHisList: MutableList<SearchHis>,
    val dialogHisItemClickListener: OnDialogHisItemClickListener,
) :
    RecyclerView.Adapter<DialogAddHisAdapter.ViewHolder>() {


    /**
     * This flag is read only when a ViewHolder is constructed, so changing it later does not
     * update rows already created.
     */
    var showNavi = true


    /**
     * ViewHolder
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView   // 标题
                : TextView = itemView.findViewById(R.id.tv_item_dialog_add_title)
        val addressView // 地址
                : TextView = itemView.findViewById(R.id.tv_item_dialog_add_address)
        val naviView    // 导航按钮
                : TextView = itemView.findViewById(R.id.tv_item_dialog_add_navi)
        val hisLayout: ConstraintLayout

        val distanceView   //距离
                : TextView = itemView.findViewById(R.id.tv_jl)

        init {

            // Property initializers and init blocks run in source order. naviView is assigned
            // above, so it is ready by the time this block sets its visibility; moving its
            // declaration below the init block would break that.
            hisLayout = itemView.findViewById<View>(R.id.rv_item_his) as ConstraintLayout


            if (showNavi) {
                naviView.visibility = View.VISIBLE
            } else {
                naviView.visibility = View.GONE
            }
            hisLayout.setOnClickListener {
                // The row and the button record the same label, so the recorded events do not say
                // which of the two was clicked. Each label is saved before the listener runs.
                BuriedPointDao.saveBuriedPoint("功能统计_导航_通过历史记录发起导航")
                dialogHisItemClickListener.onItemNaivClicked(adapterPosition, searchHisList[adapterPosition])
            }
            naviView.setOnClickListener {
                BuriedPointDao.saveBuriedPoint("功能统计_导航_通过历史记录发起导航")
                dialogHisItemClickListener.onItemRouteNaivClicked(
                    adapterPosition, searchHisList[adapterPosition]
                )
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_add, viewGroup, false)
        val viewHolder = ViewHolder(view)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return searchHisList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val searchHis = searchHisList[position]

        viewHolder.titleView.text = searchHis.address
        // When other is null or empty, the address fills both lines. For example, an entry with
        // address set and other set to "" shows the address twice.
        if (searchHis.other == null || searchHis.other.length == 0) {
            viewHolder.addressView.text = searchHis.address
        } else {
            viewHolder.addressView.text = searchHis.other
        }
        // Zero target coordinates count as no target, and the entry's lat and lon must also be
        // above zero. Any other case hides the label, which also clears a distance left over from
        // a recycled row.
        if (TalkieLocationManager.targetLatitude > 0 && TalkieLocationManager.targetLongitude > 0) {

            if (searchHis.lat > 0 && searchHis.lon > 0) {
                val distance = VoiceUtils.calculateDistance(
                    LatLng(
                        TalkieLocationManager.targetLatitude,
                        TalkieLocationManager.targetLongitude
                    ), LatLng(searchHis.lat, searchHis.lon)
                )
                if (distance > 1000) {
                    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)) // 保留两位小数
                    val roundedTo2 = df.format(distance / 1000.0)
                    val roundedTo2asDouble = roundedTo2.toDouble()
                    viewHolder.distanceView.text = roundedTo2asDouble.toString() + "公里"
                } else {
                    viewHolder.distanceView.text = distance.toString() + "米"
                }
                viewHolder.distanceView.visibility = View.VISIBLE
            } else {
                viewHolder.distanceView.visibility = View.GONE
            }

        } else {
            viewHolder.distanceView.visibility = View.GONE
        }
    }

    /**
     * Both callbacks receive the click-time adapter position and the SearchHis at that index.
     * onItemNaivClicked comes from the row, and onItemRouteNaivClicked comes from the navigate
     * button.
     */
    interface OnDialogHisItemClickListener {
        fun onItemNaivClicked(position: Int, searchHis: SearchHis)
        fun onItemRouteNaivClicked(position: Int, searchHis: SearchHis)
    }
}
