/*
 * Lists discount entries, one row per YouhuiBean, with the label built from a category word chosen
 * by getType() followed by getZhe(). The RecyclerView callbacks forward to createHolder and
 * bindHolder. Every row except the last shows a divider, and a tap passes the row's bean to the
 * ItemClickListener when one is set.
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
import com.alvevex.tmap.bean.YouhuiBean;

import java.util.List;

public class YouHuiShowAdapter extends RecyclerView.Adapter {

    Context context;
    List<YouhuiBean> youhuiList;

    ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made.
        bindHolder((Holder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public YouHuiShowAdapter(Context context, List<YouhuiBean> youhuiList) {
        this.context = context;
        this.youhuiList = youhuiList;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_youhui_show, parent, false);
        return new Holder(view);
    }

    public void bindHolder(Holder holder, int position) {
        YouhuiBean bean = youhuiList.get(position);
        // With 3 items, positions 0 and 1 show the divider and position 2 hides it; both cases are
        // set because holders are reused.
        if (position == youhuiList.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // Types 1, 2 and 3 choose the prefixes 加油, 洗车 and 充电, so type 2 shows 洗车 followed by
        // getZhe(). Any other type leaves the text the view already held.
        if (bean.getType() == 1) {
            holder.textView.setText("加油" + bean.getZhe());
        } else if (bean.getType() == 2) {
            holder.textView.setText("洗车" + bean.getZhe());
        } else if (bean.getType() == 3) {
            holder.textView.setText("充电" + bean.getZhe());
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the bean object read at bind time rather than a position.
                    listener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindHolder never reads it.
        return youhuiList == null ? 0 : youhuiList.size();
    }

    public interface ItemClickListener{
        abstract public void onItemClick(YouhuiBean bean);
    }

    /**
     * Looks up the clickable row, its label and its divider once per inflated layout.
     */
    public class Holder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView textView;
        View dividerView;


        public Holder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll);
            textView = itemView.findViewById(R.id.tv_title);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
