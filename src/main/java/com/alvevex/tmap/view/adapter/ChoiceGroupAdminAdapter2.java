/*
 * Binds a list of SortModel entries, each wrapping a ChatGroupMemberInfo, into rows of
 * search_group_member_list_item. Each row shows an optional letter header, the name and avatar,
 * and either a "群主" badge, nothing, or an add-friend label. getView uses getSectionForPosition and
 * getPositionForSection so that only the first row of each sort-letter group shows its header.
 * Taps on the row, name, avatar and add-friend label all report the row position to the one
 * AdminClickListener given to setListener; with no listener set, taps do nothing.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceGroupAdminAdapter2 extends android.widget.BaseAdapter implements SectionIndexer {
    private static final String TAG = "ChoiceGroupAdminAdapter";
    private Context context;
    private List<SortModel> items = null;
    private boolean avatarDisabled;
    private AdminClickListener listener;

    public ChoiceGroupAdminAdapter2(Context context, List<SortModel> items) {
        avatarDisabled = false;
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
        // list is kept by reference, so later changes the caller makes to it show up after
        // notifyDataSetChanged.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    /**
     * 设置点击回调
     */
    public void setListener(AdminClickListener listener) {
        this.listener = listener;
    }

    public void setAvatarDisabled(boolean avatarDisabled) {
        this.avatarDisabled = avatarDisabled;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AdminViewHolder holder;
        // Recycled rows reuse the holder cached in the view tag, so every piece of row state below
        // must be set again on each call or the previous row's state would show through.
        if (convertView == null) {
            holder = new AdminViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_group_member_list_item, null);
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            holder.itemRel = (RelativeLayout) convertView.findViewById(R.id.search_menber_item_rel);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_admin_menber_name_tv);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.search_menber_photo_iv);
            holder.adminView = (TextView) convertView.findViewById(R.id.search_menber_admin_iv);
            holder.addFriendView = (TextView) convertView.findViewById(R.id.search_menber_add_friend_tv);
            convertView.setTag(holder);
        } else {
            holder = (AdminViewHolder) convertView.getTag();
        }

        // The section is the char code of the item's first sort letter, for example 'B' gives 66.
        int section = getSectionForPosition(position);
        //设置群主
        holder.adminView.setText("群主");
        // The header shows only on the first index whose upper-cased first letter equals the
        // section. For sort letters "A", "B", "B", headers appear at positions 0 and 1 but not 2.
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(this.items.get(position).getSortLetters());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }

        //成员
        final ChatGroupMemberInfo mentHonorInfo = items.get(position).getChatGroupMemberInfo();

        holder.nameView.setText(this.items.get(position).getName());

        //设置邀请，群主，好友
        if (mentHonorInfo.isAdmin()) {
            holder.adminView.setVisibility(View.VISIBLE);
            holder.addFriendView.setVisibility(View.GONE);
        } else if (mentHonorInfo.isFriend()) {
            holder.adminView.setVisibility(View.GONE);
            holder.addFriendView.setVisibility(View.GONE);
        } else {
            holder.adminView.setVisibility(View.GONE);
            //不是自己，才能加为好友
            if (!mentHonorInfo.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                holder.addFriendView.setVisibility(View.VISIBLE);
            } else {
                holder.addFriendView.setVisibility(View.GONE);
            }

        }

        // The listeners are created again on each bind so that a recycled row reports its current
        // position. All four report the same callback, so the receiver cannot tell which part was
        // tapped.
        holder.itemRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.nameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        //添加好友
        holder.addFriendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        if (!avatarDisabled) {
            GlideUtils.loadMemberPhoto(context, mentHonorInfo.getAvatar(), holder.avatarView);
        }
        return convertView;
    }


    /**
     * Linear scan from the top, returning -1 when no item matches. Because getView calls it for
     * every row, binding a row costs time proportional to the list length.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs a non-empty sort-letter string on every item, since it reads the first character
     * without a check.
     */
    public int getSectionForPosition(int position) {
        return items.get(position).getSortLetters().charAt(0);
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    @Override
    public Object[] getSections() {
        // An empty array means no section labels are offered to a fast-scroll index.
        return new Object[0];
    }

    private class AdminViewHolder {
        TextView catalogView;
        RelativeLayout itemRel;
        TextView nameView;
        CircleImageView avatarView;
        TextView adminView;
        TextView addFriendView;
    }

    /**
     * 给ListView的Item里面控件添加点击事件的回调
     */
    public interface AdminClickListener {
        void onItemClick(int position);
    }

}
