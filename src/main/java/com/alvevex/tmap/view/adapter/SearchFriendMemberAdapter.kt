/*
 * Lists friends that match a search keyword. Each row shows the first matching field with the
 * keyword highlighted, an avatar and a tick box. Friends whose isCheck flag is set are shown
 * ticked and locked; the others can be ticked by tapping the row or the box. Each tap first
 * notifies the OnMemberClickListener, then toggleMemberCheck flips the friend's user id in
 * checkedIds. onBindViewHolder reads checkedIds back, so a tick survives scrolling and view
 * recycling.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.Friend
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.custom.CircleImageView

class SearchFriendMemberAdapter(
        val mContext: Context,
        var friends: MutableList<Friend>,
        val sMemberClickListener: OnMemberClickListener
) : RecyclerView.Adapter<SearchFriendMemberAdapter.ViewHolder>() {
    var isSelectable: Boolean = false
    private val tag: String = SearchFriendMemberAdapter::class.java.name
    /**
     * Matched case-sensitively, both when choosing which field to show and when highlighting it;
     * onBindViewHolder reads it on every bind, so change it before notifying the adapter.
     */
    var keyword: String = "";
    // User ids of the friends ticked in this list
    private val checkedIds: MutableList<String> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_friend_member_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = friends[position];
        val nickname = data.nickname
        val remarkName = data.remarkName
        val tmapId = data.tmapId
        val phoneNumber = data.phoneNumber
        // Show the first field that contains the keyword, with the keyword highlighted
        var resutl = ""
        // The order nickname, remark name, tmap id, phone number decides which field is shown; if
        // none contains the keyword, resutl stays empty and the row's name is blank.
        if (nickname.contains(keyword)) {
            resutl = nickname
        } else if (!remarkName.isNullOrEmpty() && remarkName.contains(keyword)) {
            resutl = remarkName
        } else if (tmapId.contains(keyword)) {
            resutl = tmapId
        } else if (!phoneNumber.isNullOrEmpty() && phoneNumber.contains(keyword)) {
            resutl = phoneNumber
        }
        // Every occurrence is wrapped in a font tag before Html.fromHtml renders it, e.g. nickname
        // "Annie" with keyword "nn" becomes "A<font …>nn</font>ie".
        val completeForm = resutl.replace(keyword, "<font color='#699FFE'>$keyword</font>", false)
        val html = Html.fromHtml(completeForm)
        holder.name.text = html

        GlideUtils.loadImage(mContext, data.avatar, holder.avatar)

        LogManager.errorTagged(
                tag,
                "filterSearchFriend===== onBindViewHolder =" + data.nickname + " ===" + data.isCheck
        )
        // Friends already flagged isCheck are ticked and disabled, and both click handlers ignore
        // them, so they cannot be unticked from this list.
        if (data.isCheck) {
            holder.checkBox.isChecked = true
            holder.checkBox.isEnabled = false
            holder.checkBox.setTextColor(mContext.resources.getColor(R.color.unchoice_fellower_text_color))
            LogManager.errorTagged(
                    tag,
                    "filterSearchFriend===== 11111 onBindViewHolder =" + data.nickname + " ===" + data.isCheck
            )
        } else {
            // Enabled, checked and colour are all set explicitly because a recycled holder still
            // carries the values of the row it showed before.
            holder.checkBox.isEnabled = true
            if (checkedIds.contains(data.userId)) {
                holder.checkBox.isChecked = true
                holder.checkBox.setTextColor(mContext.resources.getColor(R.color.color_setting_font))
                LogManager.errorTagged(
                        tag,
                        "filterSearchFriend===== 12222 onBindViewHolder =" + data.nickname + " ===" + data.isCheck
                )
            } else {
                holder.checkBox.isChecked = false
                holder.checkBox.setTextColor(mContext.resources.getColor(R.color.unchoice_fellower_text_color))
                LogManager.errorTagged(
                        tag,
                        "filterSearchFriend===== 13333 onBindViewHolder =" + data.nickname + " ===" + data.isCheck
                )
            }
        }
    }

    /**
     * Adds an id only when it is absent, so checkedIds holds no duplicates. The box is set from
     * the list's state rather than its own, so a tap on the CheckBox, which has already toggled
     * itself, ends in the same state as a tap on the row.
     */
    fun toggleMemberCheck(friend: Friend, group_add_menber_check_cb: CheckBox) {
        if (checkedIds.contains(friend.userId)) {
            group_add_menber_check_cb.isChecked = false
            checkedIds.remove(friend.userId)
        } else {
            group_add_menber_check_cb.isChecked = true
            checkedIds.add(friend.userId)
        }
    }

    override fun getItemCount(): Int {
        return friends.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar = itemView.findViewById<CircleImageView>(R.id.group_add_menber_photo_iv)
        val name = itemView.findViewById<TextView>(R.id.group_add_menber_name_tv)
        val checkBox = itemView.findViewById<CheckBox>(R.id.group_add_menber_check_cb)
        val itemLayout = itemView.findViewById<RelativeLayout>(R.id.group_add_menber_item_rel)

        init {
            itemLayout.setOnClickListener { v: View ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (!friends[adapterPosition].isCheck) {
                    // The listener runs before the toggle, so it sees checkedIds as it was before
                    // this tap.
                    sMemberClickListener.onMemberItemClicked(adapterPosition, friends[adapterPosition])
                    toggleMemberCheck(friends[adapterPosition], checkBox)
                }
            }
            checkBox.setOnClickListener { v: View ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (!friends[adapterPosition].isCheck) {
                    sMemberClickListener.onMemberItemClicked(adapterPosition, friends[adapterPosition])
                    toggleMemberCheck(friends[adapterPosition], checkBox)
                }
            }
        }
    }

    interface OnMemberClickListener {
        fun onMemberItemClicked(position: Int, friend: Friend)
    }
}
