/*
 * Backs a ListView of FriendStatus rows matched from the phone book, each with an avatar, two text
 * lines and one action button. The PhoneDto contact list is used only to look up local names by
 * phone number. The button's label, colour and enabled state follow the entry's friend status, and
 * clicks on an enabled add or invite button reach the caller as onAddClick(position). setData
 * swaps both lists together and redraws, so the rows and the name lookups stay in step.
 */
package com.alvevex.tmap.view.adapter;
import com.alvevex.tmap.utils.GlideUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.PhoneDto;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

public class PhoneBookTravelerAdapter extends android.widget.BaseAdapter {

    /**
     * Must be non-null before the list asks for its count. The constructor and setData store the
     * caller's list reference as given.
     */
    private List<FriendStatus> friends = null;
    private Context context = null;
    private Boolean flag = false;
    private List<PhoneDto> contacts;
    private OnAddClickListener clickListener;

    private String tag = PhoneBookTravelerAdapter.class.getName().toString();

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    private boolean checkable = false;

    public PhoneBookTravelerAdapter(Context context, List<FriendStatus> friends, List<PhoneDto> contacts) {
        this.context = context;
        this.friends = friends;
        this.contacts = contacts;
    }

    public void setClickListener(OnAddClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces both lists and redraws in one step.
     */
    public void setData(List<FriendStatus> friends,List<PhoneDto> contacts) {
        this.friends = friends;
        this.contacts = contacts;
        this.notifyDataSetChanged();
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
        final FriendStatus friend = friends.get(position);
        PhoneTravelerViewHolder holder;
        if (convertView == null) {
            holder = new PhoneTravelerViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.add_phonebook_traveler_item, null);
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            holder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.phonebook_traveler_item_iv);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.phonebook_traveler_item_YTname_tv);
            holder.phoneView = (TextView) convertView
                    .findViewById(R.id.phonebook_traveler_item_phoneName_tv);
            holder.addView = (TextView) convertView
                    .findViewById(R.id.fellow_traveler_item_add_tv);
            convertView.setTag(holder);
        } else {
            holder = (PhoneTravelerViewHolder) convertView.getTag();
        }

        holder.catalogView.setVisibility(View.GONE);
        // A nickname goes on top with the contact-book name below it. Without a nickname, the
        // contact-book name is on top and the raw number below, and an unmatched number leaves the
        // top line empty.
        if (TextUtils.isEmpty(friend.getNickname())) {
            holder.nameView.setText(getNameByPhone(friend.getPhoneNumber()));
            holder.phoneView.setText(friend.getPhoneNumber());
        } else {
            holder.nameView.setText(friend.getNickname());
            holder.phoneView.setText(getNameByPhone(friend.getPhoneNumber()));
        }

        // Status value20 and value10 each get a fresh AddClickListener, and value30 disables the
        // button. Any other status only logs and leaves the button as a recycled view last set it.
        if (friend.getFriendStatusId() == Constant.Intervals.value20) {
            LogManager.errorTagged(tag, "onClick--setEnabled true-->" + holder.nameView.getText().toString());
            holder.addView.setText(context.getResources().getString(R.string.add_phone_book_traveler_add));
            holder.addView.setEnabled(true);
            holder.addView.setBackgroundResource(R.drawable.shape_add_phone_add);
            holder.addView.setTextColor(context.getResources().getColor(R.color.group_about_me_active_color));
            holder.addView.setOnClickListener(new AddClickListener(position));

        } else if (friend.getFriendStatusId() == Constant.Intervals.value30) {
            LogManager.errorTagged(tag, "onClick--setEnabled false-->" + holder.nameView.getText().toString());
            holder.addView.setText(context.getResources().getString(R.string.add_phone_book_traveler_already_add));
            holder.addView.setEnabled(false);
            holder.addView.setTextColor(context.getResources().getColor(R.color.text_unenable_color));
        } else if (friend.getFriendStatusId() == Constant.Intervals.value10) {
            LogManager.errorTagged(tag, "onClick--setEnabled false-->" + holder.nameView.getText().toString());
            holder.addView.setText(context.getResources().getString(R.string.add_phone_book_traveler_invite));
            holder.addView.setEnabled(true);
            holder.addView.setTextColor(context.getResources().getColor(R.color.white));
            holder.addView.setBackground(context.getResources().getDrawable(R.drawable.shape_add_phone_invite));
            holder.addView.setOnClickListener(new AddClickListener(position));
        } else {

            LogManager.errorTagged(tag, "onClick--setEnabled false daozhel-->" + holder.nameView.getText().toString());

        }
        // Requested on every bind, even when the avatar value is empty.
        GlideUtils.loadImage(context, friend.getAvatar(), holder.avatarView);
        return convertView;
    }

    /**
     * Returns the first contact name whose number matches phone ignoring case. It gives "" when
     * there are no contacts, no match, or the first match has a null name, and each call scans
     * contacts from the top.
     */
    private String getNameByPhone(String phone) {
        String name = "";
        if (contacts == null || contacts.size() == 0) {
            return name;
        }
        for (PhoneDto contact : contacts) {
            if (contact.getTelPhone() == null || !contact.getTelPhone().equalsIgnoreCase(phone)) {
                continue;
            }
            if (contact.getName() == null) {
                return name;
            }
            name = contact.getName();
            break;

        }
        return name;
    }


    /**
     * Keeps the row position captured at bind time and passes it to onAddClick when a listener is
     * set.
     */
    private class AddClickListener implements View.OnClickListener {
        private int position;

        public AddClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            LogManager.errorTagged(tag, "onClick--000-->" + position);

            if (clickListener != null) {
                LogManager.errorTagged(tag, "onClick--111-->" + position);
                clickListener.onAddClick(position);
            }
        }

    }


    public interface OnAddClickListener {
        void onAddClick(int position);
    }

    /**
     * Kept in the row's tag so the child views are looked up once per inflated view.
     */
    static final class PhoneTravelerViewHolder {
        TextView catalogView;
        TextView nameView;
        TextView phoneView;
        TextView addView;
        CircleImageView avatarView;
    }
}
