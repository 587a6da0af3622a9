/*
 * Shows a list of past trips, one row per ReviewTravelVo with its formatted creation time, start
 * position and end position. The row whose index equals selectedPosition gets the blue background
 * and every other row gets the plain one. A tap on a row reports that row's index and item to
 * PathItemClickListener. The adapter never changes selectedPosition itself, so the caller must set
 * it and notify the adapter for the highlight to move.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ReviewTravelVo
import java.util.ArrayList

/**
 * selectedPosition defaults to 0, so the first row is highlighted until the caller sets another
 * index.
 */
class ReviewPathAdapter(
    val mContext: Context,
    var selectedPosition: Int = 0, //点击的item 位置
    var reviewPathBeans: MutableList<ReviewTravelVo> = ArrayList(),
    val itemClickListener: PathItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds every holder through
        // createItemViewHolder, which returns this ViewHolder.
        bindItem(holder as ReviewPathAdapter.ViewHolder, position)
    }


    /**
     * Declared inner so its click handler can read reviewPathBeans and itemClickListener from the
     * adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.tv_item_path_time)
        val startView: TextView = itemView.findViewById(R.id.tv_item_review_start)
        val endView: TextView = itemView.findViewById(R.id.tv_item_review_end)
        val pathLayout: ConstraintLayout = itemView.findViewById(R.id.cl_review_path)

        init {
            // The listener is attached once per holder and reads adapterPosition when tapped, so a
            // recycled holder reports the row it shows at that moment.
            pathLayout.setOnClickListener { v: View? ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                itemClickListener.onItemPathClicked(
                    adapterPosition,
                    reviewPathBeans[adapterPosition]
                )
            }
        }
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_review_path, parent, false)
        return ViewHolder(v)
    }

    fun bindItem(holder: ViewHolder, position: Int) {
        val item = reviewPathBeans[position]
        // Both branches set a background because holders are recycled; a reused view would
        // otherwise keep the blue shape from an earlier row.
        if (position == selectedPosition) {
            holder.pathLayout.setBackgroundResource(R.drawable.shape_corner_top_down_blue)
        } else {
            holder.pathLayout.setBackgroundResource(R.drawable.shape_corner_top_down)
        }
        holder.timeView.text = item.createTimeFormat
        holder.startView.text = item.startPosition
        holder.endView.text = item.endPosition

    }

    override fun getItemCount(): Int {

        return reviewPathBeans.size
    }

    interface PathItemClickListener {
        fun onItemPathClicked(position: Int, reviewPathBean: ReviewTravelVo)
    }
}
