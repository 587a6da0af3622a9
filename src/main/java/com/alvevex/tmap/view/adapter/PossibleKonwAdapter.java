/*
 * Shows recommended friends as fixed-width cells, each with a nickname and an avatar, and reports
 * a tap on a cell's button to an OnItemClickListener. BaseViewHolder.create inflates
 * item_possible_konw, and bindItem fills each cell from friends. getItemCount returns zero until a
 * list is supplied by the constructor or by setFriends. setFriends and clearFriends change the
 * data without notifying RecyclerView, so the caller must call the notify methods afterwards.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;

public class PossibleKonwAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private ArrayList<RecommendFriendBean> friends;
    private Context context;

    public PossibleKonwAdapter(Context context) {
        this.context = context;
    }

    public PossibleKonwAdapter(ArrayList<RecommendFriendBean> friends, Context context) {
        this.friends = friends;
        this.context = context;
    }

    public void setFriends(ArrayList<RecommendFriendBean> friends) {
        this.friends = friends;
    }

    /**
     * Empties the current list in place, so a list the caller passed in is cleared too.
     */
    public void clearFriends() {
        if (friends != null) {
            friends.clear();
        }
    }

    private PossibleKonwAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClicked(RecommendFriendBean friend, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BaseViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseViewHolder.create(parent, R.layout.item_possible_konw);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.lin_item_rcd_friend);
        // Each cell is a quarter of TMapApplication.sScreenWidth, so four cells span the screen;
        // for example a width of 1080 gives 270 per cell.
        linearLayout.getLayoutParams().width = TMapApplication.sScreenWidth / 4;
        final RecommendFriendBean friend = friends.get(position);
        // A null entry resets nothing, so the holder keeps the previous row's text, image and
        // click listener.
        if (friend != null) {
            holder.setText2(R.id.tv_item_rcd_friend, friend.getNickname());
            CircleImageView friendImg = (CircleImageView) holder.getView(R.id.img_item_rcd_friend);
            GlideUtils.loadMemberPhoto(context, friend.getAvatar(), friendImg);
            holder.getView(R.id.btn_item_rcd_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks; with none set, taps are ignored. The position is the one captured at
                    // bind time.
                    if (listener != null) {
                        listener.onItemClicked(friend, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }

}
