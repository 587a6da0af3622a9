/*
 * Shows GroupMemberInfo entries as display-only rows with the nickname and, unless disabled, the
 * avatar. It reuses the row layout of the admin choice list. The letter header is always hidden
 * and no click handling is set.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter2 extends android.widget.BaseAdapter {
    private static final String TAG = "ChoiceGroupAdminAdapter";

    private List<GroupMemberInfo> members;
    private Context context;
    private boolean avatarDisabled = false;

    public void setAvatarDisabled(boolean avatarDisabled) {
        this.avatarDisabled = avatarDisabled;
    }

    /**
     * Caches the row's child views in the view tag so that a recycled row skips the lookups.
     */
    private class MemberViewHolder {
        TextView nameView, initialView;
        CircleImageView avatarView;
        RelativeLayout itemLayout;
    }

    public GroupMemberAdapter2(Context context, List<GroupMemberInfo> members) {
        this.context = context;
        // A null list becomes an empty list, so getCount returns 0 instead of throwing.
        if (members == null) {
            this.members = new ArrayList<>();
        } else {
            this.members = members;
        }
    }

    @Override
    public int getCount() {
        return this.members.size();
    }

    @Override
    public Object getItem(int position) {
        return this.members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MemberViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new MemberViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_group_admin_list_item, null);
            viewHolder.initialView = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.search_admin_menber_item_rel);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.search_admin_menber_name_tv);
            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.search_admin_menber_photo_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MemberViewHolder) convertView.getTag();
        }

        // Hidden on every bind, because the shared layout contains a header view that this list
        // does not fill.
        viewHolder.initialView.setVisibility(View.GONE);

        GroupMemberInfo model = members.get(position);

        // The name comes from the nickname alone, with no fallback to other fields.
        viewHolder.nameView.setText(model.getNickname());

        // 加载头像
        if (!avatarDisabled)
            GlideUtils.loadMemberPhoto(this.context, model.getAvatar(), viewHolder.avatarView);

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
