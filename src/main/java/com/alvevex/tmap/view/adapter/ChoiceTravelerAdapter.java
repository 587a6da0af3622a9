/*
 * Shows recent contacts with a display name, an avatar and a marker for entries already chosen.
 * getView picks the name, paints the row from each RecentComFriend's own isCheck flag and wires a
 * click only on unchecked rows, which RecentFriendClickListener forwards by position to
 * RecentClickListener. The adapter stores no selection itself; it reflects isCheck as found on the
 * objects at bind time.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.RecentComFriend;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

public class ChoiceTravelerAdapter extends BaseAdapter {

    private Context context;
    private List<RecentComFriend> friends = null;
    private boolean hideAvatar = false;
    private RecentClickListener listener;

    public ChoiceTravelerAdapter(Context context, List<RecentComFriend> friends) {
        this.context = context;
        // The list is stored as given, with no null guard, so it must be non-null before the list
        // view calls getCount.
        this.friends = friends;
    }


    public void setHideAvatar(boolean hideAvatar) {
        this.hideAvatar = hideAvatar;
    }

    public void setListener(RecentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds every visible row.
     */
    public void setFriends(List<RecentComFriend> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.friends.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        RecentComFriend friend = friends.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.choice_traveler_item, null);
            viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.choice_traveler_lin);
            viewHolder.catalogText = (TextView) view.findViewById(R.id.catalog);
            viewHolder.titleText = (TextView) view.findViewById(R.id.choice_traveler_item_title_tv);
            viewHolder.avatarView = (CircleImageView) view.findViewById(R.id.choice_traveler_item_iv);
            viewHolder.choiceText = (TextView) view.findViewById(R.id.choice_traveler_item_choice_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Name precedence: remark name, then nickname, then the getTmapId value, the last only
        // when getType() is 0.
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            viewHolder.titleText.setText(friend.getRemarkName());
        } else if (!TextUtils.isEmpty(friend.getNickname())) {
            viewHolder.titleText.setText(friend.getNickname());
        } else if (friend.getType() == 0) {
            viewHolder.titleText.setText(friend.getTmapId());
        }


        // Checked rows get the highlight background, accent title colour and visible choice
        // marker; both branches set all three because recycled rows keep the previous look.
        if (friend.isCheck()) {
            viewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_choice_traver_selected));
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.choice_fellower_text_color));
            viewHolder.choiceText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.choiceText.setVisibility(View.GONE);
        }

        if (!friend.isCheck()) {
            // Setting a click listener also makes the view clickable again, undoing the
            // setClickable(false) a recycled checked row may carry.
            viewHolder.itemLayout.setOnClickListener(new RecentFriendClickListener(position));
        } else {
            // Checked rows drop their listener and stop reacting to taps, so an entry already
            // chosen is not reported again.
            viewHolder.itemLayout.setOnClickListener(null);
            viewHolder.itemLayout.setClickable(false);
        }

        if (!hideAvatar) {
            GlideUtils.loadMemberPhoto(context, friend.getAvatar(), viewHolder.avatarView);
        }

        return view;

    }


    /**
     * 获得首字母，非英文字母时返回#
     */
    private String getSectionLetter(String text) {
        // Example: "Lee" gives "L" and "7up" gives "#"; an empty or blank string makes substring
        // throw.
        text = text.trim();
        String letter = text.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (letter.matches("[A-Z]")) {
        } else {
            letter = "#";
        }
        return letter;
    }


    static final class ViewHolder {
        TextView catalogText;
        LinearLayout itemLayout;
        TextView titleText;
        ImageView avatarView;
        TextView choiceText;
    }

    public interface RecentClickListener {
        void onRecentTraverClickListener(int position);
    }

    private class RecentFriendClickListener implements View.OnClickListener {

        /**
         * Position captured at bind time and passed unchanged to onRecentTraverClickListener.
         */
        private int position;


        public RecentFriendClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onRecentTraverClickListener(position);
            }
        }
    }
}
