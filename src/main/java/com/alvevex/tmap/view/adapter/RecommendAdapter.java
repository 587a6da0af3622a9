/*
 * Shows public group chats as rows with an avatar, a name, the member count against the limit, an
 * optional location and tag, and a status area driven by the chat's status code. bindItem sets
 * each view from chats and wires three click targets: the whole row and the end area call
 * itemClicked, and the avatar calls itemHeadClick. Each passes the bind-time position and the
 * status code. Before calling itemClicked, the end area also reports an analytics event, chosen
 * from which status views are visible. chats is set through a constructor or setChats without
 * notifying RecyclerView, and getChats returns that same list.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private ArrayList<PublicChat> chats;

    public RecommendAdapter(Context context, ArrayList<PublicChat> chats) {
        this.context = context;
        this.chats = chats;
    }

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<PublicChat> getChats() {
        return chats;
    }

    /**
     * Swaps the list reference only; the caller must notify the RecyclerView afterwards.
     */
    public void setChats(ArrayList<PublicChat> chats) {
        this.chats = chats;
    }

    public interface OnRecommendActionListener {
        void itemClicked(int position, String code);

        void itemHeadClick(int position, String code);
    }

    /**
     * Read at click time by all three click listeners, so it must be set before any row is tapped.
     */
    private OnRecommendActionListener listener;

    public void setOnRecommendActionListener(OnRecommendActionListener l) {
        listener = l;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BaseViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseViewHolder.create(parent, R.layout.item_chat_me);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final BaseViewHolder holder, final int position) {
        final PublicChat chat = chats.get(position);
        CircleImageView imageView = (CircleImageView) holder.getView(R.id.img_item_recommend_head);
        // A null or empty avatar falls back to the bundled ic_item_recommend_head image, so a
        // recycled holder does not keep another chat's picture.
        if (!TextUtils.isEmpty(chat.getAvatar())) {
            GlideUtils.loadMemberPhoto(context, chat.getAvatar(), imageView);
        } else {
            GlideUtils.loadResourceImage(context, R.drawable.ic_item_recommend_head, imageView);
        }
        holder.setText2(R.id.tv_item_recommend_name, chat.getName());
        // For example 12 members with a limit of 50 shows "人数：12/50".
        String count = chat.getTotalMemberCount() + "";
        holder.setText2(R.id.tv_item_number, "人数：" + count + "/" + chat.getLimitCount());
        // Location and tag each set visibility in both branches, so a recycled row hides them when
        // the new chat has none.
        if (!TextUtils.isEmpty(chat.getLocation())) {
            holder.setText2(R.id.tv_item_recommend_address, chat.getLocation());
            holder.getView(R.id.tv_item_recommend_address).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_item_recommend_address).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(chat.getTag())) {
            holder.setText2(R.id.tv_item_recommend_tag, chat.getTag());
            holder.getView(R.id.tv_item_recommend_tag).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_item_recommend_tag).setVisibility(View.GONE);
        }

        // getStatusCode must not be null. It is compared ignoring case. "joined" and "full" show
        // img_item_recommend_in and hide the join label, and "full" also shows the full label.
        // "not_join" shows only the join label. Any other code leaves visibility as it was.
        if (chat.getStatusCode().equalsIgnoreCase("joined")) {
            holder.getView(R.id.img_item_recommend_in).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_item_recommend_join).setVisibility(View.GONE);
            holder.getView(R.id.tv_item_recommend_full).setVisibility(View.GONE);
        } else if (chat.getStatusCode().equalsIgnoreCase("not_join")) {
            holder.getView(R.id.img_item_recommend_in).setVisibility(View.GONE);
            holder.getView(R.id.tv_item_recommend_join).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_item_recommend_full).setVisibility(View.GONE);
        } else if (chat.getStatusCode().equalsIgnoreCase("full")) {
            holder.getView(R.id.img_item_recommend_in).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_item_recommend_join).setVisibility(View.GONE);
            holder.getView(R.id.tv_item_recommend_full).setVisibility(View.VISIBLE);
        }

        // A row tap and an end-area tap give the listener the same arguments; only the end area
        // reports an event.
        holder.getView(R.id.lin_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.itemClicked(position, chat.getStatusCode());
            }
        });

        holder.getView(R.id.rv_item_recommend_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event depends on the views' current visibility, not on the code. joined and
                // full report CW_Enter, and not_join reports CW_Add, so each of the three known
                // codes fires exactly one event. Any other code reports whatever the row last
                // showed.
                if (holder.getView(R.id.img_item_recommend_in).getVisibility() == View.VISIBLE) {
                    EventReporter.getInstance().reportEvent("CW_Enter");
                }
                if (holder.getView(R.id.tv_item_recommend_join).getVisibility() == View.VISIBLE) {
                    EventReporter.getInstance().reportEvent("CW_Add");
                }

                listener.itemClicked(position, chat.getStatusCode());
            }
        });

        holder.getView(R.id.img_item_recommend_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.itemHeadClick(position, chat.getStatusCode());
            }
        });

    }

    @Override
    public int getItemCount() {
        return chats == null ? 0 : chats.size();
    }
}
