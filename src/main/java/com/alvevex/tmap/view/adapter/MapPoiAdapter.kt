/*
 * Shows AMap search results (PoiItem) one per row, with a title and an address line. When a row's
 * navigation text is tapped, the position and item go to a PoiClickListener. Only naviText has a
 * click listener, so taps elsewhere on the row do nothing in this adapter.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.alvevex.tmap.R

class MapPoiAdapter(
    var mContext: Context,
    var pois: MutableList<PoiItem>,
    val chargePoiClickListener: PoiClickListener
) : RecyclerView.Adapter<MapPoiAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.tv_item_map_poi_title)
        val addressText: TextView = itemView.findViewById(R.id.tv_item_map_poi_address)
        val naviText: TextView = itemView.findViewById(R.id.tv_item_map_poi_navi)
        val itemLayout: ConstraintLayout = itemView.findViewById(R.id.rv_item_poi)

        init {
            naviText.setOnClickListener {
                onNaviClicked(this@MapPoiAdapter, this, naviText)
            }
        }

        private fun onNaviClicked(
            poiAdapter: MapPoiAdapter,
            viewHolder: ViewHolder,
            naviText: TextView
        ) {
            // The position is read once into a local, so the guard and the list lookup use the
            // same value.
            val position = viewHolder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            poiAdapter.chargePoiClickListener.onChargePoiItemClicked(
                position,
                poiAdapter.pois[position]
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_poi_add, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val poiItem = pois[position]
        holder.titleText.text = poiItem.getTitle()
        // Joins province, city, district and snippet in that order with hyphens. For example,
        // parts P, C, D and S show as P-C-D-S.
        holder.addressText.text =
            poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + poiItem.getSnippet()
    }

    override fun getItemCount(): Int {
        return pois.size
    }

    interface PoiClickListener {
        fun onChargePoiItemClicked(position: Int, poiItem: PoiItem)
    }
}
