/*
 * Shows friend invitations as rows with the sender's avatar, nickname, message and a state button.
 * Each bind picks the button's look from the invite: confirmed invites get a grey button with no
 * listener, expired ones a grey button, and pending ones the original background captured when the
 * row was inflated. Button taps on any invite that is not confirmed go to ConfirmClickListener,
 * and row taps go to ItemClickListener, both by position. setInvites replaces the list by
 * reference and refreshes.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendInviteAdapter extends android.widget.BaseAdapter {
    private static final String TAG = "AddFellowRecentAdapter";
    private boolean avatarHidden = false;

    private Context context;

    private int selectedPosition = -1;

    private List<FriendInvites> invites;

    /**
     * Both listeners are optional; with either one unset, its taps do nothing.
     */
    private ConfirmClickListener confirmClickListener;
    private ItemClickListener itemClickListener;

    /**
     * The constructor
     */
    public FriendInviteAdapter(Context context,List<FriendInvites> datas) {
        this.context = context;
        // Null data becomes an empty list so getCount reports 0.
        if(datas == null){
            this.invites = new ArrayList<FriendInvites>();
        }else{
            this.invites = datas;
        }
    }

    public void setAvatarHidden(boolean avatarHidden){
        this.avatarHidden = avatarHidden;
    }

    public void setConfirmClickListener(ConfirmClickListener listener){
        this.confirmClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }
    /**
     * 获取列表项的数目
     **/
    @Override
    public int getCount() {
        return invites.size();
    }

    /**
     * 获取列表项
     */
    @Override
    public Object getItem(int position) {
        return invites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Same null rule as the constructor; notifyDataSetChanged then rebinds the visible rows.
     */
    public void setInvites(List<FriendInvites> invites){
        if(invites == null)
            this.invites = new ArrayList<FriendInvites>();
        else
            this.invites = invites;
        notifyDataSetChanged();
    }

    /**
     * 填充列表项图标、标题
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View v = view;
        final InviteViewHolder holder;
        if (view == null) {
            holder = new InviteViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.add_fellow_item, null);

            holder.avatarView = (CircleImageView) v.findViewById(R.id.add_fellow_item_iv);
            holder.titleView = (TextView) v.findViewById(R.id.add_fellow_item_title_tv);
            holder.detailView = (TextView) v.findViewById(R.id.add_fellow_item_detail_tv);
            holder.stateButton = (Button) v.findViewById(R.id.add_fellow_item_state_btn);
            // Captured before any state styling, so it holds the layout's own background, which
            // the pending branch restores on recycled rows.
            holder.defaultStateBackground = holder.stateButton.getBackground();



            v.setTag(holder);
        } else {
            holder = (InviteViewHolder) view.getTag();
        }

        // getItem returns Object, hence the cast back to FriendInvites.
        final FriendInvites invite = (FriendInvites) getItem(position);
        holder.titleView.setText(invite.getSourceNickname());
        holder.detailView.setText(invite.getMessage());


        // Confirmed wins over expired: an invite that is both takes this branch. Removing the
        // click listener here drops any listener left from a previous bind.
        if(invite.isConfirmed()){
            holder.stateButton.setBackground(context.getResources().getDrawable(R.drawable.add_traveler_item_uncheck_btn_bg));
            holder.stateButton.setTextColor(context.getResources().getColor(R.color.text_unenable_color));
            holder.stateButton.setText(context.getResources().getString(R.string.add_new_fellower_confirm_add));
            holder.stateButton.setOnClickListener(null);
        } else if(invite.isExpired()){
            holder.stateButton.setBackground(context.getResources().getDrawable(R.drawable.add_traveler_item_uncheck_btn_bg));
            holder.stateButton.setTextColor(context.getResources().getColor(R.color.text_unenable_color));
            holder.stateButton.setText(context.getResources().getString(R.string.add_new_fellower_expired));
        }else{
            // Pending invites: re-enable and restyle every property the other branches may have
            // changed on a recycled button.
            holder.stateButton.setEnabled(true);
            holder.stateButton.setBackground(holder.defaultStateBackground);
            holder.stateButton.setTextColor(context.getResources().getColor(R.color.group_about_me_active_color));
            holder.stateButton.setText(context.getResources().getString(R.string.add_new_fellower_invite));
            holder.stateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(confirmClickListener != null)
                        confirmClickListener.onConfirmClick(position);
                }
            });
        }
        // Runs for expired as well as pending invites, so both report button taps; for pending
        // ones this replaces the listener just set with an identical one.
        if(!(invite.isConfirmed())){
            holder.stateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(confirmClickListener != null)
                        confirmClickListener.onConfirmClick(position);
                }
            });
        }
        // Rebinding replaces the row's listener, so the captured position always matches the
        // current item.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e(TAG, "AddFellowRecentAdapter  -------------------ONCLICK");
                if(itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });

        // No image request is made while avatarHidden is true.
        if(!avatarHidden)
            GlideUtils.loadMemberPhoto(context, invite.getSourceAvatar(), holder.avatarView);

        return v;
    }

    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition)
            return;

        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    private class InviteViewHolder {
        CircleImageView avatarView;
        TextView titleView;
        TextView detailView;
        Button stateButton;
        Drawable defaultStateBackground;
    }

    /**
     * Reports the position of the invite whose state button was tapped.
     */
    public interface ConfirmClickListener {
        void onConfirmClick(int position);
    }

    /**
     * Reports the position of the tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
