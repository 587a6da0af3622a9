/*
 * Lists the points of a route, one row per SearchAddNewBean with its title and an icon chosen by
 * its type. Type 0 shows the start shape, 1 the pass-by icon and 2 the end shape. bindItem
 * attaches a new click listener on each bind, capturing that bind's position and bean, and a tap
 * passes both to RouteItemClickListener. The list is read live, so the caller must notify the
 * adapter after changing it.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.SearchAddNewBean
import java.util.ArrayList

class RouteAdapter(
    val mContext: Context,
    var searchAddNewBeanList: MutableList<SearchAddNewBean> = ArrayList(),
    val addItemClick: RouteItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder comes from createItemViewHolder, which returns this
        // ViewHolder.
        bindItem(holder as RouteAdapter.ViewHolder, position)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.img_search_item_start)
        val titleView: TextView = itemView.findViewById(R.id.tv_item_route)
        val itemLayout: RelativeLayout = itemView.findViewById(R.id.rv_search_add_item_new)

    }

    fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_route, viewGroup, false)
        return ViewHolder(view)
    }

    fun bindItem(viewHolder: ViewHolder, position: Int) {
        val searchAddNewBean = searchAddNewBeanList[position]
        // This lambda replaces the one from any earlier bind, so a tap reports the position and
        // bean this holder was last bound with.
        viewHolder.itemLayout.setOnClickListener { v ->
            addItemClick.onRouteItemClicked(
                position,
                searchAddNewBean
            )
        }
        viewHolder.titleView.text = searchAddNewBean.title
        // A type other than 0, 1 or 2 sets no image, so the icon keeps whatever the view last
        // showed, possibly from a recycled row.
        when (searchAddNewBean.type) {
            0 -> {
                viewHolder.iconView.setImageResource(R.drawable.shape_search_start)
            }
            1 -> {
                viewHolder.iconView.setImageResource(R.drawable.ic_search_passby)
            }
            2 -> {
                viewHolder.iconView.setImageResource(R.drawable.shape_search_end)
            }
        }
    }

    override fun getItemCount(): Int {

        // The count is read from the current list on each call, so the list can be replaced or
        // changed as long as the adapter is notified.
        return searchAddNewBeanList.size
    }

    interface RouteItemClickListener {
        fun onRouteItemClicked(position: Int, searchAddNewBean: SearchAddNewBean)
    }
}
