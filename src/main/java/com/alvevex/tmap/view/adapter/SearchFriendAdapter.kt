/*
 * Lists friends found by a search and reports row clicks to FriendClickListener. For each row,
 * onBindViewHolder picks the first of the friend's fields that contains keyword, HTML-escapes it,
 * wraps the matches in a coloured font tag and renders the result with Html.fromHtml. It then
 * loads the avatar through GlideUtils. keyword is a shared var read only at bind time.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.Friend
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.view.custom.CircleImageView

class SearchFriendAdapter(
    val context: Context,
    var friends: MutableList<Friend>,
    val listener: FriendClickListener
) : RecyclerView.Adapter<SearchFriendAdapter.ViewHolder>() {
    private val tag = SearchFriendAdapter::class.java.name
    var keyword = ""

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_item_search_friend_name)
        val avatar: CircleImageView = itemView.findViewById(R.id.img_item_search_friend_head)
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.rv_item_search_friend)

        init {
            rootLayout.setOnClickListener {
                // Skipping NO_POSITION keeps friends from being indexed with -1 when the holder is
                // not bound to a current position.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onFriendItemClicked(adapterPosition, friends[adapterPosition])
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val friend = friends[position]

        var contentName = ""
        // Fields are tried in the order nickname, remarkName, tmapId, phoneNumber, with
        // case-sensitive matching. For example, nickname "Alice", remarkName "Bob" and keyword
        // "Bo" show "Bob". An empty keyword matches the nickname, and no match leaves the name
        // empty.
        contentName = if (friend.nickname.contains(keyword)) {
            friend.nickname
        } else if (friend.remarkName.contains(keyword)) {
            friend.remarkName
        } else if (friend.tmapId.contains(keyword)) {
            friend.tmapId
        } else if (friend.phoneNumber.contains(keyword)) {
            friend.phoneNumber
        } else {
            ""
        }
        //如果包含了关键字就变色
        // Escape user-provided text so it is not interpreted as HTML markup
        val encodedKeyword = TextUtils.htmlEncode(keyword)
        // Both strings are escaped the same way so the match still works. For example, name
        // "Tom&Jo" with keyword "&J" gives "Tom<font color='#699FFE'>&amp;J</font>o". Every
        // occurrence is wrapped.
        val highlightedName = TextUtils.htmlEncode(contentName).replace(encodedKeyword, "<font color='#699FFE'>" + encodedKeyword + "</font>")
        // Html.fromHtml turns the escaped entities back into plain characters, so the name appears
        // as written with only the keyword coloured.
        holder.nameView.text = Html.fromHtml(highlightedName)
        GlideUtils.loadImage(context, friend.avatar, holder.avatar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_friend, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return friends.size
    }

    interface FriendClickListener {
        fun onFriendItemClicked(position: Int, friend: Friend)
    }
}
