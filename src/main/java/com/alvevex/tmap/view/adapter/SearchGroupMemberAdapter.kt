/*
 * Lists group members that match a search keyword, showing the first matching field with the
 * keyword highlighted and the avatar. When showRoleBadges is on, each row also shows an admin tag,
 * an add-friend label, or neither for existing friends. Nickname and tmap id come from the member,
 * while remark name and phone number come from the friend record fetched through FriendDao on
 * every bind. Tapping a row passes its position and member to the OnMemberClickListener.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ChatGroupMemberInfo
import com.alvevex.tmap.bean.Friend
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.view.custom.CircleImageView

class SearchGroupMemberAdapter(
    val mContext: Context,
    var members: MutableList<ChatGroupMemberInfo>,
    val sMemberClickListener: OnMemberClickListener
) : RecyclerView.Adapter<SearchGroupMemberAdapter.ViewHolder>() {
    /**
     * When false, onBindViewHolder does not touch the admin tag or the add-friend label, so they
     * keep whatever visibility they already had.
     */
    var showRoleBadges = false
    private val tag: String = SearchGroupMemberAdapter::class.java.name;
    var keyword = "";
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(mContext)
                        .inflate(R.layout.search_group_member_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val member = members[position]
        // Looked up on every bind, because the remark name and phone number are read from this
        // friend record rather than from the member.
        val friend: Friend = FriendDao.getFriendByTmapIdDao(member.tmapId)
        val nickname = member.nickname
        val remarkName = friend.remarkName
        val tmapId = member.tmapId
        val phoneNumber = friend.phoneNumber;
        // Show the first field that contains the keyword, with the keyword highlighted
        var resutl = ""
        // Same precedence as the friend search: nickname, remark name, tmap id, then phone number;
        // with no match the name is blank.
        if (nickname.contains(keyword)) {
            resutl = nickname
        } else if (!remarkName.isNullOrEmpty() && remarkName.contains(keyword)) {
            resutl = remarkName
        } else if (tmapId?.contains(keyword)!!) {
            resutl = tmapId
        } else if (!phoneNumber.isNullOrEmpty() && phoneNumber.contains(keyword)) {
            resutl = phoneNumber
        }
        // Case-sensitive replacement of every occurrence, e.g. keyword "12" in tmap id "51234"
        // gives "5<font …>12</font>34".
        val completeForm = resutl.replace(keyword, "<font color='#699FFE'>$keyword</font>", false)
        val html = Html.fromHtml(completeForm)
        holder.name.setText(html)
        GlideUtils.loadImage(
            mContext,
            member.avatar,
            holder.avatar
        )
        if (showRoleBadges) {
            // Admin takes precedence over friendship, so an admin who is also a friend shows only
            // the admin tag; only members who are neither get the add-friend label.
            if (member.isAdmin) {
                holder.adminTag.setVisibility(View.VISIBLE)
                holder.addFriendView.setVisibility(View.GONE)

            } else if (member.isFriend) {
                holder.adminTag.setVisibility(View.GONE)
                holder.addFriendView.setVisibility(View.GONE)
            } else {
                holder.adminTag.setVisibility(View.GONE)
                holder.addFriendView.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun getItemCount() = members.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar = itemView.findViewById<CircleImageView>(R.id.search_menber_photo_iv)
        val name = itemView.findViewById<TextView>(R.id.search_admin_menber_name_tv)
        val itemLayout = itemView.findViewById<LinearLayout>(R.id.search_menber_item_lin)
        val adminTag = itemView.findViewById<TextView>(R.id.search_menber_admin_iv)
        val addFriendView = itemView.findViewById<TextView>(R.id.search_menber_add_friend_tv)

        init {
            // The tag's text is the same for every row, so it is set once when the holder is
            // created rather than on each bind.
            adminTag.setText("\u7fa4\u4e3b")
            itemLayout.setOnClickListener {
                // Skips taps on rows that are being removed or not yet laid out, whose position
                // would not index members correctly.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                sMemberClickListener.onMemberItemClicked(adapterPosition, members[adapterPosition])
            }
        }
    }

    interface OnMemberClickListener {
        fun onMemberItemClicked(position: Int, memberInfo: ChatGroupMemberInfo)
    }
}
