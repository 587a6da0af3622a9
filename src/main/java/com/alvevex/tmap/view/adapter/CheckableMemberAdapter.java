/*
 * Binds a list of SortModel entries to checkable member rows and records which rows are checked in
 * checkedIds. Each entry is the row's list position as a string, such as "3". Tapping a row
 * toggles its entry, recolours the name, reports the new state once to the
 * OnFriendItemCheckedListener and redraws the list. The shared checkListenerEnabled flag stops the
 * checkbox's own listener from reporting that change a second time. A separate cursor, position,
 * moves through movePosition and is drawn highlighted while focused is set.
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
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CheckableMemberAdapter extends android.widget.BaseAdapter implements SectionIndexer {
    private Context context;
    private List<SortModel> members = null;
    private Boolean checkable = false;
    private boolean avatarDisabled = false;
    private boolean checkVisible = false;
    private int lastIndex = -1;
    /**
     * While false, FriendCheckChangeListener ignores checkbox changes, and a
     * FriendCheckChangeListener built at that moment keeps a null name view and row 0.
     */
    public boolean checkListenerEnabled = true;
    private boolean multiSelect = false;
    private int position = 0;
    private boolean focused = false;

    /**
     * Entries are row indexes, not member ids, so after setMembers they describe whichever member
     * now sits at that index. Clicks never add more than 99 entries.
     */
    public List<String> checkedIds = new ArrayList<>();

    public interface OnFriendItemCheckedListener {
        void onItemCheckedChangeListener(int position, boolean isChecked);
    }

    private OnFriendItemCheckedListener listener;

    public CheckableMemberAdapter(Context context, List<SortModel> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * Only empties checkedIds. The Friend check flags written by setChecked stay as they are, and
     * no redraw is requested.
     */
    public void clearChecked() {
        checkedIds.clear();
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

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setListener(OnFriendItemCheckedListener listener) {
        this.listener = listener;
    }

    public void setCheckable(Boolean checkable) {
        this.checkable = checkable;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * While focused, the cursor row is drawn highlighted.
     */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Replaces the list and redraws. checkedIds and the cursor are kept, so they now index into
     * the new list.
     */
    public void setMembers(List<SortModel> list) {
        this.members = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws only when the cursor actually moved. Moving back from row 0 gives -1 and returns.
     * With 5 members, moving forward from row 4 gives 5 and returns, so the cursor stays on row 4.
     */
    public void movePosition(boolean previous) {
        if (previous) {
            int lastPosition = position - 1;
            if (lastPosition == -1) {
                return;
            }
            position = lastPosition;
        } else {
            int nextPosition = position + 1;
            if (nextPosition == members.size()) {
                return;
            }
            position = nextPosition;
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

    FriendShareViewHolder holder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SortModel model = this.members.get(position);
        final FriendShareViewHolder holder;
        if (convertView == null) {
            holder = new FriendShareViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.group_add_member_item_share, null);
            holder.initialView = (TextView) convertView.findViewById(R.id.catalog);
            holder.nameView = (TextView) convertView.findViewById(R.id.group_add_menber_name_tv);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.group_add_menber_photo_iv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.group_add_menber_check_cb);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.group_add_menber_item_rel);
            convertView.setTag(holder);
        } else
            holder = (FriendShareViewHolder) convertView.getTag();

        // Only the cursor row gets the highlight, and only while focused. Every other row is set
        // to white, which also clears a highlight left on a recycled view.
        holder.itemLayout.setBackgroundResource(focused && this.position == position ? R.drawable.shape_corner_ble_select_msg : R.color.white);

        // 根据位置获取分类的首字母的char ascii值
        getSectionForPosition(position);
        holder.initialView.setVisibility(View.GONE);

        Friend friend = members.get(position).getFriend();

        // 根据checkedIds来设置checkBox的状态
        holder.checkBox.setOnCheckedChangeListener(null);
        // The old listener was detached just above, so the setChecked calls that restore a
        // recycled checkbox cannot fire it. That listener may still hold the row it was built for
        // earlier. In both branches the checkbox state comes from checkedIds.
        if (friend.isCheck()) {
            if (checkedIds.contains("" + position)) {
                holder.checkBox.setChecked(true);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.checkBox.setChecked(false);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
            }
            holder.checkBox.setEnabled(true);
        } else {
            if (checkedIds.contains("" + position)) {
                holder.checkBox.setChecked(true);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.checkBox.setChecked(false);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
            }
            holder.checkBox.setEnabled(true);
        }

        holder.nameView.setText(this.members.get(position).getName());

        if (this.checkVisible) {
            holder.checkBox.setVisibility(View.VISIBLE);

        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so that it closes over this row's position and
        // holder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Keeps FriendCheckChangeListener from reporting the setChecked calls below a
                // second time. Set back to true once those calls are done.
                checkListenerEnabled = false;

                if (checkedIds.contains("" + position)) {
                    if (checkedIds.contains("" + position)) {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
                        checkedIds.remove("" + position);
                    }

                    holder.checkBox.setChecked(false);
                    holder.checkBox.setEnabled(true);

                } else {
                    // The size is checked before adding. With 98 entries a 99th is accepted. With
                    // 99 entries the click shows a toast and returns with no listener call and no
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

                CheckableMemberAdapter.this.notifyDataSetChanged();
            }
        });

        // This is attached only after the state has been restored. A direct change to the checkbox
        // then goes through FriendCheckChangeListener, which recolours the name and reports the
        // change but leaves checkedIds unchanged.
        holder.checkBox.setOnCheckedChangeListener(new FriendCheckChangeListener(holder.nameView, position));

        if (!avatarDisabled) {
            GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), friend.getAvatar(), holder.avatarView);
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, so "B" gives 66. An empty sort string
        // makes charAt throw.
        return this.members.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans every row and returns the first whose uppercased first letter equals the code, or
        // -1. With letters A, A, B, code 66 gives row 2.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = this.members.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    private String getSectionLetter(String text) {
        // Trims the text, then uppercases its first character. " bob" gives "B" and "3x" gives
        // "#". Blank text makes substring throw.
        String letter = text.trim().substring(0, 1).toUpperCase();
        if (letter.matches("[A-Z]")) {
            return letter;
        } else {
            return "#";
        }
    }

    /**
     * Only sets the Friend's check flag. It does not touch checkedIds and does not redraw.
     */
    public void setChecked(int position, boolean isChecked) {
        SortModel sortModel = members.get(position);
        sortModel.getFriend().setCheck(isChecked);
    }

    /**
     * 列表位置复选按钮状态变更监听器
     */
    class FriendCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        private int position;
        // 对应选择项的名字显示
        private TextView nameView;

        /**
         * 构造
         */
        public FriendCheckChangeListener(TextView textView, int i) {
            // The fields are filled only while the flag is true. Otherwise nameView stays null and
            // position stays 0.
            if (checkListenerEnabled) {
                nameView = textView;
                position = i;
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

    static final class FriendShareViewHolder {
        TextView nameView, initialView;
        CircleImageView avatarView;
        CheckBox checkBox;
        RelativeLayout itemLayout;
    }
}
