/*
 * Backs a multi-select list of team members under initial-letter headers, with a name, an avatar
 * and a check box per row. Checked members are kept in selectedIds by user id, not by row, so the
 * choice survives scrolling and getView repaints each check box from it. The row, name, avatar and
 * check box all route taps to CheckClickListener, which toggles the id, updates the box and then
 * tells MemberCheckListener the position and user id.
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
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceTeamMemberAdapter extends BaseAdapter implements SectionIndexer {
    private static final String TAG = "ChoiceGroupAdminAdapter";
    private Context context;
    private List<SortModel> members = null;

    private boolean hideAvatar = false;
    /**
     * User ids currently checked; add happens only after a contains miss, so entries stay unique.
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

    public ChoiceTeamMemberAdapter(Context context, List<SortModel> members) {
        this.context = context;
        // Guards against null so getCount is 0 for an absent list; a given list is kept by
        // reference.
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
        // Inflation and view lookups happen only for a new row; recycled rows reuse the holder
        // stored in the tag.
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
            // Example: sort letters B, C, C make positions 0 and 1 show headers and position 2
            // hide it, since its letter first occurs at 1; visibility is reset in both branches
            // because rows are recycled.
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(members.get(position).getSortLetters());
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);
        }

        final TeamMemberInfo teamMemberInfo = members.get(position).getTeamMemberInfo();
        viewHolder.nameText.setText(members.get(position).getName());

        // A recycled row keeps its old check state, so it is recomputed from selectedIds on every
        // bind.
        if (selectedIds.contains(teamMemberInfo.getUserId())) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setTextColor(context.getResources().getColor(R.color.color_setting_font));
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
        }

        // Fresh listeners per bind make the captured position and check box match the row being
        // drawn.
        viewHolder.itemLayout.setOnClickListener(new CheckClickListener(position, viewHolder.checkBox));
        viewHolder.nameText.setOnClickListener(new CheckClickListener(position, viewHolder.checkBox));
        viewHolder.checkBox.setOnClickListener(new CheckClickListener(position, viewHolder.checkBox));
        viewHolder.photoView.setOnClickListener(new CheckClickListener(position, viewHolder.checkBox));

        // When hideAvatar is true, no avatar load is started.
        if (!hideAvatar) {
            GlideUtils.loadMemberPhoto(context, teamMemberInfo.getAvatar(), viewHolder.photoView);
        }
        return view;

    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // First index whose uppercased first sort letter has this code, else -1; linear in the
            // member count.
            if (members.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Character code of the first sort letter, e.g. 67 for "C"; an empty sort string throws.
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
            TeamMemberInfo teamMemberInfo = members.get(position).getTeamMemberInfo();
            // A tap on the check box flips it before onClick runs; setting it explicitly
            // afterwards makes the box follow selectedIds whatever the click already did.
            if (selectedIds.contains(teamMemberInfo.getUserId())) {
                selectedIds.remove(teamMemberInfo.getUserId());
                checkBox.setChecked(false);
                checkBox.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
            }else{
                selectedIds.add(teamMemberInfo.getUserId());
                checkBox.setChecked(true);
                checkBox.setTextColor(context.getResources().getColor(R.color.color_setting_font));
            }
            // Fires after every toggle with the same arguments, whether the user id was added or
            // removed.
            if (listener != null) listener.onMemberChecked(position, teamMemberInfo.getUserId());
        }
    }
}
