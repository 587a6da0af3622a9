/*
 * Lists contacts sorted by letter, with a letter header above the first contact of each letter and
 * a checkbox on every row for building a member list. Each getView inflates a fresh row and sets
 * header visibility from getSectionForPosition and getPositionForSection. It binds the check state
 * either from Friend.isCheck, which locks the row, or from checkedUserIds. Selection changes
 * arrive by two paths, a row click and the checkbox's own change listener, and the public
 * listenerEnabled flag keeps both from acting on one click. Each change goes to the optional
 * OnItemCheckedListener along with the row's position and new state.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * Contact picker with letter headers and checkboxes. Selection is kept in checkedUserIds as the
 * friends' user ids, so it follows the contacts through setContacts.
 */
public class GroupMemberAdapter3 extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * Not null-checked: getCount and getView dereference it, so the constructor and setContacts
     * must be given a list.
     */
    private List<SortModel> contacts = null;
    private Boolean checkAll = false;
    private boolean loadAvatars = false; // 为true时不加载头像


    /**
     * 当前已选择的联系人
     */
    private List<String> checkedUserIds = new ArrayList<String>();

    public GroupMemberAdapter3(Context context, List<SortModel> contacts) {
        this.context = context;
        this.contacts = contacts;
    }


    public void setLoadAvatars(boolean isLoadAvatars) {
        loadAvatars = isLoadAvatars;
    }

    private OnItemCheckedListener checkListener;

    /**
     * 阻止开监听机制
     */
    public boolean listenerEnabled = true;

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        checkListener = listener;
    }

    public interface OnItemCheckedListener {
        /**
         * @param position 当前点击的Item的position
         */
        void onItemCheckedChanged(int position, boolean isChecked);
    }

    /**
     * 设置全选标记
     *
     * @param check 若为true,代表全选，反之代表全不选
     */
    public void setCheckAll(Boolean check) {
        checkAll = check;
    }

    public void setContacts(List<SortModel> list) {
        // The list is stored by reference and checkedUserIds is left untouched, so ids of friends
        // missing from the new list stay selected and still count toward the limit.
        this.contacts = list;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        // Returns null; this adapter uses only the position and section lookups of SectionIndexer.
        return null;
    }

    ViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortModel mContent = contacts.get(position);
        final ViewHolder holder = new ViewHolder();

        // A new row is inflated on every call and convertView is ignored, so each bind starts from
        // fresh views and a fresh holder with no listener attached yet.
        View view = LayoutInflater.from(context).inflate(R.layout.create_group_add_member_item, null);
        holder.sectionHeader = view.findViewById(R.id.catalog);
        holder.nameView = view.findViewById(R.id.group_add_menber_name_tv);
        holder.avatar = view.findViewById(R.id.group_add_menber_photo_iv);
        holder.checkBox = view.findViewById(R.id.group_add_menber_check_cb);

        view.setTag(holder);

        // A header shows only on the first row of its section. For sort letters A, A, B, row 0
        // gets section 65 and getPositionForSection(65) is 0, so it shows A. Row 1 also maps to 0
        // and hides its header. Row 2 gets 66, first found at index 2, so it shows B.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.sectionHeader.setVisibility(View.VISIBLE);
            holder.sectionHeader.setText(mContent.getSortLetters());
        } else {
            holder.sectionHeader.setVisibility(View.GONE);
        }
        Friend friend = contacts.get(position).getFriend();
        holder.nameView.setText(mContent.getName());

        // Rows already marked on the Friend show checked and disabled, and are never put in
        // checkedUserIds.
        if (friend.isCheck()) {
            // State is set here, before the change listener is attached further down, so these
            // setChecked calls never reach CheckChangeListener.
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(false);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));

        } else {
            // Rebinding an unlocked row turns the checkbox listener back on after a row click
            // switched it off.
            listenerEnabled = true;
            // Selection is keyed by the friend's user id, so after setContacts the same friends
            // stay selected wherever they now sit.
            if (checkedUserIds.contains(friend.getUserId())) {
                holder.checkBox.setChecked(true);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                Log.e("MemberCheck", "Check position===" + position);


            } else {
                holder.checkBox.setChecked(false);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
                Log.e("MemberCheck", "UnCheck position===" + position);
            }
            holder.checkBox.setEnabled(true);
        }


        // listenerEnabled goes false first so the setChecked calls below don't also run
        // CheckChangeListener and report the change twice. This handler updates checkedUserIds,
        // reports once and calls notifyDataSetChanged, and that rebind of unlocked rows sets the
        // flag back to true.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listenerEnabled = false;
                if (checkedUserIds.contains(friend.getUserId())) {
                    if (checkedUserIds.contains(friend.getUserId())) {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                        checkedUserIds.remove(friend.getUserId());
                        Log.e("MemberCheck", "remove position===" + position);
                    }
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setEnabled(true);
                } else {
                    // With 99 friends already stored, further additions by row click are refused
                    // with a toast.
                    if(checkedUserIds.size()>98){
                        ToastUtil.showLongToast(TMapApplication.getAppContext(),"已达人数上限");
                        holder.checkBox.setChecked(false);
                        return;
                    }
                    if (!checkedUserIds.contains(friend.getUserId())) {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
                        checkedUserIds.add(friend.getUserId());
                        Log.e("MemberCheck", "add position===" + position);
                    }
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setEnabled(true);
                }


                if (null != checkListener) {
                    //现在将position汇报到外面
                    checkListener.onItemCheckedChanged(position, holder.checkBox.isChecked());
                }
                notifyDataSetChanged();

            }
        });


