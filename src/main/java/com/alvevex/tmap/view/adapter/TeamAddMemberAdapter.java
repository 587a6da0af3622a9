/*
 * Runs a multi-select list of friends, each wrapped in a SortModel, with a letter header over the
 * first row of each sort-letter group. A row can be checked in two ways. Friend.isCheck marks a
 * row as checked and locked (set through setItemChecked). checkedKeys holds the rows the user has
 * picked, stored as position strings. Taps on a row or its checkbox go to toggleItem, which
 * updates checkedKeys up to a cap of 100, tells the OnCheckChangeListener, and redraws through
 * notifyDataSetChanged. A separate currentPosition index is moved one step at a time by
 * moveSelection.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加队伍成员的Adapter
 */
public class TeamAddMemberAdapter extends android.widget.BaseAdapter implements SectionIndexer {
    private OnCheckChangeListener listener;
    private Context context;
    private List<SortModel> items = null;
    private Boolean enabledFlag = false;
    private boolean avatarDisabled;
    private boolean checkBoxVisible;
    private int lastPosition;
    /**
     * Set to true at construction and set to false by every toggleItem call, including calls that
     * return early.
     */
    public boolean canCheck;
    private boolean selectAll;
    private int currentPosition;
    /**
     * Picked rows are stored as decimal position strings, for example "3". Because the keys are
     * positions, clearSelection must be called whenever the indices in items stop pointing to the
     * same friends.
     */
    public List<String> checkedKeys;
    /**
     * Holds the holder of the row most recently bound by getView, not of the tapped row.
     * toggleItem edits this holder directly, then calls notifyDataSetChanged, which redraws every
     * row from checkedKeys.
     */
    MemberViewHolder holder;

    public void setCheckBoxVisible(boolean checkBoxVisible) {
        this.checkBoxVisible = checkBoxVisible;
    }

    public void setAvatarDisabled(boolean avatarDisabled) {
        this.avatarDisabled = avatarDisabled;
    }

