/*
 * Lists search suggestions of type Tip with a name, an address, an optional navigate button and a
 * distance label. The distance runs from TalkieLocationManager's target coordinates to each tip's
 * point. Clicking the row calls onItemInputClicked, and clicking the navigate text calls
 * onItemInputRouteClicked. Both pass the current adapter position and the Tip at that index in
 * pois. Distance text is rebuilt on every bind, and the label's visibility is set on every path
 * through onBindViewHolder.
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
import com.amap.api.services.help.Tip
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.R
import com.alvevex.tmap.utils.VoiceUtils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class DailogInputAdpater(
    val mContext: Context,
    var pois: MutableList<Tip>,
    val dialogInputItemClickListener: OnItemInputClickListener,
) :
    RecyclerView.Adapter<DailogInputAdpater.ViewHolder>() {

    /**
     * This flag is read only inside the ViewHolder init block. Changing it affects holders created
     * afterwards, while holders that already exist keep the navigate button visibility they were
     * built with.
     */
    var showNavi = true


    /**
     * ViewHolder
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val addressView: TextView
        val naviView: TextView
        val hisLayout: ConstraintLayout
        val distanceView: TextView

        init {
            titleView = itemView.findViewById<View>(R.id.tv_item_dialog_add_title) as TextView
            addressView = itemView.findViewById<View>(R.id.tv_item_dialog_add_address) as TextView
            naviView = itemView.findViewById<View>(R.id.tv_item_dialog_add_navi) as TextView
            hisLayout = itemView.findViewById<View>(R.id.rv_item_his) as ConstraintLayout
            distanceView = itemView.findViewById<TextView>(R.id.tv_jl)

            if (showNavi) {
                naviView.visibility = View.VISIBLE
            } else {
                naviView.visibility = View.GONE
            }
            hisLayout.setOnClickListener {
                // adapterPosition is read at click time and used both as the reported position and
                // as the index into pois.
                dialogInputItemClickListener.onItemInputClicked(adapterPosition, pois[adapterPosition])
            }
            naviView.setOnClickListener {
                dialogInputItemClickListener.onItemInputRouteClicked(adapterPosition, pois[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_add, parent, false)
        val viewHolder = ViewHolder(view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tip = pois[position]
        holder.titleView.text = tip.getName()
        holder.addressView.text = tip.getAddress()




        // Each branch below sets distanceView's visibility. A recycled holder would otherwise keep
        // a distance shown for an earlier tip, and a tip without a point would show it.
        if (pois[position].getPoint() != null) {
            // A distance shows only when both target coordinates and both getPoint().getLatitude()
            // and getPoint().getLongitude() are above zero. Zero counts as unset, and negative
            // values also hide the distance.
            if (TalkieLocationManager.targetLatitude > 0 && TalkieLocationManager.targetLongitude > 0) {
                if (pois[position].getPoint().getLatitude() > 0 && pois[position].getPoint().getLongitude() > 0) {
                    // The result is labelled 米 or 公里 below, so it is treated as metres.
                    val distance = VoiceUtils.calculateDistance(
                        LatLng(
                            TalkieLocationManager.targetLatitude,
                            TalkieLocationManager.targetLongitude
                        ), LatLng(pois[position].getPoint().getLatitude(), pois[position].getPoint().getLongitude())
                    )
                    // Only values above 1000 are converted to kilometres; exactly 1000 is still
                    // shown as metres. For example, 1534 becomes 1.534, which formats as "1.53"
                    // and shows as "1.53公里".
                    if (distance > 1000) {
                        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)) // 保留两位小数
                        val roundedTo2 = df.format(distance / 1000.0)
                        // Parsing back to Double and printing it again adds a trailing ".0" to
                        // whole numbers. For example, 3000 formats as "3" and shows as "3.0公里",
                        // while 2500 shows as "2.5公里".
                        val roundedTo2asDouble = roundedTo2.toDouble()
                        holder.distanceView.text = roundedTo2asDouble.toString() + "公里"
                    } else {
                        holder.distanceView.text = distance.toString() + "米"
                    }
                    holder.distanceView.visibility = View.VISIBLE
                } else {
                    holder.distanceView.visibility = View.GONE
                }

            } else {
                holder.distanceView.visibility = View.GONE

            }
        } else {
            holder.distanceView.visibility = View.GONE

        }

    }

    override fun getItemCount(): Int {
        return pois.size
    }

    interface OnItemInputClickListener {
        fun onItemInputClicked(position: Int, poiItem: Tip)
        fun onItemInputRouteClicked(position: Int, poiItem: Tip)
    }
}
