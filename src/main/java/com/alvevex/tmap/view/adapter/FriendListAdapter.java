/*
 * Shows a list of Friend objects, one row each, with a display name, an avatar unless avatars are
 * disabled, and a call button. The name prefers the remark name, then the nickname, then the Tmap
 * id. Only the call button handles clicks: it passes its row position to the
 * OnFriendClickListener, if one is set.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

public class FriendListAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<Friend> friends = null;
    private boolean avatarDisabled = false;

    public interface OnFriendClickListener {
        void onFriendClick(int position);
    }

    private OnFriendClickListener listener;

    public void setAvatarDisabled(boolean avatarDisabled) {
        this.avatarDisabled = avatarDisabled;
    }

    public void setListener(OnFriendClickListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新好友集合
     */
    public void setFriends(List<Friend> friends) {
        // Keeps the given list reference and redraws. The list must not be null, because getCount
        // reads its size.
        this.friends = friends;
        notifyDataSetChanged();
    }

    /**
     * The context inflates rows and loads avatars, and the list is used as given, not copied.
     */
    public FriendListAdapter(Context context, List<Friend> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return this.friends.size();
    }

    @Override
    public Object getItem(int position) {
        return this.friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout ids looked up below must match the FriendViewHolder fields filled
        // from them.
        FriendViewHolder holder;
        Friend friend = this.friends.get(position);
        if (convertView == null) {
            holder = new FriendViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fellow_traveler_item, null);
            holder.initialView = (TextView) convertView.findViewById(R.id.catalog);
            holder.nameView = (TextView) convertView.findViewById(R.id.fellow_traveler_item_title_tv);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.fellow_traveler_item_iv);
            holder.callView = (ImageView) convertView.findViewById(R.id.fellow_traveler_item_call_iv);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        // 填充view:首先显示备注名字、如果备注名字为空显示昵称、如果昵称为空显示Tmap号
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            holder.nameView.setText(friend.getRemarkName());
        } else if (!TextUtils.isEmpty(friend.getNickname())) {
            holder.nameView.setText(friend.getNickname());
        } else {
            holder.nameView.setText(friend.getTmapId());
        }
        // A new PositionClickListener on each bind replaces the one from any earlier row, so a
        // recycled call button reports this row.
        holder.callView.setOnClickListener(new PositionClickListener(position));

        // 加载头像
        if (!avatarDisabled)
            GlideUtils.loadMemberPhoto(context, friend.getAvatar(), holder.avatarView);

        return convertView;
    }

    private String getSectionLetter(String text) {
        // Trims the text, then uppercases its first character. " amy" gives "A" and "9z" gives
        // "#". Blank text makes substring throw.
        String letter = text.trim().substring(0, 1).toUpperCase();
        if (letter.matches("[A-Z]")) {
            return letter;
        } else {
            return "#";
        }
    }

    static final class FriendViewHolder {
        TextView nameView, initialView;
        ImageView avatarView;
        ImageView callView;
    }

    /**
     * Holds the position fixed at bind time. A click with no listener set does nothing.
     */
    private class PositionClickListener implements View.OnClickListener {

        // 被点击的条目位置
        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (FriendListAdapter.this.listener != null) {
                FriendListAdapter.this.listener.onFriendClick(position);
            }
        }
    }

}
