/*
 * Shows friend invitations as rows of add_fellow_item, with the sender's nickname, the message,
 * the sender's avatar and a state button. The button has three states, checked in order: expired
 * (disabled, grey, expired text), confirmed (disabled, grey, added text), or pending (enabled,
 * invite text and colour). Taps on the button send the row position to the
 * FriendInviteAdapter.ConfirmClickListener given to setListener. Avatars load through GlideUtils
 * unless setAvatarDisabled(true) has been called.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友列表的Adapter
 */
public class FriendInviteAdapter2 extends android.widget.BaseAdapter {
    private static final String TAG = "ChoiceGroupAdminAdapter";
    private Context context;
    private List<FriendInvites> items = null;
    private boolean avatarDisabled;
    private FriendInviteAdapter.ConfirmClickListener listener;


    public FriendInviteAdapter2(Context context, List<FriendInvites> items) {
        avatarDisabled = false;
        this.context = context;
        // A null list becomes an empty one so that getCount returns 0. A non-null list is kept by
        // reference rather than copied.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    public void setAvatarDisabled(boolean avatarDisabled) {
        this.avatarDisabled = avatarDisabled;
    }

    /**
     * 设置点击回调
     */
    public void setListener(FriendInviteAdapter.ConfirmClickListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FriendInviteViewHolder holder;
        // New rows are inflated and their views cached in a holder stored as the tag. Recycled
        // rows reuse that holder, which is why the button's enabled state, colour and text are set
        // on every bind.
        if (convertView == null) {
            holder = new FriendInviteViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.add_fellow_item, null);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.add_fellow_item_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.add_fellow_item_title_tv);
            holder.detailView = (TextView) convertView.findViewById(R.id.add_fellow_item_detail_tv);
            holder.stateButton = (Button) convertView.findViewById(R.id.add_fellow_item_state_btn);
            convertView.setTag(holder);
        } else {
            holder = (FriendInviteViewHolder) convertView.getTag();
        }

        //成员
        final FriendInvites member = (FriendInvites) getItem(position);

        holder.titleView.setText(member.getSourceNickname());
        holder.detailView.setText(member.getMessage());
        // Expiry is checked before confirmation, so an invite that is both expired and confirmed
        // shows the expired label.
        if (member.isExpired()) {
            holder.stateButton.setEnabled(false);
            holder.stateButton.setTextColor(context.getResources().getColor(R.color.text_unenable_color));
            holder.stateButton.setText(context.getResources().getString(R.string.add_new_fellower_expired));

        } else if (member.isConfirmed()) {
            holder.stateButton.setEnabled(false);
            holder.stateButton.setTextColor(context.getResources().getColor(R.color.text_unenable_color));
            holder.stateButton.setText(context.getResources().getString(R.string.add_new_fellower_confirm_add));
        } else {
            holder.stateButton.setEnabled(true);
            holder.stateButton.setTextColor(context.getResources().getColor(R.color.loginSucess_prompt_color));
            holder.stateButton.setText(context.getResources().getString(R.string.add_new_fellower_invite));
        }


        //接受邀请
        if (!member.isConfirmed()) {
            holder.stateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The final position is captured when the row is bound, so the callback
                        // receives the index of the item shown when the listener was set.
                        listener.onConfirmClick(position);
                    }
                }
            });
        }

        // When avatars are disabled, no image load is started for the row.
        if (!avatarDisabled) {
            GlideUtils.loadMemberPhoto(context, member.getSourceAvatar(), holder.avatarView);
        }
        return convertView;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    private class FriendInviteViewHolder {
        CircleImageView avatarView;
        TextView titleView;
        TextView detailView;
        Button stateButton;
    }
}
