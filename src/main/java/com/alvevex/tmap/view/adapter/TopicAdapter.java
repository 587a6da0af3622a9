/*
 * Lists topics, each with a rounded cover image, a title, a participation count and either a
 * delete action or the creation time. The entry's getUserSelf flag decides whether a row offers
 * deletion, and it switches both the label text and whether the label takes taps. Taps on the
 * delete label go to the delete listener and taps on the row go to the item listener. Both
 * listeners receive the bind-time position and the whole list.
 */
package com.alvevex.tmap.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.DynamicOrActiveBean;
import com.alvevex.tmap.utils.GlideUtils;

import java.util.ArrayList;

public class TopicAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor replaces this list with the caller's list, and the adapter reads that list
     * directly. getItemCount treats a null list as empty.
     */
    private ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> topics = new ArrayList<>();
    private OnTopicDeleteListener deleteListener;
    private OnTopicItemClickListener itemListener;

    public TopicAdapter(Context context, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> topics) {
        this.context = context;
        this.topics = topics;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TopicViewHolder viewHolder = (TopicViewHolder) holder;

        GlideUtils.loadRoundedImageWithPlaceholder(context, topics.get(position).getImgList(), viewHolder.coverImage, R.drawable.ic_shop_load);
        viewHolder.titleView.setText(topics.get(position).getTitle());

        // Participation is the sum of comments and likes; for example, 3 comments and 4 likes show
        // 7人参与话题讨论.
        int total = topics.get(position).getTotalComment() + topics.get(position).getTotalLikes();
        viewHolder.talkView.setText(total + "人参与话题讨论");

        // A true flag turns the label into the blue delete action, and false shows the creation
        // time in black.
        boolean isDelete = topics.get(position).getUserSelf();

        if (isDelete) {
            viewHolder.deleteView.setTextColor(context.getResources().getColor(R.color.color_609FFF));
            viewHolder.deleteView.setText("删除话题");
        } else {
            viewHolder.deleteView.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.deleteView.setText(topics.get(position).getCreateTime());
        }

        // Only a recommend value of 1 shows the badge. INVISIBLE keeps the badge's space, so the
        // row layout does not shift.
        if (topics.get(position).getRecommend() == 1) {
            viewHolder.recommendBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommendBadge.setVisibility(View.INVISIBLE);
        }

        if (isDelete) {
            // Setting a listener also makes the view clickable again if an earlier bind of this
            // recycled view turned that off.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null && isDelete) {
                        deleteListener.onDeleteClick(v, position, topics);
                    }
                }
            });
        } else {
            // setOnClickListener makes a view clickable even when it is given null, so
            // setClickable(false) has to come after it to leave the label inert.
            viewHolder.deleteView.setOnClickListener(null);
            viewHolder.deleteView.setClickable(false);
        }

        // The item listener is read when the tap happens, so a listener set after binding still
        // receives taps.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, position, topics);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null topics list counts as no rows.
        return topics == null ? 0 : topics.size();
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView titleView;
        TextView deleteView;
        TextView talkView;
        RelativeLayout itemLayout;
        ImageView recommendBadge;

        public TopicViewHolder(@NonNull View item) {
            super(item);

            coverImage = item.findViewById(R.id.iv_topic);
            titleView = item.findViewById(R.id.tv_topic_title);
            deleteView = item.findViewById(R.id.tv_topic_delete);
            talkView = item.findViewById(R.id.tv_topic_talk);
            itemLayout = item.findViewById(R.id.ll_topic_item);
            recommendBadge = item.findViewById(R.id.iv_tuijian);

        }
    }

    public interface OnTopicDeleteListener {
        void onDeleteClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> list);
    }

    public interface OnTopicItemClickListener {
        void onItemClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> list);
    }

    public void setDeleteListener(OnTopicDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setItemListener(OnTopicItemClickListener itemListener) {
        this.itemListener = itemListener;
    }
}