    public boolean isSelectAll() {
        return this.selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public void setListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    public void setEnabledFlag(Boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    /**
     * items is kept by reference without a null check, so it must be non-null before getCount or
     * getView runs.
     */
    public TeamAddMemberAdapter(Context context, List<SortModel> items) {
        this.checkBoxVisible = true;
        this.lastPosition = -1;
        this.canCheck = true;
        this.selectAll = false;
        this.currentPosition = 0;
        this.checkedKeys = new ArrayList();
        this.holder = null;
        this.context = context;
        this.items = items;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setItems(List<SortModel> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Moves currentPosition one step and stops at either end. For example, with 3 items and
     * currentPosition 2, moving down returns without redrawing.
     */
    public void moveSelection(boolean isUp) {
        if (isUp) {
            if (this.currentPosition == 0) {
                return;
            }

            --this.currentPosition;
        } else {
            if (this.currentPosition == this.items.size() - 1) {
                return;
            }

            ++this.currentPosition;
        }

        this.notifyDataSetChanged();
    }

    /**
     * Only empties checkedKeys. The caller must call notifyDataSetChanged to redraw the rows.
     */
    public void clearSelection() {
        this.checkedKeys.clear();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        SortModel sortModelDto = this.items.get(position);
        if (convertView == null) {
            holder = new MemberViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.team_add_member_item, (ViewGroup) null);
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            holder.nameView = (TextView) convertView.findViewById(R.id.group_add_menber_name_tv);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.group_add_menber_photo_iv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.group_add_menber_check_cb);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.group_add_menber_item_rel);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        // Resets the background on each bind so that recycled rows start out white.
        holder.rowLayout.setBackgroundResource(R.color.white);
        int section = this.getSectionForPosition(position);
        if (position == this.getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(sortModelDto.getSortLetters());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }

        Friend friend = this.items.get(position).getFriend();
        // Rows already flagged on the Friend are shown checked and disabled. toggleItem also
        // returns early for them, so the user cannot change them.
        if (friend.isCheck()) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(false);
            holder.nameView.setTextColor(this.context.getResources().getColor(R.color.black));
        } else {
            // A user-picked row is matched by its position string in checkedKeys. The checkbox is
            // then re-enabled, which undoes a disabled state left over from a recycled locked row.
            if (this.checkedKeys.contains("" + position)) {
                holder.checkBox.setChecked(true);
                holder.nameView.setTextColor(this.context.getResources().getColor(R.color.black));
            } else {
                holder.checkBox.setChecked(false);
                holder.nameView.setTextColor(this.context.getResources().getColor(R.color.unchoice_fellower_text_color));
            }

            holder.checkBox.setEnabled(true);
        }

        holder.nameView.setText(sortModelDto.getName());
        if (this.checkBoxVisible) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The whole row and the checkbox both route to toggleItem, which sets the checkbox state
        // itself from checkedKeys, whatever toggle the CheckBox click made.
        convertView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TeamAddMemberAdapter.this.toggleItem(position);
            }
        });
        holder.checkBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TeamAddMemberAdapter.this.toggleItem(position);
            }
        });
        if (!this.avatarDisabled) {
            // Loads the image with the application context rather than the adapter's context.
            GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), friend.getAvatar(), holder.avatarView);
        }

        return convertView;
    }

    /**
     * A tap on a picked row removes it from checkedKeys. A tap on an unpicked row adds it, unless
     * 100 keys are already stored. In that case a toast is shown, the rows are redrawn and the
     * method returns without calling the listener. For example, with 100 keys stored, tapping a
     * new row changes nothing, but tapping a stored row still removes it.
     */
    private void toggleItem(int position) {
        this.canCheck = false;
        boolean isCheckedAll = this.items.get(position).getFriend().isCheck();
        if (isCheckedAll) {
            return;
        }

        if (this.checkedKeys.contains("" + position)) {
            if (this.checkedKeys.contains("" + position)) {
                this.holder.nameView.setTextColor(this.context.getResources().getColor(R.color.unchoice_fellower_text_color));
                this.checkedKeys.remove("" + position);
            }

            this.holder.checkBox.setChecked(false);
            this.holder.checkBox.setEnabled(true);
        } else {
            // The cap counts only user-picked keys. Rows locked through Friend.isCheck are not
            // counted.
            if (this.checkedKeys.size() >= 100) {
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "已达人数上限");
                this.notifyDataSetChanged();
                return;
            }

            if (!this.checkedKeys.contains("" + position)) {
                this.holder.nameView.setTextColor(this.context.getResources().getColor(R.color.black));
                this.checkedKeys.add("" + position);
            }

            this.holder.checkBox.setChecked(true);
            this.holder.checkBox.setEnabled(true);
        }

        if (this.listener != null) {
            // Reports the checkbox state that was just set, which equals the row's new picked
            // state.
            this.listener.onCheckChanged(position, this.holder.checkBox.isChecked());
        }

        // Redraws all rows so that each one reflects checkedKeys, making up for the direct edits
        // to the shared holder.
        this.notifyDataSetChanged();
    }

    public int getSectionForPosition(int position) {
        return this.items.get(position).getSortLetters().charAt(0);
    }

    /**
     * Linear scan for the first index whose upper-cased first sort letter has the given char code,
     * or -1 if none does. getView calls it for every row.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < this.getCount(); ++i) {
            String sortStr = this.items.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the trimmed, upper-cased first character if it is a letter A to Z, and "#"
     * otherwise. For example " b" gives "B" and "7" gives "#". The string must hold at least one
     * non-space character, or substring throws.
     */
    private String getSectionLetter(String sortStr) {
        String firstWord = sortStr.trim().substring(0, 1).toUpperCase();
        return firstWord.matches("[A-Z]") ? firstWord : "#";
    }

    /**
     * Sets the locked flag on the Friend without redrawing, so the caller must call
     * notifyDataSetChanged for the row to show checked and disabled.
     */
    public void setItemChecked(int position, boolean checked) {
        this.items.get(position).getFriend().setCheck(checked);
    }

    public Object[] getSections() {
        return null;
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(int position, boolean isChecked);
    }

    final static class MemberViewHolder {
        TextView catalogView;
        CircleImageView avatarView;
        TextView nameView;
        CheckBox checkBox;
        RelativeLayout rowLayout;
    }
}
