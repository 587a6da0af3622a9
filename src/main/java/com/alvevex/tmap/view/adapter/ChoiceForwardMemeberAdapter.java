/*
 * Shows RecentComFriend entries as circular avatars and reports a tap on an avatar as a position
 * to a SelectListener. The list can be supplied, replaced or cleared, but none of those calls
 * refreshes the view, so the owner must notify after changing data.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.RecentComFriend;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceForwardMemeberAdapter extends RecyclerView.Adapter {
    private List<RecentComFriend> items;
    private Context context;
    private SelectListener listener;

    /**
     * Starts with an empty list so getItemCount works before any items are set.
     */
    public ChoiceForwardMemeberAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Keeps the given list as it is; getItemCount calls size() on it, so it must not be null.
     */
    public ChoiceForwardMemeberAdapter(List<RecentComFriend> items, Context context) {
        this.items = items;
        this.context = context;
    }


    /**
     * Returns the live list, so edits made through it change what the adapter binds.
     */
    public List<RecentComFriend> getItems() {
        return items;
    }

    /**
     * Swaps the list without notifying; the caller must call notifyDataSetChanged for rows to
     * update.
     */
    public void setItems(List<RecentComFriend> items) {
        this.items = items;
    }

    /**
     * Empties the current list in place, which also empties any list the caller shares with it.
     * This does not refresh the view.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public AvatarViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_share_loc_member,
                parent, false);
        AvatarViewHolder viewHolder = new AvatarViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ChoiceForwardMemeberAdapter.AvatarViewHolder) holder, position);
    }

    public void bindItem(ChoiceForwardMemeberAdapter.AvatarViewHolder holder, int position) {
        RecentComFriend recentComFriend = items.get(position);
        // An avatar URL is used first. When it is empty, type 1 picks the group placeholder and
        // any other type picks the member placeholder.
        if (!TextUtils.isEmpty(recentComFriend.getAvatar())) {
            GlideUtils.loadMemberPhoto(context, recentComFriend.getAvatar(), holder.avatarView);
        } else {
            if (recentComFriend.getType() == 1) {
                GlideUtils.loadResourceImage(context, R.drawable.group_default_photo, holder.avatarView);
            } else {
                GlideUtils.loadResourceImage(context, R.drawable.member_default_photo, holder.avatarView);
            }
        }
        // Each bind replaces the click handler with one holding this bind's position. setListener
        // must be called before any tap, because the listener is invoked directly.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(position);
            }
        });
    }




    @Override
    public int getItemCount() {
        return items.size();
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;

        public AvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.img_share_loc_member);

        }
    }

    public interface SelectListener {
        void onClick(int position);
    }
}
