/*
 * Binds a list of SortModel entries, each wrapping a TeamMemberInfo, into rows of
 * search_group_member_list_item. Each row shows an optional letter header, the name and avatar,
 * and either a "队长" badge, nothing, or an add-friend label. The header appears only on the first
 * row of each sort-letter group, worked out from getSectionForPosition and getPositionForSection.
 * Taps on the row, name, avatar and add-friend label all send the position to the one
 * TeamClickListener given to setListener. Avatars load through GlideUtils unless
 * setAvatarDisabled(true) has been called.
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
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 队伍成员列表的Adapter
 */
public class TeamMemberAdapter extends android.widget.BaseAdapter implements SectionIndexer {
    private static final String TAG = "ChoiceGroupAdminAdapter";
    private Context context;
    private List<SortModel> items = null;
    private boolean avatarDisabled;
    private TeamClickListener listener;

    public TeamMemberAdapter(Context context, List<SortModel> items) {
        avatarDisabled = false;
        this.context = context;
        // A null list becomes an empty one, so an adapter built with no data reports a count of 0.
        // A non-null list is kept by reference.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    /**
     * 设置点击回调
     */
    public void setListener(TeamClickListener listener) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TeamMemberViewHolder holder;
        // Rows are inflated once and their views cached in the tag holder. Recycled rows reuse
        // that holder, so the visibility of the header, badge and label must be set on each bind.
        if (convertView == null) {
            holder = new TeamMemberViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_group_member_list_item, null);
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            holder.itemRel = (RelativeLayout) convertView.findViewById(R.id.search_menber_item_rel);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_admin_menber_name_tv);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.search_menber_photo_iv);
            holder.adminView = (TextView) convertView.findViewById(R.id.search_menber_admin_iv);
            holder.addFriendView = (TextView) convertView.findViewById(R.id.search_menber_add_friend_tv);
            convertView.setTag(holder);
        } else {
            holder = (TeamMemberViewHolder) convertView.getTag();
        }

        int section = getSectionForPosition(position);
        // Only the first index whose upper-cased first letter matches the section shows the
        // header. For sort letters "C", "C", "D", headers appear at positions 0 and 2.
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(this.items.get(position).getSortLetters());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }

        //成员
        final TeamMemberInfo teamMemberInfo = items.get(position).getTeamMemberInfo();

        holder.nameView.setText(this.items.get(position).getName());

        //设置邀请，群主，好友
        holder.adminView.setText("队长");
        // The captain check comes first, so a captain who is also a friend shows the badge rather
        // than hiding everything.
        if (teamMemberInfo.isHasAdmin()) {
            holder.adminView.setVisibility(View.VISIBLE);
            holder.addFriendView.setVisibility(View.GONE);
        } else if (teamMemberInfo.isFriend()) {
            holder.adminView.setVisibility(View.GONE);
            holder.addFriendView.setVisibility(View.GONE);
        } else {
            holder.adminView.setVisibility(View.GONE);
            //不是自己，才能加为好友
            if (!teamMemberInfo.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                holder.addFriendView.setVisibility(View.VISIBLE);
            }

        }

        // The listeners are created again on each bind so that a recycled row reports its current
        // position. All four tap targets report the same callback, so the receiver must decide
        // what to do from the item's data.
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
            GlideUtils.loadMemberPhoto(context, teamMemberInfo.getAvatar(), holder.avatarView);
        }
        return convertView;
    }


    /**
     * Linear scan returning the first matching index, or -1. It runs once per bound row, so
     * binding a row costs time proportional to the list length.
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
     * The section is the char code of the raw first sort letter, for example 'D' gives 68. Each
     * item needs a non-empty sort-letter string.
     */
    public int getSectionForPosition(int position) {
        return items.get(position).getSortLetters().charAt(0);
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        // An empty array means a fast-scroll index gets no section labels.
        return new Object[0];
    }

    private class TeamMemberViewHolder {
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
    public interface TeamClickListener {
        void onItemClick(int position);
    }

}
