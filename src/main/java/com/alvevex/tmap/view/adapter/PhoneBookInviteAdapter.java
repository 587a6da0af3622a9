/*
 * Backs a ListView of phone-book invite rows built from FriendsInviteBean entries. A separate
 * PhoneDto contact list is used only to look up local names by phone number. In normal mode each
 * row shows an action button whose label, colour and enabled state follow the entry's friend
 * status. In selection mode the button is hidden and a checkbox shows each bean's check flag.
 * Every click reaches the caller only as onInviteClick(position); the adapter never flips check
 * flags on click, so the caller updates the bean and redraws.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.FriendsInviteBean;
import com.alvevex.tmap.bean.PhoneDto;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookInviteAdapter extends android.widget.BaseAdapter {

    /**
     * Starts empty and grows only through addInvites; getView indexes it directly.
     */
    private List<FriendsInviteBean> invites = new ArrayList<>();
    private Context context = null;
    private Boolean flag = false;
    private List<PhoneDto> contacts;
    private OnInviteClickListener clickListener;

    private String tag = PhoneBookInviteAdapter.class.getName().toString();

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    private boolean checkable = false;
    private boolean selectionMode = false;

    public PhoneBookInviteAdapter(Context context, List<PhoneDto> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setClickListener(OnInviteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Appends to the existing invites instead of replacing them, swaps contacts wholesale, and
     * does not redraw, so the caller must call notifyDataSetChanged.
     */
    public void addInvites(List<FriendsInviteBean> invites, List<PhoneDto> contacts) {
        this.invites.addAll(invites);
        this.contacts = contacts;
    }

    /**
     * Leaving selection mode clears every bean's check flag, so re-entering starts with nothing
     * checked; entering keeps the flags. Neither case redraws here.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            for (FriendsInviteBean bean : invites) {
                bean.setCheck(false);
            }
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Returns the live list, so the caller's edits change what the adapter shows.
     */
    public List<FriendsInviteBean> getInvites() {
        return invites;
    }

    @Override
    public int getCount() {
        return invites.size();
    }

    @Override
    public Object getItem(int position) {
        return invites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FriendsInviteBean bean = invites.get(position);
        PhoneInviteViewHolder holder;
        if (convertView == null) {
            holder = new PhoneInviteViewHolder();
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
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.lin_item_phonebook);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_item_phonebook_invite);
            convertView.setTag(holder);
        } else {
            holder = (PhoneInviteViewHolder) convertView.getTag();
        }

        holder.catalogView.setVisibility(View.GONE);

        // In selection mode both the checkbox and the whole row report clicks and the button
        // listener is cleared. In normal mode only the button reports clicks and the row listener
        // is cleared, so a recycled view never keeps the other mode's handler.
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(bean.isCheck());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onInviteClick(position);
                    }
                }
            });
            holder.addView.setVisibility(View.GONE);
            holder.addView.setOnClickListener(null);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onInviteClick(position);
                    }
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.addView.setVisibility(View.VISIBLE);
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onInviteClick(position);
                    }
                }
            });
            holder.itemLayout.setOnClickListener(null);
        }

        // Without a nickname, the contact-book name goes on top and the raw number below. With a
        // nickname, the nickname is on top and the contact-book name below, which is empty when no
        // contact matches.
        if (TextUtils.isEmpty(bean.getNickname())) {
            holder.nameView.setText(getNameByPhone(bean.getPhoneNumber()));
            holder.phoneView.setText(bean.getPhoneNumber());
        } else {
            holder.nameView.setText(bean.getNickname());
            holder.phoneView.setText(getNameByPhone(bean.getPhoneNumber()));
        }

        // Status value20 gets an enabled add button with its own click handler, value30 a disabled
        // already-added label, and value10 an enabled invite button that keeps the handler set
        // above. In selection mode the button is hidden, so these settings show only in normal
        // mode.
        if (bean.getFriendStatusId() == Constant.Intervals.value20) {
            holder.addView.setText(context.getResources().getString(R.string.add_phone_book_traveler_add));
            holder.addView.setEnabled(true);
            holder.addView.setBackgroundResource(R.drawable.shape_add_phone_add);
            holder.addView.setTextColor(context.getResources().getColor(R.color.group_about_me_active_color));
            holder.addView.setOnClickListener(new InviteClickListener(position));

        } else if (bean.getFriendStatusId() == Constant.Intervals.value30) {
            holder.addView.setText(context.getResources().getString(R.string.add_phone_book_traveler_already_add));
            holder.addView.setEnabled(false);
            holder.addView.setTextColor(context.getResources().getColor(R.color.text_unenable_color));
        } else if (bean.getFriendStatusId() == Constant.Intervals.value10) {
            holder.addView.setText(context.getResources().getString(R.string.add_phone_book_traveler_invite));
            holder.addView.setEnabled(true);
            holder.addView.setTextColor(context.getResources().getColor(R.color.white));
            holder.addView.setBackground(context.getResources().getDrawable(R.drawable.shape_add_phone_invite));
        }
        return convertView;
    }

    /**
     * Returns the name of the first contact whose number equals phone ignoring case. It returns ""
     * when contacts is null or empty, when no number matches, or when the first match has a null
     * name. With one contact named Home at 123, phone "123" gives "Home" and "456" gives "". Each
     * call scans from the start.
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
     * Holds the row position captured at bind time and forwards it to onInviteClick, logging
     * before and after the null check.
     */
    private class InviteClickListener implements View.OnClickListener {
        private int position;

        public InviteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            LogManager.errorTagged(tag, "onClick--000-->" + position);

            if (clickListener != null) {
                LogManager.errorTagged(tag, "onClick--111-->" + position);
                clickListener.onInviteClick(position);
            }
        }

    }


    public interface OnInviteClickListener {
        void onInviteClick(int position);
    }

    /**
     * Kept in the row's tag so the child views are looked up once per inflated view.
     */
    static final class PhoneInviteViewHolder {
        CheckBox checkBox;
        TextView catalogView;
        TextView nameView;
        TextView phoneView;
        TextView addView;
        CircleImageView avatarView;
        LinearLayout itemLayout;
    }
}
