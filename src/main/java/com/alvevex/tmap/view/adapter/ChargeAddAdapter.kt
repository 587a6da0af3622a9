/*
 * Lists AMap PoiItem search results as numbered rows, each with a title, a distance text and a
 * province-city-district-snippet address line. Only the navi view is clickable. It passes the
 * current position and PoiItem to chargeClickListener, and skips taps while the holder has no
 * adapter position.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.alvevex.tmap.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ChargeAddAdapter(
        var mContext: Context,
        var pois: MutableList<PoiItem>,
        val chargeClickListener: OnChargeClickListener
) : RecyclerView.Adapter<ChargeAddAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, i: Int) {

        val item = pois[i]
        holder.titleView.text = item.getTitle()
        // Distances above 1000 metres are shown in kilometres, e.g. 1234 becomes 1.234, is
        // formatted as "1.23" and shows as 1.23千米. Exactly 1000 stays 1000米.
        val dis: String = if (item.getDistance() > 1000) {
            val format = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(item.getDistance() / 1000.0).toDouble()
            format.toString() + "千米"
        } else {
            item.getDistance().toString() + "米"
        }
        holder.distanceView.text = "距离" + dis
        holder.detailView.text = item.getProvinceName() + "-" + item.getCityName() + "-" + item.getAdName() + "-" + item.getSnippet()
        // Row numbers are 1-based.
        holder.numView.text = (i + 1).toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_charge_add, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return pois.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_item_charge_title)
        val distanceView = itemView.findViewById<TextView>(R.id.tv_item_charge_dis)
        val detailView = itemView.findViewById<TextView>(R.id.tv_item_charge_add_detail)
        val numView = itemView.findViewById<TextView>(R.id.tv_item_charge_num)
        val naviView = itemView.findViewById<TextView>(R.id.tv_item_charge_navi)

        init {
            naviView.setOnClickListener {
                // Taps during removal or before binding carry NO_POSITION and would not index
                // pois, so they are dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                chargeClickListener.onChargeItemClicked(adapterPosition, pois[adapterPosition])
            }
        }
    }

    interface OnChargeClickListener {
        fun onChargeItemClicked(position: Int, poiItem: PoiItem)
    }
}
