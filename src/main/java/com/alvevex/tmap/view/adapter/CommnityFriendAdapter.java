/*
 * Shows FriendAndGroup entries as a row with a circular avatar and a display name, and reports a
 * tapped row's position to a FriendItemClickListener. Avatars are loaded with Glide directly
 * rather than through a helper, with a default drawable used when there is no URL or the load
 * fails.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.FriendAndGroup;

import java.util.List;

public class CommnityFriendAdapter extends RecyclerView.Adapter {
    private List<FriendAndGroup> friends;
    private Context context;
    private FriendItemClickListener listener;

    public CommnityFriendAdapter(Context context, List<FriendAndGroup> items) {
        this.context = context;
        this.friends = items;
    }

    public void setListener(FriendItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_commnity_share,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        FriendAndGroup friend = friends.get(position);

        // A non-empty URL loads with a circle crop and the default avatar on error. The catch
        // repeats the request with centerCrop and full disk caching. Glide reports load failures
        // through error() later, so the catch sees only exceptions thrown while the request is
        // being built.
        if (!TextUtils.isEmpty(friend.getAvatar())) {
            try {
                Glide.with(context).load(friend.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.ease_default_avatar).into(holder.avatarView);
            } catch (Exception e) {
                Glide.with(context).load(friend.getAvatar()).centerCrop().apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.ease_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatarView);
            }
        } else {
            Glide.with(context).load(R.drawable.ease_default_avatar).centerCrop().apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.avatarView);
        }

        // The name falls back from remark name to name to tmapId. For example, remark "" and name
        // "Ann" shows Ann, and both empty shows the tmapId.
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            holder.nameView.setText(friend.getRemarkName());
        } else if (!TextUtils.isEmpty(friend.getName())) {
            holder.nameView.setText(friend.getName());
        } else {
            holder.nameView.setText(friend.getTmapId());
        }



        // The listener is checked at click time, so it can be set after binding. The position
        // passed is the one from this bind.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list means no rows.
        return friends == null ? 0 : friends.size();
    }


    public interface FriendItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        LinearLayout rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.ll_root);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_portrait);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
