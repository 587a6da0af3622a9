/*
 * Lists chat group members, each wrapped in a SortModel, under letter headers. A tap anywhere on a
 * row is reported to an OnMemberClickListener as the row position. A header shows the sort letters
 * only on the first row whose letter matches, found through the SectionIndexer methods. The name
 * comes from the SortModel and the avatar from the ChatGroupMemberInfo it holds.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdminChoiceAdapter extends android.widget.BaseAdapter implements SectionIndexer {
    private static final String TAG = "ChoiceGroupAdminAdapter";

    private List<SortModel> members;
    private OnMemberClickListener listener;
    private Context context;
    private boolean avatarDisabled = false;

    public interface OnMemberClickListener {
        void onMemberClick(int position);
    }

    public void setListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    public void setAvatarDisabled(boolean avatarDisabled) {
        this.avatarDisabled = avatarDisabled;
    }

    private class AdminViewHolder {
        TextView nameView, initialView;
        CircleImageView photoView;
        RelativeLayout itemLayout;
    }

    public GroupAdminChoiceAdapter(Context context, List<SortModel> members) {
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

        AdminViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new AdminViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_group_admin_list_item, null);
            viewHolder.initialView = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.search_admin_menber_item_rel);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.search_admin_menber_name_tv);
            viewHolder.photoView = (CircleImageView) convertView.findViewById(R.id.search_admin_menber_photo_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdminViewHolder) convertView.getTag();
        }

        // getPositionForSection returns the first row with this letter. With letters A, A, B, rows
        // 0 and 2 show a header and row 1 hides it. Both branches set the visibility because the
        // view may be recycled.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.initialView.setVisibility(View.VISIBLE);
            viewHolder.initialView.setText(this.members.get(position).getSortLetters());
        } else {
            viewHolder.initialView.setVisibility(View.GONE);
        }

        ChatGroupMemberInfo model = members.get(position).getChatGroupMemberInfo();

        viewHolder.nameView.setText(this.members.get(position).getName());

        // The row, the name and the photo all report the same position. Each bind sets new
        // listeners so a recycled view reports its current row.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GroupAdminChoiceAdapter.this.listener != null)
                    GroupAdminChoiceAdapter.this.listener.onMemberClick(position);
            }
        });

        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GroupAdminChoiceAdapter.this.listener != null) {
                    listener.onMemberClick(position);
                }
            }
        });

        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GroupAdminChoiceAdapter.this.listener != null) {
                    listener.onMemberClick(position);
                }
            }
        });

        // 加载头像
        if (!avatarDisabled)
            GlideUtils.loadMemberPhoto(this.context, model.getAvatar(), viewHolder.photoView);

        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Returns an empty array rather than null. Section codes come from getSectionForPosition
        // instead.
        return new Object[0];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter as an int. The sort letters must not be
        // empty.
        return this.members.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Compares each row's uppercased first letter with the code and returns the first match,
        // or -1. getView calls this for every row, so each bind may scan the whole list.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = this.members.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
