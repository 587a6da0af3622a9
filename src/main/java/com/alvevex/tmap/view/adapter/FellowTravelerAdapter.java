/*
 * Backs a list of friends grouped by sort letter. Each row shows a letter header when it is the
 * first row of its group, a display name, an optional avatar and a call button. A highlighted row
 * index lives in the adapter so a voice assistant can step it up and down through moveSelection,
 * which redraws the list. The call button reports its row position to the listener registered
 * through setOnPhoneCallListener. The contact list is held by reference, so clearContacts empties
 * the caller's own list.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

/**
 * 好友列表适配器
 */
public class FellowTravelerAdapter extends android.widget.BaseAdapter implements SectionIndexer {

    /**
     * Stored as given, without copying; getCount, getView and both section lookups read it, so it
     * must be non-null before the adapter is attached to a list.
     */
    private List<SortModel> contacts = null;
    private Context context;
    private OnPhoneCallListener onPhoneCallListener;
    private Boolean checkable = false;
    private boolean hideAvatar = false;
    /**
     * Starts at 0, so the first row is highlighted until the selection is moved; setContacts
     * leaves it unchanged.
     */
    private int selectedPosition = 0;   //语音助理增加上下按键选中功能，用做记录选项中位置记录

    public FellowTravelerAdapter(Context context, List<SortModel> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setHideAvatar(boolean hideAvatar) {
        this.hideAvatar = hideAvatar;
    }

    public interface OnPhoneCallListener {
        public void onPhoneCallListener(int position);
    }

    public void setOnPhoneCallListener(OnPhoneCallListener onPhoneCallListener) {
        this.onPhoneCallListener = onPhoneCallListener;
    }

    public void setCheckable(Boolean checkable) {
        this.checkable = checkable;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    public void setContacts(List<SortModel> contacts) {
        this.contacts = contacts;
        this.notifyDataSetChanged();
    }

    public void clearContacts(){
        if(contacts!=null) {
            contacts.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the row rather than the contact and
        // shifts when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final SortModel contact = contacts.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fellow_traveler_item, null);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.catalog);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rv_fellow_traveler_content);
            holder.titleText = (TextView) convertView.findViewById(R.id.fellow_traveler_item_title_tv);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.fellow_traveler_item_iv);
            holder.phoneCallButton = (ImageView) convertView.findViewById(R.id.fellow_traveler_item_call_iv);
            // The holder is kept on the view so that a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is set on every bind so a recycled view does not keep the highlight from
        // the row it showed before.
        holder.contentLayout.setBackgroundResource(position == selectedPosition ? android.R.color.darker_gray : R.color.white);
        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // The header appears only on the first row of each letter group: with sort letters A,
            // B, B, row 2 has section 66 and the first row starting with B is 1, so rows 0 and 1
            // show headers and row 2 does not.
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText(contact.getSortLetters());
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }

        // The title falls back from remark name to nickname to getTmapId(), and a null or empty
        // value counts as absent.
        if (contact.getFriend().getRemarkName() != null && !"".equalsIgnoreCase(contact.getFriend().getRemarkName())) {
            holder.titleText.setText(contact.getFriend().getRemarkName());
        } else {
            if (contact.getFriend().getNickname() != null && !"".equalsIgnoreCase(contact.getFriend().getNickname())) {
                holder.titleText.setText(contact.getFriend().getNickname());
            } else {
                holder.titleText.setText(contact.getFriend().getTmapId());
            }
        }
        // A new listener on every bind captures this row's position, because a recycled button
        // would otherwise report the row it showed last.
        holder.phoneCallButton.setOnClickListener(new PhoneCallClickListener(position));

        // With avatars hidden nothing is loaded, so a recycled row keeps whatever image it last
        // held.
        if (!hideAvatar) {
            GlideUtils.loadMemberPhoto(context, contact.getFriend().getAvatar(), holder.avatar);
        }
        return convertView;
    }

    /**
     * False moves the highlight down one row and true moves it up. At either end the method
     * returns without redrawing, so on an empty list the index stays at 0.
     */
    public void moveSelection(boolean upAndSwipe){
        LogUtils.i(new Object[]{"VoiceAssistantContactsListView:" + "setUpAndDown    upAndDown-->" + upAndSwipe + "    selectItem->" + selectedPosition});
        if (!upAndSwipe) {   /*向下*/
            if (selectedPosition < contacts.size() - 1) {
                selectedPosition++;
                LogUtils.i(new Object[]{"VoiceAssistantContactsListView:" + "setUpAndDown    getItemViewType-->" + getItemViewType(selectedPosition)});
            } else {
                return;
            }
        } else {    /*向上*/
            if (selectedPosition == 0) {
                return;
            } else {
                selectedPosition--;
            }
        }
        notifyDataSetChanged();
    }

    static final class ViewHolder {
        TextView tv_tag;
        RelativeLayout contentLayout;
        TextView titleText;
        ImageView phoneCallButton;
        CircleImageView avatar;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter, so a contact under "B" gives
        // section 66; an empty sort string throws.
        return contacts.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose upper-cased first sort letter equals the
        // section, or -1 when no row does; getView runs it once for every row it binds.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getSectionLetter(String text) {
        // Trims the text and upper-cases its first character, keeping it only if it is A to Z, so
        // "alice" gives "A" and "3x" gives "#"; blank text throws.
        String sortStr = text.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private class PhoneCallClickListener implements View.OnClickListener {
        private int position;

        public PhoneCallClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener has been registered.
            if (onPhoneCallListener != null) {
                onPhoneCallListener.onPhoneCallListener(position);
            }
        }
    }

}
