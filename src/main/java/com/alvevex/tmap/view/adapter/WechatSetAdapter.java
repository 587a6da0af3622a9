/*
 * Shows a list that mixes heading rows and entry rows built from WechatIntentBean. A bean whose
 * getType() is 0 becomes a heading and any other type becomes an entry, each with its own layout
 * and holder. Both show the bean's name. Taps on headings go to onHeadClick and taps on entries go
 * to onIntentClick, with the position, and are dropped while no listener is set. A heading at
 * position 0 hides its divider.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.WechatIntentBean;

import java.util.List;

public class WechatSetAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<WechatIntentBean> intentList;
    /**
     * View type values that getItemViewType returns and onCreateViewHolder checks.
     */
    private final int TYPE_HEAD = 0;
    private final int TYPE_INTENT = 1;
    private ItemClickListener listener;

    public WechatSetAdapter(Context context, List<WechatIntentBean> intentList) {
        this.context = context;
        this.intentList = intentList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.item_wechatset_head, parent, false));
        } else if (viewType == TYPE_INTENT) {
            return new IntentHolder(LayoutInflater.from(context).inflate(R.layout.item_wechatset_intent, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is read once and used by whichever branch matches its type.
        WechatIntentBean bean = intentList.get(position);
        if (getItemViewType(position) == TYPE_HEAD) {
            ((HeadHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeadClick(position);
                    }
                }
            });
            ((HeadHolder) holder).titleView.setText(bean.getName() + "");
            // Only a heading at the top hides its divider; headings further down show it.
            if (position == 0) {
                ((HeadHolder) holder).dividerView.setVisibility(View.GONE);
            } else {
                ((HeadHolder) holder).dividerView.setVisibility(View.VISIBLE);
            }
        } else if (getItemViewType(position) == TYPE_INTENT) {
            ((IntentHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIntentClick(position);
                    }
                }
            });
            ((IntentHolder) holder).contentView.setText(bean.getName() + "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types [0, 1, 1, 0, 1] give head, intent, intent, head, intent, and the heading at
        // position 3 shows its divider.
        if (intentList.get(position).getType() == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_INTENT;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the other methods never read it.
        return intentList == null ? 0 : intentList.size();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Holds the clickable row, its title and the divider whose visibility depends on position.
     */
    class HeadHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView titleView;
        View dividerView;

        public HeadHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll);
            titleView = itemView.findViewById(R.id.tv_title);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Holds the clickable row and its text for entry items.
     */
    class IntentHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView contentView;

        public IntentHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Each callback receives the position of the tapped row in the adapter's list.
     */
    public interface ItemClickListener {

        abstract public void onHeadClick(int position);

        abstract public void onIntentClick(int position);
    }

}
