/*
 * Lists FriendStatus entries as rows of add_phonebook_traveler_item, each pairing the app nickname
 * with the contact name found in phoneDtos by matching phone number. The add button is enabled,
 * and given an ItemAddClickListener, only for the stranger status. Each ItemAddClickListener sends
 * its stored position to the AddClickListener given to setListener. setFriendStatuses swaps in a
 * new list and redraws right away.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.PhoneDto;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

public class PhoneBookTravelerAdapter2 extends android.widget.BaseAdapter {

    private Context context;
    private List<FriendStatus> friendStatuses = null;
    private Boolean flag = false;
    private AddClickListener listener;
    private List<PhoneDto> phoneDtos;
    private boolean avatarDisabled;

    public void setAvatarDisabled(boolean avatarDisabled) {
        this.avatarDisabled = avatarDisabled;
    }

    /**
     * Both lists are kept by reference. friendStatuses must be non-null, because getCount calls
     * size() on it without a check. phoneDtos may be null, and findNameByPhone then returns an
     * empty string.
     */
    public PhoneBookTravelerAdapter2(Context context, List<FriendStatus> friendStatuses, List<PhoneDto> phoneDtos) {
        this.avatarDisabled = false;
        this.context = context;
        this.friendStatuses = friendStatuses;
        this.phoneDtos = phoneDtos;
    }

    /**
     * 设置点击回调
     */
    public void setListener(AddClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged at once, so the ListView redraws
     * from the new data.
     */
    public void setFriendStatuses(List<FriendStatus> friendStatuses) {
        this.friendStatuses = friendStatuses;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friendStatuses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.friendStatuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the position in a field instead of capturing it in an anonymous class. listener is
     * read at tap time, so a listener set after binding still receives the tap.
     */
    private class ItemAddClickListener implements OnClickListener {
        private int position;

        public ItemAddClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Nothing happens when no listener has been set.
                listener.onItemClick(position);
            }
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FriendStatus friendStatus = friendStatuses.get(position);
        final PhoneBookViewHolder holder;
        // Rows are inflated once and their views cached in a PhoneBookViewHolder kept as the tag.
        // Recycled rows skip findViewById.
        if (convertView == null) {
            holder = new PhoneBookViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.add_phonebook_traveler_item, null);
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.phonebook_traveler_item_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.phonebook_traveler_item_YTname_tv);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phonebook_traveler_item_phoneName_tv);
            holder.addView = (TextView) convertView.findViewById(R.id.fellow_traveler_item_add_tv);
            convertView.setTag(holder);
        } else {
            holder = (PhoneBookViewHolder) convertView.getTag();
        }

        // The catalog header is always hidden here, and it is hidden on every bind so that
        // recycled rows stay consistent.
        holder.catalogView.setVisibility(View.GONE);
        holder.nameView.setText(friendStatus.getNickname());
        // Shows the address-book name for the number, or an empty string if none matches.
        holder.phoneView.setText(findNameByPhone(friendStatus.getPhoneNumber()));
        // Only a stranger, whose status equals Constant.Intervals.value20, gets an
        // enabled add button with a click handler. Any other status shows the already-added text
        // and disables the button.
        if (friendStatus.getFriendStatusId() == Constant.Intervals.value20) {
            holder.addView.setText(context.getResources().getString(R.string.add_phone_book_traveler_add));
            holder.addView.setEnabled(true);
            holder.addView.setOnClickListener(new ItemAddClickListener(position));
        } else {
            holder.addView.setText(context.getResources().getString(R.string.add_phone_book_traveler_already_add));
            holder.addView.setEnabled(false);
        }

        // With avatars disabled, no image load is started for the row.
        if (!avatarDisabled) {
            GlideUtils.loadMemberPhoto(context, friendStatus.getAvatar(), holder.avatarView);
        }
        return convertView;
    }

    static final class PhoneBookViewHolder {
        TextView catalogView;
        CircleImageView avatarView;
        TextView nameView;
        TextView phoneView;
        TextView addView;
    }

    /**
     * Walks phoneDtos in order and stops at the first entry whose phone equals the argument,
     * ignoring case. The result is that entry's name, or an empty string when the list is null or
     * empty, nothing matches, or the matching entry has a null name. The search does not go on
     * past a match with a null name.
     */
    private String findNameByPhone(String phone) {

        if (phoneDtos == null || phoneDtos.size() == 0) {
            return "";
        }
        String name = "";
        for (PhoneDto phoneDto : phoneDtos) {
            // Entries with a null phone are skipped. If the argument itself is null,
            // equalsIgnoreCase returns false, so nothing matches.
            if (phoneDto.getTelPhone() != null && phoneDto.getTelPhone().equalsIgnoreCase(phone)) {
                if (phoneDto.getName() != null) {
                    name = phoneDto.getName();
                }
                break;
            }
        }
        return name;
    }

    /**
     * 给ListView的Item里面控件添加点击事件的回调
     */
    public interface AddClickListener {
        void onItemClick(int position);
    }
}
