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

class GasStationAdapter : RecyclerView.Adapter<GasStationAdapter.ViewHolder> {

    var context: Context
    var poiItems: MutableList<PoiItem>
    var listener: GasStationClickListener

    constructor(mContext: Context, pois: MutableList<PoiItem>, gasStationClickListener: GasStationClickListener) {
        this.context = mContext
        this.poiItems = pois
        this.listener = gasStationClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_charge_add, parent, false))
    }

    override fun getItemCount(): Int {
        return poiItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val poiItem: PoiItem = poiItems[position]
        holder.titleView.text = poiItem.getTitle()
        var distance: String
        if (poiItem.getDistance() > 1000) {
            // 点作小数点，以便后面能解析回 Double
            val df = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
            distance = df.format(poiItem.getDistance() / 1000.0)
            distance = java.lang.Double.parseDouble(distance).toString()
        } else {
            distance = poiItem.getDistance().toString()

        }
        holder.disView.text = distance
        val detail = "${poiItem.getProvinceName()}-${poiItem.getCityName()}-${poiItem.getAdName()}-${poiItem.getSnippet()}"
        holder.addDetailView.text = detail
        holder.numView.text = "${position+1}"
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        val naviView: TextView = itemView.findViewById(R.id.tv_item_charge_navi)
        val numView: TextView = itemView.findViewById(R.id.tv_item_charge_num)
        val titleView: TextView = itemView.findViewById(R.id.tv_item_charge_title)
        val disView: TextView = itemView.findViewById(R.id.tv_item_charge_dis)
        val addDetailView: TextView = itemView.findViewById(R.id.tv_item_charge_add_detail)
        constructor(itemView: View) : super(itemView) {
            naviView.setOnClickListener(this::onItemClicked)
        }

        private fun onItemClicked(view: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener.onGasStationItemClicked(adapterPosition,poiItems[adapterPosition])
        }

    }

    interface GasStationClickListener {
        fun onGasStationItemClicked(position: Int, poiItem: PoiItem)
    }

}
