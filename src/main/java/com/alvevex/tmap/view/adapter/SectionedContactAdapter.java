/*
 * Shows contacts as SortModel rows, each with a name, an optional avatar and a catalog letter
 * header. The SectionIndexer methods map positions to sections by the first character of each
 * member's sort letters. A row shows the header only when it is the first position of its section,
 * which assumes members are already ordered by those letters.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

public class SectionedContactAdapter extends android.widget.BaseAdapter implements SectionIndexer {

    private Context context;
    private List<SortModel> members = null;
    private Boolean flag = false;
    /**
     * When true, getView skips the avatar load entirely.
     */
    private boolean avatarsDisabled = false;

    public SectionedContactAdapter(Context context, List<SortModel> members) {
        this.context = context;
        this.members = members;
    }

    public void setAvatarsDisabled(boolean avatarsDisabled) {
        this.avatarsDisabled = avatarsDisabled;
    }


    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    /**
     * Swaps the list reference and redraws.
     */
    public void setMembers(List<SortModel> newMembers) {
        this.members = newMembers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        SortModel member = members.get(position);
        ContactViewHolder holder;
        if (view == null) {
            holder = new ContactViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.normal_group_member_item, null);
            holder.nameTv = (TextView) view.findViewById(R.id.group_info_menber_name_tv);
            holder.catalogTv = (TextView) view.findViewById(R.id.catalog);
            holder.photoIv = (CircleImageView) view.findViewById(R.id.group_info_menber_photo_iv);
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
        }
        // The section is the char code of the first character of the sort letters. With letters A,
        // A, B, position 1 has section 65 and getPositionForSection(65) returns 0, so its header
        // is hidden. Position 2 maps back to 2, so it shows B.
        int section = getSectionForPosition(position);
        // the first item of each section shows the catalog letter
        if (position == getPositionForSection(section)) {
            holder.catalogTv.setVisibility(View.VISIBLE);
            holder.catalogTv.setText(member.getSortLetters());
        } else {
            holder.catalogTv.setVisibility(View.GONE);

        }


        // A null or empty name falls back to the member's tmap id from its chat group info.
        if (member.getName() != null && !"".equalsIgnoreCase(member.getName())) {
            holder.nameTv.setText(member.getName());
        } else {
            holder.nameTv.setText(member.getChatGroupMemberInfo().getTmapId());
        }
        if (!avatarsDisabled) {
            GlideUtils.loadMemberPhoto(context, member.getChatGroupMemberInfo().getAvatar(), holder.photoIv);
        }
        return view;
    }

    static final class ContactViewHolder {
        TextView nameTv;
        TextView catalogTv;
        CircleImageView photoIv;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Sort letters must be non-null and non-empty; an empty string makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        return members.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // This linear scan runs once per bound row and returns the first match. It uppercases the
        // letter before comparing and returns -1 when no member starts with that section.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = members.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private String toSectionKey(String name) {
        String key = name.trim().substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