// 使用一个监听器记录checkBox的状态
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(holder.nameView, position));

        // 未设置时加载Member头像
        if (!loadAvatars) {
            GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), friend.getAvatar(), holder.avatar);
        }



        return view;


    }


    /**
     * Handles direct checkbox toggles for one row: it updates checkedUserIds using the friend at
     * its position and recolors the name. The constructor stores its arguments only while
     * listenerEnabled is true; otherwise nameView stays null and position stays 0.
     */
    class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        private TextView nameView = null;
        private int position;

        public CheckChangeListener(TextView nameView, int position) {
            if (GroupMemberAdapter3.this.listenerEnabled) {
                this.nameView = nameView;
                this.position = position;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // While disabled, a checkbox change neither updates checkedUserIds nor reaches
            // checkListener.
            if (GroupMemberAdapter3.this.listenerEnabled) {

                if (isChecked) {
                    // Presence is checked before each add and remove, so the list holds each user
                    // id at most once.
                    if (!checkedUserIds.contains(contacts.get(position).getFriend().getUserId())) {
                        checkedUserIds.add(contacts.get(position).getFriend().getUserId());
                        Log.e("MemberCheck", "add position===" + position);
                    }
                    this.nameView.setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    if (checkedUserIds.contains(contacts.get(position).getFriend().getUserId())) {
                        checkedUserIds.remove(contacts.get(position).getFriend().getUserId());
                        Log.e("MemberCheck", "remove position===" + position);
                    }
                    this.nameView.setTextColor(context.getResources().getColor(R.color.unchoice_fellower_text_color));
                }


                if (null != checkListener) {
                    //现在将position汇报到外面
                    checkListener.onItemCheckedChanged(position, isChecked);
                }
            }
        }

    }


    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first sort letter, taken as is; for example,
        // "B" gives 66.
        return contacts.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first index whose upper-cased first sort letter equals the
        // section code. It returns -1 if there is none, which equals no row position, so no header
        // is shown for that section.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    private String getSectionKey(String inStr) {
        // Maps text to a header key by trimming leading and trailing spaces and upper-casing the
        // first character. A to Z keep their letter and anything else becomes #: " zed" gives Z
        // and "1abc" gives #. Empty or all-space input throws from substring.
        String headString = inStr.trim().substring(0, 1).toUpperCase();
        if (headString.matches("[A-Z]")) {
            return headString;
        } else {
            return "#";
        }

    }

    /**
     * Holds the four views bound by getView; each new row gets its own instance, which that row's
     * click handler captures.
     */
    final static class ViewHolder {
        TextView sectionHeader;
        TextView nameView;
        CircleImageView avatar;
        CheckBox checkBox;
    }
}
