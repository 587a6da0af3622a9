/*
 * Shows recommended friends as checkable rows with a nickname, an avatar and a CheckBox whose
 * state is set from each bean's isChecked flag. Taps on the CheckBox and taps on the whole row
 * both go to the same OnItemCheckListener. A CheckBox tap toggles the box itself, but the adapter
 * never changes the bean's flag, and the next bind resets the box from isChecked. addFriends and
 * getFriends let the owner replace and read the list, while RecyclerView reaches inflateViewHolder
 * and bindItem through its create and bind callbacks.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;

public class PossibleKonwMsgAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private ArrayList<RecommendFriendBean> friends;
    private Context context;

    public PossibleKonwMsgAdapter(Context context) {
        this.context = context;
    }

    public PossibleKonwMsgAdapter(ArrayList<RecommendFriendBean> friends, Context context) {
        this.friends = friends;
        this.context = context;
    }

    /**
     * Replaces the contents rather than appending: the existing list is cleared, or created if
     * null, and then filled from the argument. A list that came from the constructor is the one
     * cleared and refilled. A null argument throws from addAll, and no notify call is made.
     */
    public void addFriends(ArrayList<RecommendFriendBean> friends) {
        if (this.friends != null) {
            this.friends.clear();
        } else {
            this.friends = new ArrayList<>();
        }

        this.friends.addAll(friends);
    }

    /**
     * Returns the live list, not a copy, so changes to it affect what the adapter shows.
     */
    public ArrayList<RecommendFriendBean> getFriends() {
        return friends;
    }

    private PossibleKonwMsgAdapter.OnItemCheckListener listener;

    public interface OnItemCheckListener {
        void onItemChecked(RecommendFriendBean friend, int position);
    }

    public void setOnItemCheckListener(PossibleKonwMsgAdapter.OnItemCheckListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BaseViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseViewHolder.create(parent, R.layout.item_possible_konw_msg);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        final RecommendFriendBean friend = friends.get(position);
        holder.setText2(R.id.tv_item_rcd_friend, friend.getNickname());
        CircleImageView friendImg = (CircleImageView) holder.getView(R.id.img_item_rcd_friend);
        final CheckBox button = (CheckBox) holder.getView(R.id.cb_item_rcd_friend);
        // Both states are set explicitly because a recycled holder would otherwise keep the
        // previous row's check state.
        if (friend.isChecked()) {
            button.setChecked(true);
        } else {
            button.setChecked(false);
        }
        // The CheckBox and the whole row report the same friend and the same position captured at
        // bind time.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemChecked(friend, position);
                }
            }
        });
        GlideUtils.loadMemberPhoto(context, friend.getAvatar(), friendImg);

        holder.getView(R.id.lin_item_rcd_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemChecked(friend, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }
}
