/*
 * Shows the user's joined activities as RecyclerView cards, each built from the item_street
 * layout. Each bind fills the avatar and text fields from the item at that position. It then works
 * out a status badge from the examine code and from the start time compared with the device clock.
 * An optional listener gets the tapped position and the whole list when the watch view is clicked.
 * The listener is attached during binding, so it should be set before rows are bound.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.PubJoinActivityBean;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.NaviLauncher;

import java.util.ArrayList;

public class StreetJoinAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor argument, which is kept by reference and may be null;
     * getItemCount then reports 0 rows.
     */
    private ArrayList<PubJoinActivityBean.DataDTO.ContentDTO> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public StreetJoinAdapter(Context context, ArrayList<PubJoinActivityBean.DataDTO.ContentDTO> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_street, parent, false);
        RecyclerView.ViewHolder holder = new JoinViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a JoinViewHolder.
        JoinViewHolder joinHolder = (JoinViewHolder) holder;
        if (items != null) {
            String imgUrl = items.get(position).getUserAvatar();
            GlideUtils.loadRoundedImageWithPlaceholder(context, imgUrl, joinHolder.imageView, R.drawable.ic_shop_load);
            joinHolder.nameView.setText(items.get(position).getUserName());
            joinHolder.publisherView.setText(items.get(position).getTitle());
            joinHolder.timeView.setText(items.get(position).getStartTime());
            joinHolder.addressView.setText(items.get(position).getAddressName());
            joinHolder.peopleView.setText(items.get(position).getJoinMembers() + "人已报名");
            // Value 4 takes the cancelled branch, and the cancelled badge wins no matter what the
            // start time is.
            int ifCancel = items.get(position).getExamine();
            // The start time string is turned into epoch milliseconds so it can be compared with
            // System.currentTimeMillis().
            long startTimeMillis = NaviLauncher.toMillis(items.get(position).getStartTime());
            long current = System.currentTimeMillis();
            if (ifCancel == 4) {//取消
                joinHolder.statusView.setText("活动已取消");
                joinHolder.statusView.setBackgroundResource(R.drawable.selecter_active_over);
                joinHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_6e7580));
            } else {//未取消
                // A start one hour ahead gives a difference of 3,600,000, which is at least 0, so
                // the row shows the upcoming badge. A start in the past gives a negative value and
                // the ended badge. A start equal to now still counts as upcoming.
                if (startTimeMillis - current >= 0) {//即将开始
                    joinHolder.statusView.setText("即将开始");
                    joinHolder.statusView.setTextColor(context.getResources().getColor(R.color.white));
                    joinHolder.statusView.setBackgroundResource(R.drawable.selecter_street_start);
                } else {
                    joinHolder.statusView.setText("活动已结束");
                    joinHolder.statusView.setBackgroundResource(R.drawable.selecter_active_over);
                    joinHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_6e7580));
                }
            }
        }
        // The handler is only attached if a listener exists when the row binds, so rows bound
        // earlier get it only when they are bound again.
        if (listener != null) {
            joinHolder.watchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, together with the adapter's own
                    // list, so the callback can look up the item itself.
                    listener.onItemClick(v, position, items);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the child views of one card so that binding does not repeat the findViewById lookups.
     */
    class JoinViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView publisherView;
        TextView timeView;
        TextView addressView;
        TextView peopleView;
        TextView statusView;
        TextView watchView;
        ImageView imageView;
        TextView successView;

        public JoinViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_street_name);
            publisherView = (TextView) itemView.findViewById(R.id.tv_street_publish_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_street_publish_time);
            addressView = (TextView) itemView.findViewById(R.id.tv_street_publish_addr);
            peopleView = (TextView) itemView.findViewById(R.id.tv_street_people);
            statusView = (TextView) itemView.findViewById(R.id.tv_street_will_start);
            watchView = (TextView) itemView.findViewById(R.id.tv_street_watch);
            imageView = (ImageView) itemView.findViewById(R.id.iv_street);
            successView = (TextView) itemView.findViewById(R.id.tv_success);
        }
    }

    /**
     * Callback for the watch button. It receives the clicked view, the bound position and the full
     * item list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ArrayList<PubJoinActivityBean.DataDTO.ContentDTO> items);
    }

    //定义接口实例 
    //实现的时候使用接口作为参数，由调用的方法，实现具体功能 
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
