/*
 * Shows each string of a mutable list as one tag row in a RecyclerView and reports taps back
 * through a listener. The list is read by index at bind time and for the count, so any change to
 * it must be followed by an adapter notify call before rows redraw.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R

class UserTagAdapter(
    val context: Context,
    val groupTags: MutableList<String>,
    val tagItemClickListener: OnTagItemClickListener
) : RecyclerView.Adapter<UserTagAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_user_tag, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.tagText.text = groupTags[position]
        holder.itemView.setOnClickListener {
            // The position is the one captured when this row was bound, and the string is read
            // from the list only when the tap happens.
            tagItemClickListener.onTagClicked(position, groupTags[position])
        }
    }

    override fun getItemCount(): Int {
        return groupTags.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagText: TextView = itemView.findViewById(R.id.tv_item_user_tag)
    }

    interface OnTagItemClickListener {
        fun onTagClicked(position: Int, groupTag: String?)
    }
}
