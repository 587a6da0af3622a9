/*
 * Shows friends or groups with an avatar, a display name and a checkbox icon driven by each item's
 * selection flag. Avatars load through Glide with a placeholder and an error image, and an item
 * without an avatar gets the default picture. Tapping a row reports its position to a listener set
 * through setListener. The adapter never toggles selection itself, so the caller updates the flag
 * and refreshes the list.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.FriendAndGroup;

import java.util.List;

public class LatelyFriendAdapter extends RecyclerView.Adapter<LatelyFriendAdapter.ViewHolder> {

    private Context mContext;
    private List<FriendAndGroup> friends;
    private OnItemClickListener listener;

    public LatelyFriendAdapter(Context context, List<FriendAndGroup> items) {
        mContext = context;
        friends =items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_lately_share,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        FriendAndGroup friend = friends.get(position);
        // ease_default_avatar shows while the image loads, and member_default_photo replaces it if
        // the load fails.
        if(!TextUtils.isEmpty(friend.getAvatar())) {
            try {
                Glide.with(mContext).load(friend.getAvatar()).centerCrop().apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar)
                        .error(R.drawable.member_default_photo)).into(holder.ivPortrait);
            }catch (Exception e){
                Glide.with(mContext).load(friend.getAvatar()).centerCrop().apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar)
                        .error(R.drawable.member_default_photo).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.ivPortrait);
            }
        }else {
            // Loading the default drawable, rather than skipping the load, clears any avatar that
            // a recycled holder still shows.
            Glide.with(mContext).load(R.drawable.ease_default_avatar).centerCrop().into(holder.ivPortrait);
        }
        // The shown name falls back from remark name to name to getTmapId, taking the first that
        // is neither null nor empty.
        if(!TextUtils.isEmpty(friend.getRemarkName())){
            holder.tvName.setText(friend.getRemarkName());
        }else if(!TextUtils.isEmpty(friend.getName())){
            holder.tvName.setText(friend.getName());
        }else{
            holder.tvName.setText(friend.getTmapId());
        }
        // Both icons are set explicitly so a recycled row never keeps the previous item's checkbox
        // state.
        if(friend.isSelect()){
            holder.ivSelect.setImageResource(R.drawable.add_member_checkbox_check);
        }else{
            holder.ivSelect.setImageResource(R.drawable.add_member_checkbox_uncheck);
        }

        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(null == friends)
            return 0;

        return friends.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContainer;
        ImageView ivPortrait;
        TextView tvName;
        ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);

            llContainer = itemView.findViewById(R.id.ll_container);
            ivPortrait = itemView.findViewById(R.id.iv_portrait);
            tvName= itemView.findViewById(R.id.tv_type);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
}
