/*
 * Shows AddressBeanNew entries as rows with a title and a detail line, and reports a tapped row's
 * position to an AdItemClickListener. The list can be swapped with setItems, which does not
 * refresh the view.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.AddressBeanNew;

import java.util.List;

public class CommonAdsAdapter extends RecyclerView.Adapter {
    private List<AddressBeanNew> items;
    private Context context;
    private AdItemClickListener listener;

    /**
     * The list must not be null, because getItemCount calls size() on it.
     */
    public CommonAdsAdapter(List<AddressBeanNew> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public CommonAdItemViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_common_ad,
                parent, false);
        CommonAdItemViewHolder viewHolder = new CommonAdItemViewHolder(v);
        return viewHolder;
    }

    public void setListener(AdItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying; the caller must refresh the view afterward.
     */
    public void setItems(List<AddressBeanNew> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CommonAdItemViewHolder) holder, position);
    }

    public void bindItem(CommonAdItemViewHolder holder, int position) {
        AddressBeanNew abn = items.get(position);
        // The title comes from the entry's name and the detail from its description.
        holder.titleView.setText(abn.getName());
        holder.detailView.setText(abn.getDescription());
        // setListener must be called before any tap, because the listener is called without a null
        // check. The position reported is the one from this bind.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface AdItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the two text views and the row container so each bind skips the id lookups.
     */
    class CommonAdItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView detailView;
        private RelativeLayout rowView;

        public CommonAdItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_common_ads_title);
            detailView = (TextView) itemView.findViewById(R.id.tv_item_common_ads_detail);
            rowView = (RelativeLayout) itemView.findViewById(R.id.rv_item_common);
        }
    }
}
