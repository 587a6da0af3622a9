/*
 * Binds SortModel entries to checkable rows that all show the default group photo. The checked
 * rows are recorded in checkedIds as position strings such as "3". A row tap toggles its entry
 * under a cap of 99, recolours the name, reports once to the OnShareItemCheckedListener and
 * redraws. Meanwhile checkListenerEnabled stops CheckChangeListener from reporting the same
 * change. A highlight cursor moves one row at a time through moveHighlight and is drawn only while
 * highlightEnabled is set.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareMemberAdapter extends android.widget.BaseAdapter implements SectionIndexer {

    private Context context;
    private List<SortModel> members = null;
    private Boolean checkable = false;
    private boolean avatarDisabled = false;
    private boolean checkVisible = false;
    private int lastIndex = -1;
    /**
     * While false, CheckChangeListener ignores checkbox changes, and one built at that moment
     * keeps a null name view and row 0.
     */
    public boolean checkListenerEnabled = true;

    /**
     * Entries are row indexes, not ids, so after setMembers they refer to whatever member sits at
     * that index. clearChecked empties the list.
     */
    public List<String> checkedIds = new ArrayList<>();

    private boolean highlightEnabled = false;
    /**
     * -1 marks no highlighted row. Moving forward from -1 reaches row 0.
     */
    private int highlightPosition = -1;

    public interface OnShareItemCheckedListener {
        void onItemCheckedChangeListener(int position, boolean isChecked);
    }

    private OnShareItemCheckedListener listener;

    public ShareMemberAdapter(Context context, List<SortModel> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * 设置是否显示checkBox
     *
     * @param checkVisible
     */
    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
    }

    public void setAvatarDisabled(boolean avatarDisabled) {
        this.avatarDisabled = avatarDisabled;
    }

    public void setListener(OnShareItemCheckedListener listener) {
        this.listener = listener;
    }

    public void setCheckable(Boolean checkable) {
        this.checkable = checkable;
    }

    public int getHighlightPosition() {
        return highlightPosition;
    }

    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
    }

    public void clearChecked() {
        checkedIds.clear();
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    /**
     * Replaces the list and redraws, keeping checkedIds and the highlight index as they are.
     */
    public void setMembers(List<SortModel> list) {
        this.members = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws only when the index moved. Moving back from row 0 gives -1 and returns. With 4
     * members, moving forward from row 3 gives 4 and returns.
     */
    public void moveHighlight(boolean previous) {
        if (previous) {
            int lastPosition = highlightPosition - 1;
            if (lastPosition == -1) {
                return;
            }
            highlightPosition = lastPosition;
        } else {
            int nextPosition = highlightPosition + 1;
            if (nextPosition == members.size()) {
                return;
            }
            highlightPosition = nextPosition;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.members.size();
    }

    @Override
    public Object getItem(int position) {
        return this.members.get(position);
    }

    ShareMemberViewHolder holder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SortModel model = this.members.get(position);
        final ShareMemberViewHolder holder;
        if (convertView == null) {
            holder = new ShareMemberViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.group_add_member_item_share, null);
            holder.initialView = (TextView) convertView.findViewById(R.id.catalog);
            holder.nameView = (TextView) convertView.findViewById(R.id.group_add_menber_name_tv);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.group_add_menber_photo_iv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.group_add_menber_check_cb);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.group_add_menber_item_rel);
            convertView.setTag(holder);
        } else
            holder = (ShareMemberViewHolder) convertView.getTag();

        // Both branches set the background, so a recycled view never keeps another row's
        // highlight.
        if (highlightEnabled && highlightPosition == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_corner_ble_select_msg);
        } else {
            holder.itemLayout.setBackgroundResource(R.color.white);
        }

        // 根据位置获取分类的首字母的char ascii值
        getSectionForPosition(position);
        holder.initialView.setVisibility(View.GONE);

        members.get(position).getChatGroup();

        // 根据checkedIds来设置checkBox的状态
        holder.checkBox.setOnCheckedChangeListener(null);
        // The old listener was detached just above, so restoring a recycled checkbox here cannot
        // fire a listener built for a different row.
        if (checkedIds.contains("" + position)) {
            holder.checkBox.setChecked(true);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.checkBox.setChecked(false);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
        }

        holder.checkBox.setEnabled(true);

        holder.nameView.setText(this.members.get(position).getName());

        if (this.checkVisible) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // A new listener on each bind closes over this row's position and holder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turned off before setChecked so CheckChangeListener does not report the same
                // change a second time. Set back to true once those calls are done.
                checkListenerEnabled = false;

                if (checkedIds.contains("" + position)) {
                    if (checkedIds.contains("" + position)) {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
                        checkedIds.remove("" + position);
                    }

                    holder.checkBox.setChecked(false);
                    holder.checkBox.setEnabled(true);

                } else {
                    // The size is checked before adding. 98 entries still accept a 99th, while 99
                    // entries trigger a toast and an early return with no listener call and no
                    // redraw.
                    if (checkedIds.size() > 98) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "已达人数上限");
                        holder.checkBox.setChecked(false);
                        checkListenerEnabled = true;
                        return;
                    }

                    if (!checkedIds.contains("" + position)) {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                        checkedIds.add("" + position);
                    }

                    holder.checkBox.setChecked(true);
                    holder.checkBox.setEnabled(true);
                }

                checkListenerEnabled = true;

                if (listener != null) {
                    listener.onItemCheckedChangeListener(position, holder.checkBox.isChecked());
                }

                ShareMemberAdapter.this.notifyDataSetChanged();
            }
        });

        // This is attached after the state has been restored. A direct change to the checkbox then
        // recolours the name and reports, but leaves checkedIds unchanged.
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(holder.nameView, position));

        if (!avatarDisabled) {
            // Every row gets the same drawable resource. No member data is used for the picture.
            GlideUtils.loadResourceImage(TMapApplication.getAppContext(), R.drawable.group_default_photo, holder.avatarView);
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, such as 65 for "A". Empty sort letters
        // make charAt throw.
        return this.members.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan for the first row whose uppercased first letter equals the code. Returns -1
        // when there is no match.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = this.members.get(i).getSortLetters();
            // 获取字符串第一个char值转Upper后的ascii码
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    private String getSectionLetter(String text) {
        // " kim" gives "K" and "#x" gives "#". Blank text makes substring throw.
        String letter = text.trim().substring(0, 1).toUpperCase();
        if (letter.matches("[A-Z]")) {
            return letter;
        } else {
            return "#";
        }
    }

    public void setMemberAdmin(int position, boolean isAdmin) {
        // Writes the flag onto the row's chat group object. It does not redraw, so the change
        // shows at the next bind.
        this.members.get(position).getChatGroup().setAdmin(isAdmin);
    }

    class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        private int position;
        // 对应选择项的名字显示
        private TextView nameView;

        public CheckChangeListener(TextView nameView, int position) {
            // The fields are filled only while the flag is true. Otherwise nameView stays null and
            // position stays 0.
            if (checkListenerEnabled) {
                this.nameView = nameView;
                this.position = position;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (checkListenerEnabled) {
                if (isChecked) {
                    nameView.setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
                }

                if (listener != null) {
                    listener.onItemCheckedChangeListener(position, isChecked);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static final class ShareMemberViewHolder {
        TextView nameView, initialView;
        CircleImageView avatarView;
        CheckBox checkBox;
        RelativeLayout itemLayout;
    }
}
