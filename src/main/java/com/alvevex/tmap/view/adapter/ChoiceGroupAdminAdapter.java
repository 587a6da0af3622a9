/*
 * Backs a multi-select list of chat group members under initial-letter headers, each row with a
 * name, an avatar and a check box. Selection lives in selectedIds, keyed by member id rather than
 * by row, so it survives view recycling and every getView repaints the check box from it. Taps on
 * the row, name, avatar or check box all go through CheckClickListener, which flips the id in
 * selectedIds, updates the box and then notifies MemberCheckListener with the position and id.
 * Header visibility comes from comparing getSectionForPosition with getPositionForSection.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

/**
 * 群管理员选择Adapter
 */
public class ChoiceGroupAdminAdapter extends BaseAdapter implements SectionIndexer {
    private static final String TAG = "ChoiceGroupAdminAdapter";
    private Context context;
    private List<SortModel> members = null;

    private boolean hideAvatar = false;
    /**
     * Ids of checked members; an id is added only after a contains miss, so the list never holds
     * duplicates.
     */
    private List<String> selectedIds = new ArrayList<>();
    private MemberCheckListener listener;

    public interface MemberCheckListener {
        void onMemberChecked(int position, String id);
    }

    public void setListener(MemberCheckListener listener) {
        this.listener = listener;
    }

    public void setHideAvatar(boolean hideAvatar) {
        this.hideAvatar = hideAvatar;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public ChoiceGroupAdminAdapter(Context context, List<SortModel> members) {
        this.context = context;
        // Null becomes an empty list so getCount returns 0 instead of failing; otherwise the
        // caller's list is used directly.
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
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is built once per inflated row and read back from the tag on recycled rows.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.search_friend_member_item, null);
            viewHolder.catalogText = (TextView) view.findViewById(R.id.catalog);
            viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.group_add_menber_item_rel);
            viewHolder.nameText = (TextView) view.findViewById(R.id.group_add_menber_name_tv);
            viewHolder.photoView = (CircleImageView) view.findViewById(R.id.group_add_menber_photo_iv);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.group_add_menber_check_cb);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        /**根据position获取分类的首字母的Char ascii值*/
        int section = getSectionForPosition(position);
        /**如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现*/
        if (position == getPositionForSection(section)) {
            // The first row with a given sort letter shows the full sort string as its header;
            // later rows with that letter hide it, and GONE is set explicitly because a recycled
            // row may still show an old header.
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(members.get(position).getSortLetters());
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);
        }

        final ChatGroupMemberInfo groupMemberInfo = members.get(position).getChatGroupMemberInfo();
        viewHolder.nameText.setText(members.get(position).getName());

        // Check state and text colour are recomputed from selectedIds on every bind, because a
        // recycled check box still shows the member it displayed before.
        if (selectedIds.contains(groupMemberInfo.getId())) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setTextColor(context.getResources().getColor(R.color.color_setting_font));
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
        }

        // All four targets share one toggle; fresh listeners are made each bind so they capture
        // this row's current position and check box.
        viewHolder.itemLayout.setOnClickListener(new CheckClickListener(position, viewHolder.checkBox));
        viewHolder.nameText.setOnClickListener(new CheckClickListener(position, viewHolder.checkBox));
        viewHolder.checkBox.setOnClickListener(new CheckClickListener(position, viewHolder.checkBox));
        viewHolder.photoView.setOnClickListener(new CheckClickListener(position, viewHolder.checkBox));

        // With hideAvatar set, no image request is made for the row.
        if (!hideAvatar) {
            GlideUtils.loadMemberPhoto(context, groupMemberInfo.getAvatar(), viewHolder.photoView);
        }
        return view;

    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Returns the first index whose uppercased first sort letter has this code, or -1; the
            // scan is linear in the member count.
            if (members.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Code of the first sort letter, for example 90 for "Z"; an empty sort string makes charAt
        // throw.
        return members.get(position).getSortLetters().charAt(0);
    }

    private class ViewHolder {
        TextView catalogText;
        RelativeLayout itemLayout;
        TextView nameText;
        CircleImageView photoView;
        CheckBox checkBox;
    }


    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    class CheckClickListener implements View.OnClickListener {
        private int position;
        private CheckBox checkBox;

        public CheckClickListener(int position, CheckBox checkBox) {
            this.position = position;
            this.checkBox = checkBox;

        }

        @Override
        public void onClick(View view) {
            ChatGroupMemberInfo groupMemberInfo = members.get(position).getChatGroupMemberInfo();
            // A tap on the check box itself toggles it before onClick runs, so the state is then
            // set explicitly from selectedIds to keep box and set in step. Example: an unselected
            // id is added, the box checked and (position, id) reported; a second tap removes it
            // and reports the same pair.
            if (selectedIds.contains(groupMemberInfo.getId())) {
                selectedIds.remove(groupMemberInfo.getId());
                checkBox.setChecked(false);
                checkBox.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
            }else{
                selectedIds.add(groupMemberInfo.getId());
                checkBox.setChecked(true);
                checkBox.setTextColor(context.getResources().getColor(R.color.color_setting_font));
            }
            if (listener != null) listener.onMemberChecked(position, groupMemberInfo.getId());
        }
    }
}
