/*
 * Shows map search results (PoiItem) as a list of rows. Each row has the place title and a
 * province-city-district-snippet address line. It also shows the distance to the place when both
 * the result and TalkieLocationManager's target have positive coordinates. Taps go to a
 * DialogResultListener with the adapter position and the item read from poiItems at tap time.
 * showRoute must be set before holders are created, since each holder reads it only once.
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
import com.amap.api.services.core.PoiItem
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.R
import com.alvevex.tmap.utils.VoiceUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 搜索地址结果适配器
 */
class DialogResultAdapter(
    val mContext: Context,
    val poiItems: MutableList<PoiItem>,
    val dialogHisItemClickListener: DialogResultListener
) : RecyclerView.Adapter<DialogResultAdapter.ViewHolder>() {

    /**
     * Read only in ViewHolder's init, so changing it later leaves rows that already exist
     * unchanged; set it before the list is first laid out.
     */
    var showRoute = true

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_dialog_add, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        var poiItem = poiItems[i]
        viewHolder.titleText.text = poiItem.getTitle()
        viewHolder.addressText.text =
            "${poiItem.getProvinceName()}-${poiItem.getCityName()}-${poiItem.getAdName()}-${poiItem.getSnippet()}"
        // 设置距离
        if (poiItem.getLatLonPoint() != null){
            // Distance is shown only when the target's latitude and longitude are both above zero;
            // a zero or negative value in either one hides the text, and the same rule applies to
            // the result's own point.
            if (TalkieLocationManager.targetLatitude > 0 && TalkieLocationManager.targetLongitude > 0){
                // 经纬度有值
                if (poiItem.getLatLonPoint().getLatitude() > 0 && poiItem.getLatLonPoint().getLongitude() > 0){
                    // 计算两点间距离
                    var latLng = LatLng(TalkieLocationManager.targetLatitude, TalkieLocationManager.targetLongitude)
                    var latLngM = LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude())
                    var d = VoiceUtils.calculateDistance(latLng, latLngM)
                    // Example: d = 1534.6 gives 1.5346, which is formatted to "1.53" and shown as
                    // "1.53公里"; d = 2000 gives "2", which is parsed back to 2.0 and shown as
                    // "2.0公里".
                    if (d > 1000){
                        // 大于一千米 转换为千米
                        var df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                        var twoDisFormat = df.format(d / 1000.0).toDouble() // 保留两位小数
                        viewHolder.distanceText.text = twoDisFormat.toString() + "公里"
                    }else{
                        // 小于一千米 直接显示米
                        viewHolder.distanceText.text =  d.toString() + "米"
                    }
                    // 显示距离
                    viewHolder.distanceText.visibility = View.VISIBLE
                }else{
                    // Every branch sets the visibility because holders are recycled; without these
                    // lines a previous row's distance would stay visible on a row that has no
                    // distance.
                    viewHolder.distanceText.visibility = View.GONE
                }
            }else{
                viewHolder.distanceText.visibility = View.GONE
            }
        }else{
            viewHolder.distanceText.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int = poiItems.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.tv_item_dialog_add_title)
        val addressText: TextView = itemView.findViewById(R.id.tv_item_dialog_add_address)
        val naviText: TextView = itemView.findViewById(R.id.tv_item_dialog_add_navi)
        val historyLayout: ConstraintLayout = itemView.findViewById(R.id.rv_item_his)
        val distanceText: TextView = itemView.findViewById(R.id.tv_jl)
        init {
            if (showRoute) {
                naviText.visibility = View.VISIBLE
            } else {
                naviText.visibility = View.GONE
            }
            // The position is looked up when the row is tapped, not when it is bound, so the
            // listener gets the item now at that row; NO_POSITION (the row is being removed or is
            // not yet laid out) is ignored.
            historyLayout.setOnClickListener { view ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                dialogHisItemClickListener.onItemResultClicked(adapterPosition, poiItems[adapterPosition])
            }
            naviText.setOnClickListener { view ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                dialogHisItemClickListener.onItemResultRouteClicked(adapterPosition, poiItems[adapterPosition])
            }
        }
    }

    /**
     * One callback is for a tap on the whole row and the other is for a tap on the navigation
     * text; both receive the position and the PoiItem.
     */
    interface DialogResultListener {
        fun onItemResultClicked(position: Int, poiItem: PoiItem)

        fun onItemResultRouteClicked(position: Int, poiItem: PoiItem)
    }
}
