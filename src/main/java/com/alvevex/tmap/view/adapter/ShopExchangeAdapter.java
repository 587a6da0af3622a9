/*
 * Lists exchangeable shop items, each with a thumbnail, a name, and a selected or unselected mark
 * taken from the item's isSelect flag, and reports row taps by position. The adapter only reads
 * the list it was given. Selection state lives in the beans, so a caller changes a bean and
 * refreshes the list to move the mark.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ShopExchangeBean;
import com.alvevex.tmap.utils.GlideUtils;

import java.util.List;

public class ShopExchangeAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; it may be null, which getItemCount treats as an empty list.
     */
    private List<ShopExchangeBean> beans;
    private Context context;
    private OnItemClickListener listener;

    public ShopExchangeAdapter(Context context, List<ShopExchangeBean> list) {
        this.context = context;
        this.beans = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ExchangeViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_shop_exchange, parent, false);
        return new ExchangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ExchangeViewHolder) holder, position);
    }

    public void bindHolder(ExchangeViewHolder holder, int position) {
        ShopExchangeBean shopBean = beans.get(position);
        // Both states set an image, so a recycled row never keeps the previous item's mark.
        if (shopBean.isSelect()) {
            holder.selectIcon.setImageResource(R.mipmap.ic_select_red);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.ic_no_select);
        }
        // With an image URL, GlideUtils loads it with a placeholder; without one, the placeholder
        // drawable is set as the view background instead of its image.
        if (!TextUtils.isEmpty(shopBean.getImgUrl())) {
            GlideUtils.loadImageWithPlaceholder(context, shopBean.getImgUrl(), holder.thumbnail, R.drawable.ic_shop_load);
        } else {
            holder.thumbnail.setBackground(context.getDrawable(R.drawable.ic_shop_load));
        }
        holder.nameView.setText(shopBean.getName());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (listener != null) {
                    listener.itemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    class ExchangeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView thumbnail;
        TextView nameView;
        ImageView selectIcon;

        public ExchangeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_layout);
            thumbnail = itemView.findViewById(R.id.shop_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }
}
