/*
 * Lists ChangeTagBean entries as tag texts whose colour marks selection, using color_setting_blue
 * when isSelected and color_6e7580 otherwise. Tapping a tag reports its position and bean to
 * tagClickListener. The adapter itself neither changes isSelected nor refreshes on a tap.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ChangeTagBean

class ChangeTagAdapter(
        var mContext: Context,
        var changeTagList: MutableList<ChangeTagBean>,
        var tagClickListener: OnTagClickListener
) : RecyclerView.Adapter<ChangeTagAdapter.ViewHolder>() {
    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val bean = changeTagList[i]
        if (bean.isSelected) {
            // Context.getColor(Int) needs API level 23 or higher.
            viewHolder.tagText.setTextColor(mContext.getColor(R.color.color_setting_blue))
        } else {
            viewHolder.tagText.setTextColor(mContext.getColor(R.color.color_6e7580))
        }
        // The label comes from the nested addTagBean, not from ChangeTagBean itself.
        viewHolder.tagText.text = bean.addTagBean.name
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_change_tag, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return changeTagList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagText = itemView.findViewById<TextView>(R.id.tv_item_change_tag)

        init {
            tagText.setOnClickListener {
                // adapterPosition is read at tap time, so it reflects the holder's current place
                // in the adapter rather than the position it was first bound at.
                tagClickListener.onTagClicked(adapterPosition, changeTagList[adapterPosition])
            }
        }

    }

    interface OnTagClickListener {
        fun onTagClicked(position: Int, bean: ChangeTagBean)
    }
}
