/*
 * Shows search results for team members in a RecyclerView, with each member's avatar and one text
 * field in which the keyword is coloured. For every bind it reads the member's friend record from
 * FriendDao. The `keyword` and `showRoleLabels` values are read at bind time, so changes only show
 * after the rows are bound again. A tap on a row passes the current adapter position and its
 * member to the MemberClickListener.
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
import com.alvevex.tmap.bean.TeamMemberInfo
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.view.custom.CircleImageView

class SearchTeamMemberAdapter(
    val context: Context,
    var members: MutableList<TeamMemberInfo>,
    val memberClickListener: MemberClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val className = SearchTeamMemberAdapter::class.java.name
    /**
     * Search text that is matched against member fields in bindMemberView.
     */
    var keyword = ""

    /**
     * 是否显示身份标签
     */
    var showRoleLabels = false

    interface MemberClickListener {
        fun onMemberItemClicked(position: Int, memberInfo: TeamMemberInfo)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because inflateViewHolder always creates this ViewHolder type.
        bindMemberView(holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(viewGroup, i)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: CircleImageView = itemView.findViewById(R.id.search_menber_photo_iv)
        val nameView: TextView = itemView.findViewById(R.id.search_admin_menber_name_tv)
        val itemLayout: LinearLayout = itemView.findViewById(R.id.search_menber_item_lin)
        val adminBadge: TextView = itemView.findViewById(R.id.search_menber_admin_iv)
        val addFriendView: TextView = itemView.findViewById(R.id.search_menber_add_friend_tv)

        init {
            // Set once for each holder, because the badge text is the same on every row.
            adminBadge.text = "队长"
            itemLayout.setOnClickListener {
                // While a row is being removed or laid out its position is NO_POSITION (-1), which
                // would index members out of range.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                memberClickListener.onMemberItemClicked(
                    adapterPosition, members[adapterPosition]
                )
            }
        }
    }


    /**
     * 填充ViewHolder
     */
    fun inflateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        // With attachToRoot false the parent only supplies layout params, and RecyclerView adds
        // the view itself.
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(com.alvevex.tmap.R.layout.search_group_member_list_item, parent, false)
        )
    }

    /**
     * 绑定群成员视图
     */
    fun bindMemberView(holder: ViewHolder, position: Int) {
        val member = members[position]

        // 获取搜索到的好友信息
        val friend = FriendDao.getFriendByTmapIdDao(member.tmapId)

        // 搜索好友昵称或者备注或者tmapID或者手机号，获取高亮的文字显示
        val highlights = if (member.nickname.contains(keyword)) {
            member.nickname
        } else if (friend.remarkName?.contains(keyword) == true) {
            friend.remarkName
        } else if (member.tmapId.contains(keyword)) {
            member.tmapId
        } else if (friend.phoneNumber?.contains(keyword) == true) {
            friend.phoneNumber
        } else {
            ""
        }

        // 重点文字变色的效果
        val coloredText = highlights.replace(
            keyword,
            "<font color='#699FFE'>$keyword</font>"
        )
        val result = Html.fromHtml(coloredText)

        holder.nameView.text = result
        GlideUtils.loadImage(context, member.avatar, holder.avatarView)

        // When false, no visibility is set here, so the badges keep whatever the layout or an
        // earlier bind left.
        if (showRoleLabels) {
            if (member.isHasAdmin) {
                holder.adminBadge.visibility = View.VISIBLE
                holder.addFriendView.visibility = View.GONE
            } else {
                // A non-admin row shows "add friend" only if the member is not already a friend.
                if (member.isFriend) {
                    holder.adminBadge.visibility = View.GONE
                    holder.addFriendView.visibility = View.GONE
                } else {
                    holder.adminBadge.visibility = View.GONE
                    holder.addFriendView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getItemCount() = members.size
}
