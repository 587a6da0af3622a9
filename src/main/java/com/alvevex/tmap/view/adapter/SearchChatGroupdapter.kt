/*
 * Lists chat groups found by a search, showing each group's name, the current keyword and the
 * avatar loaded through GlideUtils, and reports row clicks to ChatGroupClickListener. keyword is
 * read only at bind time, so after it changes, rows show the new value only once they are bound
 * again.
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
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.view.custom.CircleImageView

class SearchChatGroupdapter(
    val context: Context,
    var groups: MutableList<ChatGroup>,
    val listener: ChatGroupClickListener
) : RecyclerView.Adapter<SearchChatGroupdapter.ViewHolder>() {
    private val tag = SearchChatGroupdapter::class.java.name
    var keyword = ""
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_item_search_group_name)
        val keyView: TextView = itemView.findViewById(R.id.tv_item_search_group_key)
        val avatar: CircleImageView = itemView.findViewById(R.id.img_item_search_group_head)
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.rv_item_search_group)

        init {
            rootLayout.setOnClickListener {
                // The position is read at click time rather than captured at bind. NO_POSITION,
                // which a holder has while it is not bound to a current adapter position, is
                // skipped so groups is never indexed with -1.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.onChatItemClicked(position, groups[position])
                }
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
       val group = groups[position]
        holder.nameView.text = group.name
        // Every row shows the same keyword text, not a match taken from the group.
        holder.keyView.text = keyword
        GlideUtils.loadImage(context, group.avatar, holder.avatar)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_group, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    interface ChatGroupClickListener{
        fun onChatItemClicked(position: Int, group: ChatGroup)
    }
}
