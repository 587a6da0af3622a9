/*
 * A RecyclerView adapter that lists point-of-interest search results. Each row shows the title, an
 * address built from the region fields and snippet, and the straight-line distance from the
 * location held by TalkieLocationManager. The list is read by position on every bind, and pois is
 * a public var that callers can replace. A tap on a row sends the bound position and item to the
 * PoiItemClickListener given at construction.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItem
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class PoiAdapter(
    val mContext: Context,
    var pois: MutableList<PoiItem>,
    val poiItemClickListener: PoiItemClickListener
) : RecyclerView.Adapter<PoiAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.serach_add_item_poi, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val poiItem = pois[i]
        with(viewHolder) {
            titleView.text = poiItem.getTitle()
            // Province, city, district and snippet are joined with "-", giving one string such as
            // province-city-district-snippet.
            addressView.text = poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + poiItem.getSnippet()
            distanceView.text = formatDistance(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude())
            // The listener is replaced on every bind, so it reports the position i and poiItem
            // captured when this row was last bound, not the holder's current adapter position.
            containerView.setOnClickListener {
                poiItemClickListener.poiItemClicked(i, poiItem)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_search_add_item_title)
        val addressView: TextView = itemView.findViewById(R.id.tv_search_add_item_address)
        val distanceView: TextView = itemView.findViewById(R.id.tv_search_add_item_content_dis)
        val containerView: RelativeLayout = itemView.findViewById(R.id.rv_search_add_item)

    }

    override fun getItemCount(): Int {
        return pois.size
    }

    interface PoiItemClickListener {
        fun poiItemClicked(position: Int, poiItem: PoiItem)
    }

    /**
     * Distance from the current location to the POI; empty when either position is unknown.
     */
    private fun formatDistance(poiLatitude: Double, poiLongitude: Double):String {
        // The current location counts as unknown when either coordinate is below 1, so an initial
        // 0.0 fails the test. The POI counts as unknown only when a coordinate is exactly -1.0.
        if (!(TalkieLocationManager.latitude < 1) && !(TalkieLocationManager.longitude < 1) && poiLatitude != -1.0 && poiLongitude != -1.0) {
            // AMap returns the straight-line distance in metres as a float.
            val distance = AMapUtils.calculateLineDistance(LatLng(poiLatitude, poiLongitude), LatLng(TalkieLocationManager.latitude,
                TalkieLocationManager.longitude))
            return if (distance > 1000) {
                DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(distance / 1000.toDouble()).toDouble()
                    .toString() + "公里"
            } else
                distance.toInt().toString() + "米"
        }
        return ""
    }

}
