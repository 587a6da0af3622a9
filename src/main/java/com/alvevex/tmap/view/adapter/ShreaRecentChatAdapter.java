/*
 * Lists friends and groups for a share picker, showing an avatar, a display name and a selection
 * checkbox for each. The checkbox icon is taken from each entry's isSelect flag every time a row
 * is bound. A tap only reports the row position to OnSelectListener and does not change the flag,
 * so the checkbox changes only when the flag is updated and the row is bound again.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

public class ShreaRecentChatAdapter extends RecyclerView.Adapter {
    Context context;
    List<FriendAndGroup> friends;
    private OnSelectListener selectListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from createHolder.
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ShreaRecentChatAdapter(Context context,List<FriendAndGroup> friends) {
        this.context = context;
        this.friends = friends;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching it, so the item layout's own layout
        // parameters apply and RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_share_recent_chat,parent,false);

        return new MyViewHolder(view);
    }

    public void bindHolder(MyViewHolder viewHolder, int position) {
        FriendAndGroup friend = friends.get(position);
        if(!TextUtils.isEmpty(friend.getAvatar())){
            // While loading, the default avatar is shown; if the load fails, member_default_photo
            // is shown. If building the request throws, the catch makes the same request again
            // with DiskCacheStrategy.ALL.
            try {
                Glide.with(context).load(friend.getAvatar())
                        .apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar).error(R.drawable.member_default_photo))
                        .into(viewHolder.avatarImage);
            }catch (Exception e){
                Glide.with(context).load(friend.getAvatar())
                        .apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar).error(R.drawable.member_default_photo).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(viewHolder.avatarImage);
            }

        }else{
            // An empty or null avatar URL loads the bundled default avatar instead.
            Glide.with(context).load(R.drawable.ease_default_avatar).into(viewHolder.avatarImage);
        }
        // The name falls back from remark name, to name, to Tmap id. For example, an empty remark
        // with a non-empty name shows the name, and if both are empty the Tmap id is shown.
        if(!TextUtils.isEmpty(friend.getRemarkName())){
            viewHolder.nameText.setText(friend.getRemarkName());
        }else{
            if(!TextUtils.isEmpty(friend.getName())){
                viewHolder.nameText.setText(friend.getName());
            }else {
                viewHolder.nameText.setText(friend.getTmapId());
            }
        }

        // Both branches set an icon, so a recycled holder never keeps the previous row's checkbox
        // state.
        if(friend.isSelect()){
            viewHolder.selectIcon.setImageResource(R.drawable.add_member_checkbox_check);
        }else {
            viewHolder.selectIcon.setImageResource(R.drawable.add_member_checkbox_uncheck);
        }

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, not when the row is bound, so a
                // listener set after binding still receives taps.
                if (selectListener != null){
                    selectListener.onSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return friends==null?0:friends.size();
    }

    public interface OnSelectListener{
        void onSelect(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        CircleImageView avatarImage;
        TextView nameText;
        LinearLayout itemLayout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            avatarImage = itemView.findViewById(R.id.group_add_menber_photo_iv);
            nameText = itemView.findViewById(R.id.group_add_menber_name_tv);
            itemLayout = itemView.findViewById(R.id.layout_item);
        }
    }

}
