/*
 * Shows map search tips as rows giving a name, the district and address, and the distance from the
 * user's current location. bindHolder fills each row from the Tip at its position, computing the
 * distance with formatDistance from TalkieLocationManager's stored coordinates. Tapping a row
 * passes the position and the Tip to the PoiItemClickListener given to the constructor.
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
import com.amap.api.services.help.Tip
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.R

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class InputSearchAdapter(mContext: Context, pois: MutableList<Tip>, poiItemClickListener: PoiItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Context = mContext
    var tips: MutableList<Tip> = pois
    val listener: PoiItemClickListener = poiItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount() = tips.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as ViewHolder, position)
    }

    fun createHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        val itemView =
            LayoutInflater.from(context).inflate(R.layout.serach_add_item_input, viewGroup, false)

        return ViewHolder(itemView)
    }

    fun bindHolder(viewHolder: ViewHolder, position: Int) {

        val item = tips[position]
        viewHolder.titleView.text = item.getName()
        // The district and the address are joined with no separator between them.
        viewHolder.addressView.text = item.getDistrict() + item.getAddress()

        // A tip with no point gets an empty distance. Setting it explicitly stops a reused row
        // from keeping the previous tip's distance.
        if (item.getPoint() != null) {
            item.getPoint().getLatitude()
            item.getPoint().getLatitude()
            viewHolder.distanceView.text =
                formatDistance(item.getPoint()?.getLatitude(), item.getPoint()?.getLongitude())
        } else {
            viewHolder.distanceView.text = ""
        }


        // The position and the Tip are kept at bind time, and the listener receives them on every
        // tap.
        viewHolder.containerLayout.setOnClickListener { v: View? ->

            listener.inputItemClicked(position, item)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_search_add_item_title)
        val addressView: TextView = itemView.findViewById(R.id.tv_search_add_item_address)
        val distanceView: TextView = itemView.findViewById(R.id.tv_search_add_item_content_dis)
        val containerLayout: RelativeLayout =
            itemView.findViewById(R.id.rv_search_add_item)
    }

    private fun formatDistance(la: Double?, lb: Double?): String {
        var distanceStr = ""
        // Gives an empty string when the stored current latitude or longitude is below 1, or when
        // either target coordinate is exactly -1.0.
        if (TalkieLocationManager.latitude < 1 || TalkieLocationManager.longitude < 1 || la == -1.0 || lb == -1.0) {

        } else {
            val point1 = LatLng(la!!, lb!!)
            val point2 = LatLng(
                TalkieLocationManager.latitude,
                TalkieLocationManager.longitude
            )
            // The straight-line distance comes back in metres, which is the unit for the 米 branch
            // below.
            val distance = AMapUtils.calculateLineDistance(point1, point2)
            val decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))

            distanceStr = if (distance > 1000) {
                val distanceD = distance / 1000.toDouble()
                decimalFormat.format(distanceD).toDouble().toString() + "公里"
            } else {
                // Up to and including 1000 m the metres are cut off rather than rounded, so 999.9
                // gives "999米" and 1000 gives "1000米".
                distance.toInt().toString() + "米"
            }
        }
        return distanceStr
    }

    interface PoiItemClickListener {
        fun inputItemClicked(position: Int, poiItem: Tip)
    }

}
