/*
 * Backs a ListView of RecentComFriend rows for picking up to nine members. Each row shows a name,
 * an optional avatar and an optional checkbox. Selection is kept in selectedPositions as decimal
 * position strings rather than on the friend objects, and getView paints every checkbox and name
 * colour from that list. A click on a row or on its checkbox runs toggleSelection, which edits the
 * list, tells the OnItemCheckedChangeListener the new state and redraws every row. The holder
 * field holds the views of the row bound most recently by getView, and toggleSelection writes to
 * those views before the redraw repaints them.
 */
package com.alvevex.tmap.view.adapter;
import com.alvevex.tmap.utils.GlideUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.RecentComFriend;
import com.alvevex.tmap.utils.ImageLoadUtils;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.dialog.StateTipDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSelectAdapter extends android.widget.BaseAdapter {

    /**
     * Read directly by getCount, getItem, getView and moveHighlight, so it must be non-null before
     * the list asks for rows.
     */
    private List<RecentComFriend> friends = null;
    private Context context = null;

    private Boolean selectAllFlag = false;

    private boolean hideAvatar = false;

    /**
     * Controls only whether the checkbox is shown; clicking the row still toggles selection when
     * the checkbox is hidden.
     */
    private boolean checkBoxVisible = false;
    private int lastPosition = -1;
    public boolean listenerEnabled = true;
    /**
     * When true, the row at highlightPosition gets the selection background instead of white.
     */
    private boolean highlightEnabled = false;
    /**
     * Starts at 0 and is not reset by setFriends.
     */
    private int highlightPosition = 0;
    /**
     * Entries are row indexes as strings, so row 3 is stored as "3". They name positions, not
     * friends, so they survive setFriends and then apply to whatever friend sits at those indexes.
     */
    public List<String> selectedPositions = new ArrayList<>();

    public GroupMemberSelectAdapter(Context context, List<RecentComFriend> friends) {
        this.context = context;
        this.friends = friends;
    }

    public void clearSelection() {
        selectedPositions.clear();
    }

    public List<String> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Adds without checking the nine-entry limit and without redrawing. A duplicate is ignored, so
     * each position appears at most once.
     */
    public void addSelected(String position) {
        if (selectedPositions == null) {
            selectedPositions = new ArrayList<>();
        }
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
        }
    }

    /**
     * The String argument selects remove(Object), so the entry is removed by value and is not read
     * as an index.
     */
    public void removeSelected(String position) {
        if (selectedPositions == null) {
            return;
        }
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        }
    }

    public void setCheckBoxVisible(boolean visible) {
        this.checkBoxVisible = visible;
    }

    public boolean isCheckBoxVisible() {
        return checkBoxVisible;
    }

    public void setHideAvatar(boolean hideAvatar) {
        this.hideAvatar = hideAvatar;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    private OnItemCheckedChangeListener itemCheckListener;

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }


    public void setSelectAllFlag(Boolean flag) {
        this.selectAllFlag = flag;
    }

    public int getHighlightPosition() {
        return highlightPosition;
    }

    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
    }

    /**
     * Redraws at once but keeps selectedPositions and highlightPosition as they were.
     */
    public void setFriends(List<RecentComFriend> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    /**
     * down=true decrements highlightPosition and stops at 0; down=false increments it and stops at
     * the last index, so with 5 friends it stops at 4. A blocked move returns before redrawing.
     */
    public void moveHighlight(boolean down) {
        if (down) {
            if (highlightPosition == 0) {
                return;
            }
            highlightPosition--;
        } else {
            if (highlightPosition == friends.size() - 1) {
                return;
            }
            highlightPosition++;

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RecentComFriend friend = friends.get(position);
        if (convertView == null) {
            // Stores the new holder in the shared field that toggleSelection later writes to.
            holder = new GroupMemberViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.group_add_member_item_share, null);
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.group_add_menber_name_tv);
            holder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.group_add_menber_photo_iv);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.group_add_menber_check_cb);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.group_add_menber_item_rel);
            convertView.setTag(holder);
        } else {
            holder = (GroupMemberViewHolder) convertView.getTag();
        }
        // The background is set in both branches so that a recycled row does not keep another
        // row's highlight.
        if (highlightEnabled && highlightPosition == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_corner_ble_select_msg);
        } else {
            holder.itemLayout.setBackgroundResource(R.color.white);
        }
        holder.catalogView.setVisibility(View.GONE);

        // Checkbox state and name colour follow only selectedPositions. A listed position is
        // checked with black text, any other position is unchecked in the unchosen colour, and the
        // checkbox stays enabled in every case.
        if (friend.isCheck()) {
            if (selectedPositions.contains(position + "")) {
                holder.checkBox.setChecked(true);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                Log.e("devlog","Check position==="+position);
            } else {
                holder.checkBox.setChecked(false);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
                Log.e("devlog","UnCheck position==="+position);
            }
            holder.checkBox.setEnabled(true);
        } else {
            if (selectedPositions.contains(position + "")) {
                holder.checkBox.setChecked(true);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                Log.e("devlog","Check position==="+position);
            } else {
                holder.checkBox.setChecked(false);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
                Log.e("devlog","UnCheck position==="+position);
            }
            holder.checkBox.setEnabled(true);
        }

        // The display name falls back from remark name to nickname to tmapId, skipping null or
        // empty values.
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            holder.nameView.setText(friend.getRemarkName());
        } else if (!TextUtils.isEmpty(friend.getNickname())) {
            holder.nameView.setText(friend.getNickname());
        } else {
            holder.nameView.setText(friend.getTmapId());
        }
        if (checkBoxVisible) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Both listeners are replaced on each bind, so a recycled view reports the position it now
        // shows, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(position);
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(position);
            }
        });
        // With hideAvatar set, the avatar view is left alone and a recycled row keeps its previous
        // image. Otherwise a non-empty avatar is loaded, type 1 gets the group placeholder, and
        // any other type gets the member placeholder.
        if (!hideAvatar) {
            if (!TextUtils.isEmpty(friend.getAvatar())) {
                GlideUtils.loadImage(TMapApplication.getAppContext(), friend.getAvatar(), holder.avatarView);
            } else if (friend.getType() == 1) {
                ImageLoadUtils.loadResource(context, R.drawable.group_default_photo, holder.avatarView);
            } else {
                ImageLoadUtils.loadResource(context, R.drawable.member_default_photo, holder.avatarView);
            }
        }
        return convertView;
    }

    /**
     * Removing is always allowed. Adding is refused once the limit is hit, and that early return
     * skips the callback but still redraws. Otherwise the listener gets the new state, then
     * notifyDataSetChanged repaints every row from selectedPositions.
     */
    private void toggleSelection(int position) {
        // Set false here and never set back in this class, so after the first toggle every
        // CheckChangeListener ignores check changes.
        listenerEnabled = false;
        // Position 3 is looked up and removed as the string "3".
        if (selectedPositions.contains(position + "")) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
            selectedPositions.remove(position + "");
            holder.checkBox.setChecked(false);
            holder.checkBox.setEnabled(true);
        } else {
            if (checkSelectionLimit()) {
                notifyDataSetChanged();
                return;
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                selectedPositions.add(position + "");
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
            }
        }
        if (itemCheckListener != null) {
            // isChecked reads the value just written to the shared holder's checkbox, so it equals
            // the new selection state.
            itemCheckListener.onItemCheckedChangeListener(position, holder.checkBox.isChecked());
        }
        notifyDataSetChanged();
    }

    // 已选满9位时弹出提示并返回true
    private boolean checkSelectionLimit() {
        // The check runs before the add, so toggleSelection never grows the list past nine
        // entries. addSelected is not bound by this check.
        if (selectedPositions.size() >= 9) {
            StateTipDialog dialog = new StateTipDialog(context, R.style.styleTipDialog, () -> {
            });
            dialog.setContent("最多只能选择9位好友");
            dialog.show();
            return true;
        }
        return false;
    }

    public interface OnItemCheckedChangeListener {
        void onItemCheckedChangeListener(int position, boolean isChecked);
    }

    /**
     * Returns the uppercased first character of the trimmed text when it is A–Z, else "#". For
     * example, " bob" gives "B" and "7up" gives "#". The text must keep at least one character
     * after trim, or substring throws.
     */
    private String getIndexLetter(String text) {
        String catalog = text.trim().substring(0, 1).toUpperCase();
        return catalog.matches("[A-Z]") ? catalog : "#";
    }

    /**
     * Recolours a row's name when its checkbox changes, but only while listenerEnabled is true and
     * only when the new state agrees with selectedPositions.
     */
    class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        private TextView textView;
        private int position;

        /**
         * If listenerEnabled is already false, the fields stay unset; onCheckedChanged also checks
         * the flag and then never touches them.
         */
        public CheckChangeListener(TextView textView, int position) {
            if (listenerEnabled) {
                this.textView = textView;
                this.position = position;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            if (listenerEnabled) {
                if (isChecked) {
                    if (selectedPositions.contains(position + "")) {
                        textView.setTextColor(context.getResources().getColor(R.color.black));
                    }

                } else {
                    if (!selectedPositions.contains(position + "")) {
                        textView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
                    }
                }
            }
        }
    }

    /**
     * Kept in the inflated row's tag so findViewById runs once per row view.
     */
    static final class GroupMemberViewHolder {
        TextView catalogView;
        TextView nameView;
        CircleImageView avatarView;
        CheckBox checkBox;
        RelativeLayout itemLayout;
    }

    /**
     * Shared with toggleSelection. It holds the views of the row most recently bound in getView,
     * which need not be the row that was clicked.
     */
    GroupMemberViewHolder holder = null;
}
