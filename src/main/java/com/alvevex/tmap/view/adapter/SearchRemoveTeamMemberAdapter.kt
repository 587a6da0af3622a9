/*
 * Lists team members as RecyclerView search results, colouring the keyword within the displayed
 * name and letting the user tick members. Binding looks each member up through FriendDao by tmapId
 * to choose among nickname, remark, tmap id and phone number, and restores the tick from
 * selectedIds, which is keyed by userId. Taps on the row or on its checkbox both go through
 * toggleSelection before reaching the SearchTeamMemberClickListener.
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
import com.alvevex.tmap.bean.TeamMemberInfo
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.view.custom.CircleImageView

class SearchRemoveTeamMemberAdapter(
    val context: Context,
    var members: MutableList<TeamMemberInfo>, val clickListener: SearchTeamMemberClickListener
) : RecyclerView.Adapter<SearchRemoveTeamMemberAdapter.ViewHolder>() {

    var isSelectMode = false

    private val className = SearchRemoveTeamMemberAdapter::class.java.name

    /**
     * UserIds of ticked members. They are stored in the adapter because views are recycled, and
     * the list stays free of duplicates since an id is only added when missing.
     */
    private val selectedIds = mutableListOf<String>()
    /**
     * Read on every bind, so changing it needs a notify call before the list shows the new
     * highlight.
     */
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
        // For tmap id "t12345" and keyword "234", the markup becomes "t1<font
        // color='#699FFE'>234</font>5", which Html.fromHtml turns into styled text.
        val string = textNickName.replace(keyword, "<font color='#699FFE'>$keyword</font>")
        val span = Html.fromHtml(string)
        holder.nameView.text = span
        GlideUtils.loadImage(context, item.avatar, holder.avatarView)
        // Both branches reset the check state and the colour because this holder may last have
        // shown another member.
        if (selectedIds.contains(item.userId)) {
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
                // Skips taps on a holder detached from the data, where members[-1] would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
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
     * Toggles the userId in selectedIds and mirrors the result on the checkbox it was given, so
     * the CheckBox's own click toggle is overwritten with the stored state.
     */
    fun toggleSelection(member: TeamMemberInfo, searchMenberCheck: CheckBox) {
        if (selectedIds.contains(member.userId)) {
            selectedIds.remove(member.userId)
            searchMenberCheck.isChecked = false
            searchMenberCheck.setTextColor(context.resources.getColor(R.color.unchoice_fellower_text_color))
        } else {
            selectedIds.add(member.userId)
            searchMenberCheck.isChecked = true
            searchMenberCheck.setTextColor(context.resources.getColor(R.color.color_setting_font))
        }
    }



    /**
     * Fired once per tap, after selectedIds already reflects it.
     */
    interface SearchTeamMemberClickListener {
        fun onMemberItemClicked(position: Int, memberInfo: TeamMemberInfo)
    }


}
