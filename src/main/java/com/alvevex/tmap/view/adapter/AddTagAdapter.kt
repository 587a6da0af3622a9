/*
 * Adapter for a list of tags. Each row shows the tag name and, in brackets, how many addresses it
 * has, with both texts coloured blue while the bean is checked. A tap on a row passes its position
 * and bean to TagClickListener. The adapter never changes isChecked itself, so the listener must
 * update the beans and notify the adapter for the colours to change.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.AddTagAdapterBean

class AddTagAdapter(mContext: Context, addTagBeanList: MutableList<AddTagAdapterBean>, tagClickListener: TagClickListener) : RecyclerView.Adapter<AddTagAdapter.ViewHolder>() {
    var context : Context = mContext
    /**
     * This is the caller's list object itself, not a copy; changes made to it show only after a
     * notify call.
     */
    var tagList : MutableList<AddTagAdapterBean> = addTagBeanList
    var tagClickListener : AddTagAdapter.TagClickListener = tagClickListener

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AddTagAdapter.ViewHolder {
        val view =
                LayoutInflater.from(context).inflate(R.layout.item_tag_title, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return tagList.size
    }

    override fun onBindViewHolder(viewHolder: AddTagAdapter.ViewHolder, i: Int) {
        var bean = tagList[i]
        // Colour is set in both branches because recycled holders keep the colours from their last
        // bind.
        if (bean.isChecked) {
            viewHolder.titleView.setTextColor(context.getColor(R.color.color_setting_blue))
            viewHolder.numView.setTextColor(context.getColor(R.color.color_setting_blue))
        } else {
            viewHolder.titleView.setTextColor(context.getColor(R.color.color_6e7580))
            viewHolder.numView.setTextColor(context.getColor(R.color.color_6e7580))
        }
        viewHolder.titleView.setText(bean.addTagBean.name)
        // A tag with 3 addresses shows "(3)"; an empty address list shows "(0)".
        viewHolder.numView.setText("("+bean.addTagBean.addresses.size+")")
    }

    /**
     * Only a GridLayoutManager is adjusted, so that every item takes exactly one column; any other
     * layout manager is left unchanged.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =// 根据position返回占用的列数
                    1
            }
        }
    }

    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val numView: TextView
        val container : LinearLayout
        init {
            titleView = itemView.findViewById(R.id.tv_item_tag_title)
            numView = itemView.findViewById(R.id.tv_item_tag_num)
            container = itemView.findViewById(R.id.lin_item_tag)
            container.setOnClickListener {
                // adapterPosition is NO_POSITION while the item is being removed or rebound, and
                // indexing tagList with it would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The bean is read from tagList when the tap happens, so it matches the current
                // data rather than the data at bind time.
                tagClickListener.onTagItemClicked(adapterPosition,tagList[adapterPosition])
            }
        }
    }

    interface TagClickListener {
        fun onTagItemClicked(position: Int, addTagAdapterBean: AddTagAdapterBean)
    }
}
