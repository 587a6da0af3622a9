/*
 * Shows group chat members as RecyclerView search results, highlighting the keyword inside the
 * displayed name and letting the user tick members. Each bind looks the member up through
 * FriendDao by tmapId to choose the shown text, and reads the tick state from selectedIds, which
 * is keyed by member id. Row taps and checkbox taps both run toggleSelection and then the
 * SearchMemberClickListener, so the listener sees the updated selection.
 */
package com.alvevex.tmap.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ChatGroupMemberInfo
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.view.custom.CircleImageView

class SearchRemoveMemberAdapter(
        val context: Context,
        var members: MutableList<ChatGroupMemberInfo>, val clickListener: SearchMemberClickListener
) : RecyclerView.Adapter<SearchRemoveMemberAdapter.ViewHolder>() {

    var isSelectMode = false

    private val className = SearchRemoveMemberAdapter::class.java.name

    /**
     * Ids of ticked members. They are kept here rather than in the views so they survive
     * recycling, and toggleSelection adds an id only when it is absent, so the list has no
     * duplicates.
     */
    private val selectedIds = mutableListOf<String>()
    var keyword = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_friend_member_item, parent, false))
    }

    @SuppressLint("UseCompatLoadingForColors", "SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = members[position]
        val friendDao = FriendDao.getFriendByTmapIdDao(item.tmapId)
        // Show the first field that matches the keyword: nickname, remark, tmap id, then phone number
        val textNickName = if (item.nickname.contains(keyword)) {
            item.nickname
        } else if (!friendDao.remarkName.isNullOrEmpty() && friendDao.remarkName.contains(keyword)) {
            friendDao.remarkName
        } else if (item.tmapId.contains(keyword)) {
            item.tmapId
        } else if (!friendDao.phoneNumber.isNullOrEmpty() && friendDao.phoneNumber.contains(keyword)) {
            friendDao.phoneNumber
        } else {
            ""
        }
        // For example, "Anna" with keyword "nn" becomes "A<font color='#699FFE'>nn</font>a", which
        // Html.fromHtml renders as a coloured span.
        val string = textNickName.replace(keyword, "<font color='#699FFE'>$keyword</font>")
        val span = Html.fromHtml(string)
        holder.nameView.text = span
        GlideUtils.loadImage(context, item.avatar, holder.avatarView)
        // A recycled holder carries the previous row's state, so both branches set the check and
        // the colour explicitly.
        if (selectedIds.contains(item.id)) {
            holder.checkBox.isChecked = true
            holder.checkBox.setTextColor(context.resources.getColor(R.color.color_setting_font))
        } else {
            holder.checkBox.isChecked = false
            holder.checkBox.setTextColor(context.resources.getColor(R.color.unchoice_fellower_text_color))
        }

    }

    override fun getItemCount(): Int = members.size



    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: CircleImageView = itemView.findViewById(R.id.group_add_menber_photo_iv)
        val nameView: TextView = itemView.findViewById(R.id.group_add_menber_name_tv)
        val itemLayout: RelativeLayout = itemView.findViewById(R.id.group_add_menber_item_rel)
        val checkBox: CheckBox = itemView.findViewById(R.id.group_add_menber_check_cb)

        init {
            checkBox.setOnClickListener {
                // A holder can lack a position while a removal or layout is pending, and indexing
                // members with NO_POSITION (-1) would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // A checkbox click has already flipped isChecked before this runs, and
                // toggleSelection overwrites it from selectedIds so the box and the list stay in
                // step.
                toggleSelection(members[adapterPosition], checkBox)
                clickListener.onMemberItemClicked(adapterPosition, members[adapterPosition])
            }
            itemLayout.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                toggleSelection(members[adapterPosition], checkBox)
                clickListener.onMemberItemClicked(adapterPosition, members[adapterPosition])
            }
        }
    }

    /**
     * Updates the passed checkbox in place instead of asking for a rebind.
     */
    fun toggleSelection(member: ChatGroupMemberInfo, searchMenberCheck: CheckBox) {
        if (selectedIds.contains(member.id)) {
            selectedIds.remove(member.id)
            searchMenberCheck.isChecked = false
            searchMenberCheck.setTextColor(context.resources.getColor(R.color.unchoice_fellower_text_color))
        } else {
            selectedIds.add(member.id)
            searchMenberCheck.isChecked = true
            searchMenberCheck.setTextColor(context.resources.getColor(R.color.color_setting_font))
        }
    }



    /**
     * Called after the selection changes, with the position read at tap time.
     */
    interface SearchMemberClickListener {
        fun onMemberItemClicked(position: Int, memberInfo: ChatGroupMemberInfo)
    }


}
